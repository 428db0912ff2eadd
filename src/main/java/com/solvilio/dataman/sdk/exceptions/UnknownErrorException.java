/*
 * Checked exception that uses the command string it is built with as its message.
 */
package com.solvilio.dataman.sdk.exceptions;

public class UnknownErrorException extends Exception {
    public UnknownErrorException(String command) {
        super(command);
    }
}
