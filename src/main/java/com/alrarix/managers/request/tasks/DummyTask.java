/*
 * Sends a request to any URL given at construction and returns the raw body unchanged after
 * logging it. The method and post parameters are set through setters before the request runs.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;

import java.util.Map;

/**
 * Task with only generic propeties to be used any time
 *
 */
@Deprecated
public class DummyTask extends AbstractRequestTask<String> {
    private Map<String, String> mPostParams;
    /**
     * Defaults to method code 0 until setMethod changes it.
     */
    private int mMethod = 0;

    public DummyTask(@NonNull Context context, @NonNull String url) {
        super(context);
        // The URL is stored in the inherited url field, which getUrl returns as it is.
        this.url = url;
    }

    @Override
    public String processResponse(String response) throws Exception {
        String preffix = "Response from: " + getUrl() + ": \n";
        // A null body is logged as "Null response" but is still returned as null.
        String resp = response != null ? response : "Null response";
        GeneralLog.i("DummyTask", preffix + resp);
        return response;
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

    @Override
    public Map<String, String> getPostParams() {
        // Returns null until setPostParams is called.
        return mPostParams;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public void setMethod(int mMethod) {
        this.mMethod = mMethod;
    }

    public void setPostParams(Map<String, String> mPostParams) {
        this.mPostParams = mPostParams;
    }
}
