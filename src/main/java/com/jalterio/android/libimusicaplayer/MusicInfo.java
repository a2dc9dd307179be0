/*
 * A read-only view of a track for fetching it: URL, user agent, add type and args, sizes, id and
 * type.
 */
package com.jalterio.android.libimusicaplayer;

public interface MusicInfo {
	public String getStreamingURL();
	public String getUserAgent();
	public int getAddType();
	public String getAddTypeArg(String key);
	public String getAddTypeArgs();
	public int getCurrentSize();
	public int getTotalSize();
	public Long getPhonogramId();
	public int getType();
}
