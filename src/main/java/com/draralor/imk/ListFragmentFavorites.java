/*
 * Fills one tab of the favorites screen. onCreate reads the TabInfo from "tab_info" and builds a
 * ControllerFavorites from vCommon, which must already be set. onCreateView inflates the tab
 * layout without a parent, binds it to the ViewFavorites section chosen by id_request (33 music,
 * 31 albums, 32 artists), and asks the controller to load the tab URL when that section reports no
 * data.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewFavorites;

public class ListFragmentFavorites extends ListFragmentCommon {

    private TabInfo tabInfo;

    private ControllerFavorites controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        tabInfo = (TabInfo) args.getSerializable("tab_info");

        controller = new ControllerFavorites(vCommon.getActivity().getApplicationContext(),vCommon);
    }

    public void setViewCommon(ViewCommon vCommon){
        this.vCommon = vCommon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int content_id = this.tabInfo.layout;
        View content = inflater.inflate(content_id, null, false);

        boolean isLoaded = false;

        // Each case reads the section's data flag before handing it the content view.
        switch (this.tabInfo.id_request) {
            case 33:
                isLoaded = ((ViewFavorites)vCommon).hasMusic();
                ((ViewFavorites)vCommon).setMusicas(content);
                break;

            case 31:
                isLoaded = ((ViewFavorites)vCommon).hasAlbum();
                ((ViewFavorites)vCommon).setAlbuns(content);
                break;

            case 32:
                isLoaded = ((ViewFavorites)vCommon).hasArtist();
                ((ViewFavorites)vCommon).setArtistas(content);
                break;
        }

        // Unknown ids leave isLoaded false, so the controller is always asked to load them. The
        // tab URL and id are passed through unchanged.
        if (!isLoaded) {
            controller.loadContent(vCommon, null,tabInfo.url_request, tabInfo.id_request, content, false, null, null, null);
        }

        return content;
    }

    @Override
    public Class getViewCommonType(){
        // Declares the ViewCommon subtype this fragment casts vCommon to.
        return ViewFavorites.class;
    }
}
