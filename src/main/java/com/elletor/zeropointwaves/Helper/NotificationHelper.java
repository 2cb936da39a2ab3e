/*
 * Posts, updates and removes a single ongoing notification with id 1 on a low-importance channel.
 * The two posting methods build the same way: they make sure the WaveControl channel exists, add
 * the running non-manual alarm's end time when there is one, and open SplashActivity as a launcher
 * intent on tap. Because both use id 1, updateNotificationText replaces whatever
 * createNotification showed, and cancelNotification removes either.
 */
package com.elletor.zeropointwaves.Helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.elletor.zeropointwaves.Activity.SplashActivity;
import com.elletor.zeropointwaves.Data.entity.Sveglia;
import com.elletor.zeropointwaves.R;

public class NotificationHelper {
    private static final String CHANNEL_ID = "WaveControl";

    //mostro la notifica con testo di default
    public static void createNotification(Context context){
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(context, notificationManager);

        // Ongoing with no auto-cancel: the user cannot swipe it away and tapping it does not
        // remove it, so only cancelNotification clears it.
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle(context.getString(R.string.services_are_disabled))
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setOngoing(true)
                    .setAutoCancel(false);

        // With no running non-manual alarm, the notification shows only its title.
        Sveglia sveglia = Sveglia.GetCurrentSvegliaNonManuale();

        if (sveglia != null)
        {
            // For an end time of "07:30" the text is the renabled string, a space, then "07:30".
            String text = String.format("%s %s", context.getString(R.string.notification_sensor_renabled), sveglia.ora_fine);

            mNotifyBuilder.setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }
        // Set pending intent
        Intent resultIntent = new Intent(context, SplashActivity.class);

        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for SplashActivity, so Back from the launched screen
        // follows that stack.
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT means both methods share one PendingIntent,
        // which is refreshed on each post.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mNotifyBuilder.setContentIntent(resultPendingIntent);

        // Reposting with id 1 replaces any notification already shown under that id.
        notificationManager.notify(1, mNotifyBuilder.build());
    }

    //Aggiorno il messaaggio della notifica
    public static void updateNotificationText(Context context, String title){

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(context, notificationManager);

        // The title argument becomes the content text, shown as is only when no non-manual alarm
        // is running.
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setOngoing(true)
                .setAutoCancel(false);

        Sveglia sveglia = Sveglia.GetCurrentSvegliaNonManuale();

        if (sveglia != null)
        {
            String text = String.format("%s %s", context.getString(R.string.notification_sensor_renabled), sveglia.ora_fine);

            // This replaces the content text set from title just above, so with a running
            // non-manual alarm the passed text is not shown.
            mNotifyBuilder.setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }

        // creo intent verso la splash
        Intent resultIntent = new Intent(context, SplashActivity.class);

        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // istanzio lo stack dell'intente
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        //creo pending intent con lo stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        mNotifyBuilder.setContentIntent(resultPendingIntent);

        //update notification
        notificationManager.notify(1, mNotifyBuilder.build());
    }

    // From Android 8 a notification is posted only on a channel that exists.
    private static void createChannel(Context context, NotificationManager notificationManager) {
        // Below Android 8 there are no channels and the builder's channel id has no effect.
        // Creating a channel that already exists is allowed and only refreshes its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static void cancelNotification(Context context)
    {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 1 is the id both posting methods use.
        notificationManager.cancel(1);
    }
}
