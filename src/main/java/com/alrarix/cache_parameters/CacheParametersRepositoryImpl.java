/*
 * Implements rule storage with the cache-parameters DAO from the app database. Reads run on one
 * single-thread executor shared by every instance, so read requests execute one at a time in the
 * order they were submitted. Writes go through BackgroundUtil and replace the old rules with the
 * new list in a single DAO call.
 */
package com.alrarix.cache_parameters;

import android.content.Context;

import com.alrarix.databasemanager.AppDatabase;
import com.alrarix.databasemanager.cache_parameters.CacheParametersDao;
import com.alrarix.databasemanager.cache_parameters.UrlRules;
import com.alrarix.utils.BackgroundUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheParametersRepositoryImpl implements CacheParametersRepository {

    /**
     * Static, so a new repository per call still reuses this one thread instead of starting
     * another.
     */
    private static final ExecutorService RULES_EXECUTOR = Executors.newSingleThreadExecutor();

    private final CacheParametersDao cacheParametersDao;

    public CacheParametersRepositoryImpl(Context context) {
        cacheParametersDao = AppDatabase.getInstance(context).cacheParametersDao();
    }

    @Override
    public void getAllRules(CacheParametersContract.CacheParametersCallback callback) {
        // Each call runs on a shared single-thread executor. The callback runs on that thread, not on
        // the caller's.
        RULES_EXECUTOR.execute(() -> callback.onSuccess(cacheParametersDao.getAllRules()));
    }

    @Override
    public void insertAllRules(List<UrlRules> metadataCacheParams) {
        // Delegates deleting the old rules and inserting this list to one DAO method, run off the
        // calling thread.
        BackgroundUtil.executeLongTaskInBackground(() -> cacheParametersDao.deleteOldAndInsertNewRules(metadataCacheParams));
    }
}
