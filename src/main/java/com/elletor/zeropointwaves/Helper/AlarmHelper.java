/*
 * Schedules one alarm event at a time through the system AlarmManager. That event is either the
 * start of the next alarm or the stop of the alarm now running, delivered to
 * AlarmBroadcastReceiver with the alarm id and a START or STOP action. Whether an alarm is running
 * is read from the CURRENT_ALARM parameter, where a non-empty value means running. The last
 * PendingIntent is kept in the singleton so cancelNextAlarm can cancel it and then clear
 * CURRENT_ALARM. Every PendingIntent uses request code 1 and the same receiver, so scheduling
 * again with the same action replaces the earlier alarm.
 */
package com.elletor.zeropointwaves.Helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elletor.zeropointwaves.App;
import com.elletor.zeropointwaves.Data.entity.Parametro;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Receiver.AlarmBroadcastReceiver;
import com.elletor.zeropointwaves.Utility.Constants.AlarmState;
import com.elletor.zeropointwaves.Utility.Constants.Parametri;
import com.elletor.zeropointwaves.Utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmHelper {

    public static AlarmHelper instance;
    private Context context;
    private AlarmManager alarmManager;

    public static AlarmHelper getInstance(Context context)
    {
        // Later calls ignore their context argument; the first context passed is kept for the life
        // of the process.
        if (instance == null) instance = new AlarmHelper(context);
        return  instance;
    }

    private AlarmHelper(Context _context)
    {
        context = _context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Written by setAlarm and read by cancelNextAlarm; it is null in a new process until setAlarm
     * schedules something.
     */
    private PendingIntent nextPendingIntentOperation;

    public void setAlarm(boolean attiva)
    {
        if (attiva)
        {
            // While CURRENT_ALARM is non-empty a start is never scheduled, so the running alarm's
            // pending stop is not replaced.
            if (isAlarmManagerWorking()) return; //se una sveglia è programmata mi fermo
        }

        Sveglia sveglia = attiva
                ? Sveglia.GetNextSveglia() //prossima sveglia
                : Sveglia.GetCurrentSvegliaNonManuale(); //Recupera la sveglia in corso tra quelle non manuali

        // With no next or running alarm nothing is scheduled, and nextPendingIntentOperation keeps
        // its previous value.
        if (sveglia == null) return;

        //se la sveglia non ha una data uso quella odierna
        if (StringUtils.isEmpty(sveglia.data))
        {
            // An alarm with no date gets today's date in dd/MM/yyyy form in dataTemp, while data
            // itself stays empty.
            sveglia.dataTemp = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        }

        if(alarmManager != null)
        {
            Intent myIntent = new Intent(context, AlarmBroadcastReceiver.class);
            myIntent.putExtra("idSveglia", sveglia.id_sveglia);

            // RTC_WAKEUP reads this as wall-clock milliseconds since the epoch and wakes the
            // device when it is reached.
            long timestamp = 0;

            if(attiva)
            {
                myIntent.setAction(AlarmState.STATE_START);
                timestamp = sveglia.getStartAlarmDateTime();
            }
            else
            {
                myIntent.setAction(AlarmState.STATE_STOP);
                timestamp = sveglia.getEndAlarmDateTime();
            }

            // A PendingIntent that matches by receiver, action and request code already exists for
            // a repeat call, so FLAG_UPDATE_CURRENT refreshes its idSveglia extra instead of
            // creating a second one.
            nextPendingIntentOperation = PendingIntent.getBroadcast(context, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //6+
            {
                // From Android 6 this variant also fires while the device is in Doze idle mode.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timestamp, nextPendingIntentOperation);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) //4.4+
            {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timestamp, nextPendingIntentOperation);
            }
            else
            {
                // Before Android 4.4, set itself delivers at the exact time.
                alarmManager.set(AlarmManager.RTC_WAKEUP, timestamp, nextPendingIntentOperation);
            }

            FileHelper.writeLog(String.format("Alarm %s schedueld at %s is added to alarm manager for %s", sveglia.nome, attiva ? sveglia.ora_inizio : sveglia.ora_fine, attiva ? "starting" : "stopping"));
        }
    }

    public void cancelNextAlarm() {

        // Intent matching ignores extras, so this rebuilt intent only needs the same action and
        // request code as the scheduled one for cancel to find it.
        if (nextPendingIntentOperation == null) {
            Intent myIntent = new Intent(context, AlarmBroadcastReceiver.class);
            //con una sveglia in corso è programmato il suo STOP, altrimenti il prossimo START
            myIntent.setAction(isAlarmManagerWorking() ? AlarmState.STATE_STOP : AlarmState.STATE_START);
            nextPendingIntentOperation = PendingIntent.getBroadcast(context, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        alarmManager.cancel(nextPendingIntentOperation);

        //azzero il parametro current_alarm
        Parametro currentAlarm = App.getInstance().db.parametriSource().getParameter(Parametri.CURRENT_ALARM);

        // Clearing the parameter makes isAlarmManagerWorking return false, so the next
        // setAlarm(true) schedules again.
        if (currentAlarm != null && !StringUtils.isEmpty(currentAlarm.valore))
        {
            currentAlarm.valore = "";
            App.getInstance().db.parametriSource().updateParametro(currentAlarm);
        }

    }

    public boolean isAlarmManagerWorking() {

        Parametro currentAlarm = App.getInstance().db.parametriSource().getParameter(Parametri.CURRENT_ALARM);

        return (currentAlarm != null && !StringUtils.isEmpty(currentAlarm.valore)); //se c'è una sveglia in coda
    }
}
