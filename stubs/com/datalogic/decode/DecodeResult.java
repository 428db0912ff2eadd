/*
 * Stand-in of the Datalogic scanner SDK's decode result (a device's SDK that no registry serves):
 * the peers only pass it on.
 */
package com.datalogic.decode;

public interface DecodeResult {
}
