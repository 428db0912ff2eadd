/*
 * Holds only a callback interface that takes one detected device; the class itself keeps no state.
 */
package com.solvilio.dataman.sdk.discovery;

import com.solvilio.dataman.sdk.cognamer.CogNamerDevice;

public class EthernetDiscoverer {
    public interface OnDataManDeviceDetectedListener {
        public void onDataManDeviceDetected(CogNamerDevice device);
    }
}
