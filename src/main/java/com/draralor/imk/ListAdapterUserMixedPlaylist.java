/*
 * Marks each playlist map with "owner" and "idUser", and in the visitor view also with
 * "isFollowing". Followed playlists point at their creator's user_id, and the rest point at the
 * profile user. The constructor runs this on info.items once the parent constructor returns.
 */
package com.draralor.imk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ListAdapterUserMixedPlaylist extends ListAdapterUserPlaylist {

	public ListAdapterUserMixedPlaylist(ViewCommon viewCommon,
			LayoutInflater inflater, TabInfo infoTab, ListView lst,
			boolean owner, String idUser, Set<String> followingPlaylist) {
		super(viewCommon, inflater, infoTab, lst, owner, idUser,
				followingPlaylist);
		treatValuesUser();
	}

	@Override
	public View getView(int index, View v, ViewGroup parent) {
		return super.getView(index, v, parent);
	}

	@Override
	public void treatValuesUser(){
		treatValuesUser(info.items);
	}

	@Override
	public void treatValuesUser(ArrayList<HashMap<String, String>> items) {
		if(owner){
			// Followed playlists belong to their own user, the rest to the owner
			for(int i=0; i<items.size(); i++){
				// Only the presence of the key counts, so an item whose "isFollowing" is "false"
				// is still treated as followed.
				if(items.get(i).containsKey("isFollowing")) {
					items.get(i).put("owner", "false");
					String userIdOwner = items.get(i).get("user_id");
					items.get(i).put("idUser", userIdOwner);
				} else{
					items.get(i).put("owner", "true");
					items.get(i).put("idUser", idUser);
				}
			}
		} else{
			// In another user's profile, every playlist belongs to its own user_id. "isFollowing"
			// is rewritten from whether followingPlaylist contains the playlist's "id".
			for(int i=0; i<items.size(); i++){
				items.get(i).put("owner", "false");
				String userIdOwner = items.get(i).get("user_id");
				items.get(i).put("idUser", userIdOwner);
				String idPlaylist = items.get(i).get("id");
				if(followingPlaylist.contains(idPlaylist)) items.get(i).put("isFollowing", "true");
				else items.get(i).put("isFollowing", "false");
			}
		}
	}

}
