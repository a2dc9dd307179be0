package com.draralor.imk.model;

/**
 * This class saves the songwriters and theirs ids.
 */
public class Songwriters {

	/** The name. */
	public String name;
	
	/** The id. */
	public String id;
}
