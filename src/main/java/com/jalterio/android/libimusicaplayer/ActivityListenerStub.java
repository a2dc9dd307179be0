/*
 * No-op implementation of ActivityListener: every callback has an empty body, so a subclass can
 * override just the play, buffering, save, download and error events it needs and inherit silent
 * defaults for the rest.
 */
package com.jalterio.android.libimusicaplayer;

@SuppressWarnings("unused")
public class ActivityListenerStub implements ActivityListener
{
	public void onIniting(){}

	public void onStartPlay(){}
	
	public void onPreperedPlay(){}

	public void onStopPlay(){}

	public void onCompletePlay(){}

	public void onThirtySecondPlay(MusicInfo music){}
	
	public void onStartBuffering(){}
	
	public void onFinishBuffering(){}
	
	public void onProgressBuffering(int percent){}

	public void onStartSave(MusicInfo music){}

	public void onStartSaveStorage(MusicInfo music){}
	
	public void onProgressSave(MusicInfo music){}
	
	public void onFinishSave(MusicInfo music){}
	
	public void onFinishSaveStorage(MusicInfo music){}

	/**
	 * Errors are silently dropped unless a subclass overrides this callback.
	 */
	public void onError(IMKException exception){}

	public void onStartDownload(){}
	
	public void onFinishDownload(){}
	
	public void onPreperedSave(MusicInfo music){}

	public void bm_onStart(MusicMetrics metrics){}

}
