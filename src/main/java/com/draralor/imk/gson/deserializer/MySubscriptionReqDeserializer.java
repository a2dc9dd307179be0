/*
 * Turns a subscription payload into a MySubscriptionReq. The payload may be a bare object or an
 * array whose first element holds the object. The chosen object goes back to the Gson context as a
 * MySubscription, so whatever adapters that context has for MySubscription decide its fields, and
 * the result is wrapped in the request. An empty array, or anything that is neither an array nor
 * an object, yields null instead of a request.
 */
package com.draralor.imk.gson.deserializer;

import com.alrarix.common.utils.GeneralLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.MySubscriptionReq;

import java.lang.reflect.Type;

public class MySubscriptionReqDeserializer implements JsonDeserializer<MySubscriptionReq> {

    public MySubscriptionReqDeserializer() {
    }

    @Override
    public MySubscriptionReq deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        MySubscriptionReq mySubscriptionReq = new MySubscriptionReq();
        JsonObject jsonObject = null;
        if (json.isJsonArray()) {
            JsonArray jsonArray = json.getAsJsonArray();
            if (jsonArray.size() == 0) {
                return null;
            }
            // Only the first element is looked at; any later elements in the array are ignored.
            if (jsonArray.get(0).isJsonObject()) {
                jsonObject = jsonArray.get(0).getAsJsonObject();
            }
        } else if (json.isJsonObject()) {
            try {
                jsonObject = json.getAsJsonObject();
            } catch (IllegalStateException illegalStateException) {
                GeneralLog.logException(illegalStateException);
                return null;
            }

        } else {
            return null;
        }

        MySubscription mySubscription = context.deserialize(jsonObject, MySubscription.class);
        mySubscriptionReq.setMySubscription(mySubscription);
        return mySubscriptionReq;
    }
}
