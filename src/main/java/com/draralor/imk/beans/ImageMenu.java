package com.draralor.imk.beans;

/**
 * The URLs of a menu image for each screen density.
 */
public class ImageMenu {

    private String mdpi;
    private String hdpi;
    private String xhdpi;
    private String xxhdpi;

    public void setMdpi(String mdpi) {
        this.mdpi = mdpi;
    }

    public void setHdpi(String hdpi) {
        this.hdpi = hdpi;
    }

    public void setXhdpi(String xhdpi) {
        this.xhdpi = xhdpi;
    }

    public void setXxhdpi(String xxhdpi) {
        this.xxhdpi = xxhdpi;
    }
}
