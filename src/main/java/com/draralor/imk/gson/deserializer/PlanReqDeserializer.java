/*
 * Builds a PlanReq from an object holding a products array, an optional mySubscription and an
 * optional showCancelButton flag. Products are required: they are parsed through the Gson context
 * as Plan[] and then copied into a mutable list. The subscription parse is allowed to fail, and in
 * that case it is left null.
 */
package com.draralor.imk.gson.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.PlanReq;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class PlanReqDeserializer implements JsonDeserializer<PlanReq> {

    public PlanReqDeserializer() {
    }

    @Override
    public PlanReq deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        PlanReq planReq = new PlanReq();
        JsonObject jsonObject = json.getAsJsonObject();
        Plan[] products = context.deserialize(jsonObject.get("products"), Plan[].class);

        // Without a parsed products array there is no PlanReq at all, so the whole parse is
        // aborted.
        if (products == null) {
            throw new JsonParseException("products: cannot be parsed");
        }

        ArrayList<Plan> planes = new ArrayList<>(Arrays.asList(products));

        PlanReq.MyPlan myPlan = null;
        try {
            myPlan = context.deserialize(jsonObject.get("mySubscription"), PlanReq.MyPlan.class);
        } catch (JsonParseException e) {
            myPlan = null;
        }

        // The cancel button is shown unless the payload sets the flag itself.
        boolean showCancelButton = true;
        if (jsonObject.has("showCancelButton")) {
            showCancelButton = jsonObject.get("showCancelButton").getAsBoolean();
        }

        planReq.setProducts(planes);
        planReq.setMySubscription(myPlan);
        planReq.setShowCancelButton(showCancelButton);

        return planReq;
    }
}
