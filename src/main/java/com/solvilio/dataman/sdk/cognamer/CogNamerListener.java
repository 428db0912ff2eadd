/*
 * Wraps one callback interface, which receives a packet together with the remote socket address it
 * came from.
 */
package com.solvilio.dataman.sdk.cognamer;

import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;

import java.net.InetSocketAddress;

public class CogNamerListener {
    public interface OnCogNamerPacketArrivedListener {
        public void onCogNamerPacketArrived(CogNamerPacket packet, InetSocketAddress remoteAddress);
    }
}
