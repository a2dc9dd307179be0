/*
 * Keeps TopPlaylistsFragment's screen but loads its data from a FreePlaylistsModel built with this
 * fragment's context.
 */
package com.draralor.imk.view;

import com.alrarix.interfaces.mvp.PlaylistsMVP;
import com.alrarix.mvp.models.FreePlaylistsModel;

public class FreePlaylistsFragment extends TopPlaylistsFragment {

    @Override
    public PlaylistsMVP.Model getModel() {
        return new FreePlaylistsModel(getContext());
    }

}
