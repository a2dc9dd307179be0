// Part of the back-end stand-in (see BackEndStandIn): My Music, downloads and their licences, push
// tokens and play metrics.
//
// Play metrics: metricsController/saveStatement takes the form fields "device" and "data"
// ({"phonograms":{"0":{"IdPhonogram":…,"duration":…,…},…}}) and records each play of a catalogue
// track under library.plays; it answers, for each play, its phonogram id with idStatement -1
// (recorded, so the app forgets it) or 0 for a phonogram the catalogue lacks (refused: the app
// keeps it for a later run). metricsController/radios, podcasts and addons take the other plays the
// same way (see below).
//
// My Music: the signed-in user's (token in the Authentication header) liked tracks, albums, artists
// (those the onboarding picked, AuthArea's favoriteArtists, and those hearted since) and radios
// (ContentArea's stations), the followed playlists and the counts, read from the favourites that
// CatalogueArea keeps (catalogue.favorites[user id]); sorted by name or as they were added
// (orderBy/order), an empty list is the app's "not found" error.
//
// What the user played last (social/addLastPlayedContent) is kept under library.lastPlayed[user id].
//
// The licence server (default_url_license: /license, /license/v2) refuses every licence request.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import backend.BackEndStandIn.Reply;

final class LibraryArea implements BackEndStandIn.Area {

    private BackEndStandIn standIn;

    @Override
    public void register(BackEndStandIn standIn) {
        this.standIn = standIn;
        standIn.on("/license", call -> Reply.json(403, BackEndStandIn.error("licence refused")));
        standIn.on("/api/profile/statistics/", call -> signedIn(call, user -> {
            JsonObject counts = new JsonObject();
            counts.addProperty("tracks", favorites(user, "phonograms").size());
            counts.addProperty("albums", favorites(user, "albums").size());
            counts.addProperty("artists", favoriteArtists(user).size());
            JsonObject answer = new JsonObject();
            answer.addProperty("playlists", where("playlists", "ownerId", str(user, "id")).size());
            answer.add("favorites", counts);
            return Reply.json(200, answer);
        }));
        standIn.on("/api/favorites/list_music/", call -> signedIn(call, user ->
                list(call, favorites(user, "phonograms"), "tracks", "title", this::track, "PHONOGRAMS_NOT_FOUND")));
        standIn.on("/api/favorites/list_album/", call -> signedIn(call, user ->
                list(call, favorites(user, "albums"), "albums", "title", this::album, "ALBUM_NOT_FOUND")));
        // the artists the onboarding picked (AuthArea's favoriteArtists) and those hearted since (catalogue.favorites)
        standIn.on("/api/favorites/list_artist/", call -> signedIn(call, user ->
                list(call, favoriteArtists(user), "artists", "name", this::artist, null)));
        standIn.on("/api/favorites/radios/", call -> signedIn(call, user -> {
            JsonArray stations = new JsonArray();
            for (JsonObject station : sorted(call, favorites(user, "radios"), "content", "stations", "station_id", "callsign")) {
                stations.add(radio(station));
            }
            JsonObject answer = new JsonObject();
            answer.add("radios", stations);
            return Reply.json(200, answer);
        }));
        standIn.on("/api/social/user_playlists_following_raw/", call -> signedIn(call, caller -> {
            JsonObject user = call.param("id_user") == null ? caller : standIn.findUser("id", call.param("id_user"));
            JsonArray playlists = new JsonArray();
            for (JsonObject playlist : user == null ? List.<JsonObject>of() : sorted(call, favorites(user, "playlists"), "catalogue", "playlists", "id", null)) {
                playlists.add(following(playlist));
            }
            JsonObject answer = new JsonObject();
            answer.add("playlists", playlists);
            return Reply.json(200, answer);
        }));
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
        // the other plays the metrics worker sends: a radio's (echoed with its status), a podcast
        // episode's and an add-on content's (by key): recorded when the station, show or content
        // is ContentArea's
        standIn.on("/api/metricsController/radios/", call -> plays(call, "radioPlays", play -> {
            boolean known = isContent("stations", "station_id", str(play, "id"));
            JsonObject element = new JsonObject();
            element.addProperty("radioId", str(play, "id"));
            element.add("duration", play.get("duration"));
            element.add("date", play.get("date"));
            element.add("action", play.get("action"));
            element.addProperty("status", known);
            return element;
        }));
        // what the user played last (contentList: type, id, date), kept under library.lastPlayed[user
        // id] in the order played, a content once; one that neither the catalogue nor the radio
        // directory holds is answered with its error and not kept
        standIn.on("/api/social/addLastPlayedContent", call -> signedIn(call, user -> {
            String contents = call.params.get("contentList");
            if (contents == null) {
                return Reply.json(400, BackEndStandIn.error("contentList is missing"));
            }
            JsonObject library = standIn.data().getAsJsonObject("library");
            if (!library.has("lastPlayed")) {
                library.add("lastPlayed", new JsonObject());
            }
            if (!library.getAsJsonObject("lastPlayed").has(str(user, "id"))) {
                library.getAsJsonObject("lastPlayed").add(str(user, "id"), new JsonArray());
            }
            JsonArray mine = library.getAsJsonObject("lastPlayed").getAsJsonArray(str(user, "id"));
            JsonArray answer = new JsonArray();
            for (JsonElement element : JsonParser.parseString(contents).getAsJsonArray()) {
                JsonObject content = element.getAsJsonObject();
                String type = str(content, "type");
                String id = str(content, "id");
                boolean known = type.equals("favorite_list")
                        || (type.equals("radio") ? isContent("stations", "station_id", id) : find(type + "s", id).size() > 0);
                if (known) {
                    mine.asList().removeIf(played -> str(played.getAsJsonObject(), "type").equals(type)
                            && str(played.getAsJsonObject(), "id").equals(id));
                    mine.add(content);
                }
                JsonObject added = content.deepCopy();
                added.addProperty("error", !known);
                answer.add(added);
            }
            return Reply.json(200, answer);
        }));
        standIn.on("/api/metricsController/podcasts/", call -> plays(call, "podcastPlays",
                play -> keyed(play, isContent("podcasts", "ShowId", str(play, "id")))));
        standIn.on("/api/metricsController/addons/", call -> plays(call, "addonPlays",
                play -> keyed(play, isContent("addonGroups", "id", str(play.getAsJsonObject("content"), "id")))));
    }

