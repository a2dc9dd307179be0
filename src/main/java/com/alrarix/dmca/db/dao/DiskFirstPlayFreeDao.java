/*
 * Stores the phonogram id and time of a first free play in user data storage under two keys. Two
 * fields cache each value after it is first read or written. The getters go to storage only while
 * their cache is null. setFirstPlay fills both caches and writes both keys. clear nulls the caches
 * and removes the keys, so the next read returns the default 0.
 */
package com.alrarix.dmca.db.dao;

import android.content.Context;

import com.alrarix.utils.UserDataPersistentUtility;
import com.draralor.imk.disk.AbstractsDisk;

public class DiskFirstPlayFreeDao implements FirstPlayFreeDao {

    private static final String FIRST_PLAY_KEY = "first_play_key";
    private static final String FIRST_PLAY_PHONOGRAM_KEY = "first_play_phonogram_key";

    private final Context context;

    /**
     * Null means the value has not been loaded yet. The boxed types let this state differ from a
     * stored 0.
     */
    private Long firstPlayTime;
    private Integer phonogramId;

    public DiskFirstPlayFreeDao(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        firstPlayTime = null;
        phonogramId = null;
        AbstractsDisk diskUtility = new UserDataPersistentUtility();
        diskUtility.removeValueDataStorage(context, FIRST_PLAY_KEY);
        diskUtility.removeValueDataStorage(context, FIRST_PLAY_PHONOGRAM_KEY);
    }

    @Override
    public int getFirstPlayPhonogramId() {
        if (phonogramId == null) {
            // A missing key gives 0, and that 0 is then cached like any other value.
            phonogramId = new UserDataPersistentUtility().getValueDataStorage(context, FIRST_PLAY_PHONOGRAM_KEY, 0);
        }
        return phonogramId;
    }

    @Override
    public long getFirstPlayTime() {
        if (firstPlayTime == null) {
            firstPlayTime = new UserDataPersistentUtility().getValueDataStorage(context, FIRST_PLAY_KEY, 0L);
        }
        return firstPlayTime;
    }

    @Override
    public void setFirstPlay(int phonogramId, long firstPlayTime) {
        this.firstPlayTime = firstPlayTime;
        this.phonogramId = phonogramId;
        AbstractsDisk diskUtility = new UserDataPersistentUtility();
        diskUtility.setValueDataStorage(context, FIRST_PLAY_KEY, firstPlayTime);
        diskUtility.setValueDataStorage(context, FIRST_PLAY_PHONOGRAM_KEY, phonogramId);
    }
}
