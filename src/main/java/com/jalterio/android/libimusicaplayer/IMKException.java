/*
 * A checked exception that carries an integer error code plus an optional track id and type; when
 * a MusicInfo is attached, the getters read id and type from it instead of the stored fields.
 */
package com.jalterio.android.libimusicaplayer;

public class IMKException extends Exception {

	private static final long				serialVersionUID				= 1l;

	/**
	 * Codes stored in exceptionType. Each value is distinct, but they are not declared in numeric
	 * order, so compare against the constants rather than relying on position.
	 */
	public static final int					ERROR_UNKNOWN					= 0;
	public static final int					ERROR_CONNECTION				= 1;
	public static final int					ERROR_CONNECTION_MUSIC			= 3;
	public static final int					ERROR_FORBIDDEN_PORTAL			= 4;
	public static final int					ERROR_FORBIDDEN_INVALID_TOKEN	= 12;
	public static final int					ERROR_FORBIDDEN_USER_HAS_NO_PLAN= 13;
	public static final int					ERROR_RADIO_EARTH				= 14;
	public static final int					ERROR_CONNECTION_PORTAL			= 2;
	public static final int					ERROR_PHONOGRAPH_TAKEDOWN		= 5;
	public static final int					INTERNAL_ERROR_MEDIA_PLAYER		= 6;
	public static final int					INTERNAL_ERROR_MEDIA_PLAYER_OTHER = 7;
	public static final int					ERROR_READING_FILE	            = 9;
	public static final int					ERROR_CRYPTO	                = 10;
	public static final int					ERRO_NO_FREE_SPACE	            = 11;
	public static final int					ERROR_WRITING_FILE	            = 15;
	public static final int					ERROR_MD5_HASH					= 16;
	public static final int					ERROR_MD5_API					= 17;

	/**
	 * Defaults to 0, which equals ERROR_UNKNOWN, when no code is given.
	 */
	public int	exceptionType = 0;

	public Long						idPhonogram	= 0L;
	/**
	 * -1 is the same "no type" value that DownloadTask checks before reporting an error.
	 */
	private int						musicType	= -1;
	public MusicInfo				music		= null;

	public IMKException() {
		super();
	}

	public int getExceptionType() {
		return exceptionType;
	}

	/**
	 * Returns the attached music's id when music is set; otherwise it returns the constructor
	 * value, or 0.
	 */
	public Long getIdPhonogram() {
		if(music != null) {
			return music.getPhonogramId();
		}
		return this.idPhonogram;
	}

	public MusicInfo getMusic() {
		return music;
	}

	/**
	 * Returns the attached music's type when music is set; otherwise it returns the constructor
	 * value, or -1.
	 */
	public int getMusicType() {
		if(music != null) {
			return music.getType();
		}
		return musicType;
	}

	public void setMusic(MusicInfo music) {
		this.music = music;
	}

	public IMKException(int exceptionType) {
		super();
		this.exceptionType = exceptionType;
	}

	public IMKException(int exceptionType, String detailMessage) {
		super(detailMessage);
		this.exceptionType = exceptionType;

	}

	/**
	 * The detail message is what getMessage returns; the id and type are the fallbacks for the
	 * getters above.
	 */
	public IMKException(int exceptionType, String detailMessage, Long idPhonogram, int musicType) {
		super(detailMessage);
		this.exceptionType = exceptionType;
		this.idPhonogram = idPhonogram;
		this.musicType = musicType;

	}

}
