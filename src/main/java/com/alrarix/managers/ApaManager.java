package com.alrarix.managers;

import android.content.Context;

import com.alrarix.cache_parameters.CacheParameters;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ApaAssetsRequestTask;
import com.alrarix.managers.request.tasks.ApaMetadataRequestTask;
import com.alrarix.models.ApaAssets;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.exceptions.ApaNoCacheException;
import com.alrarix.requestmanager.AbstractRequestManager;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the APA assets and metadata. fetch starts both requests and reports success once both
 * succeed, and failure once for the first failure.
 */
public class ApaManager {
    private static final String TAG = ApaManager.class.getSimpleName();

    public static ApaManager mInstance;

    private boolean hasTheOtherSucceeded = false;
    private boolean hasOneFailed = false;

    private ApaAssets mAssets;
    private ApaMetadata mMetadata;
    private String countryCode;

    /**
     * Constructor privado.
     */
    private ApaManager() {
        mAssets = new ApaAssets();
        mMetadata = new ApaMetadata();
        GeneralLog.d(TAG, "New instance created");
    }

    /**
     * triggers the fetch for apa assets
     * @param context the context
     * @param countryCode the countrycode
     * @param successListener
     * @param errorListener
     */
    private void fetchAssets(final Context context, final String countryCode,
                             final RequestTask.OnRequestListenerSuccess<String> successListener,
                             final RequestTask.OnRequestListenerFailed<Throwable> errorListener ) {
        ApaAssetsRequestTask task = new ApaAssetsRequestTask(context, countryCode);
        // Set once this task reports success. A failure reported afterwards for the same task is
        // ignored.
        AtomicBoolean education = new AtomicBoolean(false);

        task.setOnRequestSuccess(response -> {
            mAssets = response;
            successListener.onSuccess("Assets was fetched");
            education.set(true);
        });

        task.setOnRequestFailed(throwable -> {
            GeneralLog.d(TAG, "Request for assets failed");
            if (!education.get()) {
                // With no cached response, the failure is wrapped in ApaNoCacheException so
                // callers can tell no fallback data exists.
                if (!RequestMusicManager.getInstance().hasCache(task)) {
                    errorListener.onFailed(new ApaNoCacheException(throwable));
                } else {
                    errorListener.onFailed(throwable);
                }
            }
        });

        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * triggers the fetch for apa metadata
     * @param context the context
     * @param countryCode the countrycode
     * @param successListener
     * @param errorListener
     */
    private void fetchMetadata(final Context context, final String countryCode,
                               final RequestTask.OnRequestListenerSuccess<String> successListener,
                               final RequestTask.OnRequestListenerFailed<Throwable> errorListener) {
        ApaMetadataRequestTask task = new ApaMetadataRequestTask(context, countryCode);
        AtomicBoolean education = new AtomicBoolean(false);

        task.setOnRequestSuccess(response -> {
            mMetadata = response;
            education.set(true);
            successListener.onSuccess("Metadata was fetched");

            // URL rules are built here only when none are stored yet. A refresh always rebuilds
            // them.
            if (CacheParameters.isCacheParametersEmpty()) {
                AbstractRequestManager.setUrlRulesList(CacheParameters.getCacheParamsAndSave(context));
            }
        });

        // A refresh replaces the metadata without calling the success listener.
        task.setOnRequestRefresh(response -> {
            mMetadata = response;
            AbstractRequestManager.setUrlRulesList(CacheParameters.getCacheParamsAndSave(context));
        });

        task.setOnRequestFailed(throwable -> {
            GeneralLog.d(TAG, "Request for metadata failed");
            if (!education.get()) {
                if (!RequestMusicManager.getInstance().hasCache(task)) {
                    errorListener.onFailed(new ApaNoCacheException(throwable));
                } else {
                    errorListener.onFailed(throwable);
                }
            }
        });

        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Método que obtiene una instancia de la clase
     * @return Instancia de la clase
     */
    public static ApaManager getInstance() {
        if (mInstance == null) {
            mInstance = new ApaManager();
        }
        return mInstance;
    }


    public interface ApaListener {
        void onSuccess();
    }

    /**
     * triggers when any of the apa request fail.
     * @param throwable The throwable.
     * @param errorListener listens when the fetch fails
     */
    private void handleErrorApaResponse(Throwable throwable, RequestTask.OnRequestListenerFailed<Throwable> errorListener) {
        // Only the first failure of either request is reported per fetch. Flags are reset at the
        // start of fetch.
        if (!hasOneFailed) {
            hasOneFailed = true;
            errorListener.onFailed(throwable);
        }
    }

    /**
     * triggers when any of the apa request succeed.
     * @param countryCode The country code.
     * @param successListener listens when the fetch succeeds
     */
    private void handleSuccessApaResponse(String countryCode, RequestTask.OnRequestListenerSuccess<String> successListener) {
        // The first success only sets the flag. The second one notifies the listener and records
        // the country code, which isInitialized compares against.
        if (hasTheOtherSucceeded) {
            successListener.onSuccess("Apa metadata and assets correctly fetched");
            this.countryCode = countryCode;
        } else {
            hasTheOtherSucceeded = true;
        }
    }

    /**
     * starts the fetch for mAssets and metadata
     * @param context the context
     * @param countryCode The country code
     */
    @SuppressWarnings("Convert2MethodRef")
    public void fetch(Context context, String countryCode,
                      RequestTask.OnRequestListenerSuccess<String> successListener,
                      RequestTask.OnRequestListenerFailed<Throwable> errorListener) {
        hasTheOtherSucceeded = false;
        hasOneFailed = false;

        // Both requests are started from background tasks. Their callbacks are moved to the UI
        // thread, so the success and failure flags are only touched there.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            fetchMetadata(context, countryCode,
                    result -> BackgroundUtil.runOnUiThread(() -> {
                        GeneralLog.d("ApaManager metadata", result);
                        handleSuccessApaResponse(countryCode, successListener);
                    }),
                    ex -> BackgroundUtil.runOnUiThread(() -> handleErrorApaResponse(ex, errorListener)));
        });

