/*
 * One-button dialog whose layout and text depend on a DialogType value. The type picks
 * plan_info_alert_itunes for ITUNES and successful_action_dialog for anything else. getTextsByType
 * maps the type to a text key, and a non-empty message overrides that key. Type and message
 * survive configuration changes through the retained instance and process recreation through saved
 * state.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GenericActionDialogFragment extends HomeAbstractDialogFragment {
    public static final String TAG = GenericActionDialogFragment.class.getName();
    private int dialogType;
    private String message;

    private ApaTextView txtDialog;
    private ApaButton acceptButton;

    /**
     * Stays empty until getTextsByType runs in onViewCreated, and stays empty for any type outside
     * the seven constants.
     */
    private String APA_KEY = "";

    /**
     * SOURCE retention means the annotation only drives lint checks on int arguments; nothing at
     * runtime rejects other values.
     */
    @IntDef({DialogType.ITUNES, DialogType.CANCEL_UNLIMITED_WEEKLY, DialogType.CANCEL_UNLIMITED_MONTHLY,
            DialogType.CANCEL_FAMILY, DialogType.ADD_PAYMENT_METHOD, DialogType.UPDATE_PAYMENT_METHOD,
            DialogType.REMOVE_PAYMENT_METHOD
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
        int ITUNES = 0;
        int CANCEL_UNLIMITED_WEEKLY = 1;
        int CANCEL_UNLIMITED_MONTHLY = 2;
        int CANCEL_FAMILY = 3;
        int ADD_PAYMENT_METHOD = 4;
        int UPDATE_PAYMENT_METHOD = 5;
        int REMOVE_PAYMENT_METHOD = 6;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Each getter falls back to the current field, so a missing saved key keeps the value
            // set by the constructor or setters.
            dialogType = savedInstanceState.getInt("dialog_type", dialogType);
            message = savedInstanceState.getString("dialog_message", message);
        }
        // Keeping the instance preserves dialogType and message across configuration changes;
        // saved state restores them after the process is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("dialog_type", dialogType);
        outState.putString("dialog_message", message);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtDialog = view.findViewById(R.id.msg_dialog);
        acceptButton = view.findViewById(R.id.accept);
        acceptButton.setOnClickListener(clicked -> {
            dismiss();
            // Guarded here, so the dialog can be shown without a listener.
            if (buttonListener != null) {
                buttonListener.onClickButton();
            }
        });
        // Must run before setApaText, which would otherwise receive the empty initial key.
        getTextsByType();
        // A non-empty message wins: with type CANCEL_FAMILY and message null the key
        // msg_cancel_success_family is passed, while a message "Done" is passed as is.
        txtDialog.setApaText(Util.isEmpty(message) ? APA_KEY : message);
    }

    private void getTextsByType() {
        switch (dialogType) {
            case DialogType.ITUNES :
                APA_KEY = "msg_modify_itunes";
                break;
            case DialogType.CANCEL_UNLIMITED_WEEKLY :
                APA_KEY = "msg_cancel_success_unlimited_weekly";
                break;
            case DialogType.CANCEL_UNLIMITED_MONTHLY :
                APA_KEY = "msg_cancel_success_unlimited_monthly";
                break;
            case DialogType.CANCEL_FAMILY :
                APA_KEY = "msg_cancel_success_family";
                break;
            case DialogType.ADD_PAYMENT_METHOD:
                APA_KEY = "added_payment";
                break;
            case DialogType.UPDATE_PAYMENT_METHOD:
                APA_KEY = "updated_payment";
                break;
            case DialogType.REMOVE_PAYMENT_METHOD:
                APA_KEY = "removed_payment";
                break;
        }
    }

    /**
     * No-argument constructor for framework recreation. dialogType stays 0, which is ITUNES, until
     * saved state restores it.
     */
    public GenericActionDialogFragment() {
    }

    public GenericActionDialogFragment(@DialogType int type) {
        dialogType = type;
    }

    /**
     * Takes effect only if called before onViewCreated reads the field.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Must be called before onCreateView, which reads the type to choose the layout, to change
     * both layout and text.
     */
    public void setType(@DialogType int type) {
        this.dialogType = type;
    }

    private int getLayout() {
        // Only ITUNES gets its own layout; every other type, including out-of-range values, uses
        // the shared success layout, so both layouts need msg_dialog and accept views.
        if (dialogType == DialogType.ITUNES) {
            return R.layout.plan_info_alert_itunes;
        }
        return R.layout.successful_action_dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public String getDialogId() {
        // Returns the same id for every dialog type.
        return "generic_plan_info";
    }
}
