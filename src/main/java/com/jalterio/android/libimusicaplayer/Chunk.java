/*
 * Serializable holder for a byte array with an index and a length; the constructor stores the
 * array reference as given and getRaw returns that same reference.
 */
package com.jalterio.android.libimusicaplayer;

import java.io.Serializable;

public class Chunk implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte[] raw;
    private int index;
    private int length;

    public Chunk(byte[] raw, int index, int length) {
        this.raw = raw;
        this.index = index;
        this.length = length;
    }

    public byte[] getRaw() {
        return raw;
    }

    public int getIndex() {
        return index;
    }

    public int getLength() {
        return length;
    }
}
