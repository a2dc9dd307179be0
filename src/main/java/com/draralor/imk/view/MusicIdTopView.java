/*
 * Shows a grid of playlists returned by a social playlist search for "Shazam", keeping only
 * entries whose playlistType is "system". onViewCreated reads the user id and fires the request.
 * It also calls prcUpdateGrid, which returns at once while mListas is still null. The success
 * callback stores the response and redraws the grid; a refresh redraws from the stored response.
 * The column count depends on tablet and orientation, and an empty response shows the empty-list
 * layout. The pager, menu and content hooks do nothing, and no controller is returned.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.adapters.GridAdapterList;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicIdTopView extends ViewCommon {

    GridView mGrid;
    private ArrayList<ArrayList<HashMap<String,String>>> mListas;
    private String profileId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shazam_top_view, container, false);
        mGrid = (GridView) view.findViewById(R.id.gridMylist);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user id is handed to each grid adapter this view creates.
        profileId = User.loadSharedPreference(getActivity().getApplicationContext()).getUserId();
        prcMakeRequest();
        prcUpdateGrid();
    }

    private void prcMakeRequest() {
        SocialSearchTask mRequest = new SocialSearchTask(context, SocialSearchTask.Type.PLAYLIST);
        mRequest.setSearchTerm("Shazam");
        mRequest.setStart(0);
        // Asks for the first 50 results, starting at offset 0.
        mRequest.setSize(50);
        mRequest.setOnRequestSuccess((response)-> {
            mListas = response;
            prcUpdateGrid();
        });
        // A refresh ignores its argument and redraws from the response last stored by the success
        // callback.
        mRequest.setOnRequestRefresh((lists)-> prcUpdateGrid());
        mRequest.setOnRequestFailed((error)-> GeneralLog.d("Error: ",error.toString()));
        RequestMusicManager.getInstance().addRequest(mRequest);
    }

    /**
     * Keeps, in their order, only the maps whose "playlistType" equals "system"; maps without that
     * key are skipped. For example, types [system, user, none] keep only the first map.
     */
    private ArrayList<HashMap<String,String>> filterLists(ArrayList<HashMap<String, String>> response) {
        ArrayList<HashMap<String,String>> listsFiltered = new ArrayList<>();
        for (HashMap<String, String> list : response) {
            if (list.containsKey("playlistType")) {
                if (list.get("playlistType").equals("system")) {
                    listsFiltered.add(list);
                }
            }
        }
        return listsFiltered;
    }


    private void prcUpdateGrid(){

        if (mListas == null) return;

        // Only the first inner list of the response is filtered; any later lists are ignored.
        ArrayList<HashMap<String, String>> mLists = mListas.size() > 0 ? filterLists(mListas.get(0)) : new ArrayList<>();

        // Filtering needs no views, but from here on the grid and the activity are used, so a
        // detached fragment stops here.
        if (!isAdded()) return;

        // Only an empty outer list shows the empty layout. A response of [[]] still builds an
        // adapter, and the grid then has no items.
        if (mListas != null && mListas.size() > 0) {

            // A tablet gets 6 columns in landscape and 4 otherwise; a phone always gets 3.
            if (MyApplication.isTablet()) {
                int currentOrientation = activity.getResources().getConfiguration().orientation;
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mGrid.setNumColumns(6);
                } else {
                    mGrid.setNumColumns(4);
                }
            } else {
                mGrid.setNumColumns(3);
            }

            GridAdapterList gridAdapterList = new GridAdapterList(this,getActivity().getApplicationContext(),mLists, profileId);
            mGrid.setAdapter(gridAdapterList);

        } else {
            prcShowEmpty();
        }
    }

    private void prcShowEmpty() {
        // Replaces the grid with the empty-list layout.
        rootView.findViewById(R.id.empty_list_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.gridMylist).setVisibility(View.GONE);
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int p) {

    }

    @Override
    public int getMenuItemPosition(boolean isLeftMenuItem) {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data, int position, View v) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }
}
