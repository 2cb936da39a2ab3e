/*
 * Treats incoming calls as a sensor: while it is disabled, a listener on phone state broadcasts
 * ends each call as soon as it starts ringing. No radio is switched. Disabling only records the
 * state and registers the listener, and enabling only removes the listener and clears the record.
 * Every operation depends on the READ_PHONE_STATE permission, and without it the methods do
 * nothing or return false.
 */
package com.elletor.zeropointwaves.Sensori;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.elletor.zeropointwaves.Utility.Constants.Parametri;

import java.lang.reflect.Method;

public class Calls extends Sensore {
    private static final String SENSORE = Parametri.CALLS;
    public static Calls instance;

    public static Calls getInstance(Context context) {
        if (instance == null) {
            instance = new Calls(context);
        }
        return instance;
    }

    private Calls(Context context) {
        super(context);
    }

    @Override
    public void enableSensore() {
        if (arePermissionsGranted()) {
            // A listener that is not registered makes unregistering throw, and that is ignored.
            try {
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Exception ex) {
            }
            if (itWasEnabled(SENSORE)) {
                saveState(SENSORE, false);
            }
        }

    }

    @Override
    public void disableSensore(boolean rememberState) {
        if (arePermissionsGranted()) {
            // Unlike the radio sensors, the record is written whenever rememberState is true,
            // because there is no on or off state to check first.
            if (rememberState) {
                saveState(SENSORE, true);
            }
            // The listener is removed before it is registered, so repeated disable calls leave a
            // single registration.
            try {
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ex) {
            }
            final IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("android.intent.action.PHONE_STATE");

            mContext.getApplicationContext().registerReceiver(mReceiver, mIntentFilter);
        }

    }


    @Override
    public boolean arePermissionsGranted() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isSensoreEnabled() {
        boolean result = false;
        if (arePermissionsGranted()) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // This reports enabled when the telephony service exists and no disabled state is
            // recorded. After a remembered disable it reads false until enableSensore clears the
            // record.
            if (tm != null && !itWasEnabled(SENSORE)) {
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

    // rejects incoming calls through the hidden ITelephony interface
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                Log.e("call tracing", "--------Not null-----");
                try {
                    if (intent.getAction() != null && intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                        Log.e("call tracing", "--------in state-----");
                        // Only the ringing state acts here; an absent state extra throws at this
                        // point and is caught below.
                        if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            Log.e("call tracing", "--------------my number---------" + intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
                            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            // Looks up the non-public getITelephony method on the
                            // TelephonyManager's runtime class, opens access to it, and calls
                            // endCall on the object it returns to hang up the ringing call. Any
                            // failure along this reflective path is only printed.
                            Class c = Class.forName(tm.getClass().getName());
                            Method m = c.getDeclaredMethod("getITelephony");
                            m.setAccessible(true);
                            Object telephonyService = m.invoke(tm);
                            Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("endCall").invoke(telephonyService);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
