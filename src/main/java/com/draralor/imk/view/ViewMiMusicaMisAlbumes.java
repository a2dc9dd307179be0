/*
 * Shows the user's saved albums as a grid and runs offline download of favourite albums through a
 * toggle. The fragment is registered on the event bus from onCreate to onDestroy. Each onResume
 * asks ControllerMiMusicaMisAlbumes for the list, and the answer arrives as a
 * MisAlbumesResponseEvent that fills the grid or shows an empty state. When the toggle is on,
 * favourite albums flow into setContent, which stores their IDs under "albumsIDs" and requests
 * each album's tracks; a track list given to setContent with operation 18 is handed to
 * PlayerSwitcher for download. The toggle state lives in storage under "toggleCheckedAlbums",
 * turning it off deletes the stored albums after a confirmation, and FinishDownload events refresh
 * the toggle label.
 */
package com.draralor.imk.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.activity.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.GridAdapterAlbums;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerMiMusicaMisAlbumes;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.MisAlbumesResponseEvent;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.Connectivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Instrumented
public class ViewMiMusicaMisAlbumes extends ViewCommon {
	
	private ToggleButton downloadButton;
	private GridAdapterAlbums gridAdapterAlbums;
	/**
	 * IDs of favourite albums from the latest operation-9666 result; cleared and rebuilt on each
	 * such call and mirrored as JSON in storage.
	 */
	private List<String> albumsId = new ArrayList<>();
	private GridView albumGridView;
	private TextView textToggle;
	private MenuItem menuItemSearch;
	private TextView emptyText;
	private static final String TAG = "ViewMiMusicaMisAlbumes";
	private static int totalAlbums;
	private static int downloadCount;

