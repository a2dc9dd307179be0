/*
 * Serializable wrapper around one mutable string map describing a plan, created empty.
 */
package com.pelsarel.claromusica.latam.model;

import java.io.Serializable;
import java.util.HashMap;

public class Plan implements Serializable {	
	
	private static final long serialVersionUID = 1L;
	public HashMap<String, String> plan = new HashMap<String, String>();
	
}
