/*
 * Holds the process-wide request manager: getInstance creates a VolleyRequestManager on its first
 * call and returns that same object on every later call. Subclasses supply the offline check and
 * cache clearing, and URL rules are kept in one static list shared by all instances.
 */
package com.alrarix.requestmanager;

import android.content.Context;

import com.alrarix.databasemanager.cache_parameters.UrlRules;
import com.alrarix.requestmanager.interfaces.RequestManagerInterface;
import com.alrarix.requestmanager.volley.VolleyRequestManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRequestManager implements RequestManagerInterface {

    protected static AbstractRequestManager mInstance;
    protected static List<UrlRules> urlRulesList = new ArrayList<>();

    public abstract void clearCacheWithoutAPA(Context context, RequestTask re,
                                              RequestTask resultado);

    public static AbstractRequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new VolleyRequestManager();
        }
        return mInstance;
    }

    /**
     * The list is stored by reference, not copied, so later changes to the passed list are seen
     * here.
     */
    public static void setUrlRulesList(List<UrlRules> urlRulesList) {
        AbstractRequestManager.urlRulesList = urlRulesList;
    }

    public abstract boolean hasManualOffline(Context context);

}
