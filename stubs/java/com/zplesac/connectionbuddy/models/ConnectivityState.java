/*
 * Stand-in for the connectivity state of the ConnectionBuddy library (com.zplesac.connectionbuddy),
 * which no registry serves; a small stand-in written from the app's calls (event.getState().getValue(),
 * where 1 means connected).
 */
package com.zplesac.connectionbuddy.models;

public enum ConnectivityState {
    CONNECTED(1),
    DISCONNECTED(0);

    private final int value;

    ConnectivityState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
