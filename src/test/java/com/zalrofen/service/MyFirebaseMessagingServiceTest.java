/*
 * Checks that a data-only Firebase message becomes one notification, shown under Robolectric,
 * whose title and text come from the message's title and body entries. It also checks that the
 * notification's PendingIntent carries a mutability flag unless the app targets a release before
 * Android 12. Finally, sending that PendingIntent must start HomeActivity.
 */
package com.zalrofen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.google.firebase.messaging.RemoteMessage;
import com.zalrofen.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aDataMessageBecomesANotificationThatOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("title", "New lead");
        data.put("body", "Rahul Patil asked for a Personal Loan");
        // The service is created through Robolectric, and onMessageReceived is called directly
        // with a message that carries only data entries.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for the single message.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New lead", shadowOf(notification).getContentTitle().toString());
        assertEquals("Rahul Patil asked for a Personal Loan", shadowOf(notification).getContentText().toString());
        // Android 12 and later refuse a PendingIntent with no mutability flag from an app that
        // targets them, and Android 13 and later post nothing without the notification permission.
        int flags = shadowOf(notification.contentIntent).getFlags();
        // The check passes if either mutability flag is set, or if the app's target is below
        // Android 12, where no flag is required.
        assertTrue((flags & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0
                || app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S);
        // Sending the PendingIntent starts its activity, and Robolectric records that start on the
        // application's shadow.
        notification.contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
