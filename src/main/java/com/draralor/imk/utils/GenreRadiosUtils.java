package com.draralor.imk.utils;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.GenreStationModel;
import com.alrarix.models.Radio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenreRadiosUtils {

    /**
     * Return the radios stations from metadata
     *
     * @return map of radios
     * key == radio ID,
     * value == radio station
     */
    @NonNull
    private static Map<Integer, GenreStationModel> getRadios() {
        ApaManager apaManager = ApaManager.getInstance();
        ApaMetadata apaMetadata = apaManager.getMetadata();
        Radio[] radios = apaMetadata.getRadios();
        Map<Integer, GenreStationModel> radioWithID = new HashMap<>();

        // A repeated radio ID keeps only the last radio with that ID.
        for (Radio radio : radios) {
            int radioId = radio.getRadioId();
            String url = apaManager.getAssetUrl(radio.getRadioImageUrl());
            String title = apaMetadata.getString(radio.getRadioNameLabel());
            String subTitle = radio.getRadioName();
            String stream = radio.getUrlStream();
            // The constructor takes the radio name before the label text.
            GenreStationModel model = new GenreStationModel(url, subTitle, title, stream);
            radioWithID.put(radioId, model);
        }

        return radioWithID;
    }

    /**
     * Order the radios stations by the ID order given in metadata
     *
     * @param radios map of radios
     *               key == radio ID,
     *               value == radio station
     * @return list of ordered radios
     */
    @NonNull
    private static List<GenreStationModel> orderRadiosById(@NonNull Map<Integer, GenreStationModel> radios) {
        ApaManager apaManager = ApaManager.getInstance();
        ApaMetadata apaMetadata = apaManager.getMetadata();
        int[] radioOrder = apaMetadata.getIntArray("radioOrder");
        List<GenreStationModel> orderedRadios = new ArrayList<>();

        // Output follows radioOrder. IDs with no radio are skipped, radios whose ID is not listed
        // are dropped, and a repeated ID adds the same station twice.
        for (int id : radioOrder) {
            if (radios.containsKey(id)) {
                GenreStationModel genreStationModel = radios.get(id);
                orderedRadios.add(genreStationModel);
            }
        }

        return orderedRadios;
    }

    /**
     * Return the radio stations ordered by ID
     *
     * @return list of ordered radios
     */
    @NonNull
    public static List<GenreStationModel> getOrderedRadiosById() {
        // Builds the map first, so each ID lookup during ordering is a single map access.
        Map<Integer, GenreStationModel> radios = getRadios();
        return orderRadiosById(radios);
    }

}
