// Part of the back-end stand-in (see BackEndStandIn): streams of tracks, track and artist radio, and the one-device session.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import backend.BackEndStandIn.Call;
import backend.BackEndStandIn.Reply;

/**
 * playTrackCdn answers the track's audio: a silent WAV of the track's duration, made here; a track
 * the catalogue lacks gets 404, a taken-down one 500, which the player reads as a takedown. radio/startRadio picks the catalogue's tracks of an artist's genre
 * (or of a genre) as bare phonogram ids (HomeArea's radio/fetchInfo gives their metadata). The one-device
 * check: setupPlay makes the caller's device (its deviceId header; a caller without the app's
 * AndroidApp header counts as "web") the one playing for its session token, in "streaming".sessions;
 * checkSinglePlay tells the caller whether it is still that device.
 */
final class StreamingArea implements BackEndStandIn.Area {

    private static final int SAMPLE_RATE = 8000;

    private BackEndStandIn standIn;

    @Override
    public void register(BackEndStandIn standIn) {
        this.standIn = standIn;
        // the streaming base URL ends in api/ and the player appends /api/musicStreaming/…
        standIn.on("/api//api/musicStreaming/playTrackCdn", this::playTrack);
        standIn.on("/api/musicStreaming/playTrackCdn", this::playTrack);
        standIn.on("/api/radio/startRadio", this::startRadio);
        standIn.on("/api/singlePlayController/setupPlay", this::setupPlay);
        standIn.on("/api/singlePlayController/checkSinglePlay", this::checkSinglePlay);
    }

    private JsonObject catalogue() {
        return standIn.data().getAsJsonObject("catalogue");
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : catalogue().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply playTrack(Call call) {
        JsonObject track = find("tracks", String.valueOf(call.param("phonogramId")));
        if (track == null) {
            return Reply.json(404, BackEndStandIn.error("no such phonogram"));
        }
        if (track.get("takenDown").getAsBoolean()) {
            return Reply.json(500, BackEndStandIn.error("phonogram taken down"));
        }
        int dataSize = track.get("duration").getAsInt() * SAMPLE_RATE * 2;
        // a silent 16-bit mono PCM WAV
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        return new Reply(200, wav.array(), "audio/wav");
    }

    private String genreOf(JsonObject track) {
        JsonObject artist = find("artists", track.get("artistId").getAsString());
        return artist == null ? "" : artist.get("genre").getAsString();
    }

    /** The playable tracks of the artist's genre (idArtist) or of the genre (idGenre), as bare ids. */
    private Reply startRadio(Call call) {
        String genre = call.param("idGenre");
        String artistId = call.param("idArtist");
        if (artistId != null) {
            JsonObject artist = find("artists", artistId);
            genre = artist == null ? null : artist.get("genre").getAsString();
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("tracks")) {
            JsonObject track = e.getAsJsonObject();
            if (!track.get("takenDown").getAsBoolean() && genreOf(track).equals(genre)) {
                JsonObject item = new JsonObject();
                item.addProperty("phonogramId", track.get("id").getAsString());
                out.add(item);
            }
        }
        return Reply.json(200, out);
    }

    private JsonObject sessions() {
        JsonObject streaming = standIn.data().getAsJsonObject("streaming");
        if (!streaming.has("sessions")) {
            streaming.add("sessions", new JsonObject());
        }
        return streaming.getAsJsonObject("sessions");
    }

    private static String token(Call call) {
        String token = call.header("Authentication");
        return token == null || token.isEmpty() ? null : token;
    }

    private Reply setupPlay(Call call) {
        String token = token(call);
        if (token == null) {
            return Reply.json(401, BackEndStandIn.error("no session"));
        }
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", String.valueOf(call.header("deviceId")));
        device.addProperty("device", call.header("AndroidApp") == null ? "web" : "mobile");
        sessions().add(token, device);
        JsonObject body = new JsonObject();
        body.addProperty("response", "ok");
        return Reply.json(200, body);
    }

    private Reply checkSinglePlay(Call call) {
        String token = token(call);
        if (token == null) {
            return Reply.json(401, BackEndStandIn.error("no session"));
        }
        JsonObject body = new JsonObject();
        JsonObject playing = sessions().getAsJsonObject(token);
        if (playing == null || playing.get("deviceId").getAsString().equals(String.valueOf(call.header("deviceId")))) {
            body.addProperty("status", true);
        } else {
            body.addProperty("status", false);
            body.addProperty("playingDevice", playing.get("device").getAsString());
        }
        return Reply.json(200, body);
    }
}
