/*
 * Sends the same mobile payment request as PaymentMobileTask with showProvisionInfo added, and
 * returns the provision flag from the reply instead of a plain success result.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class PaymentMobileProvisionTask extends PaymentMobileTask {

    public PaymentMobileProvisionTask(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> map = super.getPostParams();
        map.put("showProvisionInfo", String.valueOf(true));
        return map;
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);

        // Only the presence of success is checked, not its value. A reply without provision
        // returns false.
        if (!json.has("success")) {
            throw new Exception(response);
        }

        return json.has("provision") && json.getBoolean("provision");
    }
}
