/*
 * Holds no state; the tests make one only to pass through a device-detected callback.
 */
package com.solvilio.dataman.sdk.cognamer;

public class CogNamerDevice {
}
