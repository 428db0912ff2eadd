/*
 * Stand-in of the Intermec AIDC scanner SDK's read event (a device's SDK that no registry serves):
 * the peers only pass it on.
 */
package com.intermec.aidc;

public class BarcodeReadEvent {
}
