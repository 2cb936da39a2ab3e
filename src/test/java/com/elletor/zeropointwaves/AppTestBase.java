package com.elletor.zeropointwaves;

import com.elletor.zeropointwaves.Data.AppDatabase;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.Helper.SensoriHelper;
import com.elletor.zeropointwaves.Sensori.Bluetooth;
import com.elletor.zeropointwaves.Sensori.Calls;
import com.elletor.zeropointwaves.Sensori.DatiMobili;
import com.elletor.zeropointwaves.Sensori.WiFi;
import com.elletor.zeropointwaves.Utility.AdMobs;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Each test gets a new Application; the app's singletons are dropped after it, so the next test
 * starts on a fresh database and fresh helpers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected App app() {
        return App.getInstance();
    }

    @After
    public void resetSingletons() {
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
}
