/*
 * Checked exception; the command string given to the constructor becomes its message.
 */
package com.solvilio.dataman.sdk.exceptions;

public class OperationCanceledException extends Exception {
    public OperationCanceledException(String command) {
        super(command);
    }
}
