package com.alrarix.playermanager.videoPlayer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the getWidevineLicenseResponse block: the license, base64-encoded.
 */
public class GetWidevineLicenseResponse {

	@Expose
	@SerializedName("license")
	private String license;

	public String getLicense() {
		return license;
	}
}
