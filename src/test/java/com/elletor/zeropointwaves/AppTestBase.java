package com.elletor.zeropointwaves;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elletor.zeropointwaves.Activity.MainActivity;
import com.elletor.zeropointwaves.Data.AppDatabase;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.Helper.SensoriHelper;
import com.elletor.zeropointwaves.Sensori.Bluetooth;
import com.elletor.zeropointwaves.Sensori.Calls;
import com.elletor.zeropointwaves.Sensori.DatiMobili;
import com.elletor.zeropointwaves.Sensori.WiFi;
import com.elletor.zeropointwaves.Utility.AdMobs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Each test gets a new Application; the app's singletons are dropped after it, so the next test
 * starts on a fresh database and fresh helpers. The app reads the wall clock, so the tests run in
 * a time zone where it is now between 12:00 and 13:00.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private TimeZone zone;

    protected App app() {
        return App.getInstance();
    }

    @Before
    public void middayTimeZone() {
        zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((12 - utcHour) * 3600 * 1000, "midday"));
    }

    @After
    public void resetSingletons() {
        TimeZone.setDefault(zone);
        App.getInstance().db.close();
        ReflectionHelpers.setStaticField(AppDatabase.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(SensoriHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AdMobs.class, "instance", null);
        AlarmHelper.instance = null;
        WiFi.instance = null;
        Bluetooth.instance = null;
        Calls.instance = null;
        DatiMobili.instance = null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today plus the given days, as dd/MM/yyyy. */
    protected static String date(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(cal.getTime());
    }

    /** The English name of the week day of today plus the given days, as the app stores it. */
    protected static String weekDay(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(cal.getTime());
    }

    /** Week days as the app stores them: a JSON array. */
    protected static String days(String... days) {
        return "[\"" + String.join("\",\"", days) + "\"]";
    }

    /** Stores an active alarm: on a date, or on the week days given as a JSON array. */
    protected Sveglia storeSveglia(String nome, String from, String to, String data, String giorni) {
        Sveglia s = new Sveglia();
        s.nome = nome;
        s.ora_inizio = from;
        s.ora_fine = to;
        s.data = data;
        s.giorni = giorni;
        s.setStato(1);
        app().db.svegliaSource().saveSveglia(s);
        return s;
    }

    protected ScheduledAlarm nextScheduledAlarm() {
        return shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
    }

    /** MainActivity with its permission and battery-optimisation exemption already granted. */
    protected MainActivity startMainActivity() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
