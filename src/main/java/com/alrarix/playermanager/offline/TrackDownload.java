/*
 * Pairs a download's URI and listener, held by CustomDownload, with the TrackVO being downloaded.
 */
package com.alrarix.playermanager.offline;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alrarix.models.TrackVO;

class TrackDownload extends CustomDownload {

	@NonNull
	final TrackVO trackVO;

	public TrackDownload(@NonNull final Uri uri, @NonNull final TrackVO trackVO, @NonNull final DownloadListener listener) {
		super(uri, listener);
		this.trackVO = trackVO;
	}
}
