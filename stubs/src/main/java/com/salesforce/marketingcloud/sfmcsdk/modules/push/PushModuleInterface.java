// Stand-in for the Salesforce Marketing Cloud SDK (PushModuleInterface), which no registry serves: the push
// module with its config and its push message manager.
package com.salesforce.marketingcloud.sfmcsdk.modules.push;

import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.sfmcsdk.modules.ModuleInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class PushModuleInterface implements ModuleInterface {
    private final MarketingCloudConfig config;
    private final PushMessageManager pushMessageManager = new PushMessageManager();

    public PushModuleInterface(MarketingCloudConfig config) {
        this.config = config;
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public JSONObject getState() {
        JSONObject state = new JSONObject();
        try {
            state.put("initConfig", config.toString());
            state.put("initStatus", "SUCCESS");
            state.put("PushMessageManager", pushMessageManager.getState());
        } catch (JSONException ignored) {
        }
        return state;
    }
}
