/*
 * Plain stand-in for the message of Firebase Cloud Messaging
 * (com.google.firebase.messaging.RemoteMessage), which no registry serves here; a small stand-in
 * written from the app's calls (getData()). A caller builds one from the data it would carry.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(data == null ? new HashMap<String, String>() : new HashMap<>(data));
    }

    /**
     * The message's key/value data payload, e.g. "title" and "body".
     */
    public Map<String, String> getData() {
        return data;
    }
}
