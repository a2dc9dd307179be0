/*
 * Callback contract for player events: initialization, buffering start, progress and finish,
 * playback preparation, start, stop and completion, the thirty-second mark, errors, metrics start,
 * and the stages of downloading and saving tracks to storage. None of the methods has a default
 * body, so every implementer must provide all of them.
 */
package com.jalterio.android.libimusicaplayer;

public interface ActivityListener {

    public abstract void onIniting();

    public abstract void onStartPlay();

    public abstract void onStopPlay();

    void onError(IMKException err);

    public abstract void onPreperedPlay();

    public abstract void onFinishBuffering();

    public abstract void onStartBuffering();

    public abstract void onProgressBuffering(int progress);

    public abstract void onCompletePlay();

    public abstract void onThirtySecondPlay(MusicInfo track);

    public abstract void bm_onStart(MusicMetrics musicMetrics);

    public abstract void onPreperedSave(MusicInfo track);

    public abstract void onStartSave(MusicInfo track);

    public abstract void onStartDownload();

    public abstract void onFinishDownload();

    public abstract void onProgressSave(MusicInfo track);

    public abstract void onFinishSave(MusicInfo track);

    public abstract void onFinishSaveStorage(MusicInfo track);

    public abstract void onStartSaveStorage(MusicInfo musicInfo);
}
