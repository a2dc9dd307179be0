package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alrarix.interfaces.mvp.BaseFragmentView;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ContentRequestTask;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.Radio;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.ListAdapter;
import com.draralor.imk.analitcs.ClaromusicaAnalytics;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.controller.ControllerCommon;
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
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.IContentGson;
import com.draralor.imk.utils.Util;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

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

	public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView, HashMap<String, String> menuValues) {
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
		if (vAlert != null) {
			vAlert.close();
		}
	}
}
