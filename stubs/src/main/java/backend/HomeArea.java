// Part of the back-end stand-in (see BackEndStandIn): the home feed, genres, moods, time machine,
// countries' catalogues, the song deep link's track lookup and the push token. Every list is computed from the data file's
// "catalogue" (genres, moods, playlists, albums, tracks, countryTops), its "countries" and, for the
// home's events, the "content" block's events, for the genre, country or decade the call names; a
// playlist's decades are its tracks' album years. Images (home/image/... and the other areas'
// img/...) are plain placeholder PNGs that this area draws when asked: one solid square each, in a
// colour computed from the image's path. The "home" block names the genres whose page is the simplified one
// and the highlights' title, and keeps the push tokens the app sends.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import backend.BackEndStandIn.Call;
import backend.BackEndStandIn.Reply;

final class HomeArea implements BackEndStandIn.Area {

    private BackEndStandIn standIn;

    @Override
    public void register(BackEndStandIn standIn) {
        this.standIn = standIn;
        standIn.on("/home/image/", call -> new Reply(200, placeholder(call.path), "image/png"));
        standIn.on("/img/", call -> new Reply(200, placeholder(call.path), "image/png"));
        standIn.on("/api/top/listGenresVersion", call -> Reply.json(200, genreItems(call)));
        standIn.on("/api/top/listGenres/", call -> Reply.json(200, genres()));
        standIn.on("/genres/images/ct/", call -> {
            JsonObject images = new JsonObject();
            for (JsonElement genre : catalogue().getAsJsonArray("genres")) {
                images.addProperty(id(genre), image("genre", id(genre)));
            }
            return Reply.json(200, images);
        });
        standIn.on("/api/top/getAppTops/", call -> Reply.json(200, appTops(call)));
        standIn.on("/api/top/getPlaylistsTops/", call -> {
            JsonArray playlists = playlistsOf(call.param("category"), country(call));
            int start = Integer.parseInt(call.param("start"));
            int size = Integer.parseInt(call.param("size"));
            JsonArray page = new JsonArray();
            for (int i = start; i < playlists.size() && i < start + size; i++) {
                page.add(playlists.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("playlists", page);
            return Reply.json(200, answer);
        });
        standIn.on("/api/store/orderedStoresUrl", call -> {
            JsonArray stores = new JsonArray();
            for (JsonElement country : standIn.data().getAsJsonArray("countries")) {
                JsonObject c = country.getAsJsonObject();
                JsonObject store = new JsonObject();
                store.addProperty("id", c.get("id").getAsString());
                store.addProperty("iso_country_code", c.get("isoCountryCode").getAsString());
                store.addProperty("country_name", c.get("countryName").getAsString());
                store.addProperty("language", c.get("language").getAsString());
                stores.add(store);
            }
            return Reply.json(200, stores);
        });
        // the song deep link's lookup: the tracks the form names (phonogramIds[0], …) that the catalogue has
        standIn.on("/api/radio/fetchInfo", call -> {
            JsonArray tracks = new JsonArray();
            for (int i = 0; call.params.containsKey("phonogramIds[" + i + "]"); i++) {
                JsonObject track = byId("tracks", call.params.get("phonogramIds[" + i + "]"));
                if (track != null) {
                    tracks.add(trackInfo(track));
                }
            }
            return Reply.json(200, tracks);
        });
        standIn.on("/home/timemachine", call -> Reply.json(200, timeMachine()));
        // the device's push token for its user; the form's "parameters" holds the JSON (PushAddTokenTask)
        standIn.on("/push/token/add", call -> {
            JsonObject body = JsonParser.parseString(call.params.getOrDefault("parameters", "{}")).getAsJsonObject();
            if (!body.has("token") || body.get("token").getAsString().isEmpty()) {
                return Reply.json(400, BackEndStandIn.error("token is missing"));
            }
            JsonObject home = standIn.data().getAsJsonObject("home");
            if (!home.has("pushTokens")) {
                home.add("pushTokens", new JsonObject());
            }
            home.getAsJsonObject("pushTokens").addProperty(body.get("userId").getAsString(), body.get("token").getAsString());
            return Reply.json(200, new JsonObject());
        });
    }

    private JsonObject catalogue() {
        return standIn.data().getAsJsonObject("catalogue");
    }

    private static String id(JsonElement item) {
        return item.getAsJsonObject().get("id").getAsString();
    }

    private JsonObject byId(String kind, String id) {
        for (JsonElement item : catalogue().getAsJsonArray(kind)) {
            if (id(item).equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private String image(String kind, String id) {
        return standIn.base() + "home/image/" + kind + "/" + id + ".png";
    }

    /** The country the path names (…/ct/ar/…), upper-cased; a country without tops of its own has none. */
    private static String country(Call call) {
        String ct = call.param("ct");
        return ct == null ? "" : ct.toUpperCase(Locale.ROOT);
    }

    /**
     * The genres as the genre list reads them (GenreItem), after "general", the top category of
     * them all (the home block names it), which has no image and is no home button.
     */
    private JsonArray genreItems(Call call) {
        JsonArray simplified = standIn.data().getAsJsonObject("home").getAsJsonArray("simplifiedGenres");
        JsonArray items = new JsonArray();
        JsonObject general = new JsonObject();
        general.addProperty("idStore", country(call));
        general.addProperty("name", standIn.data().getAsJsonObject("home").get("generalGenre").getAsString());
        general.addProperty("alias", "general");
        general.addProperty("displayAsTopGenre", true);
        items.add(general);
        for (JsonElement genre : catalogue().getAsJsonArray("genres")) {
            JsonObject item = new JsonObject();
            item.addProperty("idStore", country(call));
            item.addProperty("name", genre.getAsJsonObject().get("name").getAsString());
            item.addProperty("image", image("genre", id(genre)));
            item.addProperty("alias", id(genre));
            item.addProperty("displayAsButton", true);
            item.addProperty("displayAsTopGenre", true);
            item.addProperty("version", simplified.contains(genre.getAsJsonObject().get("id")) ? 2 : 1);
            items.add(item);
        }
        return items;
    }

    /** The genres as the genre filter reads them (Genre). */
    private JsonArray genres() {
        JsonArray items = new JsonArray();
        for (JsonElement genre : catalogue().getAsJsonArray("genres")) {
            JsonObject item = new JsonObject();
            item.addProperty("genreName", genre.getAsJsonObject().get("name").getAsString());
            item.addProperty("genreAlias", id(genre));
            items.add(item);
        }
        return items;
    }

    /** A catalogue playlist as the playlist lists read it (PlaylistEntity). */
    private JsonObject playlist(JsonObject p) {
        JsonObject out = new JsonObject();
        out.addProperty("Id", p.get("id").getAsString());
        out.addProperty("Title", p.get("title").getAsString());
        out.addProperty("pathCover", image("playlist", p.get("id").getAsString()));
        out.addProperty("playlistCoverPath", image("playlist", p.get("id").getAsString()));
        out.addProperty("numTracks", p.getAsJsonArray("trackIds").size());
        out.addProperty("isPlaylistFree", p.get("free").getAsBoolean());
        out.addProperty("user_id", p.get("ownerId").getAsString());
        JsonArray phonograms = new JsonArray();
        for (JsonElement track : p.getAsJsonArray("trackIds")) {
            phonograms.add(track.getAsInt());
        }
        out.add("idPhonograms", phonograms);
        return out;
    }

    /**
     * The editorial playlists (those of no user) of a genre, or for "general" those the country's
     * tops name; free ones only when free is asked for.
     */
    private JsonArray playlistsOf(String category, String country) {
        JsonArray out = new JsonArray();
        if (category == null || "general".equals(category)) {
            JsonObject tops = catalogue().getAsJsonObject("countryTops").getAsJsonObject(country);
            if (tops != null) {
                for (JsonElement id : tops.getAsJsonArray("playlistIds")) {
                    out.add(playlist(byId("playlists", id.getAsString())));
                }
            }
            return out;
        }
        for (JsonElement p : catalogue().getAsJsonArray("playlists")) {
            JsonObject playlist = p.getAsJsonObject();
            if (playlist.get("ownerId").getAsInt() == 0 && playlist.has("genre")
                    && category.equals(playlist.get("genre").getAsString())) {
                out.add(playlist(playlist));
            }
        }
        return out;
    }

    /**
     * The tops of a category (general or a genre) in a country: singles, releases, moods, playlists,
     * free playlists, and for the general one banners, top albums, hints, tracks, highlights and events.
     */
    private JsonObject appTops(Call call) {
        String category = call.param("category");
        JsonArray playlists = playlistsOf(category, country(call));
        JsonArray free = new JsonArray();
        for (JsonElement p : playlists) {
            if (p.getAsJsonObject().get("isPlaylistFree").getAsBoolean()) {
                free.add(p);
            }
        }
        JsonArray moods = new JsonArray();
        for (JsonElement m : catalogue().getAsJsonArray("moods")) {
            JsonObject mood = m.getAsJsonObject();
            String playlistId = mood.getAsJsonArray("playlistIds").get(0).getAsString();
            JsonObject bean = new JsonObject();
            bean.addProperty("Id", Integer.parseInt(playlistId));
            bean.addProperty("Title", mood.get("name").getAsString());
            bean.addProperty("pathCover", image("mood", id(mood)));
            bean.addProperty("pathCoverHD", image("mood", id(mood)));
            moods.add(bean);
        }
        // the category's albums (a country's tops name them): those of one track are its singles, the others its releases
        JsonArray singles = new JsonArray();
        JsonArray releases = new JsonArray();
        JsonObject tops = catalogue().getAsJsonObject("countryTops").getAsJsonObject(country(call));
        for (JsonElement a : catalogue().getAsJsonArray("albums")) {
            JsonObject album = a.getAsJsonObject();
            boolean general = category == null || "general".equals(category);
            if (general ? tops != null && tops.getAsJsonArray("albumIds").contains(album.get("id"))
                    : category.equals(album.get("genre").getAsString())) {
                int tracks = 0;
                for (JsonElement t : catalogue().getAsJsonArray("tracks")) {
                    tracks += t.getAsJsonObject().get("albumId").equals(album.get("id")) ? 1 : 0;
                }
                (tracks == 1 ? singles : releases).add(albumBean(album));
            }
        }
        // the general home's other rows, for the country: its top albums as banners and highlights
        // (with its playlists), the albums of its top artists, the playable tracks of its top
        // albums, the catalogue's other albums as hints, and its events
        JsonArray banners = new JsonArray();
        JsonArray topAlbums = new JsonArray();
        JsonArray hints = new JsonArray();
        JsonArray tracks = new JsonArray();
        JsonArray highlighted = new JsonArray();
        JsonArray events = new JsonArray();
        if (tops != null && (category == null || "general".equals(category))) {
            for (JsonElement a : catalogue().getAsJsonArray("albums")) {
                JsonObject album = a.getAsJsonObject();
                if (tops.getAsJsonArray("albumIds").contains(album.get("id"))) {
                    // an album banner (BannersBean), which is also a highlight (HighlightsAlbum)
                    JsonObject banner = albumBean(album);
                    banner.addProperty("entidade", "album");
                    banner.addProperty("artistaNome_original", byId("artists", album.get("artistId").getAsString()).get("name").getAsString());
                    banner.addProperty("image", image("album", album.get("id").getAsString()));
                    banners.add(banner);
                    highlighted.add(banner);
                    for (JsonElement t : catalogue().getAsJsonArray("tracks")) {
                        if (t.getAsJsonObject().get("albumId").equals(album.get("id")) && !t.getAsJsonObject().get("takenDown").getAsBoolean()) {
                            tracks.add(trackInfo(t.getAsJsonObject()));
                        }
                    }
                } else {
                    hints.add(albumBean(album));
                }
                if (tops.getAsJsonArray("artistIds").contains(album.get("artistId"))) {
                    topAlbums.add(albumBean(album));
                }
            }
            for (JsonElement p : playlists) {
                JsonObject bean = p.getAsJsonObject().deepCopy();
                bean.addProperty("entidade", "playlist");
                highlighted.add(bean);
            }
            for (JsonElement e : standIn.data().getAsJsonObject("content").getAsJsonArray("events")) {
                if (e.getAsJsonObject().get("country").getAsString().equals(country(call))) {
                    events.add(JsonParser.parseString(e.toString().replace("{base}", standIn.base())));
                }
            }
        }
        JsonObject highlights = new JsonObject();
        highlights.addProperty("title", standIn.data().getAsJsonObject("home").get("highlightsTitle").getAsString());
        highlights.add("list", highlighted);
        JsonObject answer = new JsonObject();
        answer.add("singles", singles);
        answer.add("releases", releases);
        answer.add("moods", moods);
        answer.add("playlists", playlists);
        answer.add("topPlaylists", playlists);
        answer.add("playlistsFree", free);
        answer.add("banners", banners);
        answer.add("topAlbums", topAlbums);
        answer.add("hints", hints);
        answer.add("tracks", tracks);
        answer.add("highlights", highlights);
        answer.add("events", events);
        return answer;
    }

    /** An album as the home's album rows read it (SinglesBean and its kinds). */
    private JsonObject albumBean(JsonObject album) {
        JsonObject artist = new JsonObject();
        artist.addProperty("artistId", album.get("artistId").getAsString());
        artist.addProperty("artistName", byId("artists", album.get("artistId").getAsString()).get("name").getAsString());
        JsonArray artists = new JsonArray();
        artists.add(artist);
        JsonObject bean = new JsonObject();
        bean.addProperty("albumId", album.get("id").getAsInt());
        bean.addProperty("albumNome_original", album.get("title").getAsString());
        bean.add("artist", artists);
        bean.addProperty("path_capa", image("album", album.get("id").getAsString()));
        return bean;
    }

    /** A catalogue track as the player's lists read it (TrackVO). */
    private JsonObject trackInfo(JsonObject track) {
        JsonObject album = byId("albums", track.get("albumId").getAsString());
        JsonObject artist = byId("artists", track.get("artistId").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("phonogramId", track.get("id").getAsString());
        info.addProperty("name", track.get("title").getAsString());
        info.addProperty("duration", track.get("duration").getAsString());
        info.addProperty("isAvailable", !track.get("takenDown").getAsBoolean());
        info.addProperty("albumId", album.get("id").getAsString());
        info.addProperty("albumName", album.get("title").getAsString());
        info.addProperty("albumCover", image("album", album.get("id").getAsString()));
        JsonArray artistId = new JsonArray();
        artistId.add(artist.get("id").getAsString());
        JsonArray artistName = new JsonArray();
        artistName.add(artist.get("name").getAsString());
        info.add("artistId", artistId);
        info.add("artistName", artistName);
        return info;
    }

    /**
     * The time machine's carousels: one a decade, newest first, with the editorial playlists
     * holding a track of an album of that decade.
     */
    private JsonObject timeMachine() {
        TreeMap<Integer, JsonArray> decades = new TreeMap<>((a, b) -> b - a);
        for (JsonElement p : catalogue().getAsJsonArray("playlists")) {
            JsonObject playlist = p.getAsJsonObject();
            if (playlist.get("ownerId").getAsInt() != 0) {
                continue;
            }
            TreeMap<Integer, Boolean> seen = new TreeMap<>();
            for (JsonElement trackId : playlist.getAsJsonArray("trackIds")) {
                JsonObject album = byId("albums", byId("tracks", trackId.getAsString()).get("albumId").getAsString());
                int decade = album.get("year").getAsInt() / 10 * 10;
                if (seen.put(decade, true) == null) {
                    decades.computeIfAbsent(decade, d -> new JsonArray()).add(playlist(playlist));
                }
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray order = new JsonArray();
        int position = 0;
        for (var decade : decades.entrySet()) {
            String key = "decade" + decade.getKey();
            JsonObject item = new JsonObject();
            item.addProperty("name", decade.getKey() + "s");
            item.add("playlists", decade.getValue());
            item.addProperty("position", position++);
            answer.add(key, item);
            order.add(key);
        }
        answer.add("order", order);
        return answer;
    }

    /** An 8×8 square of one colour, its hue computed from the path. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int colour = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
