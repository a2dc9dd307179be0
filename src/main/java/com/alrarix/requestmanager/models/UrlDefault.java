/*
 * Fallback cache rule of type 0, with an empty URL and zero time, used when no configured rule
 * matches.
 */
package com.alrarix.requestmanager.models;

import com.alrarix.databasemanager.cache_parameters.UrlRules;

public class UrlDefault extends UrlRules {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public long getTime() {
        return 0;
    }
}
