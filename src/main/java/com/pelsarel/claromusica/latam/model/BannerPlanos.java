/*
 * Plain holder pairing an image resource id with a title.
 */
package com.pelsarel.claromusica.latam.model;

public class BannerPlanos {
	public int imageId;
	public  String title;
}