        BackgroundUtil.executeLongTaskInBackground(() -> {
            fetchAssets(context, countryCode,
                    result -> BackgroundUtil.runOnUiThread(() -> {
                        GeneralLog.d("ApaManager assets", result);
                        handleSuccessApaResponse(countryCode, successListener);
                    }),
                    ex -> BackgroundUtil.runOnUiThread(() -> handleErrorApaResponse(ex, errorListener)));
        });
    }

    /**
     * gets the current url of the matching requested asset id
     * @param assetId The key wanted
     * @return the url matching the key
     */
    public String getAssetUrl(String assetId) {
        // Returns an empty string when the asset lookup throws.
        String url = "";
        try {
            url = mAssets.getAssetUrl(assetId);
        } catch (Exception ex) {
            GeneralLog.w(TAG, "Couldn't get asset " + assetId);
            GeneralLog.w(TAG, ex);
        }
        return url;
    }

    /**
     * get all the current metadata
     * @return All of the current metadata
     */
    public ApaMetadata getMetadata() {
        // Rebuilt from cache when missing. reloadApaFromCache also refills the assets.
        if(mMetadata == null) {
            mMetadata = new ApaMetadata();
            reloadApaFromCache();
        }
        return mMetadata;
    }

    /**
     * this is functioning as a reloader from a cache
     * @return All of the NEW metadata
     */
    public ApaMetadata reloadApaFromCache () {
        // Uses the stored country code, not the one passed to the last fetch.
        String countrycode = Store.getCountryCode(MyApplication.getAppContext());
        HashMap<String, String> apa = RequestMusicManager.getInstance().getApaFromCache(MyApplication.getAppContext(),
                new ApaMetadataRequestTask(MyApplication.getAppContext(), countrycode),
                new ApaAssetsRequestTask(MyApplication.getAppContext(),countrycode));

        // Missing keys leave the current objects untouched. Parse errors are logged and skipped.
        if (apa != null) {
            if (apa.containsKey("ApaMetadata")) {
                try {
                    mMetadata.setApaMetadata(Objects.requireNonNull(apa.get("ApaMetadata")), countrycode);
                } catch (JSONException e) {
                    GeneralLog.logException(e);
                }
            }
            if (apa.containsKey("ApaAssets")) {
                try {
                    mAssets.setApaAssets(Objects.requireNonNull(apa.get("ApaAssets")));
                } catch (JSONException e) {
                    GeneralLog.logException(e);
                }
            }
        }
        return mMetadata;
    }

    /**
     * gets a level config by a specific level catalog
     * @param levelCatalog the level requested
     * @return the config for the requested level
     */
    public JSONObject getGameLevelConfig(String levelCatalog) {
        return mMetadata.getGameLevelConfig(levelCatalog);
    }

    /**
     * a service to get a boolean validation for a specific asset id
     * @param assetId The asset id to verify
     * @return true, if exists in the current cached mAssets list
     */
    public Boolean hasAssetUrl(String assetId) {
        return mAssets.hasAssetUrl(assetId);
    }

    /**
     * the initialized status
     * @param countryCode the country code requested
     * @return returns true if successfully initialized
     */
    public boolean isInitialized(String countryCode) {
        // Both objects must be initialized, and the country code must match, ignoring case, the
        // one recorded by the last fetch where both requests succeeded. Before that it is always
        // false.
        if (mMetadata != null && mMetadata.isInitialized() && mAssets != null && mAssets.isInitialized()) {
            if (this.countryCode != null && this.countryCode.equalsIgnoreCase(countryCode)) {
                return true;
            }
        }
        return false;
    }
}
