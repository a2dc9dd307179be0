/*
 * Holds owner and user-id values for a user playlist grid, while reporting zero items and binding
 * nothing. Both constructors take owner from isOwner, idUser from the idUserHelper argument and
 * idUserHelper from the user loaded from shared preferences. The first constructor also creates an
 * empty followingPlaylist set.
 */
package com.draralor.imk.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;

import java.util.HashSet;
import java.util.Set;

public class GridAdapterUserPlaylist extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type constant for entries of a user's playlists.
	 */
	public final static int TYPE_PLAYLIST_USER = 2;
	protected boolean owner;
	protected String idUser;
	protected String idUserHelper;
    protected Set<String> followingPlaylist;


	public GridAdapterUserPlaylist(ViewCommon context, LayoutInflater inflater, TabInfo tabInfo, ListView listContainer,
	                               boolean isOwner, String idUserHelper) {
		owner = isOwner;
		this.idUser = idUserHelper;
		this.idUserHelper = User.loadSharedPreference(context.getActivity()).getUserId();
        this.followingPlaylist = new HashSet<>();
	}

	public GridAdapterUserPlaylist(ViewCommon context, LayoutInflater inflater, TabInfo tabInfo, ListView listContainer,
	                               boolean isOwner, String idUserHelper, int typePlaylist) {
		owner = isOwner;
		this.idUser = idUserHelper;
		this.idUserHelper = User.loadSharedPreference(context.getActivity()).getUserId();
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public int getItemCount() {
		return 0;
	}


}
