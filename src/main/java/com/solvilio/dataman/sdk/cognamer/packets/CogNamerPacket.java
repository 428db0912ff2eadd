/*
 * Empty class with no fields; the tests pass one instance through a packet callback.
 */
package com.solvilio.dataman.sdk.cognamer.packets;

public class CogNamerPacket {
}
