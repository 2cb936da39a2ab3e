package com.elletor.zeropointwaves.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.Helper.SensoriHelper;

public class BootBroadcastReceiver extends BroadcastReceiver {

    /**
     * Rebuilds scheduling from the stored alarms. The intent action is not checked, so any
     * delivered broadcast runs this.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Sveglia sveglia = Sveglia.GetCurrentSvegliaNonManuale();
        if (sveglia != null && sveglia.isAttiva()) {
            //alarm currently active: schedule its end and disable sensors again
            AlarmHelper.getInstance(context).setAlarm(false);
            SensoriHelper.getInstance().disableSensori(context, false, false);
        } else {
            // A current alarm that is not active cancels the pending alarm and re-enables sensors.
            if (sveglia != null) {
                //disable next alarm since no alarm enabled
                AlarmHelper.getInstance(context).cancelNextAlarm();

                //enable sensor since no alarm enabled
                SensoriHelper.getInstance().enableSensori(context);
            }
            // Also runs when there is no current alarm at all.
            if (Sveglia.GetNextSveglia() != null) {
                //if there is a next alarm, and since no alarm is enabled, activate it
                AlarmHelper.getInstance(context).setAlarm(true);
            }
        }
    }
}
