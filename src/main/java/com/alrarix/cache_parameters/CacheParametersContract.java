/*
 * Callback types for cache rule loading: one receives the stored rule list, and the other only
 * signals that loading finished.
 */
package com.alrarix.cache_parameters;

import com.alrarix.databasemanager.cache_parameters.UrlRules;

import java.util.List;

public interface CacheParametersContract {

    interface CacheParametersCallback {

        void onSuccess(List<UrlRules> cacheParametersList);

    }

    interface LoadCacheParametersCallback {

        void onSuccess();

    }
}
