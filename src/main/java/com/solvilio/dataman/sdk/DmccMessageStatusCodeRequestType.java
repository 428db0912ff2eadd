/*
 * A frame's status-code request setting, which DmccMessage stores as given.
 */
package com.solvilio.dataman.sdk;

enum DmccMessageStatusCodeRequestType {
    Send,
    DoNotSend
}
