/*
 * Robolectric tests of the main screen. The first test starts it with shadowed Wi-Fi, Bluetooth,
 * mobile-data and alarm state, then checks the toggle, the radio icons, the next-alarm text and
 * the ad container. Other tests cover the phone-state permission request and its refusal, and a
 * toggle round trip. That round trip turns radios off, posts an ongoing notification and stores a
 * manual alarm, then restores the radios, closes the alarm and reschedules the stored one. The
 * last test covers the two menu items. Most tests open the screen through the base helper, which
 * grants the permission first.
 */
package com.elletor.zeropointwaves.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Helper.SensoriHelper;
import com.elletor.zeropointwaves.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivityTest extends AppTestBase {
    private MainActivity main;

    /**
     * Index 1 of the compound drawables is the top one; its source resource id lets icons be
     * compared as R.mipmap ids.
     */
    private int icon(int id) {
        return shadowOf(((TextView) main.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private WifiManager wifi() {
        return app().getSystemService(WifiManager.class);
    }

    @Test
    public void screenShowsStoredStateOnRootedDevice() {
        // A tag list containing "test-keys" makes App.isDeviceRooted return true, so this test
        // runs on a device seen as rooted.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        wifi().setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().disable();
        TelephonyManager telephony = app().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDataEnabled(true);
        // Registers the same shadowed manager for the default data subscription, so a lookup by
        // that id also sees data enabled.
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        // An active alarm tomorrow from 15:00 to 16:00, expected below as the next activation,
        // e.g. date(1) + " 15:00".
        storeSveglia("Tomorrow", "15:00", "16:00", date(1), null);

        main = startMainActivity();

        assertFalse(((ToggleButton) main.findViewById(R.id.tbStartStop)).isChecked());
        assertEquals(main.getString(R.string.disable_services), ((TextView) main.findViewById(R.id.tvStartStop)).getText().toString());
        assertEquals(R.mipmap.ic_wifi_on, icon(R.id.ivWifi));
        assertEquals(R.mipmap.ic_bluetooth_off, icon(R.id.ivBluetooth));
        assertEquals(R.mipmap.ic_mobile_data_on, icon(R.id.ivDatiMobili));
        TextView next = main.findViewById(R.id.tvNextSveglia);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(main.getString(R.string.next_sveglia_activation, date(1) + " 15:00"), next.getText().toString());
        // Exactly one child is expected in the ad container once the screen is set up.
        assertEquals(1, ((RelativeLayout) main.findViewById(R.id.rlAdView)).getChildCount());
    }

    private static String now() {
        // Minutes in HH:mm form, the same form compared against the stored end time of the closed
        // manual alarm.
        return new SimpleDateFormat("HH:mm", Locale.ITALY).format(new Date());
    }

    @Test
    public void runningManualAlarmShowsToggleOn() {
        // Puts the app in its running manual state before the screen opens, so the screen must
        // start with the toggle checked and no next-alarm text.
        SensoriHelper.getInstance().disableSensori(app(), true);
        main = startMainActivity();
        assertTrue(((ToggleButton) main.findViewById(R.id.tbStartStop)).isChecked());
        assertEquals(main.getString(R.string.enable_services), ((TextView) main.findViewById(R.id.tvStartStop)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tvNextSveglia).getVisibility());
    }

    @Test
    public void deniedPermissionClosesScreen() {
        main = startMainActivity();
        // Request code 2 is the one missingPermissionIsAskedFor shows the screen using.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancelledPermissionRequestClosesScreen() {
        main = startMainActivity();
        // Empty arrays stand for a request the user dismissed; this too must close the screen.
        main.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingPermissionIsAskedFor() {
        // Built directly instead of through startMainActivity, so READ_PHONE_STATE stays ungranted
        // and the screen must ask for it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void toggleSwitchesRadiosOffAndBackOn() {
        wifi().setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        Sveglia tomorrow = storeSveglia("Tomorrow", "15:00", "16:00", date(1), null);
        main = startMainActivity();
        ToggleButton toggle = main.findViewById(R.id.tbStartStop);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);

        // First click: both radios go off, notification 1 is ongoing on a registered channel, and
        // a manual alarm is stored while the next-alarm text is hidden.
        toggle.performClick();
        idle();
        assertFalse(wifi().isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        Notification notification = shadowOf(notifications).getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        Sveglia manuale = app().db.svegliaSource().getSvegliaManuale();
        assertTrue(manuale.manuale);
        assertEquals(View.GONE, main.findViewById(R.id.tvNextSveglia).getVisibility());
        assertEquals(main.getString(R.string.enable_services), ((TextView) main.findViewById(R.id.tvStartStop)).getText().toString());

        // The minute is read on both sides of the click, so the check passes even if the clock
        // turns over in between, e.g. before 12:59 and after 13:00.
        String before = now();
        toggle.performClick();
        idle();
        String after = now();
        assertTrue(wifi().isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertNull(shadowOf(notifications).getNotification(1));
        assertNull(app().db.svegliaSource().getSvegliaManuale());
        Sveglia closed = app().db.svegliaSource().getSveglia(manuale.id_sveglia);
        // State -1 marks the manual alarm as closed; it stays stored under its id.
        assertEquals(-1, closed.getStato());
        assertTrue(closed.ora_fine.equals(before) || closed.ora_fine.equals(after));
        // With the manual alarm closed, the next scheduled trigger must be the start of tomorrow's
        // stored alarm.
        assertEquals(tomorrow.getStartAlarmDateTime(), nextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void menuOpensAlarmListAndPinDialog() {
        main = startMainActivity();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_orari));
        assertEquals(SveglieActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_pin);
        idle();
        // The PIN dialog is found by its "pin" tag only after the main looper has run the pending
        // transaction.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("pin"));
    }
}
