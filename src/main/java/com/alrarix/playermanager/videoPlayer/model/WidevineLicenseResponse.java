/*
 * Gson model of the JSON license reply: one getWidevineLicenseResponse object, whose license
 * string executeGet Base64-decodes into the bytes returned to the DRM session.
 */
package com.alrarix.playermanager.videoPlayer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WidevineLicenseResponse{

	@Expose
	@SerializedName("getWidevineLicenseResponse")
	private GetWidevineLicenseResponse getWidevineLicenseResponse;

	public GetWidevineLicenseResponse getGetWidevineLicenseResponse() {
		return getWidevineLicenseResponse;
	}

	public void setGetWidevineLicenseResponse(GetWidevineLicenseResponse getWidevineLicenseResponse) {
		this.getWidevineLicenseResponse = getWidevineLicenseResponse;
	}
}
