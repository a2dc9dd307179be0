/*
 * Keeps the first free play's phonogram id and time in two fields. Both start at 0 and return to 0
 * on clear, the same defaults the disk variant reports when nothing is stored.
 */
package com.alrarix.dmca.db.dao;

public class InMemoryFirstPlayFreeDao implements FirstPlayFreeDao {

    private long firstPlayTime;
    private int phonogramId;

    @Override
    public void clear() {
        firstPlayTime = 0;
        phonogramId = 0;
    }

    @Override
    public void setFirstPlay(int phonogramId, long firstPlayTime) {
        this.phonogramId = phonogramId;
        this.firstPlayTime = firstPlayTime;
    }

    @Override
    public int getFirstPlayPhonogramId() {
        return phonogramId;
    }

    @Override
    public long getFirstPlayTime() {
        return firstPlayTime;
    }
}
