/*
 * Direction of a binary transfer; Incoming is its only value.
 */
package com.solvilio.dataman.sdk;

public enum TransferDirection {
    Incoming
}
