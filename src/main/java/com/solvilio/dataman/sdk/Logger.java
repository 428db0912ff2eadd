package com.solvilio.dataman.sdk;

/**
 * The logger that the SDK's caller hands in; the connector, the system and the parser log through
 * it while it is enabled.
 */
public interface Logger {
    public boolean isEnabled();

    public void log(String tag, String message);
}
