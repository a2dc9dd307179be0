package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ContentRequestTask;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the screens: a fragment bound to a controller (getPrimaryController, and optionally
 * getSecondaryController) that loads its content and hands it back through setContent,
 * setContentInView or setErrorInView. It also holds the loading, toast and keyboard helpers that
 * the screens and their controllers use.
 */
public abstract class ViewCommon extends Fragment {
	/**
	 * Time the loading dialog stays up in hideLoadingWithDelay, so the content set just before can
	 * be drawn first.
	 */
	private static final long HIDE_LOADING_DELAY = 500;

	protected View rootView;
	protected ControllerCommon controller;
	protected ControllerCommon secondaryController;
	protected Context context;
	protected Activity activity;
	protected ImageManager mImageManager = ImageManager.getInstance();
	protected ApaManager mApaManager = ApaManager.getInstance();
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

	public void hideKeyboard() {
		Activity current = getActivity();
		if (current != null) {
			Util.hideKeyboard(current);
		}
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
