/*
 * Adapts a radio station, held in public string fields, to IRadio and converts it into a Radio
 * marked as favorite; the url field serves as both the stream URL and the radio URL.
 */
package com.draralor.imk.model;

import com.alrarix.models.IRadio;
import com.alrarix.models.Radio;

public class MiRadio implements IRadio{

	public String callsign;
	public String band;
	public String stateCode;
	public String countryCode;
	public String dial;
	public String url;
	public String encoding;
	public String imageurl;
	public String station_id;
	
	
	public Radio toRadioModel() {
		Radio rdo = new Radio(getRadioId(), this.getRadioName(), 5, this.getRadioImageUrl(), this.getEnconding());
		
		rdo.setBand(this.getBand());
		rdo.setFrequency(this.getFrequency());
		rdo.setUrlStream(this.getRadioUrl());
		rdo.setRadioUrl(this.getRadioUrl());
		rdo.setFavorite(true);
		return rdo;
	}

	@Override
	public String getEnconding() {
		return encoding;
	}

	@Override
	public String getRadioUrl() {
		return url;
	}

	@Override
	public int getRadioId() {
		// Parses station_id, e.g. "1234" gives 1234. A null or non-numeric id throws
		// NumberFormatException, and so does toRadioModel, which calls this method.
		return Integer.valueOf(station_id);
	}

	@Override
	public String getRadioIdString() {
		return station_id;
	}

	@Override
	public String getRadioName() {
		return callsign;
	}

	@Override
	public int getType() {
		return 4;
	}

	@Override
	public String getRadioImageUrl() {
		return imageurl;
	}

	@Override
	public String getBand() {
		return band;
	}

	@Override
	public String getFrequency() {
		return dial;
	}
	
	@Override
	public boolean isRTSP() {
		return true;
	}

	@Override
	public String getCityCode() {
		// The city code comes from stateCode.
		return stateCode;
	}

	@Override
	public String getCountryCode() {
		return countryCode;
	}



}
