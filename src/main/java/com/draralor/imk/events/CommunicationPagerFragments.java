/*
 * Empty event type with no fields; an instance carries meaning only through its class.
 */
package com.draralor.imk.events;

public class CommunicationPagerFragments {
    public CommunicationPagerFragments() {
    }
}
