// Part of the back-end stand-in (see BackEndStandIn): the calls of the app's start-up. The country
// lookup store/getStore answers the data file's first country (the one a loopback caller is in);
// services/apa/metadata and services/apa/asset, the remote-config documents, are refused without
// a sessionKey. The metadata is the data file's "metadata" block, the assets (asset ids to file URLs)
// its "assets" block, with {base} and {host} standing for this server (with and without the trailing slash).
package backend;

import com.google.gson.JsonObject;

import backend.BackEndStandIn.Call;
import backend.BackEndStandIn.Reply;

final class StartupArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
        standIn.on("/services/apa/metadata", call -> withSessionKey(call, metadata(standIn, "metadata")));
        standIn.on("/services/apa/asset", call -> withSessionKey(call, metadata(standIn, "assets")));
        standIn.on("/api/store/getStore", call -> {
            JsonObject answer = new JsonObject();
            answer.add("store", standIn.data().getAsJsonArray("countries").get(0));
            answer.addProperty("msisdn", false);
            return Reply.json(200, answer);
        });
    }

    private static Reply withSessionKey(Call call, JsonObject body) {
        String key = call.params.get("sessionKey");
        return key == null || key.isEmpty()
                ? Reply.json(400, BackEndStandIn.error("sessionKey is missing"))
                : Reply.json(200, body);
    }

    private static JsonObject metadata(BackEndStandIn standIn, String block) {
        String base = standIn.base();
        String text = standIn.data().getAsJsonObject(block).toString()
                .replace("{base}", base)
                .replace("{host}", base.substring(0, base.length() - 1));
        return com.google.gson.JsonParser.parseString(text).getAsJsonObject();
    }
}
