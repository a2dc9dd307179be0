/*
 * Serializable banner tag data with titles, images, a layout number and string-keyed item maps.
 */
package com.draralor.imk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BannerInfo implements Serializable {

    /**
     * Fixed id that Java serialization checks when reading saved instances.
     */
    private static final long serialVersionUID = 6348046348109364989L;
    public String tag_id;
    public String tag_title;
    public String tag_image;
    public String tag_new_image;
    public int layout;
    public ArrayList<HashMap<String, String>> items;

    public String tag_subtitle;




}
