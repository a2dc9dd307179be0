// Part of the back-end stand-in (see BackEndStandIn): radio stations, DJs, podcasts, events, add-ons and the VIP zone.
// Stands in for the radio directory API (darstations.aspx, a genre's topsongs.aspx search, the country filter files), the podcast
// directory (index.aspx SearchPodcast / SearchGroupPodcast, each show's RSS feed), a station's share link, the events
// calls and the add-on video calls (CMS page, lists, detail, streaming permission, media; the DRM
// licence server always refuses), from the "content" block of the data file. Station and episode streams are a short
// silent MP3 that this class makes itself, served only for names that a station or episode holds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import backend.BackEndStandIn.Call;
import backend.BackEndStandIn.Reply;

final class ContentArea implements BackEndStandIn.Area {

    private BackEndStandIn standIn;

    @Override
    public void register(BackEndStandIn standIn) {
        this.standIn = standIn;
        standIn.on("/landing/", this::radioFilters);
        for (String api : new String[]{"/api/", "/api//"}) {
            standIn.on(api + "darstations.aspx", this::stations);
            standIn.on(api + "darstations.php", call -> result(call, station -> list("stations", array(station))));
            standIn.on(api + "uberstationurl.php", call -> result(call, station -> url(station)));
            standIn.on(api + "playlist.php", this::playing);
            standIn.on(api + "topsongs.aspx", this::genreStations);
            standIn.on(api + "api/FeaturedStations", this::featured);
        }
        standIn.on("/api/radio/listGenreRadioArtist/", this::artistRadios);
        // a station's share: the link to it (a station the directory lacks is not found)
        standIn.on("/api/radio/share/", call -> {
            for (JsonElement e : content().getAsJsonArray("stations")) {
                if (text(e.getAsJsonObject(), "station_id").equals(call.param("id"))) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("shortUrl", standIn.base() + "share/radio/" + call.param("id"));
                    return Reply.json(200, answer);
                }
            }
            return Reply.json(404, BackEndStandIn.error("RADIO_NOT_FOUND"));
        });
        standIn.on("/index.aspx", this::podcastDirectory);
        standIn.on("/content/rss/", this::rss);
        standIn.on("/content/podcastGenres", call -> Reply.json(200, content().get("podcastGenres")));
        standIn.on("/content/stream/", this::stream);
        standIn.on("/api/top/events/", this::events);
        standIn.on("/api/top/eventDetail/", this::eventDetail);
        standIn.on("/api/social/eventAction/", this::eventAction);
        standIn.on("/api/social/listContentAction/", this::eventActions);
        standIn.on("/services/cms/level", this::addonLevel);
        standIn.on("/services/content/list", this::addonList);
        standIn.on("/services/content/data", this::addonDetail);
        standIn.on("/v1/permissions/streaming", this::streamingPermission);
        standIn.on("/services/player/getmedia", this::addonMedia);
        standIn.on("/v2/services/player/getmedia", this::addonMedia);
        // the video's DRM licence server: this stand-in grants no licence
        standIn.on("/services/player/license", call -> Reply.json(403, BackEndStandIn.error("NO_LICENSE")));
    }

    private JsonObject content() {
        return standIn.data().getAsJsonObject("content");
    }

    /** The data's element with {base} standing for this server. */
    private JsonElement withBase(JsonElement element) {
        return JsonParser.parseString(element.toString().replace("{base}", standIn.base()));
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // --- radio ---

    /** landing/{CT}-filtroRadios.json: the places of a country that have stations. */
    private Reply radioFilters(Call call) {
        String file = call.after("/landing/").isEmpty() ? "" : call.after("/landing/").get(0);
        JsonElement filters = file.endsWith("-filtroRadios.json")
                ? content().getAsJsonObject("radioFilters").get(file.substring(0, file.indexOf('-')))
                : null;
        return filters == null ? Reply.json(404, BackEndStandIn.error("no such file")) : Reply.json(200, filters);
    }

    /** The stations of one id, or of a country (narrowed by state and city), split into Music and Talk. */
    private Reply stations(Call call) {
        String id = call.param("station_id");
        String country = call.param("country");
        if ((id == null || id.isEmpty()) && (country == null || country.isEmpty())) {
            return Reply.json(400, BackEndStandIn.error("station_id or country is required"));
        }
        JsonArray music = new JsonArray();
        JsonArray talk = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("stations")) {
            JsonObject station = e.getAsJsonObject();
            boolean match = id != null && !id.isEmpty() ? id.equals(text(station, "station_id"))
                    : country.equalsIgnoreCase(text(station, "country"))
                    && matches(call.param("state"), text(station, "state"))
                    && matches(call.param("city"), text(station, "city"));
            if (match) {
                ("Talk".equals(text(station, "format")) ? talk : music).add(withBase(station));
            }
        }
        JsonObject stations = new JsonObject();
        stations.add("Music", list("station", music));
        stations.add("Talk", list("station", talk));
        JsonObject answer = new JsonObject();
        answer.add("stations", stations);
        return Reply.json(200, answer);
    }

    /** api/FeaturedStations?id={number}: the stations of the country the metadata's storeConfig numbers so, as the top radios. */
    private Reply featured(Call call) {
        JsonObject numbers = standIn.data().getAsJsonObject("metadata").getAsJsonObject("storeConfig")
                .getAsJsonObject("country_code_number");
        JsonArray radios = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("stations")) {
            JsonObject station = withBase(e).getAsJsonObject();
            JsonElement number = numbers.get(text(station, "country"));
            if (number != null && number.getAsString().equals(call.param("id"))) {
                JsonObject radio = new JsonObject();
                radio.addProperty("Id", Integer.parseInt(text(station, "station_id")));
                radio.addProperty("StationId", Integer.parseInt(text(station, "station_id")));
                radio.addProperty("Name", text(station, "callsign"));
                radio.addProperty("Description", text(station, "dial") + " " + text(station, "band"));
                radio.addProperty("Dial", text(station, "dial"));
                radio.addProperty("Band", text(station, "band"));
                radio.addProperty("City", text(station, "city"));
                radio.addProperty("Country", text(station, "country"));
                radio.addProperty("Genre", text(station, "genre"));
                radio.addProperty("ImageUrl", text(station, "imageurl"));
                radio.addProperty("StreamingURL", text(station, "streamingUrl"));
                radio.addProperty("Encoding", text(station, "encoding"));
                radio.addProperty("IsActive", "1".equals(text(station, "status")));
                radios.add(radio);
            }
        }
        return Reply.json(200, radios);
    }

    /** A station's entry of the directory's {success, result} answers, by station_id. */
    private Reply result(Call call, java.util.function.Function<JsonObject, JsonObject> entry) {
        JsonArray result = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("stations")) {
            if (text(e.getAsJsonObject(), "station_id").equals(call.param("station_id"))) {
                result.add(entry.apply(withBase(e).getAsJsonObject()));
            }
        }
        JsonObject answer = list("result", result);
        answer.addProperty("success", !result.isEmpty());
        return Reply.json(200, answer);
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static JsonObject url(JsonObject station) {
        JsonObject url = new JsonObject();
        url.addProperty("url", text(station, "streamingUrl"));
        return url;
    }

    /**
     * playlist.php?q=@(artist,title)+{text}: the stations whose song now playing has the text in its
     * artist or title; q=@callsign+{text}: the stations whose call sign has it.
     */
    private Reply playing(Call call) {
        String q = String.valueOf(call.param("q"));
        String wanted = q.substring(q.indexOf('+') + 1).toLowerCase();
        boolean bySong = q.startsWith("@(artist,title)");
        JsonArray result = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("stations")) {
            JsonObject station = e.getAsJsonObject();
            JsonObject song = station.getAsJsonObject("nowPlaying");
            String haystack = bySong ? text(song, "artist") + " " + text(song, "title") : text(station, "callsign");
            if (!wanted.isEmpty() && haystack.toLowerCase().contains(wanted)) {
                JsonObject row = song.deepCopy();
                for (String key : new String[]{"station_id", "callsign", "genre", "encoding"}) {
                    row.add(key, station.get(key));
                }
                result.add(row);
            }
        }
        JsonObject answer = list("result", result);
        answer.addProperty("success", !result.isEmpty());
        return Reply.json(200, answer);
    }

    /** topsongs.aspx?q={genre}: the stations of the genre (a genre radio's search), each with its stream and song. */
    private Reply genreStations(Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("stations")) {
            JsonObject station = withBase(e).getAsJsonObject();
            if (text(station, "genre").equalsIgnoreCase(String.valueOf(call.param("q")))) {
                JsonObject uberurl = url(station);
                uberurl.add("encoding", station.get("encoding"));
                uberurl.add("imageurl", station.get("imageurl"));
                JsonObject playlist = station.getAsJsonObject("nowPlaying").deepCopy();
                playlist.add("callsign", station.get("callsign"));
                JsonObject row = new JsonObject();
                row.add("station_id", station.get("station_id"));
                row.add("callsign", station.get("callsign"));
                row.add("uberurl", uberurl);
                row.add("playlist", playlist);
                found.add(row);
            }
        }
        return Reply.json(200, found);
    }

    /** radio/listGenreRadioArtist: one artist radio a catalogue artist (its page lists the stations playing the artist). */
    private Reply artistRadios(Call call) {
        JsonArray radios = new JsonArray();
        for (JsonElement e : standIn.data().getAsJsonObject("catalogue").getAsJsonArray("artists")) {
            JsonObject radio = new JsonObject();
            radio.addProperty("radioName", text(e.getAsJsonObject(), "name"));
            radio.addProperty("radioImage", "");
            radios.add(radio);
        }
        return Reply.json(200, radios);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }

    private static JsonObject list(String key, JsonElement items) {
        JsonObject o = new JsonObject();
        o.add(key, items);
        return o;
    }

    // --- podcasts ---

    private Reply podcastDirectory(Call call) {
        String action = call.param("a");
        if ("SearchGroupPodcast".equals(action)) {
            return podcastGroups(call.param("id"));
        }
        if (!"SearchPodcast".equals(action)) {
            return Reply.json(400, BackEndStandIn.error("unknown action " + action));
        }
        String id = call.param("id");
        String genre = call.param("genre");
        String language = call.param("language");
        JsonArray found = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("podcasts")) {
            JsonObject podcast = e.getAsJsonObject();
            boolean match = id != null ? id.equals(text(podcast, "ShowId"))
                    : matches(genre, text(podcast, "ShowGenre"))
                    && ("all".equals(language) || matches(language, text(podcast, "Language")));
            if (match) {
                found.add(show(podcast));
            }
        }
        if (id == null) {
            found = page(found, call.param("sort"), call.param("page"), call.param("maxcount"));
        }
        JsonObject mobZilla = new JsonObject();
        mobZilla.add("PodCasts", list("Podcast", found));
        return Reply.json(200, list("mobZilla", mobZilla));
    }

    /** "asc" / "desc" sort by title, no sort keeps the data's order; pages count from 1. */
    private static JsonArray page(JsonArray found, String sort, String page, String maxCount) {
        List<JsonElement> items = found.asList();
        if (sort != null) {
            Comparator<JsonElement> byTitle = Comparator.comparing(e -> text(e.getAsJsonObject(), "Title"));
            items.sort("desc".equalsIgnoreCase(sort) ? byTitle.reversed() : byTitle);
        }
        int size = maxCount == null ? items.size() : Integer.parseInt(maxCount);
        int from = page == null ? 0 : (Integer.parseInt(page) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < items.size() && i < from + size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** A show as the directory lists it: without its episodes, with its feed on this server. */
    private JsonObject show(JsonObject podcast) {
        JsonObject show = podcast.deepCopy();
        show.remove("episodes");
        show.addProperty("FeederUrl", standIn.base() + "content/rss/" + text(podcast, "ShowId"));
        return show;
    }

    private Reply podcastGroups(String ids) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("podcastGroups")) {
            JsonObject group = e.getAsJsonObject();
            if (ids != null && !List.of(ids.split(",")).contains(text(group, "IdGroup"))) {
                continue;
            }
            JsonObject out = group.deepCopy();
            JsonArray shows = new JsonArray();
            for (JsonElement showId : group.getAsJsonArray("shows")) {
                JsonObject podcast = podcast(showId.getAsString());
                if (podcast != null) {
                    shows.add(show(podcast));
                }
            }
            out.remove("shows");
            out.add("Podcasts", list("Podcast", shows));
            groups.add(out);
        }
        JsonObject mobZilla = new JsonObject();
        mobZilla.add("GroupsPodCasts", list("GroupPodCast", groups));
        return Reply.json(200, list("mobZilla", mobZilla));
    }

    private JsonObject podcast(String showId) {
        for (JsonElement e : content().getAsJsonArray("podcasts")) {
            if (showId.equals(text(e.getAsJsonObject(), "ShowId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** content/rss/{showId}: the show's feed, one item an episode, its audio on this server. */
    private Reply rss(Call call) {
        List<String> rest = call.after("/content/rss/");
        JsonObject podcast = rest.isEmpty() ? null : podcast(rest.get(0));
        if (podcast == null) {
            return Reply.json(404, BackEndStandIn.error("no such podcast"));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\"><channel>")
                .append("<title>").append(escape(text(podcast, "Title"))).append("</title>")
                .append("<itunes:category text=\"").append(escape(text(podcast, "ShowGenre"))).append("\"/>");
        for (JsonElement e : podcast.getAsJsonArray("episodes")) {
            JsonObject episode = e.getAsJsonObject();
            xml.append("<item><title>").append(escape(text(episode, "title"))).append("</title>")
                    .append("<description>").append(escape(text(episode, "description"))).append("</description>")
                    .append("<pubDate>").append(text(episode, "pubDate")).append("</pubDate>")
                    .append("<itunes:duration>").append(text(episode, "duration")).append("</itunes:duration>")
                    .append("<enclosure url=\"").append(standIn.base()).append("content/stream/")
                    .append(text(episode, "file")).append("\" type=\"audio/mpeg\"/></item>");
        }
        xml.append("</channel></rss>");
        return new Reply(200, xml.toString().getBytes(StandardCharsets.UTF_8), "application/rss+xml; charset=utf-8");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    // --- streams ---

    /** content/stream/{file}: a second of silence for a file that a station, an episode or a DJ set names. */
    private Reply stream(Call call) {
        String file = call.path.substring("/content/stream/".length());
        String data = standIn.data().toString();
        if (file.isEmpty() || !(data.contains("content/stream/" + file + "\"") || data.contains("\"file\":\"" + file + "\""))) {
            return Reply.json(404, BackEndStandIn.error("no such stream"));
        }
        return new Reply(200, silence(), "audio/mpeg");
    }

    /** MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono, whose empty side information decodes to silence. */
    private static byte[] silence() {
        int frame = 417;
        byte[] out = new byte[frame * 38]; // 38 frames of 1152 samples: about a second
        for (int i = 0; i < out.length; i += frame) {
            out[i] = (byte) 0xFF;
            out[i + 1] = (byte) 0xFB;
            out[i + 2] = (byte) 0x90;
            out[i + 3] = (byte) 0xC4;
        }
        return out;
    }

    // --- events ---

    /** top/events/ct/{CT}/lang/..: the country's events. */
    private Reply events(Call call) {
        String country = call.param("ct");
        JsonArray events = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("events")) {
            if (text(e.getAsJsonObject(), "country").equalsIgnoreCase(country)) {
                events.add(withBase(e));
            }
        }
        return Reply.json(200, events);
    }

    /** top/eventDetail/eventId/{id}/..: the event whose event id or entity id is the one asked for. */
    private Reply eventDetail(Call call) {
        String id = call.param("eventId");
        for (JsonElement e : content().getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (text(event, "eventId").equals(id) || text(event, "entityId").equals(id)) {
                return Reply.json(200, withBase(event));
            }
        }
        return Reply.json(404, BackEndStandIn.error("no such event"));
    }

    /** social/eventAction: a user's "interested" / "going" mark on an event, kept while this runs. */
    private Reply eventAction(Call call) {
        String eventId = call.param("contentId");
        String action = call.param("action");
        JsonObject answer = new JsonObject();
        boolean known = false;
        for (JsonElement e : content().getAsJsonArray("events")) {
            // the detail screen sends the detail's entity id
            known |= text(e.getAsJsonObject(), "eventId").equals(eventId) || text(e.getAsJsonObject(), "entityId").equals(eventId);
        }
        if (known && action != null && !action.isEmpty()) {
            content().getAsJsonObject("eventActions").addProperty(eventId, action);
        }
        answer.addProperty("success", known && action != null && !action.isEmpty());
        return Reply.json(known ? 200 : 404, answer);
    }

    /** social/listContentAction/../contentId/{id}/..: the mark kept for an event, if any. */
    private Reply eventActions(Call call) {
        JsonElement action = content().getAsJsonObject("eventActions").get(String.valueOf(call.param("contentId")));
        JsonObject answer = new JsonObject();
        JsonArray actions = new JsonArray();
        if (action != null) {
            JsonObject mark = new JsonObject();
            mark.add("action", action);
            actions.add(mark);
        }
        answer.addProperty("success", action != null);
        answer.add("actions", actions);
        return Reply.json(200, answer);
    }

    // --- add-ons ---

    /** services/cms/level?node=..: an add-on's home, one module a carousel, each naming its list. */
    private Reply addonLevel(Call call) {
        JsonObject addon = content().getAsJsonObject("addons").getAsJsonObject(String.valueOf(call.param("node")));
        if (addon == null) {
            return Reply.json(404, BackEndStandIn.error("no such node"));
        }
        JsonArray modules = new JsonArray();
        for (JsonElement e : addon.getAsJsonArray("carousels")) {
            JsonObject carousel = e.getAsJsonObject();
            JsonObject header = new JsonObject();
            header.addProperty("large", text(carousel, "title"));
            JsonObject list = new JsonObject();
            list.addProperty("byuser", "false");
            list.addProperty("url", standIn.base() + "services/content/list?list=" + text(carousel, "list"));
            JsonArray components = new JsonArray();
            components.add(component("Anchor", new JsonObject()));
            components.add(component("Header", header));
            components.add(component("Carrouselvertical", list));
            modules.add(list("components", list("component", components)));
        }
        return Reply.json(200, list("response", list("modules", list("module", modules))));
    }

    private static JsonObject component(String type, JsonObject properties) {
        JsonObject component = new JsonObject();
        component.addProperty("type", type);
        component.add("properties", properties);
        return component;
    }

    /** services/content/list?list=.. (a carousel's) or ?filter_id=.. (the home's add-on recommendations): the groups (videos, karaoke songs) of one list. */
    private Reply addonList(Call call) {
        String name = call.param("list") != null ? call.param("list") : call.param("filter_id");
        JsonArray groups = new JsonArray();
        for (JsonElement e : content().getAsJsonArray("addonGroups")) {
            JsonObject group = e.getAsJsonObject();
            if (group.getAsJsonArray("lists").contains(new com.google.gson.JsonPrimitive(String.valueOf(name)))) {
                JsonObject out = content().getAsJsonObject("addonGroupFields").deepCopy();
                group.entrySet().forEach(field -> out.add(field.getKey(), field.getValue()));
                out.remove("lists");
                groups.add(out);
            }
        }
        return Reply.json(groups.isEmpty() ? 404 : 200, list("response", list("groups", groups)));
    }

    private JsonObject addonGroup(String id) {
        for (JsonElement e : content().getAsJsonArray("addonGroups")) {
            if (text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** services/content/data?group_id=..: a video's detail (its provider, year, the encodes it is served in). */
    private Reply addonDetail(Call call) {
        JsonObject group = addonGroup(String.valueOf(call.param("group_id")));
        if (group == null) {
            return Reply.json(404, BackEndStandIn.error("no such group"));
        }
        JsonObject common = JsonParser.parseString("{\"position\":0,\"image_clean_horizontal\":\"\",\"ranking\":{\"views_count\":0,"
                + "\"votes_count\":0,\"average_votes\":0},\"extendedcommon\":{\"keywords\":{\"keyword\":[]},\"roles\":{\"role\":[]},"
                + "\"format\":{},\"genres\":{\"genre\":[]},\"media\":{\"haspreview\":\"false\",\"proveedor\":{},"
                + "\"language\":{\"original\":{},\"options\":{\"count\":1,\"option\":[{\"encodes\":[\"dashwv\"]}]}}}}}").getAsJsonObject();
        for (String key : new String[]{"id", "title", "description", "duration"}) {
            common.add(key, group.get(key));
        }
        common.add("large_description", group.get("description"));
        JsonObject media = common.getAsJsonObject("extendedcommon").getAsJsonObject("media");
        media.add("publishyear", group.get("year"));
        media.getAsJsonObject("proveedor").add("codigo", group.get("proveedor_code"));
        media.getAsJsonObject("proveedor").add("nombre", group.get("proveedor_name"));
        JsonObject genre = new JsonObject();
        genre.add("name", group.get("proveedor_name"));
        common.getAsJsonObject("extendedcommon").getAsJsonObject("genres").getAsJsonArray("genre").add(genre);
        return Reply.json(200, list("response", list("group", list("common", common))));
    }

    /**
     * v1/permissions/streaming: a payway token for a video, given only to a user whose stored plan
     * holds the add-on the video's provider belongs to.
     */
    private Reply streamingPermission(Call call) throws java.io.IOException {
        JsonObject user = PlansArea.caller(standIn, call);
        JsonObject body = call.json();
        JsonObject group = body == null ? null : addonGroup(text(body, "idContent"));
        JsonObject plan = user == null ? null : user.getAsJsonObject("plan");
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("code", "INVALID_TOKEN");
            return Reply.json(401, answer);
        }
        if (group == null || plan == null || !plan.has("addons")
                || !plan.getAsJsonArray("addons").contains(group.get("proveedor_code"))) {
            answer.addProperty("code", "NO_PERMISSION");
            return Reply.json(403, answer);
        }
        String token = "pw-" + text(user, "id") + "-" + text(group, "id");
        content().getAsJsonObject("paywayTokens").addProperty(token, text(group, "id"));
        answer.addProperty("canPlay", true);
        answer.add("idContent", group.get("id"));
        answer.addProperty("token", token);
        return Reply.json(200, answer);
    }

    /** services/player/getmedia: the stream of the video a payway token was given for, its licence server here. */
    private Reply addonMedia(Call call) {
        java.util.regex.Matcher form = java.util.regex.Pattern.compile("name=\"payway_token\"\\s+(\\S+)")
                .matcher(call.body);
        JsonElement id = form.find() ? content().getAsJsonObject("paywayTokens").get(form.group(1)) : null;
        if (id == null || !id.getAsString().equals(call.param("group_id"))) {
            return Reply.json(401, BackEndStandIn.error("INVALID_PAYWAY_TOKEN"));
        }
        JsonObject media = new JsonObject();
        media.addProperty("video_url", standIn.base() + "content/video/" + id.getAsString() + ".mpd");
        media.addProperty("server_url", standIn.base() + "services/player/license");
        // the player reads the challenge as JSON text: the licence request's token and the video's material id
        media.addProperty("challenge", "{\"token\":\"ch-" + id.getAsString() + "\",\"material_id\":" + id.getAsString() + "}");
        JsonObject answer = new JsonObject();
        answer.addProperty("stream_uuid", "st-" + id.getAsString());
        answer.add("media", media);
        return Reply.json(200, list("response", answer));
    }
}
