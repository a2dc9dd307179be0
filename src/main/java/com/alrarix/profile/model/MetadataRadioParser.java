/*
 * Converts between the app's Radio model and MetadataRadio in both directions, filling country and
 * language from the Store's current country.
 */
package com.alrarix.profile.model;

import com.alrarix.models.Radio;
import com.alrarix.models.mapper.Mapper;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Store;

public class MetadataRadioParser extends Mapper<Radio, MetadataRadio> {

    @Override
    public MetadataRadio map(Radio value) {

        MetadataRadio object = new MetadataRadio();

        // The radio id serves as both the entity id and the metadata id.
        object.setEntityId(value.getId());
        object.setId(value.getId());
        object.setName(value.getRadioName());
        object.setStationName(value.getRadioName());
        object.setStationId(value.getRadioIdString());
        object.setServer(value.getRadioUrl());
        // Empty, so the URL that reverseMap builds from server plus callsign equals the server
        // URL.
        object.setServerCallsign("");//No hay valor conocido
        object.setStreamCallsign("");//No hay valor conocido
        object.setApiCallsign(value.getRadioName());
        String countryCode = Store.getCountryCode(MyApplication.getAppContext());
        object.setCountry(countryCode);
        object.setCiudad("");
        object.setCiudadId("");
        object.setBand(value.getBand());
        object.setDial(value.getFrequency());
        object.setAlbumImg(value.getImageUrl());
        object.setLanguage(Store.getLangByCountry(countryCode));
        object.setEncoding(value.getEnconding());
        object.set_type(""); //No hay valor conocido
        object.setState("");
        object.setUrlImgAppVersion(value.getRadioImageUrl());
        // Station type receives the radio id string, the same value as station id.
        object.setStationType(value.getRadioIdString());

        return object;
    }

    @Override
    public Radio reverseMap(MetadataRadio value) {
        Radio object = new Radio();

        object.setRadioIdString(value.getId());
        object.setRadioName(value.getName());
        // For example, server s with an empty callsign gives s unchanged; the same value is set as
        // both the radio URL and the stream URL.
        String radioUrl = value.getServer() +value.getServerCallsign();
        object.setRadioUrl(radioUrl);
        object.setUrlStream(radioUrl);
        object.setBand(value.getBand());
        object.setFrequency(value.getDial());
        object.setOrigin(value.getCountry());
        // Fields that the metadata does not keep are reset: duration to 0 and favorite to false.
        object.setDuration((long)0);
        object.setEncoding(value.getEncoding());
        object.setRadioImageUrl(value.getAlbumImg());
        object.setFavorite(false);

        return object;
    }

}
