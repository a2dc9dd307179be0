/*
 * Uploads recorded audio signature bytes as the raw request body to a recognition service and
 * returns the reply text unchanged. getUrl reads the service config from ApaManager metadata and
 * appends the device id and a UUID from Encrypt. getRequestHeaders then sets the signature content
 * type and adds the configured API key.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.MusicIdManagerConfig;
import com.draralor.imk.utils.Encrypt;

import java.util.Map;

public class ShazamTask extends AbstractRequestTask<String> {

    private final byte[] bytes;

    /**
     * Assigned only in getUrl, so getRequestHeaders needs getUrl to have run first on the same
     * task, or config is still null there.
     */
    MusicIdManagerConfig config;

    public ShazamTask(Context context, byte[] byteArray) {
        super(context);
        bytes = byteArray;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        config = ApaManager.getInstance().getMetadata().getMusicIdManagerConfig();
        return  ApaManager.getInstance().getMetadata().getString(config.getServiceUrl()) + "/" + Encrypt.getCMDeviceId(mContext) + "/" + Encrypt.getRandomUUID();
    }
    
    @Override
    public Map<String, String> getRequestHeaders(){
        Map<String, String> requestHeaders = super.getRequestHeaders();
        
        requestHeaders.put("content-type", "audio/vnd.shazam.sig");
        requestHeaders.put("X-Shazam-Api-Key", config.getApiKey());
        
        return requestHeaders;
    }

    @Override
    public byte[] getBody() {
        return bytes;
    }
    
    @Override
    public String processResponse(String response) throws Exception {
        return response;
    }

    @Override
    public boolean getCache() {
        return false;
    }
}
