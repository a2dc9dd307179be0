/*
 * Loads playlist tracks and follows or unfollows playlists for the logged user, and keeps the
 * offline database and the static followingPlaylist set in ViewUsersPerfil in step. Requests go
 * out through the inherited loadContent or loadContentWithDummyTask. Responses come back to
 * setContent, which switches on the request constant. 9920 posts a sync event. 1014 and 1015
 * update local data first, then hand on to the base class. Any other constant goes straight to the
 * base class. Before a follow or unfollow, the cached social playlist requests are cleared so
 * later lists are not served from old results. In offline mode, tracks are read from the local
 * database instead of the network.
 */
package com.draralor.imk.controller;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialUserPlayListsFollowingTask;
import com.alrarix.managers.request.tasks.SocialUserPlayListsTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.customviews.dialogs.DialogFragmentPrivacyPopUp;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.SincronizacionEvent;
import com.draralor.imk.model.Playlist;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewPlaylistDetail;
import com.draralor.imk.view.ViewUsersPerfil;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerPlaylists extends ControllerCommon{

	/**
	 * The constructor context kept here; only getPlaylistInfo reads it, for the country code.
	 */
	private Context _ctx;

	public ControllerPlaylists(Context c, ViewCommon v) {
		super(c, v);
		_ctx = c;
	}
	
	@Override
	public HashMap<String, String> getParameters(int constantRequest){
		return null;
	}
	
	@Override
	public HashMap<String, String> getParameters(int constantRequest, int sum, int endT){
		return null;
	}
	
	@Override
	public String getUrlRequest(ViewCommon _view, int constantRequest){
		// The default page is start 0, size 50.
		return getUrlRequest(_view, constantRequest, 0, 50);
	}
	
	
	@Override
	public String getUrlRequest(ViewCommon _view, int constantRequest, int start, int size){
		// Casts the view to ViewPlaylistDetail for the playlist id, owner flag and user id; any
		// other view type throws ClassCastException.
		return Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(getCountryCode(), ((ViewPlaylistDetail)_view).getPlaylistId(), getToken(), ((ViewPlaylistDetail)_view).getIsUserPlaylist(), ((ViewPlaylistDetail)_view).getUserId(), start, size);
	}

    @Override
    public String getUrlRequest(String idPlaylist, boolean isUserPlaylist, String userId, int constantRequest, int start, int size) {
        return Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(getCountryCode(), idPlaylist, getToken(), isUserPlaylist, userId, start, size);
    }

	@Override
	public void setActions() {

	}

	/**
	 * Errors of the playlist requests are not shown.
	 */
	@Override
	protected void treatError(ViewCommon view, View viewLoader, String error, int request_type) {

	}

	@Override
	public void setContent(ViewCommon _view,ArrayList<ArrayList<HashMap<String,String>>> jCont,
						   int constantRequest, View v, String id, HashMap<String,String> param){
		GeneralLog.d("DEBUG", "ControllerPlaylists.setContent() "+ constantRequest, new Object[0]);
		// A null result is still passed to the base class, except for 9919, the full load from
		// listTracksPlaylist, whose null result is dropped.
		if (jCont != null) {
			// id of the playlist being followed or unfollowed, taken from the params
            String idPlaylist = null;
            // The id comes from the extra parameter map that followPlaylist and unfollowPlaylist
            // send as "idPlaylist".
            if (param != null && param.size() > 0) {
                idPlaylist = param.get("idPlaylist");
            }
			switch (constantRequest) {
			case 9920:
				GeneralLog.d("DEBUG", "ControllerPlaylist.REQUEST_DOWNLOAD_PLAYLIST_COLLECTIONS_FULL", new Object[0] );
				// The sync event takes the whole result and the id; the base setContent is not
				// called for 9920.
				BusProvider.getInstance().post(new SincronizacionEvent(c, jCont, idPlaylist, true));
				break;
			case 1014:
				markOffLinePlaylistAsFollowed(idPlaylist);
				ViewUsersPerfil.followingPlaylist.add(idPlaylist);
                // The followed id is written into the first row of the first list, so that row
                // must exist, or get(0) throws. The base call then gets null params, since the id
                // now travels in the content.
                jCont.get(0).get(0).put("idPlaylist", idPlaylist);
				_view.hideLoadingWithDelay();
				super.setContent(_view, jCont, constantRequest, v, id, null);
				break;
			case 1015:
				// Mirror of 1014: the local copy is reverted or removed, and the id leaves the
				// static set before the view gets the result.
				removeOffLineDatasAfterUnfollowPlaylist(idPlaylist);
				ViewUsersPerfil.followingPlaylist.remove(idPlaylist);
				jCont.get(0).get(0).put("idPlaylist", idPlaylist);
				_view.hideLoadingWithDelay();
				super.setContent(_view, jCont, constantRequest, v, id, null);
				break;
			default:
				// Other constants pass their params through unchanged.
				super.setContent(_view, jCont, constantRequest, v, id, param);
				break;
			}
		}else if(constantRequest != 9919) {
			super.setContent(_view, null, constantRequest, v, id, param);
		}
		
	}
	
	public void listTracksPlaylist(String playlistId, boolean isUserPlaylist, HashMap<String, String> queryStringParams,
								   View v, boolean ultimate, boolean isUserAnonymous, String userId ) {
		// Offline, the tracks come from the local database and are sent at once to setContent
		// under 19, the same constant as an online first page, so the view handles both alike.
		if(view.isOffline()) {
			ArrayList<HashMap<String, String>> contOffline = DataHelper.getInstance().dtSelectDefault(
					mQuery.QR_SELECT_PLAYLIST_TRACKS_OFF(playlistId), false);
			ArrayList<ArrayList<HashMap<String, String>>> cont = new ArrayList<>();
			// Wrapped in an outer list because setContent expects a list of result lists.
			cont.add(contOffline);
			setContent(view, cont, 19, null, null, queryStringParams);
		} else {
			if (ultimate) {
				// The full load asks with start 0 and size 0 under 9919; the normal load asks for
				// the first 50 under 19.
				String url = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(getCountryCode(), playlistId, getToken(), isUserPlaylist,
						userId, 0, 0);
				loadContent(view, null, url, 9919, null,
						true, queryStringParams, v, null);
			} else {
				String url = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(getCountryCode(), playlistId, getToken(),
						isUserPlaylist, userId, 0, 50);
				loadContent(view, null, url, 19, null,
						true, queryStringParams, v, null);
			}
		}
	}		
	
	public void followPlaylist(final String playListId){
		User user = User.loadSharedPreference(c);
		
		// Stops here when the user-data check for case 4 returns false.
		if(!UserUtils.userHasCompleteDataWithDialog(view, 4))
			return;
		
		// && binds tighter than ||, so this reads (online and public) or private. A private user
		// goes ahead even offline. A public user offline, or a null user, gets the privacy dialog
		// instead.
		if(!view.isOffline() && user != null && user.isPublic()
				|| user != null && !user.isPublic()) {

            this.view.showLoading();

			// Clear cache for user's playlists and followed playlists from the user
			SocialUserPlayListsTask task = new SocialUserPlayListsTask(c);
			task.setIdUser(user.getUserId());
			RequestMusicManager.getInstance().clearCache(task);
			task.setStart(0);
			task.setSize(50);
			RequestMusicManager.getInstance().clearCache( task);

			final SocialUserPlayListsFollowingTask t2 = new SocialUserPlayListsFollowingTask(c);
            t2.setIdUser(user.getUserId());
            RequestMusicManager.getInstance().clearCache(t2);
            t2.setStart(0);
            t2.setSize(50);
            RequestMusicManager.getInstance().clearCache(t2);

			HashMap<String, String> p = new HashMap<>();
			// The body carries the id as "playlistId". The _p map below carries it as
			// "idPlaylist", the key setContent reads.
			p.put("playlistId", playListId);

			String url = Request_URLs.REQUEST_URL_FOLLOW_PLAYLIST(getCountryCode(), getToken());
			HashMap<String, String> _p = new HashMap<>();
			_p.put("idPlaylist", playListId);

            final ControllerPlaylists controller = this;
            // The parsed response goes to the view's setContent under 1014.
            loadContentWithDummyTask(p, url, _p, response -> {
                ArrayList<ArrayList<HashMap<String, String>>> jCont = JSON.loadJSON(response);
                controller.view.setContent(jCont, 1014, null);
            }, null, null);
		} else {
            ControllerPlaylists controller = this;
			// The dialog's callback calls followPlaylist again with the same id, so the checks
			// above run again.
			showPrivacyDialog(view -> controller.followPlaylist(playListId));
		}
	}
	
	public void unfollowPlaylist(final String playListId){
		User user = User.loadSharedPreference(c);
		
		if(!UserUtils.userHasCompleteDataWithDialog(view, 4))
			return;
		
		// Unlike follow, any non-null user goes ahead only when online. Offline, or with a null
		// user, the privacy dialog is shown.
		if(!view.isOffline()
				&& (user != null && user.isPublic()
				|| user != null && !user.isPublic())) {
			
			this.view.showLoading();

			// Clear cache for user's playlists and followed playlists from the user
			SocialUserPlayListsTask t = new SocialUserPlayListsTask(c);
			t.setIdUser(user.getUserId());
			RequestMusicManager.getInstance().clearCache( t);
			t.setStart(0);
			t.setSize(50);
			RequestMusicManager.getInstance().clearCache( t);

			final SocialUserPlayListsFollowingTask t2 = new SocialUserPlayListsFollowingTask(c);
			t2.setIdUser(user.getUserId());
			RequestMusicManager.getInstance().clearCache( t2);
			t2.setStart(0);
			t2.setSize(50);
			RequestMusicManager.getInstance().clearCache( t2);
			
			HashMap<String, String> p = new HashMap<String, String>();
			p.put("playlistId", playListId);

			String url = Request_URLs.REQUEST_URL_UNFOLLOW_PLAYLIST(getCountryCode(), getToken());
			HashMap<String, String> _p = new HashMap<String, String>();
			_p.put("idPlaylist", playListId);

            final ControllerPlaylists controller = this;
			// On the profile screen the request runs through loadContent with constant 1015 and
			// _p. Elsewhere, the parsed response goes straight to the view's setContent.
			if(this.view instanceof ViewUsersPerfil) {
				loadContent(this.view, p, url, 1015, null, true, _p, null, null);
			} else {
                loadContentWithDummyTask(p, url, _p, response -> {
                    ArrayList<ArrayList<HashMap<String, String>>> jCont = JSON.loadJSON(response);
                    controller.view.setContent(jCont, 1015, null);
                }, null,null);
			}
		} else {
            ControllerPlaylists controller = this;
			showPrivacyDialog(view -> controller.unfollowPlaylist(playListId));
		}
	}


	/*
    * Load the playlists that the user follows
    * */
    public void loadUserFollowingPlaylist() {
        // Obtain the logged user
        Context context = this.view.getRootView().getContext();
        // The user comes from the root view's context. A missing saved user makes getUserId fail.
        User user = User.loadSharedPreference(context);

        // Build the request for the first page of followed playlists
        SocialUserPlayListsFollowingTask task = new SocialUserPlayListsFollowingTask(c);
        task.setIdUser(user.getUserId());
        task.setStart(0);
        task.setSize(50);
        // Only the task's URL is used; the request itself runs through loadContent under 1013,
        // first 50 entries.
        String url = task.getUrl();

        loadContent(this.view, null, url, 1013, null, true, null, null, null);
	}

    /*
    * Borra el contenido offline de una playlist de la cual me desuscribi
    * */
    private void removeOffLineDatasAfterUnfollowPlaylist(String idPlaylist) {
        // Null or empty ids are ignored, and so are playlists not stored offline.
        if (idPlaylist != null && !idPlaylist.isEmpty()) {
            DataHelper dtHelper = DataHelper.getInstance();

            // Averigua si la playlist esta en memoria
            Playlist offLinePlaylist = dtHelper.getPlaylist(idPlaylist, 0);

            if (offLinePlaylist != null) {
                int currentType = offLinePlaylist.getType();
                if (ListAdapterPlaylists.isSystemFollowedPlaylist(currentType)) {
                    // A followed system playlist stays stored, but its type drops by 8. For
                    // example, a type of 11 becomes 3. Any other playlist is deleted along with
                    // its items.
                    dtHelper.updatePlaylistType(idPlaylist, currentType, currentType - 8);
                } else {
                    // Borra solamente la playlist(en memoria) de la cual me desuscribi
                    dtHelper.deletePlaylist(idPlaylist);
                    // Borra todos los items de la playlist(en memoria) de la cual me desuscribi
                    dtHelper.deletePlaylistElement(idPlaylist, null);
                }
            }
        }
    }

    /*
        * Marca como followed una playlist que esta en memoria (sin hacer un nuevo sync)
        * */
    private void markOffLinePlaylistAsFollowed(String idPlaylist) {
        // Works only on a playlist already stored on the device; no new sync is started.
        if (idPlaylist != null && !idPlaylist.isEmpty()) {
            DataHelper dtHelper = DataHelper.getInstance();
            Playlist offLinePlaylist = dtHelper.getPlaylist(idPlaylist, 0);

            // Solamente se actualiza en caso que la playlist exista de manera offline en el dispositivo
            if (offLinePlaylist != null) {
                int currentType = offLinePlaylist.getType();
                if (!ListAdapterPlaylists.isSystemFollowedPlaylist(currentType)
                        && (currentType != 2)) {
                    // Adds 8 to the stored type, so a type of 3 becomes 11. Types already counted
                    // as followed, and type 2, stay unchanged.
                    dtHelper.updatePlaylistType(idPlaylist, currentType, currentType + 8);
                }
            }
        }
    }

	/**
	 * A cancelable dialog tagged "privacyPopUp"; dismissing it never runs the retry callback.
	 */
	private void showPrivacyDialog(View.OnClickListener callback) {
		FragmentManager fm = view.getActivity().getSupportFragmentManager();
		DialogFragmentPrivacyPopUp dialogFragment = DialogFragmentPrivacyPopUp.newInstance(false, null, 0);
		dialogFragment.setCallback(callback);
		dialogFragment.setCancelable(true);
		dialogFragment.show(fm, "privacyPopUp");
	}


	public boolean isFollowingPlayList(ArrayList<ArrayList<HashMap<String, String>>> userFollowingPlaylists, String playlistId) {
		GeneralLog.d("DEBUG", "isFollowingPlayList playlistId::: "+playlistId, new Object[0] );
		String idPlaylistUser = "";
		boolean found = false;
		// Scans only the first result list. An empty outer list makes get(0) throw.
		for(int i= 0; i < userFollowingPlaylists.get(0).size(); i++){
			idPlaylistUser = userFollowingPlaylists.get(0).get(i).get("id");
			// A row with a missing or empty id ends the scan, so later rows are never checked. For
			// example, ids "a", "", "b" searched for "b" return false.
			if(idPlaylistUser == null || idPlaylistUser.isEmpty()) {
				break;
			}

			// The comparison ignores case, so "AbC" matches "abc".
			if (idPlaylistUser.equalsIgnoreCase(playlistId)) {
				found = true;
				break;
			}
		}
		return found;
	}

	public void getPlaylistInfo(String p) {
		String url = Request_URLs.REQUEST_URL_PLAYLIST_INFO(Store.getCountryCode(_ctx));
		HashMap<String,String> param = new HashMap<>();
		// p goes in the body under "playlistids"; the reply arrives under constant 1402.
		param.put("playlistids", p);
		loadContent(view,param,url, 1402,null,true,null,null,null);
	}

}
