/*
 * The four stages a connection to the reader passes through.
 */
package com.solvilio.dataman.sdk;

public enum ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    Disconnecting
}
