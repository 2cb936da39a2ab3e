/*
 * Switches mobile data as a sensor through reflective calls to getMobileDataEnabled and
 * setMobileDataEnabled on ConnectivityManager. The sensor is usable only when App reports the
 * device as rooted; otherwise every method does nothing or returns false. Disable records that
 * data had been on, and enable turns data back on only when that record is set.
 */
package com.elletor.zeropointwaves.Sensori;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Utility.Constants.Parametri;

import java.lang.reflect.Method;

public class DatiMobili extends Sensore {
    private static final String SENSORE = Parametri.DATI_MOBILI;
    public static DatiMobili instance;

    public static DatiMobili getInstance(Context context) {
        if (instance == null) {
            instance = new DatiMobili(context);
        }
        return instance;
    }

    private DatiMobili(Context context) {
        super(context);
    }

    @Override
    public void enableSensore() {
        if (arePermissionsGranted()) {
            if (itWasEnabled(SENSORE)) {
                try {
                    // The record is cleared only when data was off and is switched on here; if
                    // data is already on, the record stays set.
                    if (!invokeMethod("getMobileDataEnabled", null)) {
                        invokeBooleanArgMethod("setMobileDataEnabled", true);
                        saveState(SENSORE, false);
                    }
                } catch (Exception ex) {
                    Log.e(getClass().getSimpleName(), "Error on enabling service");
                }
            }
        }
    }

    @Override
    public void disableSensore(boolean rememberState) {
        if (arePermissionsGranted()) {
            try {
                // Data is switched off, and the state recorded, only when it is currently on.
                if (invokeMethod("getMobileDataEnabled", null)) {
                    invokeBooleanArgMethod("setMobileDataEnabled", false);
                    if (rememberState) {
                        saveState(SENSORE, true);
                    }
                }
            } catch (Exception ex) {
                Log.e(getClass().getSimpleName(), "Error on enabling service");
            }
        }
    }

    /**
     * With null args, getMethod gets a null parameter list and finds the overload with no
     * arguments, and invoke calls it with no arguments. The result is cast to Boolean, so the
     * named method must return a boolean.
     */
    private boolean invokeMethod(String methodName, Object[] args)
            throws Exception {
        ConnectivityManager dataManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method dataMtd = dataManager.getClass().getMethod(methodName, args != null ? new Class[]{args.getClass()} : null);
        return (Boolean) dataMtd.invoke(dataManager, args);
    }

    private Object invokeBooleanArgMethod(String methodName, boolean value)
            throws Exception {
        ConnectivityManager dataManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks up the overload that takes a primitive boolean; the value is boxed for invoke and
        // unboxed again by reflection.
        Method dataMtd = dataManager.getClass().getMethod(methodName, boolean.class);
        return dataMtd.invoke(dataManager, value);
    }

    @Override
    public boolean arePermissionsGranted() {
        return App.getInstance().isDeviceRooted();
    }

    @Override
    public boolean isSensoreEnabled() {
        if (arePermissionsGranted()) {
            try {
                // Reads the live data state rather than the record, and a reflection failure
                // counts as off.
                return invokeMethod("getMobileDataEnabled", null);
            } catch (Exception ex) {
                Log.e(getClass().getSimpleName(), "Error on enabling service");
                return false;
            }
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

}
