/*
 * Contract for a playable music item: its type, streaming URL, total and current size, how it was
 * added with keyed arguments, its phonogram id and its user agent.
 */
package com.alrarix.utils;

public interface MusicInfo {

    public abstract int getType();
    public abstract String getStreamingURL();
    public abstract int getTotalSize();
    public abstract int getCurrentSize();
    public abstract int getAddType();
    public Long getPhonogramId();
    public String getAddTypeArgs();
    public String getAddTypeArg(String key);
    public String getUserAgent();
}
