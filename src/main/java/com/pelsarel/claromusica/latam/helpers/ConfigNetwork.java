/*
 * Holds two network preferences, one for listening and one for downloading, each either WIFI (1)
 * or WIFI_3G (2). ConfigNetworkHelper stores and reads this object.
 */
package com.pelsarel.claromusica.latam.helpers;

public class ConfigNetwork {

	public final static int WIFI = 1;
	public final static int WIFI_3G = 2;

	private int listenType;
	private int downloadType;

	public int getListenType() {
		return listenType;
	}

	public void setListenType(int listenType) {
		this.listenType = listenType;
	}

	public int getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(int donwloadType) {
		this.downloadType = donwloadType;
	}

	public ConfigNetwork(int listenType, int donwloadType) {
		this.listenType = listenType;
		this.downloadType = donwloadType;
	}

}
