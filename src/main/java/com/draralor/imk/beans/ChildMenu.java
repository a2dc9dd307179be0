/*
 * Holds the display data for one child menu entry: a visibility flag, image, title, subtitle,
 * gouto value and description. Each is read and written through a plain getter and setter with no
 * checks, so null strings pass through unchanged.
 */
package com.draralor.imk.beans;

public class ChildMenu
{
	private boolean isVisible;
	private String childImage;
	private String title;
	private String subtitle;
	private String gouto;
    private String description;
	/**
	 * Starts false until a caller assigns it directly; unlike the other fields, it has no getter
	 * or setter.
	 */
	public boolean hasUnderLine = false;
	
	public boolean isVisible() {
		return isVisible;
	}
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	public String getChildImage()
	{
		return this.childImage;
	}
	public void setChildImage(String childImage)
	{
		this.childImage=childImage;
	}
	public String getTitle()
	{
    	return this.title;
    }
    public void setTitle(String title)
    {
    	this.title=title;
    }
    public String getSubtitle()
    {
    	return this.subtitle;
    }
    public void setSubtitle(String subtitle)
    {
    	this.subtitle=subtitle;
    }
    public String getGouto()
    {
    	return this.gouto;
    }
    public void setGouto(String gouto)
    {
    	this.gouto=gouto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
