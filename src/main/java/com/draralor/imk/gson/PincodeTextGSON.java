/*
 * Gson model for the texts of the pin code and promotional code screens: success and error headers
 * and messages, a message for each error case, and the labels of the activation form with its
 * terms checkbox. Fields are matched to JSON keys by name.
 */
package com.draralor.imk.gson;

import com.google.gson.annotations.SerializedName;

public class PincodeTextGSON {
	
	public PincodeErro error;
	public PincodeSuccess success;
	public PincodeActivePromotional activatePromotionalCode;
	/**
	 * Kept as a string exactly as it comes in the JSON; it is not parsed to a boolean.
	 */
	public String hasAPromotionalCode;
	
	public class PincodeSuccess{
		public String header;
		public String message;		
	}
	
	public class PincodeErro{
		public String header;
		public String generic;
		public PincodeCases cases;
	}
	
	/**
	 * Each field is the message text for one error case, keyed by that case's JSON name.
	 */
	public class PincodeCases{
		public String genericPincodeErro;
		public String invalidPincode;
		public String pincodeExpired;
		public String pincodeAlreadyUsed;
		public String alreadyHadAPlan;
		public String alreadyHadApromotion;
		public String noMobileRegistred;
		public String genericUserErro;
		public String fromOtherStore;
	}
	
	public class PincodeActivePromotional{
		public String header;
		public String subheader;
		public String example;
		public String description_1;
		public String description_2;
		/**
		 * A Java name cannot start with a digit, so the annotation maps the JSON key
		 * "16digitsPromotionalCard" onto this field.
		 */
		@SerializedName("16digitsPromotionalCard")
		public String _16digitsPromotionalCard;
		public String promotionalCodes;
		public String activate;
		public PincodeTerms termsAndConditions;
	}
	
	public class PincodeTerms{
		public String checkboxLabel;
		public String terms;
	}

}
