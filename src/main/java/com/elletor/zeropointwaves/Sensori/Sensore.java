/*
 * Base class for the switchable sensors. It holds their context and the app database, where each
 * sensor records whether it was on before being disabled. The record is a Parametro keyed by the
 * sensor's name and holds "true" or "false".
 */
package com.elletor.zeropointwaves.Sensori;

import android.content.Context;

import com.elletor.zeropointwaves.Data.AppDatabase;
import com.elletor.zeropointwaves.Data.entity.Parametro;

public abstract class Sensore {
    Context mContext;
    private AppDatabase db;

    Sensore(Context context) {
        mContext = context;
        db = AppDatabase.getAppDatabase(mContext);
    }

    public abstract void enableSensore();

    public abstract void disableSensore(boolean rememberState);

    public abstract boolean isSensoreEnabled();

    public abstract boolean wasSensoreEnabled();

    public abstract boolean arePermissionsGranted();

    boolean itWasEnabled(String sensore) {
        Parametro parametro = db.parametriSource().getParameter(sensore);
        // A missing record is created as "false", so a sensor that was never disabled reads as not
        // previously enabled.
        if (parametro == null) {
            parametro = new Parametro(sensore, "false");
            db.parametriSource().saveParametro(parametro);
        }
        // parseBoolean returns true only for "true", ignoring case, so any other stored text reads
        // as false.
        return Boolean.parseBoolean(parametro.valore);
    }

    void saveState(String sensore, boolean wasEnabled) {
        Parametro parametro = db.parametriSource().getParameter(sensore);
        // The default row is inserted first so the update below always finds an existing row.
        if (parametro == null) {
            parametro = new Parametro(sensore, "false");
            db.parametriSource().saveParametro(parametro);
        }
        parametro.valore = String.valueOf(wasEnabled);
        db.parametriSource().updateParametro(parametro);
    }
}
