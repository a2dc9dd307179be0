package com.alrarix.dmca.db.model;

/**
 * One row of the skips table; the fields mirror the columns declared in SkipTable.
 */
public class Skip {

    private int id;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
