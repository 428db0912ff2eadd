/*
 * Checked exception carrying the given command string as its message.
 */
package com.solvilio.dataman.sdk.exceptions;

public class SystemOfflineException extends Exception {
    public SystemOfflineException(String command) {
        super(command);
    }
}
