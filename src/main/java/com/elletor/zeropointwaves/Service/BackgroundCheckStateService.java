/*
 * Runs as a started, non-bindable service. When its start intent carries an alarm id, it loads
 * that alarm, registers a broadcast receiver for the restart action and Bluetooth state changes,
 * and asks AlarmHelper to set the alarm. The receiver is kept in a field until the next start or
 * onDestroy, and both of those unregister it. Each start returns START_STICKY, so the system may
 * recreate the service after killing it.
 */
package com.elletor.zeropointwaves.Service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.Receiver.AlarmBroadcastReceiver;
import com.elletor.zeropointwaves.Utility.Constants.ActionService;
import com.elletor.zeropointwaves.Utility.Constants.ExtraIntent;
import com.elletor.zeropointwaves.Utility.StringUtils;

public class BackgroundCheckStateService extends Service {

    private final String TAG = BackgroundCheckStateService.class.getSimpleName();
    private Sveglia nextSveglia;
    private boolean shouldRestartService;
    private AlarmBroadcastReceiver alarmBroadcastReceiver;

    public BackgroundCheckStateService(){}

    public BackgroundCheckStateService(Context applicationContext) {
        super();
        Log.d(TAG, "Check sensor service creted!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.d(TAG, "Start command");
        // A sticky service recreated by the system gets a null intent, so no alarm id.
        if (intent == null)
            return START_STICKY;
        // If the extra is absent, the flag is false.
        shouldRestartService = intent.getBooleanExtra(ExtraIntent.SHOULD_RESTART_SERVICE,false);
        String alarmToStart = intent.getStringExtra(ExtraIntent.NEXT_ALARM_TO_START);
        // A start without an alarm id only refreshes the flag above, and any receiver from an
        // earlier start stays registered.
        if(!StringUtils.isEmpty(alarmToStart)){
            nextSveglia = Sveglia.GetSvegliaByID(alarmToStart);
            // The receiver is registered before the alarm is set, so it is already listening when
            // AlarmHelper runs.
            startAlarmBroadcastReceiver(ActionService.RESTART_BACKGROUND_SERVICE);
            createNewAlarm();
        }

        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service is driven only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroy!");
        // Unregistering here keeps the receiver from outliving the service, which Android reports
        // as a leaked receiver.
        stopAlarmBroadcastReceiver();
    }

    /**
     * Each call unregisters the receiver of the previous start and registers a new one, kept in
     * the field for stopAlarmBroadcastReceiver.
     */
    private void startAlarmBroadcastReceiver(String... intentActions){
        Log.i(TAG,"start alarm broadcast receiver");
        stopAlarmBroadcastReceiver();
        alarmBroadcastReceiver = new AlarmBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        for (String action : intentActions)
            filter.addAction(action);
        // Bluetooth state changes are always added to the filter, along with any actions passed
        // in.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(alarmBroadcastReceiver, filter);
    }

    private void stopAlarmBroadcastReceiver(){
        Log.i(TAG,"start alarm broadcast receiver");
        // The receiver is only registered when an alarm was passed to the service
        if (alarmBroadcastReceiver != null) {
            unregisterReceiver(alarmBroadcastReceiver);
            alarmBroadcastReceiver = null;
        }
    }

    private void createNewAlarm() {
        // The application context is used so the helper singleton does not hold on to this
        // service.
        AlarmHelper.getInstance(getApplicationContext()).setAlarm(true);
    }
}
