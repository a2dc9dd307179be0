/*
 * Fills one tab of a user profile screen. onCreate reads the TabInfo from the "tab_info" argument
 * and builds a ControllerUsersPerfil from vCommon, so vCommon must already be set, for example
 * through setViewCommon. onCreateView inflates the tab layout and hands it to the ViewUsersPerfil
 * setter that matches id_request. When that view reports no data yet, the request cache for the
 * tab URL is cleared and the controller is asked to load it.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.draralor.imk.controller.ControllerUsersPerfil;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewUsersPerfil;

public class ListFragmentActivities extends ListFragmentCommon {
    private TabInfo tabInfo;

    private ControllerUsersPerfil controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing "tab_info" argument leaves tabInfo null, and onCreateView then fails on
        // tabInfo.layout.
        tabInfo = (TabInfo) args.getSerializable("tab_info");

        controller = new ControllerUsersPerfil(vCommon.getActivity().getApplicationContext(),vCommon);
    }

    public void setViewCommon(ViewCommon vCommon){
        this.vCommon = vCommon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int content_id = this.tabInfo.layout;
        View content = inflater.inflate(content_id, container, false);

        boolean isLoaded = false;

        // id_request selects the section: 1005 activities, 1003 following, 1004 followers, 1006
        // playlists, 1016 DJ songs. Only 1016 binds the content before checking whether data
        // exists. Any other id leaves isLoaded false and forces a load.
        switch (this.tabInfo.id_request) {
            //Actividades dos seguidores
            case 1005:
                isLoaded = ((ViewUsersPerfil)vCommon).hasAtividades();
                ((ViewUsersPerfil)vCommon).setActivityList(content);
                break;

            case 1003:
                isLoaded = ((ViewUsersPerfil)vCommon).hasSeguindo();
                ((ViewUsersPerfil)vCommon).setFollowing(content);
                break;

            case 1004:
                isLoaded = ((ViewUsersPerfil)vCommon).hasSeguidores();
                ((ViewUsersPerfil)vCommon).setFollowers(content);
                break;

            case 1006:
                isLoaded = ((ViewUsersPerfil)vCommon).hasPlaylist();
                ((ViewUsersPerfil)vCommon).setPlaylists(content);
                break;

            case 1016:
                ((ViewUsersPerfil)vCommon).setDJSongs(content);
                isLoaded = ((ViewUsersPerfil)vCommon).hasDJSongs();
                break;
        }


        if (!isLoaded) {
            // FORCING LOAD INFO
            RequestMusicManager.getInstance().clearCache(new DummyTask(vCommon.getContext(), tabInfo.url_request));
            // The inflated content is passed to the controller as the view to fill with the loaded
            // data.
            controller.loadContent(vCommon, null,tabInfo.url_request, tabInfo.id_request, content, false, null, null, null);
        }

        return content;
    }

    @Override
    public Class getViewCommonType(){
        return ViewUsersPerfil.class;
    }
}
