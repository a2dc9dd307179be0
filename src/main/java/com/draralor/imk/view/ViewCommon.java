package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alrarix.interfaces.mvp.BaseFragmentView;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ContentRequestTask;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.Radio;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.player.DMCAUtils;
import com.fenrofen.presentation.dialog.ContextMenuDialog;
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType;
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu;
import com.fenrofen.presentation.fragments.navigation.RootNavigation;
import com.draralor.imk.ImuViewPager;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ClaromusicaAnalytics;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.adapters.SectionsListAdapter;
import com.draralor.imk.adapters.sections.Section;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.ImuEvent;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.utils.Util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the screens: a fragment bound to a controller (getPrimaryController, and optionally
 * getSecondaryController) that loads its content and hands it back through setContent,
 * setContentInView or setErrorInView. It also holds the loading, toast and keyboard helpers that
 * the screens and their controllers use.
 */
public abstract class ViewCommon extends Fragment implements IContentGson, BaseFragmentView {
	/**
	 * Time the loading dialog stays up in hideLoadingWithDelay, so the content set just before can
	 * be drawn first.
	 */
	private static final long HIDE_LOADING_DELAY = 500;

	protected View rootView;
	public ControllerCommon controller;
	protected ControllerCommon secondaryController;
	protected Context context;
	protected Activity activity;
	protected ImageManager mImageManager = ImageManager.getInstance();
	protected ApaManager mApaManager = ApaManager.getInstance();
	/**
	 * The remote texts and settings the screens read their labels from, as of when the screen was
	 * attached.
	 */
	protected ApaMetadata mData;
	protected AnalyticsManager mAnalyticsManager;
	/**
	 * The older screens' analytics, taken where they send an event.
	 */
	protected ClaromusicaAnalytics cA;
	public ViewAlert vAlert;
	/**
	 * The tabbed screens' pager, set by setContentTabs.
	 */
	protected ImuViewPager mPager;
	private CustomProgressDialog mLoadingDialog;
	
