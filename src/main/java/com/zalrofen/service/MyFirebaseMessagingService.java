/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived logs the data payload and passes it to displayChatFCM, which reads its "title"
 * and "body" keys and posts a notification that opens HomeActivity when tapped. On Android 8.0 and
 * later it first creates a notification channel once per service instance and posts under id 0; on
 * older versions it posts under id 1251 with no channel. The title and body live in instance
 * fields that each message overwrites.
 */
package com.zalrofen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zalrofen.R;
import com.zalrofen.activity.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    String chatMessage = "";
    String attachment = "";
    String senderId = "";
    String title = "";
    String messageId = "";
    String msg = "";
    String activityName = "";
    String pakName = "com.papeo";
    /**
     * Fetched on the first message and then kept, so later messages reuse it; only the API 26+
     * branch reads it.
     */
    private NotificationManager notifManager;
    /**
     * Cached once the channel exists, so createNotificationChannel runs at most once for this
     * service instance.
     */
    private NotificationChannel mChannel;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "FCM - Remote Message : ======================== ");
        Log.d(TAG, "FCM - Remote Message : ======================== " + remoteMessage.getData());

        // Only the data map is read; if it lacks a "title" or "body" key, Map.get returns null and
        // that part of the notification is left empty.
        displayChatFCM(remoteMessage.getData());

    }


    private void displayChatFCM(Map<String, String> param) {

        msg = param.get("body");
        title = param.get("title");

        // A fixed channel id, so every message on API 26+ goes to the same channel.
        String NOTIFICATION_CHANNEL_ID = "0";


        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Notification channels exist only from API 26, and a builder there needs a channel id or
        // the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            if (mChannel == null) {
                // The channel's name is taken from the first message's title; because mChannel is
                // cached, later titles never reach this line.
                mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, title, importance);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            builder.setContentTitle(title)                                // required
                    .setSmallIcon(R.drawable.applogo)   // required
                    .setContentText(msg) // required
                    .setColor(getColor(R.color.colorPrimary))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                    R.drawable.applogo));

            // addParentStack adds HomeActivity's parent activities, as declared in the manifest,
            // so Back from the opened screen goes up through them.
            Intent intent = new Intent(this, HomeActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(intent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras each time.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            builder.setContentIntent(resultPendingIntent);
            Notification notification = builder.build();
            // The id is fixed at 0, so a new message replaces any notification from this branch
            // that is still showing instead of adding another.
            notifManager.notify(0, notification);
        } else {


            // Runs below API 26, where there are no channels and sound and colour are set on the
            // notification itself.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // BigTextStyle lets a long body expand when the notification is opened out, with the
            // title repeated as the expanded heading.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                    .setSound(defaultSoundUri)
                    .setSmallIcon(R.drawable.applogo).setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title));

            Intent intent = new Intent(this, HomeActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );

            notificationBuilder.setContentIntent(resultPendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posts under a fixed id of 1251, so each message replaces the one before it; the
            // NotificationManager is looked up again here rather than taken from notifManager.
            notificationManager.notify(1251, notificationBuilder.build());


        }


    }


}
