/*
 * Builds a DownloadConfig from the current session: auth token, country, device id, language,
 * subscription and connectivity flags, and the API and streaming endpoints. Each value is read at
 * call time from app-wide singletons and stored preferences, so every call returns a new object
 * built from current values.
 */
package com.alrarix.managers.player;

import android.content.Context;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.EndpointsConfig;
import com.alrarix.utils.DownloadConfig;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.utils.Util;

public class DownloadConfigUtil {

    public static DownloadConfig getDownloadConfig(Context context) {
        boolean isOnline;
        boolean isPremium;
        // A null context is replaced by the application context. If that is also null, the lookups
        // below receive null.
        if (context == null && MyApplication.getAppContext() != null) {
            context = MyApplication.getAppContext();
        }

        // A full subscription or a new-free-experience user both count as premium, so isModeFree
        // below is true whenever it alone made this true.
        isPremium = !MySubscription.isPreview(context) || Util.isNewFreeExperienceUser(context);

        isOnline = !Connectivity.isOfflineMode(context);


        boolean isModeFree = Util.isNewFreeExperienceUser(context);

        String token = LoginRegisterReq.getToken(context);
        String countryId = Store.getCountryCode(context);
        String cmDeviceId = Encrypt.getCMDeviceId(context);
        String language = DiskUtility.getInstance().getLanguage();
        EndpointsConfig endpointsConfig = ApaManager.getInstance().getMetadata().getEndpointsConfig();
        // Without an endpoints config, streaming with the account token is assumed.
        boolean isNewAccountStreaming = endpointsConfig != null ? endpointsConfig.useTokenForStreaming() : true;
        return new DownloadConfig(
                token,
                "YOUR_APP_TOKEN",
                "YOUR_APP_TOKEN",
                isPremium,
                isOnline,
                cmDeviceId,
                countryId,
                language,
                isModeFree,
                RequestMusicManager.getApiEndPoint(),
                isNewAccountStreaming,
                RequestMusicManager.getStreamingEndPoint(),
                MyApplication.getAppContext(),
                AbstractRequestTask.getUserNameAgent());
    }
}
