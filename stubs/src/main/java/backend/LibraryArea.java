// Part of the back-end stand-in (see BackEndStandIn): My Music, downloads and their licences, push
// tokens and play metrics.
//
// Play metrics: metricsController/saveStatement takes the form fields "device" and "data"
// ({"phonograms":{"0":{"IdPhonogram":…,"duration":…,…},…}}) and records each play of a catalogue
// track under library.plays; it answers, for each play, its phonogram id with idStatement -1
// (recorded, so the app forgets it) or 0 for a phonogram the catalogue lacks (refused: the app
// keeps it for a later run).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import backend.BackEndStandIn.Reply;

final class LibraryArea implements BackEndStandIn.Area {

    @Override
    public void register(BackEndStandIn standIn) {
        standIn.on("/api/metricsController/saveStatement/", call -> {
            String data = call.params.get("data");
            if (data == null) {
                return Reply.json(400, BackEndStandIn.error("data is missing"));
            }
            JsonObject library = standIn.data().getAsJsonObject("library");
            if (!library.has("plays")) {
                library.add("plays", new JsonArray());
            }
            JsonArray answer = new JsonArray();
            for (Map.Entry<String, JsonElement> entry
                    : JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("phonograms").entrySet()) {
                JsonObject play = entry.getValue().getAsJsonObject();
                int phonogram = play.get("IdPhonogram").getAsInt();
                boolean known = inCatalogue(standIn, String.valueOf(phonogram));
                if (known) {
                    library.getAsJsonArray("plays").add(play);
                }
                JsonObject element = new JsonObject();
                element.addProperty("idPhonogram", phonogram);
                element.addProperty("idStatement", known ? -1 : 0);
                answer.add(element);
            }
            return Reply.json(200, answer);
        });
    }

    private static boolean inCatalogue(BackEndStandIn standIn, String trackId) {
        for (JsonElement track : standIn.data().getAsJsonObject("catalogue").getAsJsonArray("tracks")) {
            if (trackId.equals(track.getAsJsonObject().get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
