/*
 * Holds the list of Option entries that Gson reads from the "OptionMenu" JSON key, exposed through
 * getOptions and setOptions.
 */
package com.draralor.imk.beans;

import com.alrarix.models.HomeElement.Option;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OptionMenu {

	@SerializedName("OptionMenu")
	public ArrayList<Option> optionMenu;

	public ArrayList<Option> getOptions() {
		return optionMenu;
	}

	public void setOptions(ArrayList<Option> options) {
		this.optionMenu = options;
	}
}
