/*
 * Cache rule of type 2 that holds a fixed URL and reports a time of 0. Of the three UrlRules kinds
 * here, it is the only one without a stored time.
 */
package com.alrarix.models;

import com.alrarix.databasemanager.cache_parameters.UrlRules;

public class UrlRulesMD5 extends UrlRules {

    private final String url;

    public UrlRulesMD5(String url) {
        this.url = url;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getTime() {
        return 0;
    }
}
