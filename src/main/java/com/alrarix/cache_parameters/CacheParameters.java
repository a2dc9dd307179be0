/*
 * Collects URL cache rules from the app metadata, stores them, and loads stored rules into the
 * request layer. getCacheParamsAndSave merges three rule lists and hands them to the repository
 * for replacement in the background. loadCacheParameters reads the stored rules off the calling
 * thread, then either raises a static empty flag or passes the list to AbstractRequestManager, and
 * afterwards notifies the optional callback.
 */
package com.alrarix.cache_parameters;

import android.content.Context;

import com.alrarix.databasemanager.cache_parameters.UrlRules;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.UrlRulesMD5;
import com.alrarix.models.UrlRulesTime;
import com.alrarix.models.UrlRulesTimeMD5;
import com.alrarix.requestmanager.AbstractRequestManager;
import com.draralor.imk.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CacheParameters {

    /**
     * Once a load finds no stored rules this stays true; no code in this class sets it back to
     * false.
     */
    private static boolean cacheParametersEmpty = false;

    public static List<UrlRules> getCacheParamsAndSave(Context context) {
        CacheParametersRepository repository = new CacheParametersRepositoryImpl(context);
        List<UrlRulesTime> urlRulesTimeList = ApaManager.getInstance().getMetadata().getCacheParametersConfig().getLifeTimeList();
        List<UrlRulesMD5> urlRulesMD5List = ApaManager.getInstance().getMetadata().getCacheParametersConfig().getMd5List();
        List<UrlRulesTimeMD5> urlRulesTimeMD5List = ApaManager.getInstance().getMetadata().getCacheParametersConfig().getLifeMD5list();
        // The merged list keeps this order: lifetime rules, then MD5 rules, then the rules that
        // combine both.
        List<UrlRules> aux = new ArrayList<>();
        aux.addAll(urlRulesTimeList);
        aux.addAll(urlRulesMD5List);
        aux.addAll(urlRulesTimeMD5List);
        repository.insertAllRules(aux);

        // The insert is handed to a background task, so the list can come back before it has been
        // stored.
        return aux;
    }

    public static boolean isCacheParametersEmpty() {
        return cacheParametersEmpty;
    }

    public static void loadCacheParameters(Context context, CacheParametersContract.LoadCacheParametersCallback callback) {
        CacheParametersRepository repository = new CacheParametersRepositoryImpl(context);
        repository.getAllRules(urlRules -> {
            // This lambda runs on the repository's reader thread, so the flag and the rule list
            // are set there, not on the caller's thread.
            if (urlRules.isEmpty()) {
                cacheParametersEmpty = true;
            } else {
                AbstractRequestManager.setUrlRulesList(urlRules);
            }

            // A null callback is allowed; the no-argument loadInitialCache passes one.
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static void loadInitialCache() {
        loadCacheParameters(MyApplication.getAppContext(), null);
    }

    public static void loadInitialCache(CacheParametersContract.LoadCacheParametersCallback callback) {
        loadCacheParameters(MyApplication.getAppContext(), callback);
    }
}
