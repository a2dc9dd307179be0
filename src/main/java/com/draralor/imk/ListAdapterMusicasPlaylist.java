/*
 * Adapts a playlist's track list for display and playback, adding playlist state (id, name, owner,
 * expected track count, playlist type) to the general music list adapter. Before display,
 * treatValuesMusicPlaylist tags each track map in info.items with a "status_downloading" value
 * read from the local download tables, plus the playlist id for history. A tap on a track runs
 * playSimples, which either hands the whole loaded list to PlayerSwitcher or queues only the first
 * available track and asks the primary controller to fetch the rest online. The download, cancel
 * and delete listeners update PlayerSwitcher, the playlist's synchronized flag and the row's
 * download status, then close the open row items.
 */
package com.draralor.imk;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.player.DMCAUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.phonogramexecution.ExecutionItem;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewPlaylistDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterMusicasPlaylist extends ListAdapterMusicas {

	/**
	 * Used as the "id=" part of every repository string, as a filter in the playlist
	 * waiting-downloads query, and as the "playListHistory" tag on each track.
	 */
	private String playlist_id;
	private String playlistName;
	/**
	 * Se for playlist de usuario
	 */
	private boolean userPlaylist;
	private String idUser;
	/**
	 * Expected number of tracks in the playlist; when info.items.size() equals it, playback sends
	 * the loaded list directly instead of loading the rest online.
	 */
	private int numTrack;

	/**
	 * Tipo de playlist
	 */
	private int type_playlist;
	
	/**
	 * Fields are assigned before treatValuesMusicPlaylist runs, because that step reads
	 * playlist_id for its query and history tag; info.items itself comes from the parent
	 * constructor.
	 */
	public ListAdapterMusicasPlaylist(ViewCommon c, LayoutInflater l, TabInfo tab,
									  ListView list, String playlist_id, String playlistName, boolean userPlaylist, String idUser, int tracks, int type_playlist) {
		super(c, l, tab, list);
		this.playlist_id = playlist_id;
		this.playlistName = playlistName;
		this.userPlaylist = userPlaylist;
		this.idUser = idUser;
		this.numTrack = tracks;
		this.type_playlist = type_playlist;
		treatValuesMusicPlaylist();
	}

	/**
	 * Same as the other constructor, but passes useLongClick on to the parent adapter.
	 */
	public ListAdapterMusicasPlaylist(ViewCommon c, LayoutInflater l, TabInfo tab, ListView list, String playlist_id, String playlistName, boolean userPlaylist, String idUser, int tracks, int type_playlist, boolean useLongClick) {
		super(c, l, tab, list, useLongClick);
		this.playlist_id = playlist_id;
		this.playlistName = playlistName;
		this.userPlaylist = userPlaylist;
		this.idUser = idUser;
		this.numTrack = tracks;
		this.type_playlist = type_playlist;
		treatValuesMusicPlaylist();
	}

	@Override
	protected void playSimples(String id, final HashMap<String, String> instance, final int position) {
		GeneralLog.d("playSimples", "reproduciendo contenido");
		
		// With playlist type 4 and a preview subscription the method always returns inside this
		// block. In a playlist detail view it shuffles the whole list if a free skip is allowed,
		// else runs the view's own playback if a normal skip is allowed or the user is on the new
		// free experience, else shows the skips-limit dialog; any other view only gets a toast.
		if(type_playlist == 4 && MySubscription.isPreview(MyApplication.getAppContext())){ 
			//El usuario es free: reproduccion limitada
			if(viewCommon instanceof ViewPlaylistDetail){
				if(DMCAUtils.canFreeSkip()){
					// A new list is built from info.items so the player receives its own list
					// object rather than the adapter's.
					ArrayList<HashMap<String, String>> valuesToAdd = new ArrayList<HashMap<String, String>>(info.items);
					int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(type_playlist);
					// For example, playlist_id "12", name "Mix" and phonogramId "55" give
					// "id=12&name=Mix&phonogramId=55".
					String repository = "id="+playlist_id+"&name="+playlistName+"&phonogramId="+instance.get("phonogramId");
					PlayerSwitcher.getInstance().setShuffle(true);
					PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repository, true);
				}else if(DMCAUtils.canSkipTrack() || Util.isNewFreeExperienceUser(context)) {
					((ViewPlaylistDetail)viewCommon).doPlay(true);
				} else {
					DMCAUtils.showLimitSkipsReachedDialog(viewCommon.getActivity());
				}
				
			}else{
				Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("imu_free_playlist_cannot_reproduce_selected_music"), Toast.LENGTH_LONG).show();
			}
			return;
		}
		
		// Records the tapped id under "playFromPosition" before the subscription branches, so both
		// of them run with it stored.
		DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", id);
		if(MySubscription.isPreview(MyApplication.getAppContext())) {
			if(type_playlist == 4 && !MySubscription.isPreview(MyApplication.getAppContext())) {
				if(viewCommon instanceof ViewPlaylistDetail){
					((ViewPlaylistDetail)viewCommon).doPlay(true);
				}else{
					Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("imu_free_playlist_cannot_reproduce_selected_music"), Toast.LENGTH_LONG).show();
				}
				return;
			}
			// The rest of the flow runs only when treatUnavailablePhonogram returns false for the
			// tapped track.
			if(!ExecutionListUtil.treatUnavailablePhonogram(instance)) {
				// In offline mode the parent adapter's playback is used instead of building a
				// repository and queue.
				if(Connectivity.isOfflineMode(viewCommon.getActivity().getApplicationContext())) {
					super.playSimples(id, instance, position);
				} else {
					
					int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(type_playlist);
					StringBuilder repository = new StringBuilder();
					repository.append("id=").append(playlist_id).append("&name=").append(playlistName);
					if (type_playlist == 9){
						repository.append("&").append("promo").append("=").append("true");
					}
					
					String firstPosition = instance.get("position");
					// A missing or empty "position" leaves firstPosition out of the repository
					// string.
					if(firstPosition != null && firstPosition.compareTo("")!=0) {
						repository.append("&").append("firstPosition").append("=").append(firstPosition);
					}
					// For example, id "12", name "Mix", type 9 and position "3" give
					// "id=12&name=Mix&promo=true&firstPosition=3".
					String repositoryString = repository.toString();
					
					// Usar items da instancia
					String playlistType = instance.get("playlistType");
					String playlistTypeString = instance.get("playlist_type");
					// A system playlist, or one whose loaded items already match numTrack (e.g. 20
					// of 20), is queued whole in one call; with 10 of 20 loaded, the else branch
					// queues one track and requests the full collection.
					if(ListAdapterPlaylists.isSystemPlaylist(playlistType, Util.getIntValue(playlistTypeString)) || info.items.size() == numTrack) { // Enviar todos os itens e fazer apenas um post
						ArrayList<HashMap<String, String>> valuesToAdd = new ArrayList<HashMap<String, String>>(info.items.subList(0, info.items.size()));
						// Shuffle is on only for preview accounts, and never for the promo or
						// system add types; it is set before the list is added.
						boolean shuffle = MySubscription.isPreview(context) && addType != PlayerSwitcher.ADD_TYPE_PLAYLIST_PROMO && addType != PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM;
						PlayerSwitcher.getInstance().setShuffle(shuffle);
						if(shuffle){
							// Free playlist types are also gated by the skip allowance; when that
							// fails, nothing is queued and the limit dialog is shown.
							if(ListAdapterPlaylists.isFreePlaylist(Util.getIntValue(instance.get("playlist_type")))){
								if(DMCAUtils.canSkipTrack() || Util.isNewFreeExperienceUser(context)) {
									PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repositoryString);
								} else {
									DMCAUtils.showLimitSkipsReachedDialog(viewCommon.getActivity());
								}
							}else{
								PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repositoryString);
							}	
						}else {
							PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repositoryString);
						}
					} else { // Adicionar somente primeira musica e carregar as outras online
						// This map goes along with the 9919 request to loadContent, carrying the
						// playlist id and add type; the removals on the new map find nothing to
						// remove.
						HashMap<String, String> postGetPlaylistsparams = new HashMap<>();
						postGetPlaylistsparams.put("imk_play_playlist_id", playlist_id);
						postGetPlaylistsparams.remove("imk_download_playlist_id");
						postGetPlaylistsparams.remove("imk_play_simples");
						postGetPlaylistsparams.put("imk_play_prox", playlist_id);
						postGetPlaylistsparams.remove("imk_play_ult");
						postGetPlaylistsparams.put("add_type", String.valueOf(addType));
						
						// The first available track is queued at once; if there is none, nothing
						// is queued, but the online request below still goes out.
						ExecutionItem executionItem = ExecutionListUtil.getFirstExecutionItemAvailable(info.items.subList(0, info.items.size()));
						if(executionItem != null) {
							ArrayList<String> ids = new ArrayList<String>();
							ArrayList<HashMap<String, String>> valuesToAdd = new ArrayList<HashMap<String, String>>();
							ids.add(executionItem.getPhonogramId());
							valuesToAdd.add(executionItem.getExecutionItemValues());
							PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repositoryString);
						}

						// The collection request uses the store country code, the login token and
						// the owner flag and user id given to the constructor.
						String getPlaylistsRequest = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(Store.getCountryCode(viewCommon.getActivity()), playlist_id, LoginRegisterReq.getToken(viewCommon.getActivity().getApplicationContext()),
								userPlaylist, idUser, -1, 10000);
						// Chamada online
						viewCommon.getPrimaryController().loadContent(viewCommon, null, getPlaylistsRequest, 9919,
								null, true, postGetPlaylistsparams, null, null);
					}
				}
			}
		}else{
			// Non-preview accounts follow the same steps as the preview branch, except that
			// shuffle is set only in the free-playlist case and is otherwise left as it was.
			if(!ExecutionListUtil.treatUnavailablePhonogram(instance)) {
				if(Connectivity.isOfflineMode(viewCommon.getActivity().getApplicationContext())) {
					super.playSimples(id, instance, position);
				} else {
					int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(type_playlist);
					StringBuilder repository = new StringBuilder();
					repository.append("id=").append(playlist_id).append("&name=").append(playlistName);
					if (type_playlist == 9){
						repository.append("&").append("promo").append("=").append("true");
					}
					
					String firstPosition = instance.get("position");
					if(firstPosition != null && firstPosition.compareTo("")!=0) {
						repository.append("&").append("firstPosition").append("=").append(firstPosition);
					}
					String repositoryString = repository.toString();
					
					// Usar items da instancia
					String playlistType = instance.get("playlistType");
					String playlistTypeString = instance.get("playlist_type");
					if(ListAdapterPlaylists.isSystemPlaylist(playlistType, Util.getIntValue(playlistTypeString)) || info.items.size() == numTrack) { // Enviar todos os itens e fazer apenas um post
						ArrayList<HashMap<String, String>> valuesToAdd = new ArrayList<HashMap<String, String>>(info.items.subList(0, info.items.size()));
						if(MySubscription.isPreview(context)){
							if(ListAdapterPlaylists.isFreePlaylist(Util.getIntValue(instance.get("playlist_type")))){
								if(DMCAUtils.canSkipTrack() || Util.isNewFreeExperienceUser(context)) {
									PlayerSwitcher.getInstance().setShuffle(true);
									PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repositoryString);
								} else {
									DMCAUtils.showLimitSkipsReachedDialog(viewCommon.getActivity());
								}
							}else{
								PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repositoryString);
							}	
						}
						else{
							// Logs the tapped id and the full list before queueing it.
							GeneralLog.d("PLAYSIMPLES" , "ID: "+id+" valuesToAdd:"+valuesToAdd);
							PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repositoryString);
						}
					} 
					else { // Adicionar somente primeira musica e carregar as outras online
						HashMap<String, String> postGetPlaylistsparams = new HashMap<String, String>();
						postGetPlaylistsparams.put("imk_play_playlist_id", playlist_id);
						postGetPlaylistsparams.remove("imk_download_playlist_id");
						postGetPlaylistsparams.remove("imk_play_simples");
						postGetPlaylistsparams.put("imk_play_prox", playlist_id);
						postGetPlaylistsparams.remove("imk_play_ult");
						postGetPlaylistsparams.put("add_type", String.valueOf(addType));
						
						ExecutionItem executionItem = ExecutionListUtil.getFirstExecutionItemAvailable(info.items.subList(0, info.items.size()));
						if(executionItem != null) {
							ArrayList<String> ids = new ArrayList<String>();
							ArrayList<HashMap<String, String>> valuesToAdd = new ArrayList<HashMap<String, String>>();
							ids.add(executionItem.getPhonogramId());
							valuesToAdd.add(executionItem.getExecutionItemValues());
							PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs, valuesToAdd, true, addType, repositoryString);
						}

						String getPlaylistsRequest = Request_URLs.REQUEST_URL_PLAYLIST_COLLECTIONS(Store.getCountryCode(viewCommon.getActivity()), playlist_id, LoginRegisterReq.getToken(viewCommon.getActivity().getApplicationContext()),
								userPlaylist, idUser, -1, 10000);
						// Chamada online
						viewCommon.getPrimaryController().loadContent(viewCommon, null, getPlaylistsRequest, 9919,
								null, true, postGetPlaylistsparams, null, null);
					}
				}
			}
		}
	}
	
	@Override
	public void updateView(ArrayList<HashMap<String, String>> items,
			boolean isUpdate) {
		// The parent refreshes info.items first, so the status tags are rebuilt on the new items.
		super.updateView(items, isUpdate);
		treatValuesMusicPlaylist();
		final ListAdapterMusicasPlaylist __this = this;
		// notifyDataSetChanged is posted to the activity's UI thread, so the list redraws with the
		// new tags whatever thread calls updateView.
		viewCommon.getActivity().runOnUiThread(()->{
			__this.notifyDataSetChanged();
		});

	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// In offline views of type 2 playlists, the download icon and button are made visible; the
		// null checks cover row layouts that lack either view.
		if(viewCommon.isOffline() && type_playlist == 2) {
			View downloadView = view.findViewById(R.id.icon_download_view_line);
			if(downloadView != null) {
				downloadView.setVisibility(View.VISIBLE);
			}
			View downView = view.findViewById(R.id.btn_list_item_baixar);
			if(downView != null) {
				downView.setVisibility(View.VISIBLE);
			}
		}
		
		return view;
	}
	
	

	@Override
	protected View.OnClickListener getClickDownload(final String id_album, final HashMap<String, String> instance) {
        final ListAdapterMusicasPlaylist __this = this;
		return v -> {
			// An empty or null track map skips all download logic but still closes the row items.
			if (instance != null && instance.size() > 0) {
				// Sem dados completos (e nao anonimo) sai sem fechar os itens
				if (!UserUtils.userHasCompleteDataWithDialog(viewCommon, 7) && !LoginRegisterReq.isAnonymous(context)) {
					return;
				}
				// Only users who are not anonymous and not on preview get a download; all others
				// are sent to the premium upsell.
				if (!LoginRegisterReq.isAnonymous(context) && !MySubscription.isPreview(context)) {
					// The row is marked as queued for download before the download starts.
					changeStatusDownload(Integer.valueOf(id_album), "TAG_DOWNLOAD_LIST");

					// The playlist is saved to the local database first if it is not already
					// there, with "0" as the third argument.
					if (!ControllerUserPlaylist.playlistExists(viewCommon.getActivity(), playlist_id)) {
						ControllerUserPlaylist.formatAndSavePlaylistToDatabase(viewCommon.getActivity(), instance, "0");
					}

					// The add type comes from the track's own "playlist_type", not from the
					// type_playlist field.
					int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(Util.getIntValue(instance.get("playlist_type")));
					// Unlike playback, this repository never carries promo or firstPosition
					// parameters.
					String repository = "id="+playlist_id+"&name="+playlistName;
					PlayerSwitcher.getInstance().downloadMusic(instance, addType, repository);
				}else{
					ControllerUpsellMapping.getInstance().atDownloadPremium(viewCommon.getActivity(),  null);
				}
			}
			__this.closeItems();
		};
	}

    public String getPlaylistId(){
        return playlist_id;
    }

	@Override
	protected View.OnClickListener getClickCancel(final String id_music) {
        // Parsed when the listener is created, so a non-numeric id throws NumberFormatException
        // here rather than on click.
        final int downId = Integer.valueOf(id_music);
        final ListAdapterMusicasPlaylist __this = this;
		return v -> {
			// The playlist's synchronized flag is set to 0 before the download is removed and a
			// FreeDownload event is sent for the track.
			ControllerUserPlaylist.updatePlaylistSynchronizedFlag(viewCommon.getActivity(), playlist_id, 0);

			PlayerSwitcher.getInstance().removeDownload(downId);
			PlayerSwitcher.getInstance().notifyEvent(new FreeDownload(DataType.MUSIC, downId));

			// The row goes back to the downloadable state, then its open items close.
			__this.changeStatusDownload(downId, "TAG_DOWNLOAD_FREE");
			__this.closeItems();
		};
	}


	@Override
	protected View.OnClickListener getClickDelete(String id_music) {
        final String idMusic = id_music;
        final ListAdapterMusicasPlaylist __this = this;
		return v -> {
			// Any exception while building or showing the confirmation dialog is logged, and no
			// dialog appears.
			try {
				LayoutInflater layoutInflater = viewCommon.getActivity().getLayoutInflater();
				View popupView = layoutInflater.inflate(R.layout.alert_delete_music, null);

				TextView description = (TextView) popupView.findViewById(R.id.pincode_description1);
				Button btnCancel = (Button) popupView.findViewById(R.id.btn_alert_cancel);
				Button btnConfirm = (Button) popupView.findViewById(R.id.btn_alert_confirm);

				description.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_music"));
				btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
				btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

				final DialogCustom pop = new DialogCustom(viewCommon.getActivity(), popupView, false);

				// The buttons are looked up again on the dialog; if one is missing, it gets no
				// listener.
				View btnAlertConfirm = pop.findViewById(R.id.btn_alert_confirm);
				if(btnAlertConfirm != null) {
					// Only on confirmation does the track lose its download status, get removed
					// through deleteFromAll, and trigger a DeletePhonogram event; the id is parsed
					// at this point.
					btnAlertConfirm.setOnClickListener(confirmView -> {
						ControllerUserPlaylist.updatePlaylistSynchronizedFlag(context, playlist_id, 0);
						changeStatusDownload(Integer.parseInt(idMusic), "TAG_DOWNLOAD_FREE");
						PlayerSwitcher.getInstance().deleteFromAll(idMusic);
						PlayerSwitcher.getInstance().notifyEvent(new DeletePhonogram(Integer.parseInt(idMusic)));
						__this.closeItems();
						pop.dismiss();
					});
				}

				View btnCancelView = pop.findViewById(R.id.btn_alert_cancel);
				if(btnCancelView != null) {
					// Cancelling only dismisses the dialog; the row items stay open.
					btnCancelView.setOnClickListener(cancelView -> pop.dismiss());
				}

				pop.show();
			} catch(Exception e) {
				GeneralLog.e(e);
			}
		};
	}

	/**
	 * Trata valores ao montar a lista de musicas da playlist
	 */
	public void treatValuesMusicPlaylist() {
		// Changes the maps in info.items in place, so it must run after the parent has filled
		// them.
		treatValuesMusicPlaylist(info.items);
	}
	
	/**
	 * Trata valores ao montar a lista de musicas da playlist
	 */
	private void treatValuesMusicPlaylist(ArrayList<HashMap<String, String>> musics) {
		
		// The ids string from the parent is used in every download query below, so all three
		// lookups cover the same tracks.
		String ids = getIds();

		// Musicas que estao nos downloads completos
		HashMap<String, String> valuesDownloaded = getDownloadedMusic(ids);
		
		// Musicas que estão em sincronização de downloads
		HashMap<String, String> valuesDownloads = getListaDownloadsMusicPlaylist(ids);
		// Musicas que estão em download efetivamente
		HashMap<String, String> valuesDownloading = getDownloading(valuesDownloads);
		
		// Example outcomes: queued for this playlist and downloading gives TAG_DOWNLOADING; queued
		// with isAvailable "false" gives TAG_DOWNLOAD_FREE; queued with isAvailable "true" or
		// absent gives TAG_DOWNLOAD_LIST; not queued but present in tb_downloads gives
		// TAG_DOWNLOAD_COMPLETE.
		for (HashMap<String, String> music : musics) {
			String name = music.get(info.key_id);
			if(valuesDownloads.containsKey(name)){
				if(valuesDownloading.containsKey(name)) {
					music.put("status_downloading", "TAG_DOWNLOADING");
				} else {

					String isAvailable = music.get("isAvailable");
					// caso não tenha (playlist premium) seta status baixar
					// (playlist free) trata se a música está baixada ou não
					if(isAvailable != null) {
						if(isAvailable.equals("true")) {
							music.put("status_downloading", "TAG_DOWNLOAD_LIST");
						}else {
							music.put("status_downloading", "TAG_DOWNLOAD_FREE");
						}
					}
					else {
						music.put("status_downloading", "TAG_DOWNLOAD_LIST");
					}
				}
			}
			else{
				
					if(valuesDownloaded.containsKey(name)){
						music.put("status_downloading", "TAG_DOWNLOAD_COMPLETE");
						
					}else{
						
						// For a track neither queued nor downloaded, TAG_DOWNLOAD_LIST is kept
						// only when it is available and already has that status; otherwise it
						// becomes TAG_DOWNLOAD_FREE, and with isAvailable absent its status stays
						// unchanged.
						String isAvailable = music.get("isAvailable");
						// (playlist free) trata se a música está baixada ou não
						if(isAvailable != null) {
							if(isAvailable.equals("true") && music.get("status_downloading").equals("TAG_DOWNLOAD_LIST")) {
								music.put("status_downloading", "TAG_DOWNLOAD_LIST");
							}else {
								music.put("status_downloading", "TAG_DOWNLOAD_FREE");
							}
						}
					}
				}
				
			// Tracks are tagged with the playlist id for history only when the id is not empty.
			if(!TextUtils.isEmpty(playlist_id))
				music.put("playListHistory", playlist_id);
		}
		
	}
	/**
	 * Obtêm musicas que já foram downloaded
	 */
	private HashMap<String, String> getDownloadedMusic(String ids){
		// Obter Todos Downloads
		String QUERY = "select music_id from tb_downloads where music_id IN (" + ids + ")";

		// The ids string is placed as-is in the IN list, e.g. "1,2,3" gives "... IN (1,2,3)"; the
		// result maps the music ids found.
		return dt.dtSelectMusicsDownload(QUERY);
		
	}
	
	
	/**
	 * Obtêm musicas da Playlist de waiting downloads
	 */
	protected HashMap<String, String> getListaDownloadsMusicPlaylist(String ids){
		// The query is built by mQuery from the ids and this playlist's id, so only this
		// playlist's waiting downloads are returned.
		String QUERY = mQuery.QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_IDS(ids,playlist_id);
		return	dt.dtSelectMusicsDownload(QUERY);

	}
	
	/**
	 * Obtêm musicas da lista de waiting downloads
	 */
	@Override
	protected HashMap<String, String> getListaDownloads(String ids){
		// This override checks the waiting-download table for the given ids without filtering by
		// playlist.
		String QUERY = "select download_music_id from tb_lista_downloads where download_music_id IN (" + ids + ")";
		return	dt.dtSelectMusicsDownload(QUERY);
			
	}

}
