/*
 * Full-screen dialog that asks the user to confirm ending a subscription. onCreate builds the
 * presenter with a model made from the fragment's context, and onViewCreated wires both buttons to
 * this fragment and then asks the presenter for the user's info. The presenter calls back through
 * the view methods to fill in the name, show or hide a reused loading dialog, offer a retry or
 * plain alert, and report completion through cancelPlan. Completion and cancellation reach the
 * host only through the callback passed to setCallback.
 */
package com.alrarix.upsell.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.dialogs.PersistingDialogFragment;
import com.alrarix.upsell.contract.DialogFinishSubscriptionCallback;
import com.alrarix.upsell.contract.DialogFinishSubscriptionMVP;
import com.alrarix.upsell.model.DialogFinishSubscriptionModel;
import com.alrarix.upsell.presenter.DialogFinishSubscriptionPresenter;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public class DialogFinishSubscription extends PersistingDialogFragment implements DialogFinishSubscriptionMVP.View, View.OnClickListener {

    private DialogFinishSubscriptionMVP.Presenter presenter;

    private DialogFinishSubscriptionCallback callback;

    private Dialog mLoadingDialog;

    private TextView txtName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before any view exists, because onViewCreated calls it
        // and expects it to be non-null.
        presenter = new DialogFinishSubscriptionPresenter(this, new DialogFinishSubscriptionModel(getContext()));
        // STYLE_NORMAL with a no-title black theme makes the dialog fill the screen instead of
        // floating as a small window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_upsell_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextViewFunctions.setFontAllViews(this);

        // txtName must be assigned before getUserInfo runs, since the presenter may call setName
        // while handling that request.
        txtName = view.findViewById(R.id.txt_name);

        view.findViewById(R.id.btn_accept).setOnClickListener(this);

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Called last so both buttons are already listening and the name field exists when the
        // presenter answers.
        presenter.getUserInfo();
    }

    @Override
    public void setName(String name) {
        txtName.setText(name);
    }

    @Override
    public final void showLoading() {
        // The progress dialog is created on first use and then reused, so repeated show/hide
        // cycles share one instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = CustomProgressDialog.newInstance(getContext());
        }
        mLoadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        // Calling hide before any show does nothing, because the dialog is only created by
        // showLoading.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showRetryDialog(DialogCustom.CallbackConnection callback, DialogCustom.CallbackDialogCancel callbackDialogCancel) {
        DialogCustom.getErrorConnectionDialog(getActivity(), callback, callbackDialogCancel).show();
    }

    @Override
    public void showSimpleAlert(String message) {
        DialogCustom.simpleDialog(getActivity(), message, null);
    }

    @Override
    public void cancelPlan() {
        // The callback is optional: if setCallback was never called, a finished cancellation is
        // not reported to anyone.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setCallback(DialogFinishSubscriptionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Accept goes through the presenter, which decides when to call cancelPlan; cancel skips
        // the presenter and goes straight to the callback's onCancel.
        if (id == R.id.btn_accept) {
            presenter.cancelPlan();
        } else if (id == R.id.btn_cancel) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }
}
