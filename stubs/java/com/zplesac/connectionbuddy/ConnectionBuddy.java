/*
 * Stand-in for ConnectionBuddy of the ConnectionBuddy library (com.zplesac.connectionbuddy), which
 * no registry serves; a small stand-in written from the app's calls (getInstance,
 * registerForConnectivityEvents, unregisterFromConnectivityEvents). One receiver for
 * ConnectivityManager.CONNECTIVITY_ACTION on the application context tells every registered
 * listener the network state after each change.
 */
package com.zplesac.connectionbuddy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.zplesac.connectionbuddy.interfaces.ConnectivityChangeListener;
import com.zplesac.connectionbuddy.models.ConnectivityEvent;
import com.zplesac.connectionbuddy.models.ConnectivityState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConnectionBuddy {

    private static ConnectionBuddy instance;

    /**
     * Listeners keyed by the object that registered them, in registration order.
     */
    private final Map<Object, ConnectivityChangeListener> listeners = new LinkedHashMap<>();
    private Context appContext;
    private BroadcastReceiver receiver;

    private ConnectionBuddy() {
    }

    public static synchronized ConnectionBuddy getInstance() {
        if (instance == null) {
            instance = new ConnectionBuddy();
        }
        return instance;
    }

    /**
     * The object is the key for unregistering and, being a Context or an attached Fragment, gives
     * the context the receiver is registered on. A second registration with the same object
     * replaces its listener.
     */
    public void registerForConnectivityEvents(Object object, ConnectivityChangeListener listener) {
        Context context = contextOf(object);
        if (context != null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (app != appContext) {
                // A new application (a fresh process, or a new test run in the same JVM): the old
                // receiver and the listeners of the old one's screens are dropped.
                if (receiver != null && appContext != null) {
                    try {
                        appContext.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException e) {
                        // already unregistered
                    }
                }
                receiver = null;
                listeners.clear();
                appContext = app;
            }
        }
        listeners.put(object, listener);
        if (receiver == null && appContext != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The sticky broadcast delivered at registration is the old state, not a change.
                    if (isInitialStickyBroadcast()) {
                        return;
                    }
                    notifyListeners(new ConnectivityEvent(currentState(context)));
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Removes the object's listener; the receiver is released when no listener is left.
     */
    public void unregisterFromConnectivityEvents(Object object) {
        listeners.remove(object);
        if (listeners.isEmpty() && receiver != null && appContext != null) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            receiver = null;
        }
    }

    private void notifyListeners(ConnectivityEvent event) {
        // A copy, so a listener may unregister while being told.
        List<ConnectivityChangeListener> current = new ArrayList<>(listeners.values());
        for (ConnectivityChangeListener listener : current) {
            listener.onConnectionChange(event);
        }
    }

    private static ConnectivityState currentState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? ConnectivityState.CONNECTED : ConnectivityState.DISCONNECTED;
    }

    private static Context contextOf(Object object) {
        if (object instanceof Context) {
            return (Context) object;
        }
        if (object instanceof Fragment) {
            return ((Fragment) object).getContext();
        }
        return null;
    }
}
