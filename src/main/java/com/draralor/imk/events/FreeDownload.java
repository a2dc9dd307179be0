/*
 * Passes a DataType and an integer id up to ImuEvent unchanged.
 */
package com.draralor.imk.events;

public class FreeDownload extends ImuEvent {

    public FreeDownload(DataType dataType, int id) {
        super(dataType, id);
    }
}
