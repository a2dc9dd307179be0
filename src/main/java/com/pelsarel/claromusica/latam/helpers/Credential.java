/*
 * Holds the stored email, Facebook id and token. The account counts as logged in only when the
 * token passed to the constructor is non-null and non-empty, and a later setToken does not change
 * that flag.
 */
package com.pelsarel.claromusica.latam.helpers;

public class Credential {

	private String email;
	private String facebookId;
	private String token;

	private boolean loggedByEmail, loggedByFacebook, loggedByMSISDN;
	private boolean logged;

	public Credential(String email, String facebookId, String token) {
		this.email = email;
		this.facebookId = facebookId;
		this.token = token;

		if (token != null && !token.equalsIgnoreCase("")) {
			this.logged = true;
		}

	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getEmail() {
		return email;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public boolean isLogged() {
		return logged;
	}

}
