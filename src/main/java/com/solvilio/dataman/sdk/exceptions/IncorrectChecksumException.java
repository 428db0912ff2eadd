/*
 * Checked exception whose message is the command string given at construction.
 */
package com.solvilio.dataman.sdk.exceptions;

public class IncorrectChecksumException extends Exception {
    public IncorrectChecksumException(String command) {
        super(command);
    }
}
