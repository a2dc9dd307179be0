/*
 * Loads the artist radio stations for a search URL through the radio repository and keeps its own
 * list of them, then asks for each station's image URL one request per station and reports the
 * list index of every station it updates. It also builds Radio objects for playback and
 * notifications from an ArtistRadio, looks up a station's stream URL and hands a Radio to
 * RadioUtils to play. getArtistRadios must succeed before getArtistRadioImage is called, because
 * only that success sets the list the image lookup walks.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.ArtistRadioDetailMVP;
import com.alrarix.models.Radio;
import com.alrarix.repository.RadioRepositoryImpl;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.utils.RadioUtils;
import com.draralor.imk.model.ArtistRadio;

import java.util.ArrayList;
import java.util.List;

public class ArtistRadioDetailModel extends BaseModel implements ArtistRadioDetailMVP.Model {

    private String urlRadioSearch;
    private RadioRepositoryImpl radioRepository;
    private List<ArtistRadio> artistRadiosList;

    public ArtistRadioDetailModel(Context context, @NonNull String urlRadioSearch) {
        super(context);
        this.urlRadioSearch = urlRadioSearch;
        radioRepository = new RadioRepositoryImpl(context);
    }

    @Override
    public void getArtistRadioImage(@NonNull GenericCallback<Integer> callback) {

        // Each reply looks its station up again with contains and indexOf, which compare with
        // equals, so the index sent to the callback is the station's position in the current list;
        // a station no longer in the list is skipped.
        for(final ArtistRadio artistRadio: artistRadiosList) {
            radioRepository.getArtistRadioImage(artistRadio.getStationId(), new BaseRepository.OnCallbackRepository<String>() {
                @Override
                public void onSuccess(String data) {
                    if(artistRadiosList.contains(artistRadio)) {
                        int index = artistRadiosList.indexOf(artistRadio);
                        artistRadiosList.get(index).setImageURL(data);
                        callback.onSuccess(index);
                    }
                }

                // A failed lookup leaves that station's image URL unchanged and never calls the
                // callback.
                @Override
                public void onError(Throwable t) {

                }
            });
        }

    }


    @Override
    public Radio getRadio(@NonNull ArtistRadio artistRadio) {
        // Station id, callsign, image URL and encoding go into the constructor; the artist fills
        // both the origin and the song-artist field, and the title fills the song title.
        Radio radio = new Radio(artistRadio.getStationId(),
                artistRadio.getCallsign(),
                2,
                artistRadio.getImageURL(),
                artistRadio.getEncoding());

        radio.setOrigin(artistRadio.getArtist());
        radio.setRadioArtistSong(artistRadio.getArtist());
        radio.setRadioSongTitle(artistRadio.getTitle());

        return radio;
    }

    @Override
    public Radio getRadioNotificationInfo(@NonNull ArtistRadio artistRadio) {

        // Integer.parseInt throws NumberFormatException when the station id is not a plain decimal
        // number, so that error reaches the caller.
        return new Radio(Integer.parseInt(artistRadio.getStationId()),
                artistRadio.getArtist(),
                "",
                artistRadio.getTitle(),
                2,
                false,
                artistRadio.getEncoding(),
                artistRadio.getImageURL());
    }


    @Override
    public void getArtistRadioUrl(String stationId, @NonNull GenericCallback<String> callback) {
        radioRepository.getArtistRadioUrlInfoStation(stationId, new BaseRepository.OnCallbackRepository<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            // On failure the callback is never called.
            @Override
            public void onError(Throwable t) {

            }
        });

    }

    @Override
    public void getArtistRadios(@NonNull GenericCallback<List<ArtistRadio>> callback, @NonNull ErrorCallback errorCallback) {
        radioRepository.getArtistRadioDetail(urlRadioSearch, new BaseRepository.OnCallbackRepository<List<ArtistRadio>>() {
            @Override
            public void onSuccess(List<ArtistRadio> data) {
                // The callback gets this copy itself, so the indices that getArtistRadioImage
                // reports later point into the list the caller holds.
                artistRadiosList = new ArrayList<>(data);
                callback.onSuccess(artistRadiosList);
            }

            @Override
            public void onError(Throwable t) {
                errorCallback.onError(t);
            }
        });
    }

    @Override
    public void play(Radio radio) {
        RadioUtils.onStationCoverSelected(radio, false, false);
    }
}
