package com.alrarix.models;

/**
 * Immutable: every field is set once in the constructor and there are no setters.
 */
public class MusicIdManagerConfig {

	//region Fields
	private String mApiKey;
	private String mLogoImage;
	private String mIconImage;
	private int mMaxRetries;
	private String mServiceUrl;
	private int mIdSecondsLength;
	//endregion
	
	//region Constructor
	/**
	 * @param apiKey The developer key
	 * @param maxRetries The max number of retries
	 * @param idSecondsLength the length of time to sample to be used in the ID
	 */
	public MusicIdManagerConfig(String logoImage , String iconImage , String serviceUrl , String apiKey , int maxRetries , int idSecondsLength)
	{
		// The constructor takes logoImage, iconImage, serviceUrl, apiKey in that order. Four of
		// its arguments are Strings, so a swapped order still compiles.
		mApiKey = apiKey;
		mLogoImage = logoImage;
		mIconImage = iconImage;
		mMaxRetries = maxRetries;
		mServiceUrl = serviceUrl;
		mIdSecondsLength = idSecondsLength;
	}
	//endregion
	
	//region Methods
	/**
	 * The developer key
	 */
	public String getApiKey() {
		return mApiKey;
	}

	/**
	 * The max number of retries
	 */
	public int getMaxRetries() {
		return mMaxRetries;
	}
	
	/**
	 * The logo image
	 */
	public String getLogoImage() {
		return mLogoImage;
	}

	/**
	 * The icon image
	 */
	public String getIconImage() {
		return mIconImage;
	}

	/**
	 * The service url
	 */
	public String getServiceUrl() {
		return mServiceUrl;
	}
	
	/**
	 * The length (in seconds) of the sample used for the id
	 */
	public int getIdSecondsLength() {
		return mIdSecondsLength;
	}
	//endregion
}
