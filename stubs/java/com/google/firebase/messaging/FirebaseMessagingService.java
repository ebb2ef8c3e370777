/*
 * Plain stand-in for the push service of Firebase Cloud Messaging
 * (com.google.firebase.messaging.FirebaseMessagingService), which no registry serves here; a small
 * stand-in written from the app's calls. It is a Service whose onMessageReceived a caller drives
 * with a RemoteMessage; nothing connects to a push server.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /**
     * Called for each message delivered to the app; subclasses turn it into whatever they show.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
