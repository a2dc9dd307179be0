/*
 * Holds one boxed phonogram id exactly as given, which may be null.
 */
package com.draralor.imk.events;

public class TakeDownPhonogram {

    private Long phonogramId;

    public TakeDownPhonogram(Long phonogramId) {
        this.phonogramId = phonogramId;
    }

    public Long getPhonogramId() {
        return phonogramId;
    }
}
