/*
 * Requests the asset service on the Apa host for one country under ApaRequestTask's caching rules,
 * and wraps the raw body in ApaAssets.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.ApaAssets;
import com.draralor.imk.model.Store;

public class ApaAssetsRequestTask extends ApaRequestTask<ApaAssets> {

    public ApaAssetsRequestTask(Context context, String countryCode) {
        super(context, countryCode);
    }

    @Override
    public String getUrl() {
        // Example: session key K and a country name N from Store.getCountryNameDLA give
        // <host>/services/apa/asset?sessionKey=K-N.
        StringBuilder sb = new StringBuilder(getApaEndpoint());
        sb.append("/services/apa/asset?sessionKey=");
        sb.append(getSessionKey());
        sb.append("-");
        sb.append(Store.getCountryNameDLA(countryCode));
        return sb.toString();
    }

    @Override
    public ApaAssets processResponse(String response) throws Exception {
        return new ApaAssets(response);
    }
}
