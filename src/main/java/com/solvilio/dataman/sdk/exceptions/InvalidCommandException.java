/*
 * Checked exception that carries the command string passed in as its message.
 */
package com.solvilio.dataman.sdk.exceptions;

public class InvalidCommandException extends Exception {
    public InvalidCommandException(String command) {
        super(command);
    }
}
