/*
 * Base for requests to the Apa host. It keeps the country code, reads the session key from a
 * string resource and turns on caching with a one-hour expiry. Cached data is forced when the app
 * is in offline mode or has no connection, while each request is still marked as necessary.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;

public abstract class ApaRequestTask<E> extends AbstractRequestTask<E> {

    protected final String countryCode;

    public ApaRequestTask(Context context, String countryCode) {
        super(context);
        this.countryCode = countryCode;
    }

    public String getSessionKey() {
        return mContext.getString(R.string.APA_KEY);
    }

    public String getApaEndpoint() {
        return RequestMusicManager.getApaHost(mContext);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean useCache() {
        return true;
    }

    @Override
    public boolean isForceCache() {
        return Connectivity.isOfflineMode(Connectivity.getConnectivityMode(mContext))
                || !Connectivity.hasConnection(mContext);
    }

    @Override
    public boolean isNecessaryMakeRequest() {
        return true;
    }

    @Override
    public long getExpiration() {
        return 3600000L;  // 1 hour
    }
}
