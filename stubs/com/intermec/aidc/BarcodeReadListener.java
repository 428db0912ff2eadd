/*
 * Stand-in of the Intermec AIDC scanner SDK's read listener (a device's SDK that no registry
 * serves), with only what the app's peers use.
 */
package com.intermec.aidc;

public interface BarcodeReadListener {
    void barcodeRead(BarcodeReadEvent event);
}
