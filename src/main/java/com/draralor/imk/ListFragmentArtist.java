/*
 * Fills one tab of an artist detail screen. onCreate reads the TabInfo from "tab_info" and builds
 * a ControllerArtists from vCommon, so vCommon has to be set before then. onCreateView inflates
 * the tab layout, binds it to the ViewArtistDetail section chosen by id_request (20, 22 or 23),
 * and has the controller load the tab URL into it when that section has no data yet.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.controller.ControllerArtists;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewArtistDetail;
import com.draralor.imk.view.ViewCommon;

public class ListFragmentArtist extends ListFragmentCommon {

    private TabInfo tabInfo;

    private ControllerArtists controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        tabInfo = (TabInfo) args.getSerializable("tab_info");

        controller = new ControllerArtists(vCommon.getActivity().getApplicationContext(),vCommon);
    }

    public void setViewCommon(ViewCommon vCommon) {
        this.vCommon = vCommon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int content_id = this.tabInfo.layout;
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root until it is attached.
        View content = inflater.inflate(content_id, null, false);

        boolean isLoaded = false;

        // Each case checks the section's data before binding the content to it.
        switch (this.tabInfo.id_request) {
            case 20:
                isLoaded = ((ViewArtistDetail)vCommon).hasMusic();
                ((ViewArtistDetail)vCommon).setMusics(content);
                break;

            case 22:
                isLoaded = ((ViewArtistDetail)vCommon).hasAlbum();
                ((ViewArtistDetail)vCommon).setAlbum(content);
                break;

            case 23:
                isLoaded = ((ViewArtistDetail)vCommon).hasSimilar();
                ((ViewArtistDetail)vCommon).setSimilar(content);
                break;
        }

        // Any other id_request leaves isLoaded false, so unknown tabs always load. Unlike the
        // profile tabs, no cache is cleared first.
        if (!isLoaded) {
            controller.loadContent(vCommon, null,tabInfo.url_request, tabInfo.id_request, content, false, null, null, null);
        }

        return content;
    }

    @Override
    public Class getViewCommonType() {
        // Declares the ViewCommon subtype that vCommon is cast to in onCreateView.
        return ViewArtistDetail.class;
    }
}
