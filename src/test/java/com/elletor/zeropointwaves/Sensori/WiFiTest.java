/*
 * Checks that disabling the Wi-Fi sensor turns Wi-Fi off and keeps it off: after Wi-Fi is turned
 * back on, the next network-state broadcast switches it off again.
 */
package com.elletor.zeropointwaves.Sensori;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.wifi.WifiManager;

import com.elletor.zeropointwaves.AppTestBase;

import org.junit.Test;

public class WiFiTest extends AppTestBase {

    @Test
    public void disabledWifiIsSwitchedOffAgainWhenTheNetworkChanges() {
        WifiManager wifi = app().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // The sticky broadcast is sent before disabling, so any receiver registered for that
        // action afterwards gets it right away.
        app().sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        WiFi.getInstance(app()).disableSensore(true);
        assertFalse(wifi.isWifiEnabled());

        wifi.setWifiEnabled(true);
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        idle();
        assertFalse(wifi.isWifiEnabled());
    }
}
