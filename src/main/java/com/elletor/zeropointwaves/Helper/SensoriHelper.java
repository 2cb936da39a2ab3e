/*
 * Switches the WiFi, mobile data and Bluetooth sensors together and keeps the manual alarm record
 * and the status notification in step. disableSensori turns all three off, posts the
 * sensors-disabled notification and, when asked, saves a new manual alarm that starts now.
 * enableSensori turns them back on, removes the notification and gives an existing manual alarm
 * the current time as its end. The query methods pick the matching sensor singleton by parameter
 * name. isDeactivatorRunning reports either a manual alarm or a scheduled alarm in progress.
 */
package com.elletor.zeropointwaves.Helper;

import android.content.Context;
import android.util.Log;

import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Sensori.Bluetooth;
import com.elletor.zeropointwaves.Sensori.DatiMobili;
import com.elletor.zeropointwaves.Sensori.WiFi;
import com.elletor.zeropointwaves.Utility.Constants.Parametri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.elletor.zeropointwaves.Utility.Constants.ZPW_LOG;

public class SensoriHelper {

    private App app;
    private static SensoriHelper instance;

    public static SensoriHelper getInstance() {
        if (instance == null) {
            instance = new SensoriHelper();
            // The App is taken once, when the singleton is created, and used for all database
            // access afterwards.
            instance.app = App.getInstance();
        }
        return instance;
    }

    //vado a istanziare tutti i sensori e abilitarli
    public void enableSensori(Context context) {
        WiFi w = WiFi.getInstance(context);
        w.enableSensore();

        DatiMobili m = DatiMobili.getInstance(context);
        m.enableSensore();

        Bluetooth b = Bluetooth.getInstance(context);
        b.enableSensore();

        //Cancello la notifica
        NotificationHelper.cancelNotification(context);

        //abilito i sensori e setto ora fine manuale della sveglia manuale = se c'è metto ora fine in orario e disabilito l'utilizzo
        Sveglia svegliaManuale = app.db.svegliaSource().getSvegliaManuale();

        if (svegliaManuale != null) {
            // The end time is the current 24-hour clock time in HH:mm form, for example "14:05".
            svegliaManuale.ora_fine = new SimpleDateFormat("HH:mm", Locale.ITALY).format(new Date());
            svegliaManuale.disattivaSvegliaManuale();

            // Saved after both changes, so the stored row carries the new end time together with
            // the deactivation.
            app.db.svegliaSource().updateSveglia(svegliaManuale);
        }
    }

    public void disableSensori(Context context, boolean saveManuale)
    {
        // The two-argument form always passes updateParametro as true.
        disableSensori(context, saveManuale, true);
    }

    //vado a disabilitare tutti i sensori e genero la sveglia manuale
    public void disableSensori(Context context, boolean saveManuale, boolean updateParametro)
    {
        WiFi w = WiFi.getInstance(context);
        // updateParametro is passed unchanged to each of the three sensors.
        w.disableSensore(updateParametro);

        DatiMobili m = DatiMobili.getInstance(context);
        m.disableSensore(updateParametro);

        Bluetooth b = Bluetooth.getInstance(context);
        b.disableSensore(updateParametro);

        // The notification is posted whether or not a manual alarm is saved.
        NotificationHelper.createNotification(context);

        if(saveManuale)
        {
            //salvo la sveglia manuale
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ITALY);

            Sveglia sveglia = new Sveglia();
            // Only the start time and the manual flag are set here; the alarm gets no end time and
            // no date.
            sveglia.ora_inizio = sdf.format(new Date());
            sveglia.manuale = true; //imposto come manuale
            sveglia.attivaSvegliaManuale(); //attivo poichè parte ora

            app.db.svegliaSource().saveSveglia(sveglia);
        }
    }

    //Verifico che sia in corso una sveglia manuale o una sveglia programmata
    public boolean isDeactivatorRunning(Context context)
    {
        Sveglia svegliaManuale = app.db.svegliaSource().getSvegliaManuale();

        // True when a manual alarm row exists with manuale set, or when CURRENT_ALARM is
        // non-empty.
        return (svegliaManuale != null && svegliaManuale.manuale) || AlarmHelper.getInstance(context).isAlarmManagerWorking(); //in caso sia nulla la sveglia manuale e allora se alarm è in corso me ne esco true
    }

    public boolean isSensoreEnabled(Context context, String nome)
    {
        boolean v = false;

        // A null nome throws NullPointerException from the string switch; an unrecognised name is
        // logged and the result is false.
        switch (nome)
        {
            case Parametri.WIFI:

                WiFi w = WiFi.getInstance(context);
                v = w.isSensoreEnabled();

                break;

            case Parametri.DATI_MOBILI:

                DatiMobili m = DatiMobili.getInstance(context);
                v = m.isSensoreEnabled();

                break;

            case Parametri.BLUETOOTH:

                Bluetooth b = Bluetooth.getInstance(context);
                v = b.isSensoreEnabled();

                break;

            default:

                Log.e(ZPW_LOG, "Sensor unexpected");

                break;
        }

        return  v;
    }

    public boolean wasSensoreEnabled(Context context, String nome)
    {
        boolean v = false;

        // Same dispatch and fallbacks as isSensoreEnabled, but it calls wasSensoreEnabled on the
        // chosen sensor.
        switch (nome)
        {
            case Parametri.WIFI:

                WiFi w = WiFi.getInstance(context);
                v = w.wasSensoreEnabled();

                break;

            case Parametri.DATI_MOBILI:

                DatiMobili m = DatiMobili.getInstance(context);
                v = m.wasSensoreEnabled();

                break;

            case Parametri.BLUETOOTH:

                Bluetooth b = Bluetooth.getInstance(context);
                v = b.wasSensoreEnabled();

                break;

            default:

                Log.e(ZPW_LOG, "Sensor unexpected");

                break;
        }

        return  v;
    }

     public String printSensoriState(Context context)
    {
        WiFi w = WiFi.getInstance(context);

        Bluetooth b = Bluetooth.getInstance(context);

        // Mobile data is not part of this string; a typical result is "WIFI state: ON   BLUETOOTH
        // state: OFF".
        return String.format("WIFI state: %s   BLUETOOTH state: %s", w.isSensoreEnabled()? "ON" : "OFF", b.isSensoreEnabled()? "ON" : "OFF");
    }
}
