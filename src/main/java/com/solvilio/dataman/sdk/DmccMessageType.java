/*
 * Tells whether a DMCC frame is a command or a response.
 */
package com.solvilio.dataman.sdk;

enum DmccMessageType {
    Command,
    Response
}
