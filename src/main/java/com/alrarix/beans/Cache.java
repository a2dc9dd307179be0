/*
 * Gson maps the JSON keys lifeTime and md5 onto two UrlCache lists; a list stays null when its key
 * is absent.
 */
package com.alrarix.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Cache {
    @SerializedName("lifeTime")
    public ArrayList<UrlCache> lifeTime;

    @SerializedName("md5")
    public ArrayList<UrlCache> md5;

    public ArrayList<UrlCache> getLifeTime() {
        return lifeTime;
    }

    public ArrayList<UrlCache> getMd5() {
        return md5;
    }
}