	public abstract ControllerCommon getPrimaryController();
	public abstract void setFirstRequest();
	public abstract void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView);
	public abstract int getPagerPosition();
	public abstract void setPagerPosition(int position);
	public abstract int getMenuItemPosition(boolean isMenusDefoult);

	/**
	 * Screens with a second controller return it here; by default there is none.
	 */
	public ControllerCommon getSecondaryController() {
		return null;
	}

	public void load(View layoutView, int idRequest) {
	}

	public void setContentInView(Object object, int action, String method) {
	}

	public void setErrorInView(BaseRequest request, int error, String messageError) {
	}

	public void setNewContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idRequest, View layoutView) {
	}

	/**
	 * The songs of an album or playlist whose download was asked for (downloadMusicsByAlbum,
	 * downloadMusicsByPlaylist) are queued, tagged with the add type the options put in menuValues
	 * (an album's when there is none).
	 */
	public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView, HashMap<String, String> menuValues) {
		if (menuValues != null && values != null && !values.isEmpty()
				&& (menuValues.containsKey("imk_download_album_id") || menuValues.containsKey("imk_download_playlist_id"))) {
			ControllerListExec.getInstance().downloadListMusic(values.get(0),
					Util.toInt(menuValues.get("add_type"), PlayerSwitcher.ADD_TYPE_ALBUM), Util._get(menuValues, "add_type_arg"), "0");
		}
	}

	public void onRefreshView(String newContent) {
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;
		this.activity = getActivity();
		mData = mApaManager.getMetadata();
		mAnalyticsManager = AnalyticsManager.getInstance(context);
	}

	/**
	 * The controller is built from getPrimaryController; once there is one, the first request of
	 * the screen is made.
	 */
	public void initController() {
		controller = getPrimaryController();
		if (controller != null) {
			setFirstRequest();
		}
	}

	public View getRootView() {
		return rootView;
	}

	public boolean isOffline() {
		return Connectivity.isOfflineMode(getContext());
	}
	
	public boolean isOfflineManual() {
		return Connectivity.isManualOfflineMode(getContext());
	}

	/**
	 * Created once and reused; later calls show the same dialog again. Nothing is shown while the
	 * fragment is detached.
	 */
	public void showLoading() {
		Activity current = getActivity();
		if (current == null || current.isFinishing()) {
			return;
		}
		if (mLoadingDialog == null) {
			mLoadingDialog = CustomProgressDialog.newInstance(current);
		}
		mLoadingDialog.show();
	}

	/**
	 * Does nothing if showLoading was never called.
	 */
	public void hideLoadingImmediately() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void hideLoadingWithDelay() {
		new Handler(Looper.getMainLooper()).postDelayed(this::hideLoadingImmediately, HIDE_LOADING_DELAY);
	}

	/**
	 * The form the screens call with their activity.
	 */
	public static void hideKeyboard(Activity activity) {
		Util.hideKeyboard(activity);
	}

	/**
	 * Hides the keyboard if it is open over view.
	 */
	public void hideKeyboardIfShowing(Activity activity, View view) {
		Util.hideKeyboard(activity, view);
	}

	/**
	 * Whether the user's profile has the data the back end requires; if not, the user is told why
	 * the action (actionCode) needs it.
	 */
	public boolean validCompleteData(int actionCode) {
		return UserUtils.userHasCompleteDataWithDialog(this, actionCode);
	}

	/**
	 * Posted to the UI thread so worker threads can call it. A detached fragment or null text
	 * shows nothing.
	 */
	public void openToast(final CharSequence text) {
		final Activity current = getActivity();
		if (current == null || text == null) {
			return;
		}
		current.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(current, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void openToast(String text) {
		openToast((CharSequence) text);
	}

	// BaseFragmentView's, stated in the class as well: other screens' contracts (the user playlist,
	// profile, family plan, playlist detail and upsell ones) declare these again, and a class must
	// then have them itself.

	@Override
	public void goBackNavigation() {
		BaseFragmentView.super.goBackNavigation();
	}

	@Override
	public void setTitle(@Nullable String title) {
		BaseFragmentView.super.setTitle(title);
	}

	/**
	 * The form of the MVP views that pass no error.
	 */
	public void showRetryDialog(DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel cancelCallback) {
		showRetryDialog(callbackConnection, cancelCallback, null);
	}

	@Override
	public void showRetryDialog(DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel cancelCallback, Throwable error) {
		BaseFragmentView.super.showRetryDialog(callbackConnection, cancelCallback, error);
	}

	@Override
	public void hideKeyboard() {
		BaseFragmentView.super.hideKeyboard();
	}

	@Override
	public void showSimpleAlert(String message) {
		BaseFragmentView.super.showSimpleAlert(message);
	}

	@Override
	public void showPlayOnlyShuffleAlert() {
		BaseFragmentView.super.showPlayOnlyShuffleAlert();
	}

	public void openToast(int resId) {
		if (getActivity() != null) {
			openToast(getActivity().getText(resId));
		}
	}

	public void openToast(int resId, Object... formatArgs) {
		if (getActivity() != null) {
			openToast(getActivity().getString(resId, formatArgs));
		}
	}

	/**
	 * Debug messages are not shown to the user.
	 */
	public void openToastDebug(String text) {
	}

	/**
	 * The request failed: the user can run the same task again or give up.
	 */
	public void openDialogRestart(final ContentRequestTask task) {
		Activity current = getActivity();
		if (current == null || current.isFinishing()) {
			return;
		}
		DialogCustom.dialogErrorConnectionRetryOrCancel(current,
				() -> RequestMusicManager.getInstance().addRequest(task),
				null).show();
	}

	/**
	 * The older screens' name for the radio's menu.
	 */
	public void openAlertMaisOpcoesRadio(@NonNull Radio radio) {
		showRadioMenuDialog(radio);
	}

	/**
	 * Shows the screen's "no result" text when its list is empty, and hides it otherwise.
	 */
	public void changeEmptyViewVisibility(View layoutView, boolean isEmpty) {
		View empty = layoutView != null ? layoutView.findViewById(R.id.no_result) : null;
		if (empty != null) {
			empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The text view viewID inside root shows the remote text apaString; a missing view is skipped.
	 */
	protected void setApaText(@Nullable View root, int viewID, @NonNull String apaString) {
		View view = root != null ? root.findViewById(viewID) : null;
		if (view instanceof TextView) {
			((TextView) view).setText(mApaManager.getMetadata().getString(apaString));
		}
	}

	/**
	 * The lists' next page: the screen's controller builds request idRequest for limit rows from
	 * start.
	 */
	public void setLoadMoreRequest(int idRequest, int start, int limit) {
		HashMap<String, String> parameters = controller.getParameters(idRequest);
		String urlRequest = controller.getUrlRequest(this, idRequest, start, limit);
		controller.loadContent(this, parameters, urlRequest, idRequest, null, true, null, null, null);
	}

	/**
	 * The search screens ask for the empty view with showEmpty as a second flag: the "no result"
	 * text shows only when both hold.
	 */
	public void changeEmptyViewVisibility(View layoutView, boolean isEmpty, boolean showEmpty) {
		changeEmptyViewVisibility(layoutView, isEmpty && showEmpty);
	}

	/**
	 * The tabbed screens: the tabs' pages go into the screen's pager (R.id.pager_content), under a
	 * strip of tabNames; selecting a tab sends its click analytics, paired by index.
	 */
	public void setContentTabs(ArrayList<TabInfo> contents, ArrayList<String> tabNames, FragmentStatePagerAdapter adapter, ClickAnalitcs... clickAnalitcs) {
		mPager = rootView != null ? (ImuViewPager) rootView.findViewById(R.id.pager_content) : null;
		if (mPager != null) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
				mPager.setAdapter(adapter);
			}
			mPager.setAdapterTabs(this, rootView.findViewById(R.id.line), (ViewGroup) rootView.findViewById(R.id.lnt_tabs),
					getLayoutInflater(), tabNames, clickAnalitcs);
		}
	}

	/**
	 * Turns the pager to the tab the screen keeps (getPagerPosition).
	 */
	public void setPagerPosition() {
		if (mPager != null) {
			mPager.setCurrentItem(getPagerPosition());
		}
	}

	/**
	 * The older screens' share alert: the item (of ListAdapter's TYPE_* kinds; 25 is the user
	 * profile screen's own user) is shared on the network picked. The answer comes back to
	 * setContentAlertMenu.
	 */
	public void openAlertShare(String title, String subTitle, final int type_item, final String id) {
		if (getActivity() == null) {
			return;
		}
		final ControllerShare cShare = new ControllerShare(getContext(), this);
		final View vAguarde = rootView != null ? rootView.findViewById(R.id.lnt_aguarde_full) : null;
		View layout = getLayoutInflater().inflate(R.layout.alert_share, null);
		final DialogCustom dialog = new DialogCustom(getActivity(), layout, true);
		layout.findViewById(R.id.btn_alert_cancel).setOnClickListener(v -> dialog.dismiss());
		layout.findViewById(R.id.btn_alert_share_face).setOnClickListener(v -> {
			share(cShare, vAguarde, type_item, id, "facebook");
			dialog.dismiss();
		});
		layout.findViewById(R.id.btn_alert_share_twitter).setOnClickListener(v -> {
			share(cShare, vAguarde, type_item, id, "twitter");
			dialog.dismiss();
		});
		setAlertText((TextView) layout.findViewById(R.id.txt_alert_title), title);
		setAlertText((TextView) layout.findViewById(R.id.txt_alert_subtitle), subTitle);
		dialog.show();
	}

	private static void share(ControllerShare cShare, View vAguarde, int typeItem, String id, String socialName) {
		switch (typeItem) {
			case ListAdapter.TYPE_MUSIC:
				cShare.loadShareMusic(vAguarde, id, socialName);
				break;
			case ListAdapter.TYPE_PLAYLIST:
			case ListAdapter.TYPE_FREE_PLAYLIST:
			case ListAdapter.TYPE_MOODS:
			case ListAdapter.TYPE_MY_PLAYLIST:
				cShare.loadSharePlayList(vAguarde, id, socialName);
				break;
			case ListAdapter.TYPE_ALBUM:
				cShare.loadShareAlbum(vAguarde, id, socialName);
				break;
			case ListAdapter.TYPE_ARTIST:
				cShare.loadShareArtist(vAguarde, id, socialName);
				break;
			case 25:
				cShare.loadShareUserProfile(vAguarde, id, socialName);
				break;
			default:
				break;
		}
	}

	private static void setAlertText(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text);
			textView.setVisibility(text != null ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The older screens' "more options" alert over a row's values: the album's options when the
	 * values come from an album screen, else the song's.
	 */
	public void openAlertMaisOpcoesAlbum(String albumId, HashMap<String, String> menuValues) {
		openAlertMaisOpcoes(menuValues.containsKey("albumDetail") ? R.layout.alert_mais_opcoes_album : R.layout.alert_mais_opcoes_music, menuValues);
	}

	public void openAlertMaisOpcoesMusica(String musicId, HashMap<String, String> menuValues) {
		openAlertMaisOpcoes(this instanceof ViewAlbumDetail ? R.layout.alert_mais_opcoes_album : R.layout.alert_mais_opcoes_music, menuValues);
	}

	public void openAlertMaisOpcoesMusicaPlayer(String musicId, HashMap<String, String> menuValues) {
		openAlertMaisOpcoes(R.layout.alert_mais_opcoes_music, menuValues);
	}

	public void openAlertMaisOpcoesPlaylist(String playlistId, HashMap<String, String> menuValues) {
		openAlertMaisOpcoes(R.layout.alert_mais_opcoes_playlist, menuValues);
	}

	public void openAlertMaisOpcoesArtistaOff(String artistId, HashMap<String, String> menuValues) {
		openAlertMaisOpcoes(R.layout.alert_mais_opcoes_artista_offline, menuValues);
	}

	/**
	 * The promotion playlist's options are a playlist's.
	 */
	public void openAlertMaisOpcoesPromo(HashMap<String, String> menuValues) {
		openAlertMaisOpcoes(R.layout.alert_mais_opcoes_playlist, menuValues);
	}

	/**
	 * "Add to playlist": the user's playlists are loaded and offered for the item in item.
	 */
	public void openAlertAdd(HashMap<String, String> item) {
		new ControllerUserPlaylist(getContext(), this).listUserPlaylists(item, true, getWaitingView());
	}

	/**
	 * Lists the user's playlists (values[0], by their "Title"); the one tapped gets the item:
	 * requestAction 37 adds an album, 38 a song.
	 */
	public void openAlertAddPlaylist(final ViewCommon view, final ArrayList<ArrayList<HashMap<String, String>>> values, final String itemId, final int requestAction) {
		if (values == null || values.isEmpty() || getActivity() == null) {
			return;
		}
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_item);
		for (HashMap<String, String> playlist : values.get(0)) {
			arrayAdapter.add(playlist.get("Title"));
		}
		new AlertDialog.Builder(getActivity())
				.setNegativeButton(mData.getString("title_alert_cancelar"), (dialog, which) -> dialog.dismiss())
				.setAdapter(arrayAdapter, (dialog, which) -> {
					ControllerUserPlaylist c = new ControllerUserPlaylist(getContext(), view);
					String plId = values.get(0).get(which).get("Id");
					if (plId != null) {
						switch (requestAction) {
							case 37:
								c.addAlbum(itemId, plId);
								break;
							case 38:
								c.addItem(plId, itemId);
								break;
							default:
								break;
						}
					}
					dialog.dismiss();
				})
				.show();
	}

	private void openAlertMaisOpcoes(int idLayout, HashMap<String, String> menuValues) {
		if (getActivity() != null) {
			vAlert = new ViewAlertMoreOption(this, 0, idLayout, true, menuValues);
			vAlert.show();
		}
	}

	/**
	 * The "download" of an album's or playlist's options: its songs are loaded and come back to
	 * setContentAlertMenu with the values given (request 18 for an album, 19 for a playlist).
	 */
	public void downloadMusicsByAlbum(String albumId, HashMap<String, String> item) {
		new ControllerAlbums(getContext(), this).loadMusics(albumId, item, getWaitingView());
	}

	public void downloadMusicsByPlaylist(String playlistId, boolean userPlaylist, HashMap<String, String> item) {
		new ControllerPlaylists(getContext(), this).listTracksPlaylist(playlistId, userPlaylist, item, getWaitingView(),
				false, LoginRegisterReq.isAnonymous(getContext()), User.loadSharedPreference(getContext()).getUserId());
	}

	private View getWaitingView() {
		return rootView != null ? rootView.findViewById(R.id.lnt_aguarde_full) : null;
	}

	/**
	 * The field takes at most maxLength characters.
	 */
	public void limitEditTextLength(EditText editText, int maxLength) {
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}

	/**
	 * True on screens of the extra-large size class (tablets of 10 inches and more).
	 */
	public boolean isXLarge() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Offline, the buttons that need the back end stay on screen but can't be used.
	 */
	public void disableView(int idView) {
		View view = rootView != null ? rootView.findViewById(idView) : null;
		if (view != null) {
			view.setEnabled(false);
			view.setClickable(false);
		}
	}

	/**
	 * A null value hides the text.
	 */
	public void setTextValue(int idView, String value) {
		TextView txt = rootView != null ? (TextView) rootView.findViewById(idView) : null;
		if (txt != null) {
			if (value != null) {
				txt.setText(formatValue(value));
				txt.setVisibility(View.VISIBLE);
			} else {
				txt.setText("");
				txt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Strips JSON array brackets and quotes, then URL-decodes and removes HTML. If a step
	 * throws, the value as processed up to that step is returned.
	 */
	public String formatValue(String value) {
		String result = value;
		try {
			if (result != null) {
				result = result.replace("[", "");
				result = result.replace("]", "");
				result = result.replace("\"", "");
				result = result.replace(",", ", ");
				result = URLDecoder.decode(result);
				result = Html.fromHtml(result).toString();
				result = result.trim();
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * A download changed state (statusFileName is one of ListAdapter's TAG_DOWNLOAD* values);
	 * screens with download rows override this to update them.
	 */
	protected void updateStatus(String statusFileName, int id, DataType dataType) {
	}

	// The older screens' bus events: each one sets the download status of the row it is about
	// and redraws the list. Lists of albums and playlists work out their row from the song.

	private void changeDownloadStatus(ListAdapter adapter, Long phonogramId, String status) {
		if (adapter == null || phonogramId == null) {
			return;
		}
		if (adapter instanceof ListAdapterAlbuns) {
			((ListAdapterAlbuns) adapter).updateFinishDownloadPhonogram(phonogramId);
		} else if (adapter instanceof ListAdapterPlaylists) {
			ListAdapterPlaylists playlists = (ListAdapterPlaylists) adapter;
			playlists.updateDownloadPhonogram(playlists.phonogramIdToPlaylist(phonogramId));
		} else {
			adapter.changeStatusDownload(phonogramId.intValue(), status);
		}
	}

	/**
	 * A song's event goes through changeDownloadStatus; an album's or playlist's id is the row's own.
	 */
	private void changeDownloadStatus(ListAdapter adapter, ImuEvent event, String status) {
		if (adapter == null || event.getType() == DataType.EPISODE) {
			return;
		}
		if (event.getType() == DataType.MUSIC) {
			changeDownloadStatus(adapter, (long) event.getId(), status);
		} else {
			adapter.changeStatusDownload(event.getId(), status);
		}
	}

	public void startDownloadReceiver(ListAdapter adapter, StartDownload event) {
		changeDownloadStatus(adapter, event.getPhonogramId(), ListAdapter.TAG_DOWNLOADING);
	}

	public void finishDownloadReceiver(ListAdapter adapter, FinishDownload event) {
		changeDownloadStatus(adapter, event.getPhonogramId(), ListAdapter.TAG_DOWNLOAD_COMPLETE);
	}

	public void queueDownloadReceiver(ListAdapter adapter, QueueDownload event) {
		changeDownloadStatus(adapter, event, ListAdapter.TAG_DOWNLOAD_LIST);
	}

	public void freeDownloadReceiver(ListAdapter adapter, FreeDownload event) {
		changeDownloadStatus(adapter, event, ListAdapter.TAG_DOWNLOAD_FREE);
	}

	public void deletePhonogramReceiver(ListAdapter adapter, DeletePhonogram event) {
		changeDownloadStatus(adapter, event, ListAdapter.TAG_DOWNLOAD_FREE);
	}

	/**
	 * A list of sections (the search's) hands each event to the adapter of every section.
	 */
	public void startDownloadReceiver(SectionsListAdapter adapter, StartDownload event) {
		for (Section section : sectionsOf(adapter)) startDownloadReceiver(section.getAdapter(), event);
	}

	public void finishDownloadReceiver(SectionsListAdapter adapter, FinishDownload event) {
		for (Section section : sectionsOf(adapter)) finishDownloadReceiver(section.getAdapter(), event);
	}

	public void queueDownloadReceiver(SectionsListAdapter adapter, QueueDownload event) {
		for (Section section : sectionsOf(adapter)) queueDownloadReceiver(section.getAdapter(), event);
	}

	public void freeDownloadReceiver(SectionsListAdapter adapter, FreeDownload event) {
		for (Section section : sectionsOf(adapter)) freeDownloadReceiver(section.getAdapter(), event);
	}

	public void deletePhonogramReceiver(SectionsListAdapter adapter, DeletePhonogram event) {
		for (Section section : sectionsOf(adapter)) deletePhonogramReceiver(section.getAdapter(), event);
	}

	private static List<Section> sectionsOf(SectionsListAdapter adapter) {
		return adapter == null ? Collections.emptyList() : adapter.getSections();
	}

	/**
	 * A song taken down is no longer downloaded.
	 */
	public void takeDownPhonogramReceiver(ListAdapter adapter, TakeDownPhonogram event) {
		changeDownloadStatus(adapter, event.getPhonogramId(), ListAdapter.TAG_DOWNLOAD_FREE);
	}

	/**
	 * The rows mark the playing song as they are drawn, from the player's current song.
	 */
	public void startPlayReceiver(ListAdapter adapter, StartPlay event) {
		refreshList(adapter);
	}

	public void stopPlay(ListAdapter adapter, StopPlay event) {
		refreshList(adapter);
	}

	private void refreshList(final ListAdapter adapter) {
		Activity current = getActivity();
		if (adapter != null && current != null) {
			current.runOnUiThread(adapter::notifyDataSetChanged);
		}
	}

	/**
	 * Closes any open alert so it does not outlive this screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		hideLoadingImmediately();
		if (vAlert != null) {
			vAlert.close();
		}
	}
}
