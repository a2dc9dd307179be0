/*
 * Wraps a CallBack. It takes the callback's MusicInfo once, at construction, and forwards every
 * MusicInfo call to it, while stopDownload asks the callback to stop the flow. Because m is
 * captured only once, later changes to what the callback returns are not seen unless m is
 * reassigned.
 */
package com.jalterio.android.libimusicaplayer;

public class MusicInfoControl implements MusicInfo {
	public MusicInfo m;
	public CallBack c;
	public MusicInfoControl(CallBack c) {
		this.m = c.getMusicInfo();
		this.c = c;
	}
	
	public void stopDownload() {
		c.stopFlow();
	}

	@Override
	public String getStreamingURL() {
		return m.getStreamingURL();
	}

	@Override
	public String getUserAgent() {
		return m.getUserAgent();
	}

	@Override
	public int getAddType() {
		return m.getAddType();
	}

	@Override
	public String getAddTypeArg(String key) {
		return m.getAddTypeArg(key);
	}

	@Override
	public String getAddTypeArgs() {
		return m.getAddTypeArgs();
	}

	@Override
	public int getCurrentSize() {
		return m.getCurrentSize();
	}

	@Override
	public int getTotalSize() {
		return m.getTotalSize();
	}

	@Override
	public Long getPhonogramId() {
		return m.getPhonogramId();
	}

	@Override
	public int getType() {
		return m.getType();
	}
}
