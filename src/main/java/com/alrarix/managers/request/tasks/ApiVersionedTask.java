/*
 * Replaces the Version header set by AbstractRequestTask with one picked from the API version
 * config in ApaManager's metadata. It falls back to the default value when no config is present.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApiVersionConfig;

import java.util.Map;

abstract class ApiVersionedTask<E> extends AbstractRequestTask<E> {
  public ApiVersionedTask(Context context) {
    super(context);
  }

  @Override public Map<String, String> getRequestHeaders() {
    requestHeaders = super.getRequestHeaders();

    String versionValue = getApiVersion();
    // put overwrites unconditionally, unlike the base class, which only fills absent headers.
    requestHeaders.put(VERSION_HEADER, versionValue);
    
    return requestHeaders;
  }

  private String getApiVersion() {
    ApiVersionConfig apiVersionConfig = ApaManager.getInstance().getMetadata().getApiVersionConfig();
    if (apiVersionConfig == null) {
      return VERSION_HEADER_VALUE;
    }

    ApiVersionConfig.VersionConfig versionConfig = apiVersionConfig.getConfig();
    // 1539 is this build's app version code
    if (1539 >= versionConfig.getMinAppVersion()) {
      return versionConfig.getNewBrVersion();
    }

    return versionConfig.getCurrentBrVersion();
  }
}
