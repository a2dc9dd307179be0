/*
 * Callbacks that receive downloaded byte chunks, stream metadata, the completed size or an error.
 */
package com.jalterio.android.libimusicaplayer;

public interface IDownloadListener {

	public void OnDataAvailable(byte[] buff, int offset);

	public void OnDownloadComplete(int totalLenght);

	public void OnDownloadError(IMKException error);

	public void SendMetadata(String format, int totalLenght, int maxLenght);

}
