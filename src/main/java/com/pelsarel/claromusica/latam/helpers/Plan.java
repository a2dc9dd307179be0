/*
 * Holds the plan's preview flag as text and its expiry date string, in the form PlanHelper stores
 * and reads them.
 */
package com.pelsarel.claromusica.latam.helpers;

public class Plan {

	private String preview;

	/**
	 * Formato: yyyy-MM-dd HH:mm:ss
	 */
	private String dtExpiration;

	public Plan(String preview, String dtExpiration) {
		this.preview = preview;
		this.dtExpiration = dtExpiration;
	}

	public String getPreview() {
		return preview;
	}

	public String getDtExpiration() {
		return dtExpiration;
	}

}
