/*
 * Checks that NotificationHelper.updateNotificationText posts notification 1 on a channel that
 * exists, carrying the given text. When the current_alarm parameter names a stored alarm, the text
 * instead announces when the sensors come back, using that alarm's end time.
 */
package com.elletor.zeropointwaves.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.elletor.zeropointwaves.AppTestBase;
import com.elletor.zeropointwaves.Data.entity.Parametro;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.R;

import org.junit.Test;

public class NotificationHelperTest extends AppTestBase {

    /**
     * Posts the update, reads notification 1 back from the shadow manager, fails if its channel
     * was not created, and returns the notification's main text.
     */
    private String updatedText() {
        NotificationHelper.updateNotificationText(app(), "Radios off by hand");
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(1);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void updateReplacesTextWithRunningAlarmEnd() {
        assertEquals("Radios off by hand", updatedText());

        Sveglia running = storeSveglia("Running", "11:00", "14:00", null, days(weekDay(0)));
        // With current_alarm pointing at the running 11:00-14:00 alarm, the given text is replaced
        // and ends with the end time 14:00.
        app().db.parametriSource().saveParametro(new Parametro("current_alarm", running.id_sveglia));
        assertEquals(app().getString(R.string.notification_sensor_renabled) + " 14:00", updatedText());
    }
}
