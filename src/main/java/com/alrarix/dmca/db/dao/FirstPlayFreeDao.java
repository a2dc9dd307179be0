/*
 * Contract for storing and reading the phonogram id and time of a first free play, with clear to
 * reset both.
 */
package com.alrarix.dmca.db.dao;

public interface FirstPlayFreeDao {

    void clear();

    int getFirstPlayPhonogramId();

    long getFirstPlayTime();

    void setFirstPlay(int phonogramId, long firstPlayTime);
}
