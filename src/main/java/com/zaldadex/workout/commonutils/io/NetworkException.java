/*
 * Checked exception whose no-argument constructor supplies a fixed default message.
 */
package com.zaldadex.workout.commonutils.io;

/**
 * Reported to a callback when an operation that needs the network starts without a connection.
 */
public class NetworkException extends Exception {

    public NetworkException() {
        this("network is not available");
    }

    public NetworkException(String message) {
        super(message);
    }
}