    interface PlayAnswer {
        JsonObject answer(JsonObject play);
    }

    /** Records under library.kind each play of the "data" array that its answer says is taken; answers them all. */
    private Reply plays(BackEndStandIn.Call call, String kind, PlayAnswer answer) {
        String data = call.params.get("data");
        if (data == null) {
            return Reply.json(400, BackEndStandIn.error("data is missing"));
        }
        JsonObject library = standIn.data().getAsJsonObject("library");
        if (!library.has(kind)) {
            library.add(kind, new JsonArray());
        }
        JsonArray answers = new JsonArray();
        for (JsonElement element : JsonParser.parseString(data).getAsJsonArray()) {
            JsonObject result = answer.answer(element.getAsJsonObject());
            if (result.get("status").getAsBoolean()) {
                library.getAsJsonArray(kind).add(element);
            }
            answers.add(result);
        }
        return Reply.json(200, answers);
    }

    private static JsonObject keyed(JsonObject play, boolean known) {
        JsonObject element = new JsonObject();
        element.add("key", play.get("key"));
        element.addProperty("status", known);
        return element;
    }

    private boolean isContent(String items, String idField, String id) {
        for (JsonElement item : standIn.data().getAsJsonObject("content").getAsJsonArray(items)) {
            if (str(item.getAsJsonObject(), idField).equals(id)) {
                return true;
            }
        }
        return false;
    }

    interface UserAnswer {
        Reply answer(JsonObject user);
    }

    private Reply signedIn(BackEndStandIn.Call call, UserAnswer answer) {
        JsonObject user = standIn.findUser("token", call.header("Authentication"));
        return user == null ? Reply.json(401, BackEndStandIn.error("not signed in")) : answer.answer(user);
    }

    /** The ids of one of the user's favourite sets (CatalogueArea keeps them), oldest first. */
    private JsonArray favorites(JsonObject user, String kind) {
        JsonObject all = standIn.data().getAsJsonObject("catalogue").getAsJsonObject("favorites");
        JsonObject mine = all == null ? null : all.getAsJsonObject(str(user, "id"));
        return mine == null || !mine.has(kind) ? new JsonArray() : mine.getAsJsonArray(kind);
    }

