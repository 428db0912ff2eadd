/*
 * Whether a DMCC frame carries no checksum or an XOR footer.
 */
package com.solvilio.dataman.sdk;

enum DmccMessageChecksumType {
    NoChecksum,
    XorAtFooter
}
