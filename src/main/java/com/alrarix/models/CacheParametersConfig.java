/*
 * Gson-mapped container for three lists of URL cache rules, read from the JSON keys lifeMD5,
 * lifeTime and md5. Each list stays null until it is deserialised or set.
 */
package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CacheParametersConfig {
    /**
     * The Java field names differ from the JSON keys, and the parser matches on the SerializedName
     * values.
     */
    @SerializedName("lifeMD5")
    List<UrlRulesTimeMD5> lifeMD5list;
    @SerializedName("lifeTime")
    List<UrlRulesTime> lifeTimeList;
    @SerializedName("md5")
    List<UrlRulesMD5> md5List;

    public List<UrlRulesTimeMD5> getLifeMD5list() {
        return lifeMD5list;
    }

    public List<UrlRulesTime> getLifeTimeList() {
        return lifeTimeList;
    }

    public List<UrlRulesMD5> getMd5List() {
        return md5List;
    }

    public void setLifeMD5list(List<UrlRulesTimeMD5> lifeMD5list) {
        this.lifeMD5list = lifeMD5list;
    }

    public void setLifeTimeList(List<UrlRulesTime> lifeTimeList) {
        this.lifeTimeList = lifeTimeList;
    }

    public void setMd5List(List<UrlRulesMD5> md5List) {
        this.md5List = md5List;
    }
}
