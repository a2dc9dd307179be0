/*
 * Plain holder pairing an integer image id with a title.
 */
package com.draralor.imk.model;

public class BannerPlanos {
    public int imageId;
    public String title;
}
