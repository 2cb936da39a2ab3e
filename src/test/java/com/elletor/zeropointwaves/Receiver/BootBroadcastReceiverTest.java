/*
 * Tests what the boot-completed broadcast restores. If current_alarm names an alarm that is still
 * running, the radios stay off, the notification is shown and that alarm's STOP_ALARM is
 * scheduled. If the named alarm has ended, Wi-Fi comes back from the saved wifi parameter and
 * current_alarm is emptied. START_ALARM is then scheduled for the next alarm to come.
 */
package com.elletor.zeropointwaves.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Parametro;
import com.elletor.zeropointwaves.Data.entity.Sveglia;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class BootBroadcastReceiverTest extends AppTestBase {

    /**
     * Sends the broadcast to the app, idles so the receiver's work completes, and returns the
     * earliest alarm then scheduled.
     */
    private ScheduledAlarm bootAndGetScheduled() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        return nextScheduledAlarm();
    }

    @Test
    public void runningAlarmGetsItsEndScheduledAndRadiosOff() {
        WifiManager wifi = app().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        // 11:00-14:00 today counts as running at the test clock, so its stop is the alarm that
        // gets scheduled.
        Sveglia running = storeSveglia("Running", "11:00", "14:00", null, days(weekDay(0)));
        app().db.parametriSource().saveParametro(new Parametro("current_alarm", running.id_sveglia));

        ScheduledAlarm alarm = bootAndGetScheduled();
        assertEquals("STOP_ALARM", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertFalse(wifi.isWifiEnabled());
        assertNotNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1));
    }

    @Test
    public void otherwiseRadiosComeBackAndNextStartIsScheduled() {
        WifiManager wifi = app().getSystemService(WifiManager.class);
        wifi.setWifiEnabled(false);
        // Wi-Fi starts off while the saved parameter says true; the expected result is Wi-Fi on.
        app().db.parametriSource().saveParametro(new Parametro("wifi", "true"));
        Sveglia ended = storeSveglia("Ended", "09:00", "10:00", null, days(weekDay(0)));
        app().db.parametriSource().saveParametro(new Parametro("current_alarm", ended.id_sveglia));
        // Trip, tomorrow at 15:00, comes before the ended weekly alarm's next run a week away, so
        // the trigger must equal Trip's computed start instant.
        Sveglia trip = storeSveglia("Trip", "15:00", "16:00", date(1), null);

        ScheduledAlarm alarm = bootAndGetScheduled();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("", app().db.parametriSource().getParameterValue("current_alarm"));
        assertEquals("START_ALARM", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(trip.getStartAlarmDateTime(), alarm.getTriggerAtMs());
    }
}
