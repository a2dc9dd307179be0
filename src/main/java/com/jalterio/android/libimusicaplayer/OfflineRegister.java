/*
 * A mutable record for one locally saved track. It carries the phonogram id, byte range, content
 * type, length and save location type that Music also holds, plus the file name, folder and a
 * cache flag. There is no logic: each field keeps its Java default (0, null or false) until its
 * setter runs.
 */
package com.jalterio.android.libimusicaplayer;

public class OfflineRegister {

	private int id;
	/**
	 * A boxed Long, so it stays null until set and must be compared with equals rather than ==.
	 */
	private Long phonogramId;
	private int firstBytePos;
	private int lastBytePos;
	private String fileName;
	private String fileFolder;
	private int saveLocalType;
	private String contentType;
  private int musicLength;
	/**
	 * Read through isInCache and written through setInCache, and false for a new instance.
	 */
	private boolean inCache;
	
	public OfflineRegister() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public Long getPhonogramId() {
		return phonogramId;
	}

	public void setPhonogramId(Long phonogramId) {
		this.phonogramId = phonogramId;
	}

	public void setFirstBytePos(int firstBytePos) {
		this.firstBytePos = firstBytePos;
	}

	public void setLastBytePos(int lastBytePos) {
		this.lastBytePos = lastBytePos;
	}
	
	public int getMusicLength() {
		return musicLength;
	}

	public void setMusicLength(int musicLength) {
		this.musicLength = musicLength;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileFolder() {
		return fileFolder;
	}

	public void setFileFolder(String fileFolder) {
		this.fileFolder = fileFolder;
	}

	public int getSaveLocalType() {
		return saveLocalType;
	}

	public void setSaveLocalType(int saveLocalType) {
		this.saveLocalType = saveLocalType;
	}
	
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public boolean isInCache() {
		return this.inCache;
	}

	public void setInCache(boolean b) {
		this.inCache = b;
	}
}
