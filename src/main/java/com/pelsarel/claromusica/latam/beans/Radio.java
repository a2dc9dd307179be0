/*
 * Holds a radio's id, name, type and image URL, built either directly or from a string map through
 * RadioFactory. Only the type TYPE_GENRE changes behaviour here: get_radioImageUrl then returns a
 * rewritten URL instead of the stored one.
 */
package com.pelsarel.claromusica.latam.beans;

import java.util.Map;

/**
 * Representa os objetos radio sejam eles rádios genéricas de música
 * ou artísticas
 */
public class Radio {

	public static final int TYPE_GENRE = 1;
	public static final int TYPE_ARTIST = 2;
	public static final int TYPE_MUSIC_ARTIST = 3;

    private static final String radioIdSTR = "radioId";
    private static final String radioNameSTR = "radioName";
    private static final String radioImageUrlSTR = "radioImageUrl";
    private int _type;
	private int _radioId;
	private String _radioName;
	private String _radioImageUrl;

	/**
	 * Construtor que atribui todos os valores
	 */
	public Radio(int radioId, String radioName, int type, String radioImageUrl) {
		this._radioId = radioId;
		this._radioName = radioName;
		set_type(type);
		this._radioImageUrl = radioImageUrl;
	}

	public int get_radioId() {
		return _radioId;
	}

	public void set_radioId(int _radioId) {
		this._radioId = _radioId;
	}

	public String get_radioName() {
		return _radioName;
	}

	public void set_radioName(String _radioName) {
		this._radioName = _radioName;
	}

	public String get_radioImageUrl() {
		String s = "";

		// Rádios de gênero usam a variante "_app" da imagem, antes da extensão
		if (_type == TYPE_GENRE && _radioImageUrl != null && !_radioImageUrl.isEmpty()) {
			// Treats the last four characters as the extension, so "img/rock.png" becomes
			// "img/rock_app.png"; null or empty URLs, and every other type, fall through to the
			// stored value.
			int size = _radioImageUrl.length();
			String resultFirst = _radioImageUrl.substring(0, size - 4);
			String result = _radioImageUrl.substring(size - 4, size);
			s = resultFirst + "_app" + result;
		} else {
			s = _radioImageUrl;
		}
		return s;
	}

	public void set_radioImageUrl(String _radioImageUrl) {
		this._radioImageUrl = _radioImageUrl;
	}

	public static Radio RadioFactory(Map<String, String> values, int type) {
		// Integer.parseInt throws NumberFormatException when the radioId entry is missing or not
		// numeric.
		int radioId = Integer.parseInt(values.get(radioIdSTR));
		String radioName = values.get(radioNameSTR);
		String radioImageUrl = values.get(radioImageUrlSTR);

		return new Radio(radioId, radioName, type, radioImageUrl);

	}

	public int get_type() {
		return _type;
	}

	public void set_type(int _type) {
		this._type = _type;
	}

}
