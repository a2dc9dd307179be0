/*
 * Shows the signed-in user's playlists in a grid and lets them start creating a new one from the
 * options menu. retrieveContent queues one request whose success and refresh callbacks parse the
 * reply, build an adapter and either hide or fill the empty layout. The success callback fills
 * userPlaylists and the refresh callback fills refreshUserPlaylist. setContent later prepends a
 * newly created playlist to refreshUserPlaylist once that list exists, and otherwise to
 * userPlaylists. The new-playlist dialog's open state and typed name go through the saved-instance
 * Bundle so it can be rebuilt when the view is created again.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.UserPlaylistAdapter;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserPlaylist;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@Instrumented
public class ViewOwnerPlaylist extends ViewCommon {
	
    /**
     * Shown by setEmptyLayoutInView and made invisible whenever a non-empty list adapter is
     * installed.
     */
    private View emptyView;
    List<UserPlaylist> userPlaylists;
	/**
	 * Stays null until a refresh response is parsed; from then on setContent inserts into this
	 * list instead of userPlaylists.
	 */
	List<UserPlaylist> refreshUserPlaylist;
    private RecyclerView recyclerView;


	/**
	 * Null until openAlertNewUserPlaylist passes both its anonymity and data checks; each
	 * successful call replaces it with a new dialog.
	 */
	private ViewAlert alertCreateNewPlaylist;


    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
      // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
      // called.
      this.setHasOptionsMenu(true);
    }
    

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before retrieveContent, which falls back to a fresh getPrimaryController() only
		// when this.controller is still null.
		this.initController();
		this.rootView = inflater.inflate(R.layout.user_playlist_recycler, container, false);

		this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.recyclerUserPlaylist);

		TextViewFunctions.setFontView(this.getActivity(), (ViewGroup) this.rootView);

		this.emptyView = this.rootView.findViewById(R.id.follow_empty_layout);
		((ResponsiveUIActivity)this.getActivity()).removeBarBackButton();
		// The list request is sent on every view creation, including recreation after a
		// configuration change.
		this.retrieveContent(this);


	    // getBoolean returns false when the key is absent, so the dialog is reopened only when
	    // onSaveInstanceState recorded it as showing; the typed name is then written back into its
	    // field.
	    if(savedInstanceState!=null&&savedInstanceState.getBoolean("alertIsOpen")){
	        this.openAlertNewUserPlaylist();
	        String playlistName = savedInstanceState.getString("playlistName");
	        if(playlistName!=null) ((EditText)this.alertCreateNewPlaylist.getDialog()
					.findViewById(R.id.edt_user_playlist_name_new)).setText(playlistName);
        }
        
        return this.rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        boolean alertIsOpen = false;
        // The dialog is treated as open only while it is showing.
        if(this.alertCreateNewPlaylist!=null && this.alertCreateNewPlaylist.isShowing()){
            alertIsOpen = true;
            outState.putString("playlistName",
					((EditText) this.alertCreateNewPlaylist.getDialog()
							.findViewById(R.id.edt_user_playlist_name_new)).getText().toString());
        }
        // Written on every save so onCreateView always finds an explicit value.
        outState.putBoolean("alertIsOpen",alertIsOpen);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the list URL from the controller's country code and token plus the fixed order
     * constants, attaches three callbacks and queues the task; results arrive only through those
     * callbacks. self is the fragment handed to each adapter.
     */
    public void retrieveContent(final ViewOwnerPlaylist self) {
        self.showLoading();

		ControllerCommon controller =
				(this.controller != null) ? this.controller : this.getPrimaryController();
		String countryCode = controller.getCountryCode();
		String user = controller.getToken();
		String loginUrl = Request_URLs.REQUEST_URL_USER_PLAYLIST_LIST(countryCode, user,
				ControllerUserPlaylist.PLAYLIST_ORDER_TYPE, ControllerUserPlaylist.PLAYLIST_ORDER);


		DummyTask task = new DummyTask(this.context, loginUrl);

		task.setOnRequestSuccess(response -> {
			try {
				// The reply can arrive after the fragment is detached, when getActivity() returns
				// null and the views must not be touched.
				if(!this.isAdded())
					return;

				// nextValue() reveals the top-level JSON type: an array is the playlist list, an
				// object carries a status under "response".
				Object json = new JSONTokener(response).nextValue();

				if(json instanceof JSONArray){
					this.userPlaylists =
							ControllerUserPlaylist.getUserPlaylist(JSONArrayInstrumentation.init(response));
					this.recyclerView.setAdapter(new UserPlaylistAdapter(this.userPlaylists,
							this.getActivity(), self));
					this.recyclerView.setLayoutManager(new GridLayoutManager(this.context,
							UtilsLayout.spandGrid(this.getActivity())));
					this.emptyView.setVisibility(View.INVISIBLE);
				}else if(json instanceof JSONObject){
					JSONObject jsonObject = JSONObjectInstrumentation.init(response);

					String jsonStr = jsonObject.getString("response");
					// Only this status switches to the empty layout; any other object reply leaves
					// the current adapter and views unchanged.
					if(jsonStr.equals("USER_DOSENT_HAVE_PLAYLIST")){
						this.userPlaylists = ControllerUserPlaylist.getUserPlaylist(null);
						this.recyclerView.setAdapter(new UserPlaylistAdapter(this.userPlaylists,
								this.getActivity(), self));
						this.recyclerView.setLayoutManager(new GridLayoutManager(this.context,
								UtilsLayout.spandGrid(this.getActivity())));
						this.setEmptyLayoutInView();
					}
				}

				// Loading is hidden on this path and when parsing fails.
				self.hideLoadingImmediately();
			} catch (JSONException e) {
				GeneralLog.e(e);
				self.hideLoadingImmediately();
			}
		});

		// Same parsing as the success callback, but the list goes into refreshUserPlaylist and the
		// loading indicator is left as it is.
		task.setOnRequestRefresh(response -> {
			try {
				if(!this.isAdded())
					return;

				Object json = new JSONTokener(response).nextValue();

				if(json instanceof JSONArray){
					this.refreshUserPlaylist =
							ControllerUserPlaylist.getUserPlaylist(JSONArrayInstrumentation.init(response));
					this.recyclerView.setAdapter(new UserPlaylistAdapter(this.refreshUserPlaylist,
							this.getActivity(), self));
					this.recyclerView.setLayoutManager(new GridLayoutManager(this.context,
							UtilsLayout.spandGrid(this.getActivity())));
					this.emptyView.setVisibility(View.INVISIBLE);
				}else if(json instanceof JSONObject){
					JSONObject jsonObject = JSONObjectInstrumentation.init(response);

					String jsonStr = jsonObject.getString("response");
					if(jsonStr.equals("USER_DOSENT_HAVE_PLAYLIST")){
						this.refreshUserPlaylist = ControllerUserPlaylist.getUserPlaylist(null);
						this.recyclerView.setAdapter(new UserPlaylistAdapter(this.refreshUserPlaylist,
								this.getActivity(), self));
						this.recyclerView.setLayoutManager(new GridLayoutManager(this.context,
								UtilsLayout.spandGrid(this.getActivity())));
						this.setEmptyLayoutInView();
					}
				}
			}catch (JSONException e){
				GeneralLog.e(e);
			}
		});

		// A failed request only logs and hides loading, so whatever adapter and empty layout were
		// shown stay in place.
		task.setOnRequestFailed((e) -> {
			GeneralLog.e(ViewOwnerPlaylist.class.getSimpleName(),
					"onErrorHandler() " + e.toString());
			self.hideLoadingImmediately();
		});

		RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Picks the offline or online metadata message key from Connectivity.isOfflineMode; the null
     * check lets layouts without a no_result view pass silently.
     */
    void setEmptyLayoutInView(){
    	this.emptyView.setVisibility(View.VISIBLE);

		TextView text = (TextView) this.emptyView.findViewById(R.id.no_result);
		if(text != null ) {
			String textMetadata = (Connectivity.isOfflineMode(this.getContext())) ?
					"no_result_playlist_my_offline" : "no_result_playlist_my";

			text.setText(ApaManager.getInstance().getMetadata().getString(textMetadata));
		}
	}
    @Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added earlier for this menu, so only this fragment's menu
        // resource remains.
        menu.clear();
        inflater.inflate(R.menu.view_user_playlist_options_menu, menu);

		// The genre item gets its metadata title but is kept hidden.
		MenuItem menuItem = menu.findItem(R.id.imu_action_genre);
		menuItem.setTitle(ApaManager.getInstance().getMetadata().getString("user_playlist_filter"));
		menuItem.setVisible(false);

    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	if(item.getItemId() == R.id.imu_action_new_playlist){
            this.openAlertNewUserPlaylist();
            return true;
    	}
    	return super.onOptionsItemSelected(item);
    }


	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int what, View caller) {
        // Reads only the first map of the first row; an empty content list would throw
        // IndexOutOfBoundsException here.
        HashMap<String, String> playlist = content.get(0).get(0);
        
        UserPlaylist userPlaylist = new UserPlaylist();
        userPlaylist.setDtcreation(playlist.get("DtCreation"));
        userPlaylist.setDescription(playlist.get("Description"));
        userPlaylist.setTitle(playlist.get("Title"));
        userPlaylist.setIdUser(playlist.get("IdUser"));
        userPlaylist.setId(playlist.get("Id"));
        
        // Example: after a refresh reply has set refreshUserPlaylist, a playlist titled "Road" is
        // added at index 0 of that list, a new adapter wraps it and notifyItemInserted(0) animates
        // the top cell. Without a refresh the same happens on userPlaylists, created here if still
        // null.
        if(this.refreshUserPlaylist == null ){
			if(this.userPlaylists == null) this.userPlaylists = new ArrayList<>();
			this.userPlaylists.add(0,userPlaylist);
			UserPlaylistAdapter userPlaylistAdapter = new UserPlaylistAdapter(this.userPlaylists, this.getActivity(),this);

			this.recyclerView.setAdapter(userPlaylistAdapter);
			userPlaylistAdapter.notifyItemInserted(0);
		}else{
			this.refreshUserPlaylist.add(0,userPlaylist);
			UserPlaylistAdapter userPlaylistAdapter = new UserPlaylistAdapter(this.refreshUserPlaylist, this.getActivity(),this);
			this.recyclerView.setAdapter(userPlaylistAdapter);
			userPlaylistAdapter.notifyItemInserted(0);
		}

        this.emptyView.setVisibility(View.INVISIBLE);

	}

	private void openAlertNewUserPlaylist(){
		// Anonymous users are sent to a login flow instead: the European flavor launches the
		// MULTI_LOGIN tag flow, other flavors switch the activity to LOGIN_ANONYMOUS with the
		// store country code in the bundle.
		if (LoginRegisterReq.isAnonymous(this.context)) {

	        if (Util.isEuropeanFlavor()) {
	            ActivityUtils.launchTAGFlow(this.getActivity(), "MULTI_LOGIN");

	        } else {
	            Bundle bundle = new Bundle();
	            bundle.putString("current_country_landing_ui", (Store.getCountryCode(this.getActivity())));
	            ((ResponsiveUIActivity) this.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
	        }
        }else if (UserUtils.userHasCompleteDataWithDialog(this, 93)) {
	    	this.alertCreateNewPlaylist = new ViewAlert(this, R.layout.alert_new_playlist, false);
	    	this.alertCreateNewPlaylist.setNewPlaylist(null);
	    	this.alertCreateNewPlaylist.show();
	    }	
	}

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call builds a new controller on the application context, so it does not hold the
        // activity.
        return new ControllerUserPlaylist(this.getActivity().getApplicationContext(), this);
    }

	@Override
	public void setFirstRequest() {
	}

	@Override
	public int getMenuItemPosition(boolean check) {
		return 0;
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int pos) {	}



}
