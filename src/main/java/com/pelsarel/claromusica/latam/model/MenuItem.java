/*
 * Plain holder pairing a menu text with an icon id.
 */
package com.pelsarel.claromusica.latam.model;

public class MenuItem {

	public String text;
	public int icon;
}
