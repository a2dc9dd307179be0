/*
 * getMock returns an empty string for every request id.
 */
package com.pelsarel.claromusica.latam.services;

import java.util.Random;

public class Mocks {
	private static Random r = new Random(System.currentTimeMillis());
	
	public static String getMock(int REQUEST_ID) {

		return "";
	}
}