	/**
	 * Unregisters from the bus joined in onCreate, so no further events reach this fragment after
	 * it is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		BusProvider.getInstance().register(this);
		initController();
	}

	@Nullable
	@Override
    public View onCreateView (LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState){
		rootView = mInflater.inflate(R.layout.mis_albumes_layout, container,
				false);

		albumGridView = (GridView) rootView.findViewById(R.id.grid_albumes);

		downloadButton = (ToggleButton) rootView.findViewById(R.id.download_button);

		LinearLayout toggleButtons = (LinearLayout) rootView.findViewById(R.id.toggle_container_albumes);

		// Restores the toggle from the stored flag and writes the same value back, so the key
		// holds an explicit value after the first view creation.
		if (DiskUtility.getInstance().getBooleanValueDataStorage(context, "toggleCheckedAlbums")) {
			downloadButton.setChecked(true);
			DiskUtility.getInstance().setValueDataStorage(context, "toggleCheckedAlbums",
					true);
		} else {
			downloadButton.setChecked(false);
			DiskUtility.getInstance().setValueDataStorage(context, "toggleCheckedAlbums",
					false);
		}

		// caso seja previa ou esteja offline oculta os botoes
		if (MySubscription.isPreview(context) || isOffline()) {

			toggleButtons.setVisibility(View.GONE);

			// With the toggle bar gone, the grid's margins are zeroed so it fills the freed space;
			// the cast requires the grid's layout params to support margins.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) albumGridView.getLayoutParams();
			params.setMargins(0, 0, 0, 0);

		}

		textToggle = (TextView) rootView.findViewById(R.id.text_toggle_button);

		textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_text_albumes"));

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first means every call starts from an empty menu before this fragment's items
		// are inflated.
		menu.clear();
		inflater.inflate(R.menu.view_my_downloads_options_menu, menu);

		menuItemSearch = menu.findItem(R.id.search_lens);
		menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

		if (!isOffline()) {
			menuItemSearch.setVisible(true);
		} else {
			menuItemSearch.setVisible(false);
		}

		configClickItemSearch();

	}

	private void configClickItemSearch() {
		
		// A tap on the search action view switches the host to its SEARCH state; the cast requires
		// the host activity to be a ResponsiveUIActivity.
		MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The controller is created here only if initController left it null. The list is
		// requested on every resume, so the grid reloads each time the fragment returns, and the
		// toggle label is refreshed from the current download state.
		if (controller == null) {
			controller = new ControllerMiMusicaMisAlbumes(getActivity(), this);
		}
		((ControllerMiMusicaMisAlbumes) controller).getMisAlbumes();
		setDownloadText();
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public void setContent(
			ArrayList<ArrayList<HashMap<String, String>>> parameter,
			int operation, View view) {
		switch(operation){
		// Operation 9666 delivers albums in parameter.get(0).
		case 9666:
			ArrayList<HashMap<String, String>> albumes = parameter.get(0);
			albumsId.clear();
			for(int i = 0; i < albumes.size(); i++){
				String idAlbum = albumes.get(i).get("albumId");
				// Only entries whose "isFavorite" parses as true count; parseBoolean accepts
				// "true" in any case and treats null or other text as false. Example: flags
				// "true", "false", "TRUE" give two IDs, two saves of the JSON list and two
				// loadMusics calls.
				if(Boolean.valueOf(Boolean.parseBoolean(albumes.get(i).get("isFavorite")))){
					albumsId.add(idAlbum);

					// The list is saved after each added ID, so storage matches albumsId as built
					// so far; the delete confirmation later reads this stored list.
					DiskUtility.getInstance().setValueDataStorage(context, "albumsIDs",
							GsonSingleton.getInstanceGson().toJson(albumsId));

					((ControllerMiMusicaMisAlbumes) controller).loadMusics(idAlbum, null, null);
				}
			}
			break;
		case 18:

			// Queues the tracks for download with an "id=" tag built from the first entry's
			// albumId, so parameter.get(0) must not be empty.
			PlayerSwitcher.getInstance().downloadListMusic(parameter.get(0), PlayerSwitcher.ADD_TYPE_UNKNOWN,
					"id="
							+ parameter.get(0).get(0).get("albumId"), "1");

			break;    
		}
	}
	
	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public int getPagerPosition() {
		
		return 0;
	}

	@Override
	public ControllerCommon  getPrimaryController() {
		// Builds a new controller on each call instead of returning the cached field.
		return new ControllerMiMusicaMisAlbumes(context, this);
	}

	/**
	 * Handles the album list. Loading indicators are hidden first; the rest runs only while
	 * attached, because it uses activity resources.
	 */
	@Subscribe
	public void onEvent(MisAlbumesResponseEvent event) {
		hideLoadingImmediately();

		LinearLayout layoutEmpty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
		rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

		if (isAdded()) {
			// With the toggle already on, favourite albums are requested again, which leads back
			// into setContent's download path.
			if (downloadButton.isChecked()) {
				((ControllerMiMusicaMisAlbumes) controller).loadFavoriteAlbums();
			}

			// The listener is attached only once a list has arrived. Checking stores true and
			// loads favourites; unchecking leaves the stored flag alone and opens the confirmation
			// dialog, whose buttons set it.
			downloadButton.setOnClickListener(v -> {
				if(downloadButton.isChecked()){
					ClickAnalitcs.MY_MUSIC_DOWNLOAD.setLabel("Álbumes").doAnalitics(context);
					textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_download"));
					DiskUtility.getInstance().setValueDataStorage(context, "toggleCheckedAlbums", true);
					((ControllerMiMusicaMisAlbumes) controller).loadFavoriteAlbums();
				}else{
					openAlertDeleteAll();
				}
			});
			

			if(event.misAlbumes != null && event.misAlbumes.size() > 0){
				layoutEmpty.setVisibility(View.GONE);
				downloadButton.setVisibility(View.VISIBLE);
				textToggle.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.button_separator).setVisibility(View.VISIBLE);
				// Columns: 6 on a tablet in landscape, 4 on a tablet in portrait, 3 on phones.
				if (MyApplication.isTablet()) {
					if (activity.getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						albumGridView.setNumColumns(6);
					} else {
						albumGridView.setNumColumns(4);
					}
				} else {
					albumGridView.setNumColumns(3);
				}
				gridAdapterAlbums = new GridAdapterAlbums(
						ViewMiMusicaMisAlbumes.this, context, event.misAlbumes);
				if (gridAdapterAlbums != null) albumGridView.setAdapter(gridAdapterAlbums);
				
				hideLoadingImmediately();
				
			}else{
				// An empty or null list hides the toggle, its label and the separator, and picks
				// the offline or online empty message.
				layoutEmpty.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
				textToggle.setVisibility(View.GONE);
				rootView.findViewById(R.id.button_separator).setVisibility(View.GONE);
				emptyText = (TextView) layoutEmpty.findViewById(R.id.no_result);

				if (emptyText != null) {
					if (Connectivity.isOfflineMode(getContext())) {
						emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_album_offline"));
					} else {
						emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_album"));
					}
				}
			}
		}
	}

	/**
	 * Applies the same grid or empty layout to a list passed in directly, without the toggle
	 * handling; with a non-empty list the toggle's visibility stays as it was.
	 */
	public void setAlbumes(ArrayList<HashMap<String, String>> albumes){
		LinearLayout layoutEmpty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
		rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

		if (isAdded()) {
			if(albumes != null && albumes.size() > 0){
				layoutEmpty.setVisibility(View.GONE);
				if (MyApplication.isTablet()) {
					if (activity.getResources()
							.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						albumGridView.setNumColumns(6);
					} else {
						albumGridView.setNumColumns(4);
					}
				} else {
					albumGridView.setNumColumns(3);
				}
				gridAdapterAlbums = new GridAdapterAlbums(
						ViewMiMusicaMisAlbumes.this, context, albumes);
				if (gridAdapterAlbums != null) albumGridView.setAdapter(gridAdapterAlbums);

				hideLoadingImmediately();

			}else{
				layoutEmpty.setVisibility(View.VISIBLE);
				downloadButton.setVisibility(View.GONE);
				textToggle.setVisibility(View.GONE);
				rootView.findViewById(R.id.button_separator).setVisibility(View.GONE);
				emptyText = (TextView) layoutEmpty.findViewById(R.id.no_result);

				if (emptyText != null) {
					if (Connectivity.isOfflineMode(getContext())) {
						emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_album_offline"));
					} else {
						emptyText.setText(ApaManager.getInstance().getMetadata().getString("no_result_my_music_album"));
					}
				}
			}
		}
	}

	private void addEmptyView(int emptyId, AdapterView adapter){
		LinearLayout empty = (LinearLayout) rootView.findViewById(emptyId);
		
		if(empty != null){
			adapter.setEmptyView(empty);
		}
	}



	/**
	 * Does nothing until a non-empty list has created an adapter.
	 */
	public void notifyAdapter(){
		if(gridAdapterAlbums != null){
			gridAdapterAlbums.notifyDataSetChanged();
		}
	}

	/**
	 * Asks before switching downloads off. The dialog ignores back and outside taps, so one of its
	 * two buttons must be pressed.
	 */
	private void openAlertDeleteAll() {
		LayoutInflater layoutInflaterAndroid = getActivity().getLayoutInflater();
		final View mView = layoutInflaterAndroid.inflate(R.layout.alert_delete_canciones, null);
		TextView description = (TextView) mView.findViewById(R.id.pincode_description1);
		Button alertCancelButton = (Button) mView.findViewById(R.id.btn_alert_cancel);
		Button alertOkButton = (Button) mView.findViewById(R.id.btn_alert_confirm);
		description.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("mi_musica_alert")));
		alertCancelButton.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
		alertOkButton.setText(ApaManager.getInstance().getMetadata().getString("imu_ok"));

		if (mView != null) {
			final DialogCustom dialog = new DialogCustom(getActivity(), mView, false);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			View alertCancel = mView.findViewById(R.id.btn_alert_cancel);
					
			if(alertCancel != null){
				// Cancel re-checks the toggle the click had unchecked and stores true again.
				alertCancel.setOnClickListener(v -> {
					downloadButton.setChecked(true);
					DiskUtility.getInstance().setValueDataStorage(context, "toggleCheckedAlbums", true);
					dialog.dismiss();
					dialog.cancel();
				});
			}
			
			View alertOK = mView.findViewById(R.id.btn_alert_confirm);
			
			if(alertOK != null){
				// Confirm deletes each album ID stored under "albumsIDs"; an absent or empty
				// stored list deletes nothing.
				alertOK.setOnClickListener(v -> {
					downloadButton.setChecked(false);

					textToggle = (TextView) rootView.findViewById(R.id.text_toggle_button);
					String albumsID = DiskUtility.getInstance().getValueDataStorage(context, "albumsIDs");

					Type listType = new TypeToken<ArrayList<String>>(){}.getType();
					ArrayList<String> listAlbumsIDs = GsonSingleton.getInstanceGson().fromJson(albumsID, listType);

					if(listAlbumsIDs != null && !listAlbumsIDs.isEmpty()){
						for(int i = 0; i < listAlbumsIDs.size(); i++){
							PlayerSwitcher.getInstance().deleteAlbum(listAlbumsIDs.get(i));
						}
					}
					textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_text_albumes"));
					// With the flag false, setDownloadText stops changing the label.
					DiskUtility.getInstance().setValueDataStorage(context, "toggleCheckedAlbums", false);
					dialog.dismiss();
					dialog.cancel();
				});
			}
		}
	}


	@Subscribe
	public void finishDownload(FinishDownload event){
		// setDownloadText uses the activity and views, so a detached fragment skips it.
		if (!isAdded()) {
			GeneralLog.d(TAG, "Fragment is not attached to activity, no action will be done");
			return;
		}

		setDownloadText();
	}

	/**
	 * Acts only while the stored flag is true: no IDs still downloading shows the finished text,
	 * otherwise the in-progress text, and both re-check the toggle. Each update is posted to the
	 * UI thread only if the activity is not dying, and runs only if the fragment is still attached
	 * when it executes.
	 */
	private void setDownloadText() {
		if(DiskUtility.getInstance()
				.getBooleanValueDataStorage(getContext(), "toggleCheckedAlbums")){
            if(PlayerSwitcher.getInstance().getDownloadingIds().size() == 0){
                if (!ActivityUtils.isDying(getActivity())) {
                    getActivity().runOnUiThread(() -> {
	                    if (isAdded()) {
		                    textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_finish_download_albums"));
		                    downloadButton.setChecked(true);
	                    }
                    });
                }
            }else{
                if (!ActivityUtils.isDying(getActivity())) {
                    getActivity().runOnUiThread(() -> {
	                    if (isAdded()) {
		                    textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_download"));
		                    downloadButton.setChecked(true);
	                    }
                    });
                }
            }
        }
	}

	@Override
	public int getMenuItemPosition(boolean isFilter) {
		return 0;
	}
}
