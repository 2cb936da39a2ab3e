/*
 * Controls the Bluetooth adapter as one of the app's switchable sensors. Disabling turns the
 * adapter off, can record through Sensore that it had been on, and registers a listener that turns
 * it off again whenever it comes back on. Enabling removes that listener, turns the adapter back
 * on only when the record says it was on, and then clears the record. One lazily created instance
 * is shared, so the listener registered by one call is the same one removed by the next.
 */
package com.elletor.zeropointwaves.Sensori;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elletor.zeropointwaves.Utility.Constants.Parametri;

public class Bluetooth extends Sensore {
    private static final String SENSORE = Parametri.BLUETOOTH;
    public static Bluetooth instance;

    public static Bluetooth getInstance(Context context) {
        if (instance == null) {
            instance = new Bluetooth(context);
        }
        return instance;
    }

    private Bluetooth(Context context) {
        super(context);
    }

    @Override
    public void enableSensore() {
        if (arePermissionsGranted()) {
            try {
                // Unregistering a listener that was never registered throws, and that is ignored,
                // so enable works whether or not disable ran before.
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Exception ex) {
            }
            if (itWasEnabled(SENSORE)) {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.enable();
                }
                // The record is cleared even when the adapter was already on.
                saveState(SENSORE, false);
            }
        }
    }

    @Override
    public void disableSensore(boolean rememberState) {
        if (arePermissionsGranted()) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.disable();
                // The record is set only when this call actually turned the adapter off, so an
                // adapter that was already off is not turned on later.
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
            final IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.getApplicationContext().registerReceiver(mReceiver, intentFilter);
        }
    }

    @Override
    public boolean isSensoreEnabled() {
        if (arePermissionsGranted()) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        } else {
            return false;
        }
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

    // turns bluetooth off again if it gets switched on while the sensor is disabled
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // Passing false turns the adapter off again without overwriting the record
                        // saved by the first disable, and it re-registers this same listener.
                        disableSensore(false);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        break;
                }
            }
        }
    };
}
