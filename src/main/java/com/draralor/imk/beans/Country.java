package com.draralor.imk.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * Object used for handling country data.
 */
public class Country implements Serializable {
	
	/**
	 * Required by java serialize pattern.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Identifier of this country.
	 */
	private int    _countryId;
	
	/**
	 * Name of this country.
	 */
	private String _countryName;
	
	/**
	 * URL of the image of this country.
	 */
	private String _countryImageUrl;

	/**
	 * Echo constructor.
	 */
	public Country(int coutryId, String countryName, String countryImageUrl) {
		// The fields are serialized; keep serialVersionUID in step with changes to them.
		_countryId       = coutryId;
		_countryName     = countryName;
		_countryImageUrl = countryImageUrl;
	}
	
	/**
	 * Returns the identifier of this country.
	 * @return the identifier of this country.
	 */
	public int get_countryId() {
		return _countryId;
	}
	
	/**
	 * Returns the name of this country.
	 * @return the name of this country.
	 */
	public String get_countryName() {
		return _countryName;
	}
	
	/**
	 * Returns URL of the image of this country.
	 * @return URL of the image of this country.
	 */
	public String get_countryImageUrl() {
		return _countryImageUrl;
	}
	
	/**
	 * <i>countryId</i>.
	 */
	private static final String countryIdSTR       = "countryId";
	/**
	 * <i>countryName</i>.
	 */
	private static final String countryNameSTR     = "countryName";
	/**
	 * <i>countryThumbUrl</i>.
	 */
	private static final String countryImageUrlSTR = "countryThumbUrl";
	
	/**
	 * Factory static constructor.
	 */
	public static Country countryFactory(Map< String, String > countryData) {
		// Throws NumberFormatException when countryId is missing or not an integer. Missing name
		// or image keys give null, so {"countryId": "52"} yields id 52 with a null name and null
		// URL.
		int coutryId       = Integer.parseInt(countryData.get(countryIdSTR));
		String countryName = countryData.get(countryNameSTR);
		String countryImageUrl = countryData.get(countryImageUrlSTR);
		return new Country(coutryId, countryName, countryImageUrl);
	}
	

}
