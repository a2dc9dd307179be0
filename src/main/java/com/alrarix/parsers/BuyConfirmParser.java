/*
 * Reads the object under the top-level "response" key and maps it to BuyConfirm with a new Gson. A
 * missing or non-object "response" throws JSONException.
 */
package com.alrarix.parsers;

import com.alrarix.models.BuyConfirm;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyConfirmParser extends AbstractParser<BuyConfirm> {

    @Override
    public BuyConfirm parse(String strJson) throws JSONException {
        JSONObject objResp = new JSONObject(strJson);
        JSONObject json = objResp.getJSONObject("response");
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), BuyConfirm.class);
    }
}