    private JsonArray favoriteArtists(JsonObject user) {
        JsonArray ids = new JsonArray();
        for (JsonElement id : user.has("favoriteArtists") ? user.getAsJsonArray("favoriteArtists") : new JsonArray()) {
            ids.add(id.getAsString());
        }
        for (JsonElement id : favorites(user, "artists")) {
            if (!ids.contains(new JsonPrimitive(id.getAsString()))) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    /**
     * The items of a block with the given ids, in the order the call asks: by name (orderBy/name,
     * order asc or desc), else as they were added, the latest first with order/desc.
     */
    private List<JsonObject> sorted(BackEndStandIn.Call call, JsonArray ids, String block, String items, String idField, String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : ids) {
            for (JsonElement item : standIn.data().getAsJsonObject(block).getAsJsonArray(items)) {
                if (id.getAsString().equals(str(item.getAsJsonObject(), idField))) {
                    found.add(item.getAsJsonObject());
                }
            }
        }
        if (name != null && "name".equals(call.param("orderBy"))) {
            found.sort(Comparator.comparing(item -> str(item, name).toLowerCase(Locale.ROOT)));
        }
        if ("desc".equals(call.param("order"))) {
            Collections.reverse(found);
        }
        int start = call.param("start") == null ? 0 : Integer.parseInt(call.param("start"));
        int size = call.param("size") == null ? found.size() : Integer.parseInt(call.param("size"));
        return found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()));
    }

    /** A favourites list of catalogue items in their app shapes; an empty one is the error none names, if any. */
    private Reply list(BackEndStandIn.Call call, JsonArray ids, String items, String name,
                       Function<JsonObject, JsonObject> shape, String none) {
        JsonArray answer = new JsonArray();
        for (JsonObject item : sorted(call, ids, "catalogue", items, "id", name)) {
            answer.add(shape.apply(item));
        }
        return Reply.json(200, answer.size() == 0 && none != null ? BackEndStandIn.error(none) : answer);
    }

    private JsonObject find(String items, String id) {
        for (JsonElement item : standIn.data().getAsJsonObject("catalogue").getAsJsonArray(items)) {
            if (str(item.getAsJsonObject(), "id").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private List<JsonObject> where(String items, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : standIn.data().getAsJsonObject("catalogue").getAsJsonArray(items)) {
            if (str(item.getAsJsonObject(), field).equals(value)) {
                found.add(item.getAsJsonObject());
            }
        }
        return found;
    }

    // the catalogue's items in the shapes the app's parsers read (those of CatalogueArea's answers)

    private JsonObject artist(JsonObject artist) {
        JsonObject vo = new JsonObject();
        vo.addProperty("artistId", str(artist, "id"));
        vo.addProperty("name", str(artist, "name"));
        vo.addProperty("picture", image("artist", str(artist, "id")));
        return vo;
    }

    private JsonObject album(JsonObject album) {
        JsonObject vo = new JsonObject();
        vo.addProperty("albumId", str(album, "id"));
        vo.addProperty("albumName", str(album, "title"));
        vo.addProperty("albumCover", image("album", str(album, "id")));
        vo.addProperty("year", str(album, "year"));
        vo.addProperty("releaseDate", str(album, "year") + "-01-01");
        vo.addProperty("artistId", str(album, "artistId"));
        vo.add("artistName", one(str(find("artists", str(album, "artistId")), "name")));
        vo.addProperty("numTracks", where("tracks", "albumId", str(album, "id")).size());
        return vo;
    }

    private JsonObject track(JsonObject track) {
        int duration = track.get("duration").getAsInt();
        JsonObject entry = new JsonObject();
        entry.addProperty("phonogramId", track.get("id").getAsLong());
        entry.addProperty("IdItem", track.get("id").getAsLong());
        entry.addProperty("name", str(track, "title"));
        entry.addProperty("albumId", str(track, "albumId"));
        entry.addProperty("albumName", str(find("albums", str(track, "albumId")), "title"));
        entry.addProperty("albumCover", image("album", str(track, "albumId")));
        entry.add("artistId", one(str(track, "artistId")));
        entry.add("artistName", one(str(find("artists", str(track, "artistId")), "name")));
        entry.add("artistPicture", one(image("artist", str(track, "artistId"))));
        entry.addProperty("leftTime", String.format(Locale.ROOT, "%d:%02d", duration / 60, duration % 60));
        entry.addProperty("trackNumber", track.get("trackNumber").getAsInt());
        entry.addProperty("volumeNumber", 1);
        entry.addProperty("isAvailable", !track.get("takenDown").getAsBoolean());
        return entry;
    }

    /** A station of ContentArea's directory as the app's MiRadio reads it. */
    private static JsonObject radio(JsonObject station) {
        JsonObject radio = new JsonObject();
        for (String field : new String[]{"station_id", "callsign", "band", "dial", "encoding", "imageurl"}) {
            radio.addProperty(field, str(station, field));
        }
        radio.addProperty("countryCode", str(station, "country"));
        radio.addProperty("stateCode", str(station, "state"));
        return radio;
    }

    /** A followed playlist as the app's FollowingList reads it. */
    private JsonObject following(JsonObject playlist) {
        JsonObject owner = standIn.findUser("id", str(playlist, "ownerId"));
        JsonObject list = new JsonObject();
        list.addProperty("id", str(playlist, "id"));
        list.addProperty("title", str(playlist, "title"));
        list.addProperty("userId", owner == null ? "" : str(owner, "id"));
        list.addProperty("user_first_name", owner == null ? "" : str(owner, "firstName"));
        list.addProperty("user_last_name", owner == null ? "" : str(owner, "lastName"));
        list.addProperty("numTracks", String.valueOf(playlist.getAsJsonArray("trackIds").size()));
        list.add("covers", one(image("playlist", str(playlist, "id"))));
        list.addProperty("isFollowing", true);
        list.addProperty("playlistType", owner == null ? "system" : "user");
        list.addProperty("isEmpty", playlist.getAsJsonArray("trackIds").size() == 0);
        list.addProperty("isPublished", true);
        return list;
    }

    private String image(String kind, String id) {
        return standIn.base() + "img/" + kind + "/" + id + ".jpg";
    }

    private static JsonArray one(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static String str(JsonObject item, String field) {
        return item == null || !item.has(field) || item.get(field).isJsonNull() ? "" : item.get(field).getAsString();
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
