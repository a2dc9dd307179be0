/*
 * One-method callback that passes a title, a song, an artist and an image path to whoever
 * implements it.
 */
package com.pelsarel.claromusica.latam;

public interface UpdateInterface
{
	public void onUpdate(String title, String song, String artist, String imagePath);
}
