package com.alrarix.fragments;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrarix.interfaces.mvp.BaseFragmentView;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;

/**
 * Base of the app's dialog fragments; AbstractFragment.showDialogFragment creates and shows them
 * by class. The dialogs with a presenter get the BaseMVP.View contract from BaseFragmentView, as
 * ViewCommon's screens do; the loading dialog is the dialog's own.
 */
public abstract class AbstractDialogFragment extends DialogFragment implements BaseFragmentView {

    private CustomProgressDialog mLoadingDialog;

    // BaseFragmentView's, stated in the class as well: other dialogs' contracts (the more-options
    // and subscription dialogs') declare these again, and a class must then have them itself.

    @Override
    public void goBackNavigation() {
        BaseFragmentView.super.goBackNavigation();
    }

    @Override
    public void setTitle(@Nullable String title) {
        BaseFragmentView.super.setTitle(title);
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
    public void openToast(final String message) {
        BaseFragmentView.super.openToast(message);
    }

    @Override
    public void showSimpleAlert(String message) {
        BaseFragmentView.super.showSimpleAlert(message);
    }

    @Override
    public void showPlayOnlyShuffleAlert() {
        BaseFragmentView.super.showPlayOnlyShuffleAlert();
    }

    /**
     * Created once and reused; later calls show the same dialog again. Nothing is shown while the
     * dialog is detached.
     */
    @Override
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
    @Override
    public void hideLoadingImmediately() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoadingImmediately();
    }
}
