/*
 * Same request shape as the asset task but against the metadata service. Both the body and the
 * country code are handed to ApaMetadata.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.models.ApaMetadata;
import com.draralor.imk.model.Store;

public class ApaMetadataRequestTask extends ApaRequestTask<ApaMetadata> {

    public ApaMetadataRequestTask(Context context, String countryCode) {
        super(context, countryCode);
    }

    @Override
    public ApaMetadata processResponse(String response) throws Exception {
        return new ApaMetadata(response, countryCode);
    }

    @Override
    public String getUrl() {
        // The session key and country name are joined by '-' into a single sessionKey value.
        return getApaEndpoint() + "/services/apa/metadata?sessionKey=" + getSessionKey() + "-" + Store.getCountryNameDLA(countryCode);
    }

}
