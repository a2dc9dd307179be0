/*
 * Cache rule of type 1 holding a URL and a time; the time is boxed as Long but is set only from a
 * primitive in the constructor, so getTime never unboxes null.
 */
package com.alrarix.models;

import com.alrarix.databasemanager.cache_parameters.UrlRules;

public class UrlRulesTime extends UrlRules {
    private String url;
    private Long time;

    public UrlRulesTime(String url, long time) {
        this.url = url;
        this.time = time;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getTime() {
        return time;
    }
}
