/*
 * Checked exception whose message is the command text passed at construction.
 */
package com.solvilio.dataman.sdk.exceptions;

public class ParameterRejectedException extends Exception {
    public ParameterRejectedException(String command) {
        super(command);
    }
}
