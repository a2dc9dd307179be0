/*
 * Turns a string list into a drop-down menu popup under an anchor view and turns station models
 * into Bundles or Radio objects. Station selections are announced on the shared event bus as
 * SelectedStationEvent, either from a model or from a Radio already built. Also formats a
 * band-and-dial label, and looks up a station by id in a stations response so it can be turned
 * into a Radio.
 */
package com.alrarix.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alrarix.events.SelectedStationEvent;
import com.alrarix.interfaces.MenuPopupCallback;
import com.alrarix.models.ArtistStationModel;
import com.alrarix.models.Darstations;
import com.alrarix.models.GenreStationModel;
import com.alrarix.models.Radio;
import com.alrarix.models.StationModel;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.AdapterPopupWindow;

public class RadioUtils {

    /**
     * The popup is as wide as the anchor view and takes focus, so outside touches and back dismiss
     * it. itemSelected is the item shown as the current one.
     */
    public static void showMenuPopup(View v, String[] items, MenuPopupCallback menuPopupCallback, Context context, String itemSelected) {
        PopupWindow pw = new PopupWindow(context);
        pw.setFocusable(true);
        pw.setWidth(v.getWidth());
        pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // The click listener dismisses the popup first, then hands the clicked position (an index
        // into items) to the callback.
        pw.setContentView(getPopupWindowContent(items, itemSelected, (parent, view, position, id) -> {
                    pw.dismiss();

                    menuPopupCallback.onItemSelected(position);
                }, context)
        );


        // Only under Util.isEuropeanFlavor() does the popup get the genres background drawable;
        // otherwise it keeps PopupWindow's default background.
        if (Util.isEuropeanFlavor())
            pw.setBackgroundDrawable(ContextCompat.getDrawable(MyApplication.getAppContext(), R.drawable.background_popup_genres));

        // On API 24 the popup is placed by window coordinates: the anchor's left edge and its
        // bottom (top plus height). Above 24 it drops down aligned to the end, and below 24 it
        // uses the plain drop-down.
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            pw.showAtLocation(v,
                    Gravity.NO_GRAVITY,
                    location[0], location[1] + v.getHeight());
        } else if (Build.VERSION.SDK_INT > 24) {
            pw.showAsDropDown(v, 0, 0, Gravity.END);

        } else {
            pw.showAsDropDown(v, 0, 0);
        }
    }

    private static ListView getPopupWindowContent(String[] items, String itemSelected, AdapterView.OnItemClickListener itemClickListener, Context context) {
        ListView lv = new ListView(context);

        AdapterPopupWindow popUpAdapter = new AdapterPopupWindow(context);
        // AdapterPopupWindow builds the row adapter from items and marks itemSelected as the
        // current entry.
        lv.setAdapter(popUpAdapter.setListAdapter(items, itemSelected, true));

        // Matches the background choice in showMenuPopup: under the same flavor the rows are drawn
        // without dividers.
        if (Util.isEuropeanFlavor())
            lv.setDivider(null);

        lv.setOnItemClickListener(itemClickListener);

        return lv;
    }

    public static Bundle getParamsForGenreStation(GenreStationModel model) {
        Bundle bundleRadio = new Bundle();
        bundleRadio.putString("GENRE_URL_STREAMING", model.getSrcAPI());
        // model.getRadioName() must be non-null. GENRE_RADIO_NAME carries the label whenever it
        // differs from the name, while GENRE_RADIO_N always keeps the plain name.
        bundleRadio.putString("GENRE_RADIO_NAME", model.getRadioName().equals(model.getRadioNameLabel()) ?
                model.getRadioName() : model.getRadioNameLabel());
        bundleRadio.putString("GENRE_RADIO_N", model.getRadioName());

        return bundleRadio;
    }

    public static Bundle getParamsForArtistStation(ArtistStationModel model) {
        Bundle bundle = new Bundle();

        // The search URL is built from the name after Util.removeAccents, while "artist" keeps the
        // name exactly as given.
        bundle.putString("urlRadioSearch", RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE(Util.removeAccents(model.getRadioName())));
        bundle.putString("artist", model.getRadioName());

        return bundle;
    }

    public static void onStationCoverSelected(StationModel stationModel, boolean isPreviewOrUnlimited) {
        // Passes 5 as the third constructor argument when isPreviewOrUnlimited is true, 4
        // otherwise. The streaming URL is set on the built Radio.
        Radio radio = new Radio(
                stationModel.getStationId(),
                stationModel.getCallSign(),
                isPreviewOrUnlimited ? 5 : 4,
                stationModel.getImageUrl(),
                stationModel.getEncoding()).setRadioUrl(stationModel.getStreamingUrl());

        // The first event argument is 0 for a cover selection, and the player is neither expanded
        // nor marked as past the mobile-data alert.
        BusProvider.getInstance()
                .post(new SelectedStationEvent(0, radio, false, false));
    }

    /**
     * Posts the selection of a radio already built. isDialogZeroPreviously tells the receiver that
     * the mobile-data alert was already answered, so it is not shown again.
     */
    public static void onStationCoverSelected(Radio radio, boolean expandPlayer, boolean isDialogZeroPreviously) {
        BusProvider.getInstance()
                .post(new SelectedStationEvent(0, radio, expandPlayer, isDialogZeroPreviously));
    }

    public static void threeDotsMenuSelected(StationModel stationModel, boolean isPreviewOrUnlimited) {
        // Unlike the cover path, this constructor also takes the dial and a false flag, and the
        // band is copied onto the Radio.
        Radio radio = new Radio(
                stationModel.getStationId(),
                stationModel.getCallSign(),
                stationModel.getDial(),
                isPreviewOrUnlimited ? 5 : 4,
                false,
                stationModel.getEncoding()).setRadioUrl(stationModel.getStreamingUrl()).setBand(stationModel.getBand());

        // Posted with 1 as the first argument, which tells it apart from the cover-selection posts
        // that use 0.
        BusProvider.getInstance()
                .post(new SelectedStationEvent(1, radio, false, false));
    }

    public static String getRadioFrequency(StationModel stationModel){
        // With band "FM" and dial "101.1" the result is "FM - 101.1". With an empty dial it is
        // just "FM".
        return Util.isEmpty(stationModel.getDial()) ? stationModel.getBand() : stationModel.getBand() + " - " + stationModel.getDial();
    }

    public static String getRadioFrequency(Radio radio){
        return Util.isEmpty(radio.getFrequency()) ? radio.getBand() : radio.getBand() + " - " + radio.getFrequency();
    }
    /**
     * The station of the given id in a stations response. Music stations are searched before
     * talk stations and the first id match wins; null when the response has no station groups or
     * no match.
     */
    public static Darstations.ResultBean.Station getStation(String stationId, Darstations darstations) {
        // darstations itself must be non-null; only its station groups may be missing.
        if (darstations.getStations() == null) {
            return null;
        }

        if (darstations.getStations().getMusic() != null
                && Util.isNotEmpty(darstations.getStations().getMusic().getStation())) {
            for (Darstations.ResultBean.Station station : darstations.getStations().getMusic().getStation()) {
                // Each station must have a non-null id, since equals is called on the station's id
                // rather than on stationId.
                if (station.getStationId().equals(stationId)) {
                    return station;
                }
            }
        }

        if (darstations.getStations().getTalk() != null
                && Util.isNotEmpty(darstations.getStations().getTalk().getStation())) {
            for (Darstations.ResultBean.Station station : darstations.getStations().getTalk().getStation()) {
                if (station.getStationId().equals(stationId)) {
                    return station;
                }
            }
        }

        return null;
    }

    /**
     * A playable Radio for a station of the stations response, streaming from its URL.
     */
    public static Radio getRadio(Darstations.ResultBean.Station station) {
        Radio radio = new Radio();
        radio.setRadioIdString(station.getStationId());
        radio.setRadioName(station.getCallsign());
        // The streaming URL fills both the radio URL and the stream URL, so either field can be
        // read to play it.
        radio.setRadioUrl(station.getStreamingUrl());
        radio.setUrlStream(station.getStreamingUrl());
        radio.setEncoding(station.getEncoding());
        radio.setRadioImageUrl(station.getImageurl());
        radio.setBand(station.getBand());
        return radio;
    }
}
