/*
 * Builds an OffersResponse from the "response" object in two passes. Gson maps the whole object
 * first. Then each offer's "purchase_data" is read again from the raw JSON array and attached to
 * the Gson offer at the same index.
 */
package com.alrarix.parsers;

import com.alrarix.models.OffersResponse;
import com.alrarix.models.PurchaseData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersResponseParser extends AbstractParser<OffersResponse> {
    @Override
    public OffersResponse parse(String jsonString) throws JSONException {
        JSONObject reader = new JSONObject(jsonString);

        JSONObject response = reader.getJSONObject("response");
        Gson gson = new GsonBuilder().create();
        OffersResponse offersResponse = gson.fromJson(response.toString(), OffersResponse.class);

        // Throws JSONException if "response" has no "offers" array, even though Gson has already
        // mapped the rest.
        JSONArray jsonOffers = response.getJSONArray("offers");

        // The two lists are paired by index only when their lengths match; otherwise the second
        // pass is skipped.
        if (offersResponse != null && offersResponse.getOffers() != null && offersResponse.getOffers().size() == jsonOffers.length()) {
            for (int i = 0; i < jsonOffers.length(); i++) {
                JSONObject offer = jsonOffers.getJSONObject(i);
                PurchaseData purchaseData = null;

                // A missing or non-object "purchase_data", such as null or a string, leaves
                // purchaseData null, and null is still set on the offer.
                if (offer.has("purchase_data") && offer.get("purchase_data") instanceof JSONObject) {
                    JSONObject jsonPurchaseData = offer.getJSONObject("purchase_data");

                    purchaseData = gson.fromJson(JSONObjectInstrumentation.toString(jsonPurchaseData), PurchaseData.class);
                }

                offersResponse.getOffers().get(i).setPurchaseData(purchaseData);
            }
        }


        return offersResponse;
    }
}
