/*
 * Builds a CacheParametersConfig from an object with three optional keys. "md5" holds plain
 * strings, each wrapped in a UrlRulesMD5. "lifeTime" and "lifeMD5" are parsed as whole lists of
 * UrlRulesTime and UrlRulesTimeMD5.
 */
package com.draralor.imk.gson.deserializer;

import com.alrarix.models.CacheParametersConfig;
import com.alrarix.models.UrlRulesMD5;
import com.alrarix.models.UrlRulesTime;
import com.alrarix.models.UrlRulesTimeMD5;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CacheParametersDeserializer implements JsonDeserializer<CacheParametersConfig> {
    @Override
    public CacheParametersConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An absent key leaves its setter uncalled, so that field keeps whatever
        // CacheParametersConfig starts with.
        CacheParametersConfig cacheParametersConfig = new CacheParametersConfig();

        if(json.getAsJsonObject().has("md5")) {
            List<UrlRulesMD5> urlRulesMD5List = new ArrayList<>();
            JsonArray jsonArray = json.getAsJsonObject().getAsJsonArray("md5");
            // Every element must be a string: {"md5":["a","b"]} gives two UrlRulesMD5 built from
            // "a" and "b".
            for (JsonElement element : jsonArray) {
                urlRulesMD5List.add(new UrlRulesMD5(element.getAsString()));
            }
            cacheParametersConfig.setMd5List(urlRulesMD5List);
        }

        if(json.getAsJsonObject().has("lifeTime")) {
            // The TypeToken carries the generic element type, which List.class alone could not, so
            // Gson builds UrlRulesTime objects rather than maps.
            Type listType = new TypeToken<List<UrlRulesTime>>() {}.getType();
            List<UrlRulesTime> urlRulesTimeList = GsonInstrumentation.fromJson(new Gson(), json.getAsJsonObject().get("lifeTime"), listType);
            cacheParametersConfig.setLifeTimeList(urlRulesTimeList);
        }

        if(json.getAsJsonObject().has("lifeMD5")) {
            // Same approach as lifeTime, with UrlRulesTimeMD5 as the element type.
            Type listType = new TypeToken<List<UrlRulesTimeMD5>>() {}.getType();
            List<UrlRulesTimeMD5> urlRulesTimeMD5List = GsonInstrumentation.fromJson(new Gson(), json.getAsJsonObject().get("lifeMD5"), listType);
            cacheParametersConfig.setLifeMD5list(urlRulesTimeMD5List);
        }

        return cacheParametersConfig;
    }
}
