/*
 * Reacts to scheduled alarm broadcasts by switching the device's sensors through SensoriHelper.
 * For a stored alarm named by the "idSveglia" extra, a start action disables the sensors and a
 * stop action enables them, and then the next alarm is set through AlarmHelper. When no stored
 * alarm matches, the same actions are handled as manual mode, with the opposite mapping. Each step
 * is written to the log file, and the sensor state is logged again 5, 10 and 15 seconds later.
 */
package com.elletor.zeropointwaves.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.Helper.FileHelper;
import com.elletor.zeropointwaves.Helper.SensoriHelper;
import com.elletor.zeropointwaves.Utility.Constants.AlarmState;
import com.elletor.zeropointwaves.Utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Receiver utilizzato per l'ascolto degli alarm programmati dall'app
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Kept in a field so the delayed log callbacks can reach the context after onReceive has
     * returned.
     */
    private Context _context;

    @Override
    public void onReceive(Context context, Intent intent) {
        _context = context;

        FileHelper.writeLog("------------------------");
        String intentAction = intent.getAction();

        FileHelper.writeLog(intentAction);
        // An intent without an action has nothing to compare against the start and stop states, so
        // it is dropped before any sensor is changed.
        if (StringUtils.isEmpty(intentAction))
            return;

        Sveglia alarm = null;

        SensoriHelper sensoriHelper = SensoriHelper.getInstance();
        if (intent.getExtras() != null && intent.getExtras().containsKey("idSveglia")) {
            String idSveglia = intent.getExtras().getString("idSveglia");
            // a manual alarm takes precedence over scheduled ones
            if (!StringUtils.isEmpty(idSveglia) && App.getInstance().db.svegliaSource().getSvegliaManuale() != null) {
                return;
            }
            alarm = App.getInstance().db.svegliaSource().getSveglia(idSveglia);
        }
        if (alarm != null) {
            FileHelper.writeLog("alarm = " + alarm.id_sveglia);
            // An alarm without a stored date is given today's date in day/month/year form, using
            // the default locale.
            if (StringUtils.isEmpty(alarm.data))
            {
                SimpleDateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                alarm.data = dataFormat.format(new Date());
            }
            // Only the start action passes true here; stop and any other action pass false.
            alarm.updateCurrentAlarm(intentAction.contentEquals(AlarmState.STATE_START));
            FileHelper.writeLog("Update current alarm completato");
            FileHelper.writeLog(sensoriHelper.printSensoriState(context));
            try {
                if (intentAction.contentEquals(AlarmState.STATE_START)) {
                    sensoriHelper.disableSensori(context, false);
                    FileHelper.writeLog(alarm.printLog(true));
                } else if (intentAction.contentEquals(AlarmState.STATE_STOP)) {
                    sensoriHelper.enableSensori(context);
                    FileHelper.writeLog(alarm.printLog(false));
                }
            } catch (Exception ex) {
                FileHelper.writeLog("Eccezione: " + ex.getMessage());
            }
            // Each Handler is bound to the looper of the thread running onReceive, so the three
            // callbacks run there, 5, 10 and 15 seconds after the switch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileHelper.writeLog(sensoriHelper.printSensoriState(_context));
                }
            }, 5000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileHelper.writeLog(sensoriHelper.printSensoriState(_context));
                }
            }, 10000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileHelper.writeLog(sensoriHelper.printSensoriState(_context));
                }
            }, 15000);

            // The flag is the negation of the start check: a start action passes false, and any
            // other action, stop included, passes true.
            AlarmHelper.getInstance(context).setAlarm(!intentAction.contentEquals(AlarmState.STATE_START));
            FileHelper.writeLog("Impostato prossimo alarm");
        } else {
            // This branch runs when the intent has no idSveglia extra or no stored alarm matches
            // it. Here a start action enables the sensors, the reverse of the scheduled branch
            // above.
            FileHelper.writeLog("Sono in manuale");
            if (intentAction.contentEquals(AlarmState.STATE_START)) {
                sensoriHelper.enableSensori(context);
            } else {
                sensoriHelper.disableSensori(context, true);
            }
        }
    }
}
