/*
 * Shows one tab of the old user-playlist screen. The TabInfo passed in the fragment arguments
 * chooses the layout, which list the ViewOldUserPlaylist fills, and the URL to fetch. onCreate
 * reads the tab and builds a ListasController from vCommon, so vCommon must be set before onCreate
 * runs. onCreateView lets the view bind its list, and when the view has no data for that tab it
 * asks the controller to download it into the inflated root, using the lnt_aguarde waiting panel.
 * updateView repeats that download later, but for one tab id only.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ListasController;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewOldUserPlaylist;

/**
 * The Class OldListFragmentUserPlaylist.
 */
public class OldListFragmentUserPlaylist extends ListFragmentCommon  {

    private TabInfo tabInfo;

    /** The lists controller. */	
    private ListasController listasController;
    View rootView;

    /**
     * Instantiates a new Old List Fragment User Playlist.
     */
    public OldListFragmentUserPlaylist() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);		
        // The arguments must hold a TabInfo under "tab_info"; every later step reads tabInfo.
        tabInfo = (TabInfo) getArguments().getSerializable("tab_info");
        // Reads the activity through vCommon, so vCommon has to be assigned before this point.
        listasController = new ListasController(vCommon.getActivity().getApplicationContext(), vCommon);
    }

    public void setViewCommon(ViewCommon vCommon) {
        this.vCommon = vCommon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no layout params come from the container.
        rootView = inflater.inflate(tabInfo.layout, null, false);
        boolean setAdapter = false;
        View lnt_aguarde = rootView.findViewById(R.id.lnt_aguarde);
        ProgressBar progress = (ProgressBar) lnt_aguarde.findViewById(R.id.imu_loading);
        ControllerCommon.setBlackProgressBar(progress);
        // This cast needs vCommon to be a ViewOldUserPlaylist, the same type getViewCommonType
        // reports.
        ViewOldUserPlaylist vPlaylist = (ViewOldUserPlaylist) vCommon;
        // Each case asks the view whether it already holds that list, binds the list to rootView
        // and sets whether the tab shows an options menu. Case 667 forces setAdapter to true, so
        // no download runs. Ids with no case leave it false, so a download always runs.
        switch (tabInfo.id_request) {
            case 1013:
                setAdapter = vPlaylist.hasPlaylistFollow();
                vPlaylist.setListFollowingPlaylist(rootView);
                setHasOptionsMenu(false);
                break;
            case 13:
                setAdapter = vPlaylist.hasPlaylistSystem();
                vPlaylist.setPlaylistSystem(rootView);
                setHasOptionsMenu(true);
                break;
            case 35:
                setAdapter = vPlaylist.hasPlaylistUser();
                vPlaylist.setListUserPlaylist(rootView);
                setHasOptionsMenu(true);
                break;
            case 667:
                setAdapter = true;
                vPlaylist.setListPlaylistEmpty(rootView);
                setHasOptionsMenu(false);
                break;
            default:
                break;
        }
        // request the content only when the view has no list data yet
        if (!setAdapter) {
            listasController.downloadContent(vCommon, null,
                    tabInfo.url_request, tabInfo.id_request,
                    rootView, false, null, lnt_aguarde, null);
        }
        return rootView;
    }

    public void updateView(){
        // Reloads only when online and only for tab id 13. It uses rootView from onCreateView, so
        // it must run after the view exists.
        if(!vCommon.isOffline() && tabInfo.id_request == 13) {
            View lnt_aguarde = rootView.findViewById(R.id.lnt_aguarde);

            listasController.downloadContent(vCommon, null, tabInfo.url_request, tabInfo.id_request, rootView, false, null, lnt_aguarde, null);
        }
    }

    @Override
    public Class getViewCommonType() {
        return ViewOldUserPlaylist.class;
    }
}
