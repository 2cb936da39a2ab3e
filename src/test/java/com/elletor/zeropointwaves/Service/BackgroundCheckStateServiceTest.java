/*
 * Tests the background service. Started with the id of the next alarm, it registers one extra
 * AlarmBroadcastReceiver, schedules that alarm's start, and unregisters the receiver when
 * destroyed. Restarted with a null intent, it returns START_STICKY and registers nothing.
 */
package com.elletor.zeropointwaves.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.Receiver.AlarmBroadcastReceiver;
import com.elletor.zeropointwaves.Utility.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

public class BackgroundCheckStateServiceTest extends AppTestBase {

    /**
     * Counts registered receivers that are AlarmBroadcastReceiver instances; each test compares
     * against the count taken before the service runs, because others may already be registered.
     */
    private long registeredAlarmReceivers() {
        return shadowOf(app()).getRegisteredReceivers().stream()
                .map(ShadowApplication.Wrapper::getBroadcastReceiver)
                .filter(r -> r instanceof AlarmBroadcastReceiver).count();
    }

    @Test
    public void startRegistersReceiverAndSchedulesNextAlarmUntilDestroyed() {
        long declared = registeredAlarmReceivers();
        Sveglia trip = storeSveglia("Trip", "15:00", "16:00", date(1), null);
        Intent intent = new Intent(app(), BackgroundCheckStateService.class)
                .putExtra(Constants.ExtraIntent.NEXT_ALARM_TO_START, trip.id_sveglia);
        ServiceController<BackgroundCheckStateService> service =
                Robolectric.buildService(BackgroundCheckStateService.class, intent).create().startCommand(0, 1);

        assertEquals(declared + 1, registeredAlarmReceivers());
        assertEquals(trip.getStartAlarmDateTime(), nextScheduledAlarm().getTriggerAtMs());

        service.destroy();
        assertEquals(declared, registeredAlarmReceivers());
    }

    @Test
    public void restartWithoutIntentRegistersNothing() {
        long declared = registeredAlarmReceivers();
        BackgroundCheckStateService service = Robolectric.buildService(BackgroundCheckStateService.class).create().get();
        // onStartCommand is called directly with a null intent and the retry flag, the way the
        // system restarts a sticky service.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1));
        assertEquals(declared, registeredAlarmReceivers());
    }
}
