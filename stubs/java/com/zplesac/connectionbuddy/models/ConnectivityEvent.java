/*
 * Stand-in for ConnectivityEvent of the ConnectionBuddy library (com.zplesac.connectionbuddy),
 * which no registry serves; a small stand-in written from the app's calls (getState()).
 */
package com.zplesac.connectionbuddy.models;

public class ConnectivityEvent {

    private final ConnectivityState state;

    public ConnectivityEvent(ConnectivityState state) {
        this.state = state;
    }

    public ConnectivityState getState() {
        return state;
    }
}
