/*
 * Supplies mock responses by id; getMock returns an empty string for every id.
 */
package com.draralor.imk.services;

import java.util.Random;

public class Mocks {

	private static Random random = new Random(System.currentTimeMillis());

	public static String getMock(int idMock) {

		String ret = "";

		return ret;

	}
}
