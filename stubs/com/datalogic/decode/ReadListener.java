/*
 * Stand-in of the Datalogic scanner SDK's read listener (a device's SDK that no registry serves),
 * with only what the app's peers use.
 */
package com.datalogic.decode;

public interface ReadListener {
    void onRead(DecodeResult result);
}
