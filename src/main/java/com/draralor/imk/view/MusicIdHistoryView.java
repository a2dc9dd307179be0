/*
 * Lays out the music-identification screen. On first creation it puts a MusicIdFragment into the
 * gracenotesSearch container, tagged "banner_fragment", and a MusicIdPagerView into content_pager,
 * through the activity's fragment manager. It hides the activity's identifica_rola view every
 * time. The menu, pager and request overrides return 0 or null, or do nothing.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.fragments.MusicIdFragment;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicIdHistoryView extends ViewCommon {

    //region Fields
    private ImuScrollViewVerticalToolbar mScroll;
    //endregion

    //region Init View

    public MusicIdHistoryView() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.music_id_history_layout, container, false);

        // Skipped when state is restored, because the fragment manager brings back the fragments
        // it already added; replacing again would build fresh instances.
        if (savedInstanceState == null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gracenotesSearch, new MusicIdFragment(), "banner_fragment")
                    .commit();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_pager,
                            new MusicIdPagerView())
                    .commit();
        }
        // This view is looked up in the activity, not in rootView, and is hidden on every
        // creation.
        getActivity().findViewById(R.id.identifica_rola).setVisibility(View.INVISIBLE);
        return rootView;
    }

    //endregion

    //region Menu
    @Override
    public int getMenuItemPosition(boolean global) {
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }
    //endregion

    //region Unused override
    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> response, int requestId, View root) {
    }
    //endregion
}
