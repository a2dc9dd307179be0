/*
 * Holder for a page title together with its layout and view ids.
 */
package com.pelsarel.claromusica.latam.model;

public class PageInfo {
	public String title;
	public int idLayout;
	public int idView;
	
	public PageInfo(String text, int idLayout, int idView){
		this.title = text;
		this.idLayout = idLayout;
		this.idView = idView;
	}
}
