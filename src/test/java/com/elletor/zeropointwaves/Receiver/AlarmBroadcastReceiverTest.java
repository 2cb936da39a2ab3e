/*
 * Tests the receiver for the START_ALARM and STOP_ALARM broadcasts, using the alarms that
 * AlarmHelper schedules. A start switches Wi-Fi and Bluetooth off, records the alarm id in
 * current_alarm, shows a notification with the end time and schedules the stop. A stop empties
 * current_alarm, turns both radios back on, removes the notification and schedules the next start.
 * Each step is fired through the shadow AlarmManager, so the real pending intents run in order.
 */
package com.elletor.zeropointwaves.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Helper.AlarmHelper;
import com.elletor.zeropointwaves.Helper.SensoriHelper;
import com.elletor.zeropointwaves.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AlarmBroadcastReceiverTest extends AppTestBase {

    /**
     * Gives the action of the intent inside a scheduled alarm's pending intent, which tells a
     * start from a stop.
     */
    private static String action(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getAction();
    }

    /**
     * Parses a dd/MM/yyyy date string and a 24-hour time in the default locale and time zone into
     * epoch milliseconds, the unit used by getTriggerAtMs.
     */
    private static long at(String date, String time) throws Exception {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(date + " " + time).getTime();
    }

    /** AlarmManager delivers the next alarm, which it then forgets. */
    private void fireNext() throws PendingIntent.CanceledException {
        // Sends the pending intent of the earliest scheduled alarm, which the shadow then drops
        // from its schedule, and idles so the receiver has run before the assertions.
        shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        idle();
    }

    private String currentAlarm() {
        return app().db.parametriSource().getParameterValue("current_alarm");
    }

    @Test
    public void scheduledStartAndStopSwitchRadiosAndScheduleTheNextRun() throws Exception {
        WifiManager wifi = app().getSystemService(WifiManager.class);
        // Both radios start on, so the start has something to switch off and the stop something to
        // restore.
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // Weekly on today's week day; today's run has already ended, so the next is in a week.
        Sveglia weekly = storeSveglia("Weekly", "09:00", "10:00", null, days(weekDay(0)));
        AlarmHelper.getInstance(app()).setAlarm(true);
        assertEquals("START_ALARM", action(nextScheduledAlarm()));
        assertEquals(at(date(7), "09:00"), nextScheduledAlarm().getTriggerAtMs());

        // The start is fired early, though it was planned a week ahead; the receiver acts on
        // receipt, and the stop is set for today's 10:00 end, which has already passed.
        fireNext();
        assertEquals(weekly.id_sveglia, currentAlarm());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(app().getString(R.string.notification_sensor_renabled) + " 10:00",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("STOP_ALARM", action(nextScheduledAlarm()));
        assertEquals(at(date(0), "10:00"), nextScheduledAlarm().getTriggerAtMs());

        fireNext();
        // After the stop, current_alarm is empty rather than absent, and the weekly alarm is armed
        // again for the same day next week.
        assertEquals("", currentAlarm());
        assertTrue(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1));
        assertEquals("START_ALARM", action(nextScheduledAlarm()));
        assertEquals(at(date(7), "09:00"), nextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void manualAlarmInProgressMakesScheduledStartWait() throws Exception {
        storeSveglia("Trip", "15:00", "16:00", date(1), null);
        AlarmHelper.getInstance(app()).setAlarm(true);
        // Switching the sensors off by hand first counts as a manual alarm in progress, so the
        // fired start records no current alarm and leaves nothing scheduled.
        SensoriHelper.getInstance().disableSensori(app(), true);

        fireNext();
        assertNull(currentAlarm());
        assertNull(nextScheduledAlarm());
    }
}
