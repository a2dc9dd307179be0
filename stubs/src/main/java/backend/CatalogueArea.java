// Part of the back-end stand-in (see BackEndStandIn): search, artists, albums, playlists and favourites.
// Everything is looked up in the data file's "catalogue" (artists, albums, tracks, playlists) and
// the radio directory's content.stations (the radios); the search filters them by the query. The
// signed-in user is the one whose "token" (set by the login) is the Authentication header; the
// user's favourites and follows are kept in catalogue.favorites[user id] (the users one follows are
// ProfileArea's), the user's playlists are catalogue.playlists with that ownerId (the one of identified
// songs is flagged "identified").
// A playlist's element id is its track's id. Images point at img/... on this server (HomeArea draws them).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import backend.BackEndStandIn.Call;
import backend.BackEndStandIn.Reply;

final class CatalogueArea implements BackEndStandIn.Area {

    private BackEndStandIn standIn;

    @Override
    public void register(BackEndStandIn standIn) {
        this.standIn = standIn;
        standIn.on("/search/predictive", this::search);
        standIn.on("/api/artist/detail/", call -> byId("artists", call.param("artistId"), this::artist));
        standIn.on("/api/artist/tracks/", call -> Reply.json(200, page(tracks("artistId", call.param("query")), call)));
        standIn.on("/api/artist/releases/", call -> {
            JsonArray albums = new JsonArray();
            for (JsonObject album : where("albums", "artistId", call.param("artistId"))) {
                albums.add(album(album, false));
            }
            return Reply.json(200, page(albums, call));
        });
        standIn.on("/api/artist/similar/", call -> {
            // the other artists, those of the artist's genre first
            JsonObject of = find("artists", call.param("artistId"));
            List<JsonObject> others = list("artists");
            others.remove(of);
            others.sort(Comparator.comparing(artist -> !str(artist, "genre").equals(str(of, "genre"))));
            JsonArray similar = new JsonArray();
            for (JsonObject artist : of == null ? List.<JsonObject>of() : others) {
                similar.add(artist(artist));
            }
            return Reply.json(200, similar);
        });
        standIn.on("/api/playlistapi/playlistByArtist/", call -> {
            JsonArray playlists = new JsonArray();
            for (JsonObject playlist : list("playlists")) {
                if (num(playlist, "ownerId") == 0 && hasArtist(playlist, call.param("artistId"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("idPlaylist", num(playlist, "id"));
                    item.addProperty("title", str(playlist, "title"));
                    item.addProperty("image", image("playlist", str(playlist, "id")));
                    playlists.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("playlists", playlists);
            return Reply.json(200, answer);
        });
        standIn.on("/api/album/detail/", call -> {
            JsonObject album = find("albums", call.param("albumId"));
            return album == null ? Reply.json(200, message("response", "album not found")) : Reply.json(200, album(album, true));
        });
        standIn.on("/api/album/tracks/", call -> Reply.json(200, tracks("albumId", call.param("query"))));

        standIn.on("/api/track/detail/", call -> byId("tracks", call.param("phonogramId"), track -> {
            JsonObject album = find("albums", str(track, "albumId"));
            JsonObject detail = new JsonObject();
            detail.addProperty("id", str(track, "id"));
            detail.addProperty("name", str(track, "title"));
            detail.addProperty("duration", String.valueOf(num(track, "duration")));
            detail.addProperty("year", str(album, "year"));
            detail.addProperty("volumeNumber", 1);
            JsonObject albumBean = new JsonObject();
            albumBean.addProperty("id", str(album, "id"));
            albumBean.addProperty("name", str(album, "title"));
            albumBean.addProperty("cover", image("album", str(album, "id")));
            detail.add("album", albumBean);
            JsonArray artists = new JsonArray();
            for (String id : artistIds(track)) {
                JsonObject artist = artist(find("artists", id));
                artist.addProperty("id", id);
                artists.add(artist);
            }
            detail.add("artists", artists);
            detail.add("songwriters", new JsonArray());
            return detail;
        }));
        // the track search (TrackSearchTask): the tracks whose title holds the query, which comes as a header
        standIn.on("/api/track/search/", call -> {
            String query = call.header("query") == null ? ""
                    : URLDecoder.decode(call.header("query"), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonObject track : list("tracks")) {
                if (!query.isEmpty() && str(track, "title").toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(track(track));
                }
            }
            return Reply.json(200, found);
        });
        standIn.on("/api/playlistapi/playlistById", call -> {
            JsonArray playlists = new JsonArray();
            for (String id : String.valueOf(call.param("playlistids")).split(",")) {
                JsonObject playlist = find("playlists", id.trim());
                if (playlist != null) {
                    playlists.add(playlist(playlist, call));
                }
            }
            return Reply.json(200, playlists);
        });
        standIn.on("/api/userplaylist/list/", call -> {
            String owner = call.param("idUser") != null ? call.param("idUser") : userId(call);
            JsonArray playlists = new JsonArray();
            for (JsonObject playlist : where("playlists", "ownerId", owner)) {
                playlists.add(playlist(playlist, call));
            }
            return Reply.json(200, page(playlists, call));
        });
        BackEndStandIn.Route playlistTracks = call -> {
            JsonObject playlist = find("playlists", call.param("plId"));
            JsonArray tracks = new JsonArray();
            if (playlist != null) {
                for (JsonElement id : playlist.getAsJsonArray("trackIds")) {
                    tracks.add(track(find("tracks", id.getAsString())));
                }
            }
            return Reply.json(200, tracks);
        };
        standIn.on("/api/userplaylist/tracks/", playlistTracks);
        standIn.on("/api/top/collection/", playlistTracks);
        standIn.on("/api/userplaylist/createOrUpdate/", call -> signedIn(call, user -> {
            // the older screens (the music-id history's among them) send it URL-encoded within the form
            String title = URLDecoder.decode(call.param("title"), StandardCharsets.UTF_8);
            for (JsonObject playlist : where("playlists", "ownerId", user)) {
                if (str(playlist, "title").equalsIgnoreCase(title)) {
                    return Reply.json(200, message("code", "PLAYLIST_ALREADY_EXIST"));
                }
            }
            JsonObject playlist = owned(call.param("plId"), user);
            if (playlist != null) {
                playlist.addProperty("title", title);
                return Reply.json(200, message("status", "ok"));
            }
            JsonArray created = new JsonArray();
            JsonObject entry = message("Id", str(newPlaylist(user, title), "id"));
            entry.addProperty("Title", title);
            entry.addProperty("IdUser", user);
            entry.addProperty("Description", "");
            entry.addProperty("DtCreation", LocalDate.now().toString());
            created.add(entry);
            return Reply.json(200, created);
        }));
        // the user's playlist of identified songs, made the first time it is asked for
        standIn.on("/api/playlistapi/identifiedplaylist/create", call -> signedIn(call, user -> {
            JsonObject identified = null;
            for (JsonObject playlist : where("playlists", "ownerId", user)) {
                if (playlist.has("identified")) {
                    identified = playlist;
                }
            }
            if (identified == null) {
                identified = newPlaylist(user, "Canciones identificadas");
                identified.addProperty("identified", true);
            }
            return Reply.json(200, message("playlistId", str(identified, "id")));
        }));
        standIn.on("/api/userplaylist/addItem/", call -> addTracks(call, call.param("plId"),
                List.of(String.valueOf(call.param("trackId"))), "response", "success"));
        standIn.on("/api/userplaylist/addAlbum/", call -> {
            List<String> ids = new ArrayList<>();
            for (JsonObject track : where("tracks", "albumId", call.param("idAlbum"))) {
                ids.add(str(track, "id"));
            }
            return addTracks(call, call.param("plId"), ids, "success", "MUSICS_ADDED");
        });
        standIn.on("/api/userplaylist/addTracks/", call -> addTracks(call, call.param("plId"),
                List.of(String.valueOf(call.param("tracksId")).split(",")), "success", "MUSICS_ADDED"));
        standIn.on("/api/playlistapi/existPhonogramOnPlaylist/", call -> {
            JsonObject playlist = find("playlists", call.param("playlist"));
            boolean exists = playlist != null && playlist.getAsJsonArray("trackIds").contains(new JsonPrimitive(String.valueOf(call.param("phonogram"))));
            return Reply.json(200, success(exists));
        });
        standIn.on("/api/userplaylist/removePlaylistItem/", call -> signedIn(call, user -> {
            JsonObject playlist = owned(call.param("idPlaylist"), user);
            return Reply.json(200, success(playlist != null
                    && playlist.getAsJsonArray("trackIds").remove(new JsonPrimitive(String.valueOf(call.param("idPlaylistElement"))))));
        }));
        standIn.on("/api/userplaylist/updateMusicOrder/", call -> signedIn(call, user -> {
            JsonObject playlist = owned(call.param("plId"), user);
            JsonArray order = new JsonArray();
            for (String id : String.valueOf(call.param("plElemtId")).replaceAll("[\\[\\] ]", "").split(",")) {
                order.add(id);
            }
            if (playlist == null || !sameItems(order, playlist.getAsJsonArray("trackIds"))) {
                return Reply.json(400, message("status", "PLAYLIST_ORDER_NOT_UPDATED"));
            }
            playlist.add("trackIds", order);
            return Reply.json(200, message("status", "PLAYLIST_ORDER_UPDATED"));
        }));
        standIn.on("/api/userplaylist/delete/", call -> signedIn(call, user -> {
            JsonObject playlist = owned(call.param("plId"), user);
            if (playlist == null) {
                return Reply.json(404, message("status", "PLAYLIST_NOT_FOUND"));
            }
            catalogue().getAsJsonArray("playlists").remove(playlist);
            return Reply.json(200, message("status", "ok"));
        }));

        // a share: the link to the catalogue item
        for (String[] type : new String[][]{{"album", "albums"}, {"artist", "artists"}, {"track", "tracks"}, {"playlistapi", "playlists"}}) {
            standIn.on("/api/" + type[0] + "/share/", call -> byId(type[1], call.param("id"),
                    item -> message("shortUrl", standIn.base() + "share/" + type[0] + "/" + str(item, "id"))));
        }
        standIn.on("/api/favorites/hasUserInteractions", call -> signedIn(call, user -> {
            JsonObject favorites = favorites(user);
            JsonObject isFavorite = new JsonObject();
            JsonObject isFollowing = new JsonObject();
            for (String kind : new String[]{"albums", "phonograms", "artists", "radios"}) {
                isFavorite.add(kind, wrap(favorites.getAsJsonArray(kind)));
            }
            isFollowing.add("playlists", wrap(favorites.getAsJsonArray("playlists")));
            // the users one follows are ProfileArea's (profile.social)
            JsonObject social = standIn.data().getAsJsonObject("profile").getAsJsonObject("social");
            isFollowing.add("users", wrap(social != null && social.has(user)
                    ? social.getAsJsonObject(user).getAsJsonArray("following") : new JsonArray()));
            JsonObject answer = new JsonObject();
            answer.add("isFavorite", isFavorite);
            answer.add("isFollowing", isFollowing);
            return Reply.json(200, answer);
        }));
        standIn.on("/api/favorites/toggle_album_favorite/", call -> toggle(call, "albums", "albums", call.param("albumId")));
        standIn.on("/api/favorites/toggle_artist_favorite/", call -> toggle(call, "artists", "artists", call.param("artistId")));
        standIn.on("/api/favorites/toggle_phonogram_favorite/", call -> toggle(call, "phonograms", "tracks", call.param("phonogramId")));
        standIn.on("/api/favorites/add_radio_favorite/", call -> mark(call, "radios", call.param("station_id"), true, "response", "success"));
        standIn.on("/api/favorites/remove_radio_favorite/", call -> mark(call, "radios", call.param("station_id"), false, "response", "success"));
        standIn.on("/api/social/followPlaylist/", call -> known(call, "playlists", call.param("playlistId"), true));
        standIn.on("/api/social/unfollowPlaylist/", call -> known(call, "playlists", call.param("playlistId"), false));
    }

    // --- search

    private Reply search(Call call) {
        String query = String.valueOf(call.param("value")).trim().toLowerCase(Locale.ROOT);
        JsonObject prediction = new JsonObject();
        JsonArray tracks = new JsonArray();
        JsonArray albums = new JsonArray();
        JsonArray artists = new JsonArray();
        JsonArray playlists = new JsonArray();
        JsonArray radios = new JsonArray();
        if (!query.isEmpty()) {
            for (JsonObject track : list("tracks")) {
                if (matches(track, "title", query, call, "tracks", tracks)) {
                    tracks.add(searchTrack(track));
                }
            }
            for (JsonObject album : list("albums")) {
                if (matches(album, "title", query, call, "albums", albums)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", num(album, "id"));
                    item.addProperty("title", str(album, "title"));
                    item.addProperty("image", image("album", str(album, "id")));
                    item.addProperty("track_quantity", where("tracks", "albumId", str(album, "id")).size());
                    item.add("talent", talent(str(album, "artistId")));
                    albums.add(item);
                }
            }
            for (JsonObject artist : list("artists")) {
                if (matches(artist, "name", query, call, "artists", artists)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(artist, "id"));
                    item.addProperty("name", str(artist, "name"));
                    item.addProperty("image", image("artist", str(artist, "id")));
                    artists.add(item);
                }
            }
            for (JsonObject playlist : list("playlists")) {
                if (matches(playlist, "title", query, call, "playlists", playlists)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", num(playlist, "id"));
                    item.addProperty("name", str(playlist, "title"));
                    item.addProperty("image", image("playlist", str(playlist, "id")));
                    JsonArray ids = new JsonArray();
                    for (JsonElement id : playlist.getAsJsonArray("trackIds")) {
                        ids.add(id.getAsLong());
                    }
                    item.add("ID_PHONOGRAM", ids);
                    item.addProperty("owner", owner(playlist, "firstName"));
                    playlists.add(item);
                }
            }
            // the radios are the radio directory's stations (ContentArea's content.stations)
            for (JsonElement element : standIn.data().getAsJsonObject("content").getAsJsonArray("stations")) {
                JsonObject station = element.getAsJsonObject();
                if (matches(station, "callsign", query, call, "radios", radios)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(station, "station_id"));
                    item.addProperty("image", str(station, "imageurl"));
                    item.addProperty("callsign", str(station, "callsign"));
                    item.addProperty("artist", str(station.getAsJsonObject("nowPlaying"), "artist"));
                    item.addProperty("title", str(station.getAsJsonObject("nowPlaying"), "title"));
                    radios.add(item);
                }
            }
        }
        prediction.add("tracks", section("track", tracks));
        prediction.add("albums", section("album", albums));
        prediction.add("artists", section("artist", artists));
        prediction.add("playlists", section("playlist", playlists));
        prediction.add("radios", section("radio", radios));
        // the best result, when asked for, is the first track found, else the first artist
        JsonObject best = new JsonObject();
        if ((tracks.size() > 0 || artists.size() > 0) && !"0".equals(call.param("bestresults"))) {
            JsonArray one = new JsonArray();
            one.add(tracks.size() > 0 ? tracks.get(0) : artists.get(0));
            best.add(tracks.size() > 0 ? "track" : "artist", one);
        }
        prediction.add("bestresults", best);
        JsonObject response = new JsonObject();
        response.add("prediction", prediction);
        JsonObject answer = new JsonObject();
        answer.add("response", response);
        return Reply.json(200, answer);
    }

    /** Whether the item's field holds the query and its section (size asked by the param of the same name) has room. */
    private static boolean matches(JsonObject item, String field, String query, Call call, String section, JsonArray found) {
        String size = call.param(section);
        return item.has(field) && str(item, field).toLowerCase(Locale.ROOT).contains(query)
                && (size == null || found.size() < Integer.parseInt(size));
    }

    private JsonObject searchTrack(JsonObject track) {
        JsonObject item = new JsonObject();
        item.addProperty("id", num(track, "id"));
        item.addProperty("title", str(track, "title"));
        item.addProperty("image", image("album", str(track, "albumId")));
        JsonObject album = new JsonObject();
        album.addProperty("id", num(track, "albumId"));
        album.addProperty("title", str(find("albums", str(track, "albumId")), "title"));
        item.add("album", album);
        item.add("talent", talent(artistIds(track).toArray(new String[0])));
        return item;
    }

    private JsonArray talent(String... artistIds) {
        JsonArray list = new JsonArray();
        for (String artistId : artistIds) {
            JsonObject artist = find("artists", artistId);
            JsonObject talent = new JsonObject();
            talent.addProperty("id", artistId);
            talent.addProperty("name", artist == null ? "" : str(artist, "name"));
            talent.addProperty("image", image("artist", artistId));
            list.add(talent);
        }
        return list;
    }

    /** A track's artists: its own (artistId), then those it is sung with (otherArtistIds). */
    private static List<String> artistIds(JsonObject track) {
        List<String> ids = new ArrayList<>(List.of(str(track, "artistId")));
        if (track.has("otherArtistIds")) {
            for (JsonElement id : track.getAsJsonArray("otherArtistIds")) {
                ids.add(id.getAsString());
            }
        }
        return ids;
    }

    private static JsonObject section(String key, JsonArray items) {
        JsonObject section = new JsonObject();
        section.add(key, items);
        return section;
    }

    // --- catalogue items in the shapes the app's parsers read

    private JsonObject artist(JsonObject artist) {
        JsonObject vo = new JsonObject();
        vo.addProperty("artistId", str(artist, "id"));
        vo.addProperty("name", str(artist, "name"));
        vo.addProperty("picture", image("artist", str(artist, "id")));
        return vo;
    }

    private JsonObject album(JsonObject album, boolean detail) {
        JsonObject artist = find("artists", str(album, "artistId"));
        JsonObject vo = new JsonObject();
        vo.addProperty("albumId", str(album, "id"));
        vo.addProperty("albumName", str(album, "title"));
        vo.addProperty("albumCover", image("album", str(album, "id")));
        vo.addProperty("year", str(album, "year"));
        vo.addProperty("releaseDate", str(album, "year") + "-01-01");
        vo.add("artistId", one(str(album, "artistId")));
        vo.add("artistName", one(artist == null ? "" : str(artist, "name")));
        vo.addProperty("numTracks", where("tracks", "albumId", str(album, "id")).size());
        if (detail) {
            vo.addProperty("copyright", "℗ " + str(album, "year"));
        }
        return vo;
    }

    /** A track as the app's collection entries (CollectionsEntity) describe it. */
    private JsonObject track(JsonObject track) {
        JsonObject album = find("albums", str(track, "albumId"));
        JsonObject entry = new JsonObject();
        entry.addProperty("phonogramId", num(track, "id"));
        entry.addProperty("IdItem", num(track, "id"));
        entry.addProperty("name", str(track, "title"));
        entry.addProperty("albumId", str(track, "albumId"));
        entry.addProperty("albumName", album == null ? "" : str(album, "title"));
        entry.addProperty("albumCover", image("album", str(track, "albumId")));
        JsonArray artistIds = new JsonArray();
        JsonArray artistNames = new JsonArray();
        JsonArray artistPictures = new JsonArray();
        for (String id : artistIds(track)) {
            JsonObject artist = find("artists", id);
            artistIds.add(id);
            artistNames.add(artist == null ? "" : str(artist, "name"));
            artistPictures.add(image("artist", id));
        }
        entry.add("artistId", artistIds);
        entry.add("artistName", artistNames);
        entry.add("artistPicture", artistPictures);
        entry.addProperty("leftTime", String.format(Locale.ROOT, "%d:%02d", num(track, "duration") / 60, num(track, "duration") % 60));
        entry.addProperty("trackNumber", num(track, "trackNumber"));
        entry.addProperty("volumeNumber", 1);
        entry.addProperty("isAvailable", !track.get("takenDown").getAsBoolean());
        return entry;
    }

    private JsonArray tracks(String field, String id) {
        JsonArray tracks = new JsonArray();
        for (JsonObject track : where("tracks", field, id)) {
            tracks.add(track(track));
        }
        return tracks;
    }

    /** A playlist as the app's PlaylistEntity describes it, followed or not by the caller. */
    private JsonObject playlist(JsonObject playlist, Call call) {
        String id = str(playlist, "id");
        boolean own = num(playlist, "ownerId") != 0;
        JsonObject entity = new JsonObject();
        entity.addProperty("Id", id);
        entity.addProperty("Title", str(playlist, "title"));
        entity.addProperty("pathCover", image("playlist", id));
        entity.addProperty("numTracks", playlist.getAsJsonArray("trackIds").size());
        entity.addProperty("user_id", own ? str(playlist, "ownerId") : "");
        entity.addProperty("user_first_name", owner(playlist, "firstName"));
        entity.addProperty("user_last_name", owner(playlist, "lastName"));
        entity.addProperty("playlistType", own ? "user" : playlist.get("free").getAsBoolean() ? "free" : "system");
        JsonArray ids = new JsonArray();
        for (JsonElement track : playlist.getAsJsonArray("trackIds")) {
            ids.add(track.getAsInt());
        }
        entity.add("idPhonograms", ids);
        String user = userId(call);
        entity.addProperty("isFollowing", user != null && favorites(user).getAsJsonArray("playlists").contains(new JsonPrimitive(num(playlist, "id"))));
        boolean owner = own && String.valueOf(num(playlist, "ownerId")).equals(user);
        entity.addProperty("editable", owner);
        entity.addProperty("removable", owner);
        entity.addProperty("isPublic", true);
        return entity;
    }

    private String owner(JsonObject playlist, String name) {
        JsonObject user = standIn.findUser("id", String.valueOf(num(playlist, "ownerId")));
        return user == null ? "" : str(user, name);
    }

    /** A new empty playlist of the user's, with the first free id from 700. */
    private JsonObject newPlaylist(String user, String title) {
        int id = 700;
        while (find("playlists", String.valueOf(id)) != null) {
            id++;
        }
        JsonObject playlist = new JsonObject();
        playlist.addProperty("id", String.valueOf(id));
        playlist.addProperty("title", title);
        playlist.addProperty("ownerId", Long.parseLong(user));
        playlist.add("trackIds", new JsonArray());
        playlist.addProperty("free", false);
        catalogue().getAsJsonArray("playlists").add(playlist);
        return playlist;
    }

    private boolean hasArtist(JsonObject playlist, String artistId) {
        for (JsonElement id : playlist.getAsJsonArray("trackIds")) {
            if (str(find("tracks", id.getAsString()), "artistId").equals(artistId)) {
                return true;
            }
        }
        return false;
    }

    // --- the signed-in user's playlists and favourites

    interface UserAnswer {
        Reply answer(String userId);
    }

    /** The id of the user whose login token the call carries, else null. */
    private String userId(Call call) {
        JsonObject user = standIn.findUser("token", call.header("Authentication"));
        return user == null ? null : str(user, "id");
    }

    private Reply signedIn(Call call, UserAnswer answer) {
        String user = userId(call);
        return user == null ? Reply.json(401, BackEndStandIn.error("not signed in")) : answer.answer(user);
    }

    private JsonObject owned(String playlistId, String user) {
        JsonObject playlist = find("playlists", playlistId);
        return playlist != null && String.valueOf(num(playlist, "ownerId")).equals(user) ? playlist : null;
    }

    private Reply addTracks(Call call, String playlistId, List<String> trackIds, String key, String done) {
        return signedIn(call, user -> {
            JsonObject playlist = owned(playlistId, user);
            if (playlist == null || trackIds.isEmpty()) {
                return Reply.json(404, message(key, "PLAYLIST_NOT_FOUND"));
            }
            JsonArray ids = playlist.getAsJsonArray("trackIds");
            for (String id : trackIds) {
                if (find("tracks", id.trim()) == null) {
                    return Reply.json(404, message(key, "TRACK_NOT_FOUND"));
                }
                if (!ids.contains(new JsonPrimitive(id.trim()))) {
                    ids.add(id.trim());
                }
            }
            return Reply.json(200, message(key, done));
        });
    }

    private JsonObject favorites(String user) {
        JsonObject all = catalogue().getAsJsonObject("favorites");
        if (all == null) {
            catalogue().add("favorites", all = new JsonObject());
        }
        JsonObject mine = all.getAsJsonObject(user);
        if (mine == null) {
            all.add(user, mine = new JsonObject());
            for (String kind : new String[]{"albums", "phonograms", "artists", "radios", "playlists"}) {
                mine.add(kind, new JsonArray());
            }
        }
        return mine;
    }

    /** Turns the favourite of a catalogue item over and answers its new state. */
    private Reply toggle(Call call, String kind, String items, String id) {
        if (find(items, id) == null) {
            return Reply.json(404, BackEndStandIn.error(id + " is not in the catalogue"));
        }
        return signedIn(call, user -> {
            JsonArray set = favorites(user).getAsJsonArray(kind);
            JsonPrimitive value = new JsonPrimitive(Long.parseLong(id));
            boolean favorite = !set.remove(value);
            if (favorite) {
                set.add(value);
            }
            return Reply.json(200, message("favorite", favorite ? "favorite" : "unfavorite"));
        });
    }

    private Reply known(Call call, String items, String id, boolean on) {
        return find(items, id) == null
                ? Reply.json(404, BackEndStandIn.error(id + " is not in the catalogue"))
                : mark(call, items, id, on, "success", "true");
    }

    /** Adds (on) or removes the id in one of the user's sets. */
    private Reply mark(Call call, String kind, String id, boolean on, String key, String done) {
        if (id == null || !id.matches("\\d+")) {
            return Reply.json(400, BackEndStandIn.error("no id"));
        }
        return signedIn(call, user -> {
            JsonArray set = favorites(user).getAsJsonArray(kind);
            JsonPrimitive value = new JsonPrimitive(Long.parseLong(id));
            set.remove(value);
            if (on) {
                set.add(value);
            }
            JsonObject answer = new JsonObject();
            if ("success".equals(key)) {
                answer.addProperty(key, true);
            } else {
                answer.addProperty(key, done);
            }
            return Reply.json(200, answer);
        });
    }

    // --- data helpers

    private JsonObject catalogue() {
        return standIn.data().getAsJsonObject("catalogue");
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = catalogue().getAsJsonArray(name);
        if (array != null) {
            for (JsonElement e : array) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject find(String name, String id) {
        for (JsonObject item : list(name)) {
            if (str(item, "id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private List<JsonObject> where(String name, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : list(name)) {
            if (item.has(field) && value != null && item.get(field).getAsString().equals(value)) {
                out.add(item);
            }
        }
        return out;
    }

    private Reply byId(String name, String id, java.util.function.Function<JsonObject, JsonObject> shape) {
        JsonObject item = find(name, id);
        return item == null ? Reply.json(404, BackEndStandIn.error(id + " is not in the catalogue")) : Reply.json(200, shape.apply(item));
    }

    /** The start/size window that the call asks for. */
    private static JsonArray page(JsonArray items, Call call) {
        int start = call.param("start") == null ? 0 : Integer.parseInt(call.param("start"));
        int size = call.param("size") == null ? items.size() : Integer.parseInt(call.param("size"));
        JsonArray out = new JsonArray();
        for (int i = start; i < items.size() && i < start + size; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static boolean sameItems(JsonArray a, JsonArray b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (JsonElement e : a) {
            if (!b.contains(e)) {
                return false;
            }
        }
        return true;
    }

    private String image(String kind, String id) {
        return standIn.base() + "img/" + kind + "/" + id + ".jpg";
    }

    private static JsonArray wrap(JsonArray set) {
        JsonArray outer = new JsonArray();
        outer.add(set);
        return outer;
    }

    private static JsonArray one(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static JsonObject message(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static JsonObject success(boolean success) {
        JsonObject object = new JsonObject();
        object.addProperty("success", success);
        return object;
    }

    private static String str(JsonObject item, String field) {
        return item == null || !item.has(field) || item.get(field).isJsonNull() ? "" : item.get(field).getAsString();
    }

    private static long num(JsonObject item, String field) {
        return item.get(field).getAsLong();
    }
}
