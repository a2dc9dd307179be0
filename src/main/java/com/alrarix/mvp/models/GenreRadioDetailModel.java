/*
 * Supports a radio detail screen for one genre or DJ. It builds a request URL from a base URL plus
 * the genre name with accents removed, then fetches the station list through the radio repository.
 * The DJ path and the genre path build the URL differently, and each stores the result in
 * realUrlRadioSearch. A chosen GenreRadio or DjRadio is turned into a Radio, a short one for the
 * notification or a full one with stream URL and encoding for playback. Any other object type
 * gives an empty Radio.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.GenreRadioDetailMVP;
import com.alrarix.models.Radio;
import com.alrarix.repository.RadioRepositoryImpl;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.utils.RadioUtils;
import com.draralor.imk.model.Reqs.DjRadio;
import com.draralor.imk.model.Reqs.GenreRadio;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.List;

public class GenreRadioDetailModel extends BaseModel implements GenreRadioDetailMVP.Model {
    private final String urlRadioSearch;
    private final String genreSelected;
    /**
     * Stored with accents removed, so for example "Música" becomes "Musica" before it is added to
     * a URL.
     */
    private final String genreNl;
    private final boolean isDJ;

    private final RadioRepositoryImpl radioRepository;
    /**
     * Holds the URL of the most recent fetch, set by either getDjRadios or getGenreRadios.
     */
    private String realUrlRadioSearch;

    public GenreRadioDetailModel(Context context, String urlRadioSearch, String genreSelected, String genreNl, boolean isDJ){
        super(context);
        this.urlRadioSearch = urlRadioSearch;
        this.genreSelected = genreSelected;
        this.genreNl = removeAccents(genreNl);
        this.isDJ = isDJ;

        radioRepository = new RadioRepositoryImpl(context);
    }

    @Override
    public void getDjRadios(@NonNull final GenericCallback<List<DjRadio>> callback, @NonNull final ErrorCallback error) {
        // The genre name is added only when the base URL contains "FeaturedStations", and it is
        // added raw, without the URL encoding that getGenreRadios uses.
        String newRadioSearch = urlRadioSearch.contains("FeaturedStations") ? urlRadioSearch + genreNl : urlRadioSearch;

        realUrlRadioSearch = newRadioSearch;

        radioRepository.getDjsRadioDetail(newRadioSearch, new BaseRepository.OnCallbackRepository<List<DjRadio>>() {
            @Override
            public void onSuccess(List<DjRadio> djsRadio) {
                callback.onSuccess(djsRadio);
            }

            @Override
            public void onError(Throwable exception) {
                error.onError(exception);
            }
        });
    }

    @Override
    public void getGenreRadios(@NonNull final GenericCallback<List<GenreRadio>> callback, @NonNull final ErrorCallback error) {
        try {
            // Encoded as UTF-8 form data, so a space in the genre name becomes "+".
            realUrlRadioSearch = urlRadioSearch + URLEncoder.encode(genreNl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform. If this branch did run,
            // realUrlRadioSearch would keep its previous value for the request below.
            GeneralLog.e(e);
        }

        radioRepository.getGenreRadioDetail(realUrlRadioSearch, new BaseRepository.OnCallbackRepository<List<GenreRadio>>() {
            @Override
            public void onSuccess(List<GenreRadio> genreRadios) {
                callback.onSuccess(genreRadios);
            }

            @Override
            public void onError(Throwable exception) {
                error.onError(exception);
            }
        });
    }

    @Override
    public Radio getRadioNotificationInfo(@NonNull Object currentRadioObject) {
        // An empty Radio is returned for any object that is neither a GenreRadio nor a DjRadio.
        Radio radio = new Radio();
        if (currentRadioObject instanceof GenreRadio) {
            GenreRadio currentRadio = (GenreRadio) currentRadioObject;
            // The station id arrives as a string; a non-numeric id throws NumberFormatException
            // here.
            radio = new Radio(Integer.parseInt(currentRadio.getStation_id()), currentRadio.getCallsign(),
                    "", 4, false, "");
            // Only the genre branch sets an image for the notification; the DJ branch leaves it
            // unset.
            radio.setRadioImageUrl(currentRadio.getUberurl().getImageurl());
        } else if (currentRadioObject instanceof DjRadio) {
            DjRadio currentRadio = (DjRadio) currentRadioObject;
            radio = new Radio(Integer.parseInt(currentRadio.getStationId()), currentRadio.getName(),
                    "", 4, false, "");
        }
        return radio;
    }

    @Override
    public boolean isDJ() {
        return isDJ;
    }

    @Override
    public void play(@NonNull Object currentRadioObject) {
        // Playback uses the fuller Radio from getRadio, which carries the stream URL and encoding,
        // not the notification Radio.
        RadioUtils.onStationCoverSelected(getRadio(currentRadioObject),
                false, false);
    }

    private Radio getRadio(@NonNull Object currentRadioObject) {
        Radio radio = new Radio();
        if (currentRadioObject instanceof GenreRadio) {
            GenreRadio genreRadio = (GenreRadio) currentRadioObject;
            radio = new Radio(Integer.parseInt(genreRadio.getStation_id()), genreRadio.getCallsign(),
                    4, genreRadio.getUberurl().getImageurl(), genreRadio.getUberurl().getEncoding());
            // For genre radios the stream URL comes from the same uberurl object that gives the
            // image and encoding.
            radio.setRadioUrl(genreRadio.getUberurl().getUrl());
        } else if (currentRadioObject instanceof DjRadio) {
            DjRadio djRadio = (DjRadio) currentRadioObject;
            radio = new Radio(Integer.parseInt(djRadio.getStationId()), djRadio.getName(),
                    4, djRadio.getImageUrl(), djRadio.getEncoding());
            radio.setRadioUrl(djRadio.getStreamingURL());
        }
        return radio;
    }

    private String removeAccents(String text) {
        // NFD splits each accented letter into its base letter plus combining marks, and the regex
        // then deletes those marks.
        return Normalizer.normalize(text,Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]","");
    }

}
