/*
 * A screen for editing one user playlist: renaming it, reordering its tracks by drag, removing
 * single tracks and deleting the whole playlist. The fragment arguments supply the playlist id,
 * title, flag and track count, and setFirstRequest loads the tracks only when that count is
 * positive. Each server reply comes back through setContent, keyed by responseCapture. setListDrag
 * fills the drag list and keeps musics in the same order as the adapter, so getOrderMusics can
 * later send that order. Saving runs in two steps, title first and then order, and the
 * request_update_title and request_update_order flags decide when the screen navigates back.
 */
package com.draralor.imk.view;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.UserUtils;
import com.mobeta.android.dslv.DragSortListView;
import com.draralor.imk.ListAdapterDrag;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.services.JSON;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewPlaylistDetailEdit extends ViewCommon {

	/**
	 * Static, so every instance shares one value; getPagerPosition and setPagerPosition only read
	 * and write it.
	 */
	protected static int pagerPosition;
	private String playlistTitle;
    private String playlistId;
    private String flag;
	private int numTracks;
	/**
	 * setListDrag assigns the reply's own row list here, so drop and remove change that list in
	 * place to keep it aligned with the adapter's rows.
	 */
	private ArrayList<HashMap<String, String>> musics; // lista de IDs das musicas, para ordenar.
    private EditText edtTitle;
    /**
     * Becomes true once the title step is finished, either through the reply handled under 34 or
     * because the title was left unchanged. Case 41 goes back only when both flags are true.
     */
    private boolean request_update_title = false;
    private boolean request_update_order = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.playlist_edit, container, false);
		Button btnDelete = (Button) rootView.findViewById(R.id.btn_playlist_delete);
		btnDelete.setText(ApaManager.getInstance().getMetadata().getString("title_playlist_edt_apagar"));

		playlistId = getArguments().getString("plId");
		playlistTitle = getArguments().getString("plTitle");
		flag = getArguments().getString("flag");
		// The value is read as any type and converted through toString. A non-numeric value makes
		// parseInt throw NumberFormatException, and a missing key throws NullPointerException on
		// toString.
		numTracks = Integer.parseInt( getArguments().get("plNumTracks").toString());
		
		initController();

		// This is replaced by the edit-screen title once the tracks load in setPlaylistDetail.
		getActivity().setTitle((playlistTitle == null ? "" : playlistTitle));
		((ResponsiveUIActivity)getActivity()).setNavigationModeBack();
		edtTitle = (EditText) rootView.findViewById(R.id.edt_playlist);
		if (edtTitle != null) {
			edtTitle.setText(playlistTitle);
			edtTitle.setOnFocusChangeListener(OnFocusChangeListenerHideSoftkeyboard.getInstance());
		}

		// History playlists keep their title, so the field is disabled for them.
		if (PlayListCoverUtil.isHistoryPlaylist(playlistTitle)){
			edtTitle.setEnabled(false);
		}

		btnDelete.setVisibility(View.VISIBLE);
		btnDelete.setOnClickListener(view -> {
			// Nothing happens on this click unless the check returns true.
			if (UserUtils.userHasCompleteDataWithDialog(ViewPlaylistDetailEdit.this, 6)) {
				View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_delete_playlist, null);

				TextView pinDescription = (TextView) dialogView.findViewById(R.id.pincode_description1);
				Button btnCancel = (Button) dialogView.findViewById(R.id.btn_alert_cancel);
				Button btnConfirm = (Button) dialogView.findViewById(R.id.btn_alert_confirm);

				pinDescription.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_playlist"));
				btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
				btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

				final DialogCustom dialog = new DialogCustom(getActivity(),	dialogView, false);
				dialog.show();

				View cancelTrackPlaylistView = dialogView.findViewById(R.id.btn_alert_cancel);
				if (cancelTrackPlaylistView != null) {
					cancelTrackPlaylistView.setOnClickListener(view1 -> dialog.dismiss());
				}
				View btnConfirmTrackView = dialogView.findViewById(R.id.btn_alert_confirm);
				if (btnConfirmTrackView != null) {
					// The dialog is closed first. Then the playlist is deleted through the
					// controller and its local offline copy is removed.
					btnConfirmTrackView.setOnClickListener(view2 -> {
                        dialog.dismiss();
                        ((ControllerUserPlaylist) controller).deletePlaylist(playlistId);
                        DataHelper.getInstance().deletePlaylistOffline(playlistId);
                    });
				}
			}
 		});

		return rootView;
	}
	
	/**
	 * Joins the IdItem of each row in the current list order with commas, skipping rows that lack
	 * one. For example, rows with ids 7, 3 and 9 give "7,3,9", and a null or empty list gives "".
	 */
	private String getOrderMusics() {
		StringBuilder buff = new StringBuilder();

			if (musics != null && musics.size() > 0) {
				for (int i = 0; i < musics.size(); i++) {
					String id = musics.get(i).get("IdItem");
					if (id != null) {
						buff.append(id);
						buff.append(",");
					}
				}
			}
	        // Each id is followed by a comma, so this drops the trailing one. For example, "5,"
	        // becomes "5".
	        if (buff.length() > 1) {
	        	return buff.substring(0, buff.length() - 1);
	        }
	        return buff.toString();

	}

	@Override
	public void setFirstRequest() {
		// With zero tracks no request is made and musics stays null. A later save then takes the
		// go-back branch of sendOrderOrGoBack.
		if (numTracks > 0) {
			showLoading();
			User loggedUser = User.loadSharedPreference(getActivity().getApplicationContext());
			String user_id = loggedUser.getUserId();
			new ControllerPlaylists(getActivity().getApplicationContext(), this).listTracksPlaylist(playlistId, true, null, null, true, true, user_id);
		}
	}
	
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> jsonResponse, int responseCapture, View containerView) {
		// Read once before the switch, but only case 40 uses it.
		String response = JSON.getValueByKey(jsonResponse, "reponse");
		switch (responseCapture) {
		
		case 9919:
			// Only the first row list of the reply is used as the track list.
			if (jsonResponse != null && jsonResponse.size() > 0) {
				setPlaylistDetail(jsonResponse.get(0));
			}
			hideLoadingImmediately();
			break;
			
		case 34:
            // Marks the title step as done and moves on to the order step.
            request_update_title = true;
			sendOrderOrGoBack();
			break;

		case 40:

			if (response != null && response.equalsIgnoreCase("susscess")) {
				// With no flag the screen steps back twice. Otherwise it selects pager page 0 and
				// switches to the DOWNLOADS state.
				if (flag == null) {
					((ResponsiveUIActivity) getActivity()).backNavagation();
					((ResponsiveUIActivity) getActivity()).backNavagation();	
				} else {
					MyApplication.setPagerPage(0);
					((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.DOWNLOADS);
				}
			}
			break;
			
		case 41:
			// This flag was just set, so the check below depends only on request_update_title and
			// on the reply carrying a "success" key. Loading is hidden either way.
			request_update_order = true;
			if (JSON.getValueByKey(jsonResponse, "success") != null){
                if (request_update_title && request_update_order){
                    ((ResponsiveUIActivity) getActivity()).backNavagation();
                }
			}
			hideLoadingImmediately();
			break;

		default:
			hideLoadingImmediately();
			break;
		}
	}
	
	
	@Override
	public ControllerCommon getPrimaryController() {
		return new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
	}
	

	private void setPlaylistDetail(ArrayList<HashMap<String, String>> jsonResponse) {
		getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("title_view_playlists_edit"));

		// The track, artist and album keys fill the title and two subtitle lines of each row.
		setListDrag(jsonResponse, "name", "artistName", "albumName", R.layout.item_list_tracks_drag);
	}

	
	private void setListDrag(final ArrayList<HashMap<String, String>> jsonResponse, 
							final String trackKey, final String artistKey, final String albumKey, final int item_layout) {

		if (jsonResponse != null) {
			musics = jsonResponse;
			final DragSortListView listDrag = (DragSortListView) rootView.findViewById(R.id.listDrag);

			if (listDrag != null) {
				listDrag.setVisibility(View.VISIBLE);
				// The old adapter is detached before a new one is built for the fresh reply.
				listDrag.setAdapter(null);

				final String [] mAdapterFrom = new String [] { "title", "subtitle", "subtitle2" };
				final int [] mAdapterTo = new int [] {R.id.txt_list_item_title, R.id.txt_list_item_subtitle, R.id.txt_list_item_subtitle2 };

				// Each row's _id is its index in the reply. The other three columns map through
				// mAdapterFrom to the three text views in mAdapterTo.
				MatrixCursor mCursor = new MatrixCursor(new String[] { "_id", "title", "subtitle", "subtitle2" });
				final ListAdapterDrag adapter = new ListAdapterDrag(getActivity(), item_layout, null, mAdapterFrom, mAdapterTo, 0, 0);
				listDrag.setAdapter(adapter);
				for (int i = 0; i < jsonResponse.size(); i++) {
					String name = jsonResponse.get(i).get(trackKey);
					String artist = Util.parseJsonArrayToString(jsonResponse.get(i).get(artistKey));
					String album = jsonResponse.get(i).get(albumKey);

					mCursor.newRow().add(i).add(name).add(artist).add(album);
				}

				// The cursor is handed over after every row has been added, so the adapter sees
				// the full list at once.
				adapter.changeCursor(mCursor);

				DragSortListView.DragSortListener listener = new DragSortListView.DragSortListener() {
					@Override
					public void drop(int from, int to) {
						// The adapter and musics must move the same indexes. For example, dropping
						// from 0 to 2 on [A,B,C] removes A to give [B,C], then inserts at 2 to
						// give [B,C,A]. The new order reaches the server only when the user saves.
						adapter.drop(from, to);

						HashMap<String, String> map = musics.get(from);
						musics.remove(from);
						musics.add(to, map);

						adapter.notifyDataSetChanged();

					}
					@Override
					public void remove(int which) {
						// A row without an IdItem stays in both musics and the adapter. Otherwise
						// the removal is sent to the server right away, unlike reordering.
						HashMap<String, String> map = musics.get(which);
						if (map != null) {
							String id = map.get("IdItem");
							if (id != null) {
								musics.remove(which);
								adapter.remove(which);
								adapter.notifyDataSetChanged();
								showLoading();
								((ControllerUserPlaylist) controller).removeItem(playlistId, id);
							}
						}
					}
					@Override
					public void drag(int from, int to) {
					}
				};

				listDrag.setDragSortListener(listener);
			}
		}
	}
	
	@Override
	public int getMenuItemPosition(boolean flag) {
		return -1;
	}
	
	@Override
	public int getPagerPosition() {
		return pagerPosition;
	}
	
	@Override
	public void setPagerPosition(int position) {
		pagerPosition = position;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	super.onCreateOptionsMenu(menu, inflater);
        // Clearing first means only this fragment's save item remains in the menu.
        menu.clear();
        inflater.inflate(R.menu.view_playlist_detail_edit_options_menu, menu);
        final MenuItem item = menu.findItem(R.id.imu_action_save_playlist_edition);
    	item.setTitle(ApaManager.getInstance().getMetadata().getString("title_btn_salvar"));
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.imu_action_save_playlist_edition) {

            showLoading();

			String title = edtTitle.getText().toString().trim();
			// A blank trimmed title, or a missing original title, opens a dialog instead. Its
			// confirm button only closes the dialog and hides loading, so nothing is sent.
			if (playlistTitle == null || title.length() <= 0) {
				final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.alert_rename_playlist, null);
				TextView pinDescription = (TextView) dialogView.findViewById(R.id.pincode_description1);
				pinDescription.setText(ApaManager.getInstance().getMetadata().getString("imu_rename_playlist"));
				
				if (dialogView != null) {
					final DialogCustom dialog = new DialogCustom(getActivity(), dialogView, false);
					dialog.show();
					final View btnConfirmRenameView = dialogView.findViewById(R.id.btn_alert_confirm);
					
					if (btnConfirmRenameView != null) {
						btnConfirmRenameView.setOnClickListener(view2 -> {
                            dialog.dismiss();
                            hideLoadingImmediately();
                        });
					}
				}
			} else if(!title.equals(playlistTitle)) {
				((ControllerUserPlaylist) controller).createOrUpdate(playlistId, title, "", null, null);
				GeneralLog.d("ViewPlaylist", title);
				// VALIDATE IF THE PLAYLIST IS ON OFFLINE MODE BEFORE PERFORME EDITION
                if (!DataHelper.getInstance().dtSelectDefault(mQuery.QR_CHECK_PLAYLIST_EXIST_OFFLINE(playlistId), false).isEmpty()){
                    int rowsUpdated = DataHelper.getInstance().updatePlaylistOffline(playlistId, title);
                    GeneralLog.d("ViewPlaylist", "rows affected "+rowsUpdated);
                }

			} else {
				// An unchanged title skips the server rename and goes straight to the order step.
				request_update_title = true;
			}
            if (request_update_title){
                sendOrderOrGoBack();
            }
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** With no tracks left the screen goes back to the playlist; otherwise the order is sent. */
	private void sendOrderOrGoBack() {
		// Loading is hidden here because no reply will follow. In the other branch it stays
		// visible until case 41 hides it.
		if (musics == null || musics.size() == 0) {
			hideLoadingImmediately();
			((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST);
		} else {
			((ControllerUserPlaylist) controller).updateOrder(playlistId, getOrderMusics());
		}
	}
}
