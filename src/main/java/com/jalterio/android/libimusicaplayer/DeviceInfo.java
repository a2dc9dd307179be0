package com.jalterio.android.libimusicaplayer;

/**
 * The device part of a saved statement, serialised with Gson under these field names
 * (manufacturer, model, idOs, osVersion).
 */
public class DeviceInfo {
	private String manufacturer;
	private String model;
	private int idOs;
	private String osVersion;

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setIdOs(int idOs) {
		this.idOs = idOs;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
}
