/*
 * Storage for URL cache rules: an asynchronous read that answers through a callback, and a bulk
 * insert.
 */
package com.alrarix.cache_parameters;

import com.alrarix.databasemanager.cache_parameters.UrlRules;

import java.util.List;

public interface CacheParametersRepository {

    void getAllRules(CacheParametersContract.CacheParametersCallback callback);

    void insertAllRules(List<UrlRules> metadataCacheParams);

}
