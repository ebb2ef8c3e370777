/*
 * Stand-in for ConnectivityChangeListener of the ConnectionBuddy library (com.zplesac.connectionbuddy),
 * which no registry serves; a small stand-in written from the app's calls.
 */
package com.zplesac.connectionbuddy.interfaces;

import com.zplesac.connectionbuddy.models.ConnectivityEvent;

public interface ConnectivityChangeListener {

    void onConnectionChange(ConnectivityEvent event);
}
