/*
 * Builds one Gson set up with nine custom type adapters and hands it to the rest of the app. The
 * private constructor registers the adapters. The synchronized getInstanceGson creates the holder
 * on its first call and returns its Gson from then on, so every caller shares one configuration.
 */
package com.draralor.imk.gson;

import com.alrarix.models.CacheParametersConfig;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.HomeElement;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.deserializers.PlaylistDeserializer;
import com.alrarix.profile.model.tasks.AddLastPlayedTask;
import com.alrarix.profile.model.tasks.ListLastPlayedTask;
import com.alrarix.profile.model.tasks.SocialActivitiesTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.draralor.imk.gson.deserializer.AddLastPlayedDeserializer;
import com.draralor.imk.gson.deserializer.CacheParametersDeserializer;
import com.draralor.imk.gson.deserializer.HighlightsTypeDeserializer;
import com.draralor.imk.gson.deserializer.HomeElementDeserializer;
import com.draralor.imk.gson.deserializer.ListLastPlayedResponseDeserializer;
import com.draralor.imk.gson.deserializer.MySubscriptionReqDeserializer;
import com.draralor.imk.gson.deserializer.PlanReqDeserializer;
import com.draralor.imk.gson.deserializer.SocialActivitiesResponseDeserializer;
import com.draralor.imk.model.Reqs.MySubscriptionReq;
import com.draralor.imk.model.Reqs.PlanReq;

/**
 * Shared Gson instance with the custom deserializers registered.
 */
public class GsonSingleton {
    /**
     * Holder created lazily by getInstanceGson; null until the first call.
     */
    private static GsonSingleton _instance = null;
    /**
     * Built once in the constructor and never reassigned, so every caller receives the same Gson.
     */
    private Gson _gson;

    private GsonSingleton() {
        // Each registration maps one model class to its deserializer; a class not listed here is
        // parsed by Gson's reflective default.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(PlanReq.class, new PlanReqDeserializer());
        builder.registerTypeAdapter(PlaylistVO.class, new PlaylistDeserializer());
        builder.registerTypeAdapter(MySubscriptionReq.class, new MySubscriptionReqDeserializer());
        builder.registerTypeAdapter(HomeElement.class, new HomeElementDeserializer());
        builder.registerTypeAdapter(AddLastPlayedTask.AddLastPlayedResponse.class, new AddLastPlayedDeserializer());
        builder.registerTypeAdapter(GetAppTopsVO.HighlightsBean.HighlightsType.class, new HighlightsTypeDeserializer());
        builder.registerTypeAdapter(SocialActivitiesTask.SocialActivitiesResponse.class, new SocialActivitiesResponseDeserializer());
        builder.registerTypeAdapter(ListLastPlayedTask.ListLastPlayedResponse.class, new ListLastPlayedResponseDeserializer());
        builder.registerTypeAdapter(CacheParametersConfig.class, new CacheParametersDeserializer());
        // create() fixes the adapters in the Gson it returns; registrations made on the builder
        // afterwards would not reach _gson.
        _gson = builder.create();
    }

    /**
     * This will return an instance of the singleton.
     *
     * @return Gson instance
     */
    public synchronized static Gson getInstanceGson() {
        // The check runs under the class lock that synchronized provides, so two threads calling
        // at once cannot build two instances.
        if (_instance == null) {
            _instance = new GsonSingleton();
        }
        return _instance._gson;
    }

}
