/*
 * Stand-in of the Intermec AIDC scanner SDK's service manager (a device's SDK that no registry
 * serves): only the service listener that the app's peer implements.
 */
package com.intermec.aidc;

public class AidcManager {
    public interface IServiceListener {
        void onConnect();

        void onDisconnect();
    }
}
