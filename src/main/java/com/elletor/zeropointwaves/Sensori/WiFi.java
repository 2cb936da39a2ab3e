/*
 * Controls Wi-Fi through WifiManager as a switchable sensor. Disabling turns Wi-Fi off, can record
 * that it was on, and registers a listener on network state changes that turns it off again.
 * Enabling removes that listener and, if the record is set, turns Wi-Fi back on and clears the
 * record. One lazily created instance is shared, so the listener registered by one call is the
 * same one removed by the next.
 */
package com.elletor.zeropointwaves.Sensori;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.elletor.zeropointwaves.Utility.Constants.Parametri;

public class WiFi extends Sensore {
    private static final String SENSORE = Parametri.WIFI;
    public static WiFi instance;

    public static WiFi getInstance(Context context) {
        if (instance == null) {
            instance = new WiFi(context);
        }
        return instance;
    }

    private WiFi(Context context) {
        super(context);
    }

    @Override
    public void enableSensore() {
        if (arePermissionsGranted()) {
            WifiManager wifiService;
            try {
                // A listener that is not registered makes unregistering throw, and that is
                // ignored, so enable works whether or not disable ran before.
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Exception ex) {
            }
            if (itWasEnabled(SENSORE)) {
                wifiService = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiService != null && !wifiService.isWifiEnabled()) {
                    wifiService.setWifiEnabled(true);
                }
                // The record is cleared even when Wi-Fi was already on.
                saveState(SENSORE, false);

            }
        }

    }

    @Override
    public void disableSensore(boolean rememberState) {
        if (arePermissionsGranted()) {
            WifiManager wifiService = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiService != null && wifiService.isWifiEnabled()) {
                wifiService.setWifiEnabled(false);
                // The record is set only when this call actually turned Wi-Fi off, so Wi-Fi that
                // was already off is not turned on later.
                if (rememberState) {
                    saveState(SENSORE, true);
                }
            }
            // The listener is removed before it is registered, so repeated disable calls leave a
            // single registration.
            try {
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ex) {
            }
            final IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mContext.getApplicationContext().registerReceiver(mReceiver, intentFilter);
        }

    }

    @Override
    public boolean isSensoreEnabled() {
        boolean result = false;
        if (arePermissionsGranted()) {
            WifiManager wifiService = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiService != null && wifiService.isWifiEnabled()) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean wasSensoreEnabled() {
        if (arePermissionsGranted()) {
            return itWasEnabled(SENSORE);
        } else {
            return false;
        }
    }

    @Override
    public boolean arePermissionsGranted() {
        // Because this always returns true, every permission guard in this class passes.
        return true;
    }

    // keeps wifi off while the sensor is disabled
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // Any network state change triggers this, not only connecting. When WiFi is already
            // off, it only re-registers the listener. The sticky state delivered at registration
            // is skipped, or each registration would trigger the next.
            if (action != null && action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) && !isInitialStickyBroadcast()) {
                // Passing false keeps the record from the first disable. The call also unregisters
                // and re-registers this listener, which delivers a new sticky broadcast that the
                // check above skips.
                disableSensore(false);
            }
        }
    };

}
