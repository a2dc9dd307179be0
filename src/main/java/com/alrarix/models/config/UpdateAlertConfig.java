/*
 * Update prompt settings: dialog texts defaulting to "", two store endpoints, an in-app update
 * version gate and per-region query parameters. getUrlStore picks a region through
 * getCountryParamsByFlavor and appends that region's query string for the requested store to the
 * store's endpoint. The in-app gate needs setCurrentVersion first, since that field is transient
 * and never read from JSON.
 */
package com.alrarix.models.config;

import com.alrarix.models.Rule;
import com.google.gson.annotations.SerializedName;
import com.draralor.imk.utils.Util;

import java.util.Collections;
import java.util.List;

public class UpdateAlertConfig {

    private transient int currentVersion;

    private String accept = "";
    private String cancel = "";
    private String message = "";
    private String urlGoogleEndpoint;
    private String urlHuaweiEndpoint;
    private int inAppUpdateMinVersion;
    private FlavorStore flavor;

    public String getAccept() {
        return accept;
    }

    public String getCancel() {
        return cancel;
    }

    public FlavorStore getFlavor() {
        return flavor;
    }

    /**
     * Prefers LATAM, then MX; the BR entry is not consulted, and with neither present a new
     * Country with null query strings and no rules is returned.
     */
    public Country getCountryParamsByFlavor() {
        if (flavor != null && flavor.getLatam() != null) {
            return flavor.getLatam();
        } else if (flavor != null && flavor.getMx() != null) {
            return flavor.getMx();
        }
        return new Country();
    }

    public String getMessage() {
        return message;
    }

    public String getUrlGoogleEndpoint() {
        return urlGoogleEndpoint;
    }

    public String getUrlHuaweiEndpoint() {
        return urlHuaweiEndpoint;
    }

    public String getUrlStore(boolean isGoogle) {
        Country countryParams = getCountryParamsByFlavor();
        if (isGoogle) {
            // For example endpoint E and params "?id=x" give "E?id=x"; empty params give "" rather
            // than the bare endpoint.
            return !Util.isEmpty(countryParams.getQueryParamsGoogle()) ? urlGoogleEndpoint.concat(countryParams.getQueryParamsGoogle()) : "";
        } else {
            return !Util.isEmpty(countryParams.getQueryParamsHuawei()) ? urlHuaweiEndpoint.concat(countryParams.getQueryParamsHuawei()) : "";
        }
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public boolean isInAppUpdateEnabled() {
        // An inAppUpdateMinVersion of -1 turns it off; otherwise e.g. min 40 with current 41 gives
        // true.
        return inAppUpdateMinVersion != -1 && currentVersion >= inAppUpdateMinVersion;
    }

    public class FlavorStore {

        @SerializedName("LATAM")
        private Country latam;

        @SerializedName("MX")
        private Country mx;

        @SerializedName("BR")
        private Country br;

        private FlavorStore() {}

        public Country getLatam() {
            return latam;
        }

        public Country getMx() {
            return mx;
        }

        public Country getBr() {
            return br;
        }
    }

    public static class Country {

        private String queryParamsHuawei;
        private String queryParamsGoogle;

        /**
         * Stays the shared immutable empty list when the JSON has no "rules" key.
         */
        @SerializedName("rules")
        private List<Rule> versionRules = Collections.emptyList();

        public String getQueryParamsGoogle() {
            return queryParamsGoogle;
        }

        public String getQueryParamsHuawei() {
            return queryParamsHuawei;
        }

        public List<Rule> getVersionRules() {
            return versionRules;
        }
    }
}
