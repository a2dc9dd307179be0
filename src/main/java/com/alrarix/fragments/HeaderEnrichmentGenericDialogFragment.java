/*
 * Shows a bottom dialog with one message and an accept button, whose text depends on one of three
 * DialogType values. The type comes from the typed constructor or from setType. Both run
 * getTextsByType, which picks the APA text key and an analytics label. onSaveInstanceState stores
 * the type and onCreate reads it back, so a recreated dialog shows the same text. onViewCreated
 * binds the views, applies fonts and sets the message from APA_KEY, so the type must be set before
 * the view is created. The accept button dismisses the dialog and then notifies the inherited
 * buttonListener, if one is set.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaTextView;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HeaderEnrichmentGenericDialogFragment extends HomeAbstractDialogFragment {

    public static final String TAG = HeaderEnrichmentGenericDialogFragment.class.getName();

    private static final String PREF_PLAN_ID = "plan_id";
    private static final String DEFAULT_PLAN_ID = "0";
    /**
     * This is the Bundle key under which the dialog type survives recreation.
     */
    private static final String KEY_DIALOG_TYPE = "dialog_type";
    private ApaTextView txtTitle;
    private Button apaButton;
    private int dialogType;
    /**
     * The label is chosen by type and stays empty for EMAIL_ERROR.
     */
    private String ANALYTICS_LABEL = "";
    /**
     * The text key passed to ApaTextView.setApaText; it stays empty until a type is applied.
     */
    private String APA_KEY = "";

    public HeaderEnrichmentGenericDialogFragment() {
        // Constructor vacío necesario para la instancia
    }

    @IntDef(value = {DialogType.EMAIL_ERROR, DialogType.MERGE_SUCCESS, DialogType.MERGE_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
        int EMAIL_ERROR = 0, MERGE_SUCCESS = 1, MERGE_FAIL = 2;
    }

    /**
     * The texts are filled at once, so a dialog built here already has APA_KEY when its view is
     * created.
     */
    public HeaderEnrichmentGenericDialogFragment(int dialogType) {
        this.dialogType = dialogType;
        getTextsByType(dialogType);
    }

    /**
     * A value outside the three cases leaves APA_KEY and ANALYTICS_LABEL as they were, empty on a
     * fresh instance.
     */
    private void getTextsByType(@DialogType int dialogType) {
        switch (dialogType) {
            case DialogType.EMAIL_ERROR:
                APA_KEY = "msg_email_not_available";
                ANALYTICS_LABEL = "";
                break;
            case DialogType.MERGE_SUCCESS:
                APA_KEY = "msg_merge_success";
                ANALYTICS_LABEL = "ANALYTICS_HE_MERGE_SUCCESSFUL";
                break;
            case DialogType.MERGE_FAIL:
                APA_KEY = "msg_merge_fail";
                ANALYTICS_LABEL = "ANALYTICS_HE_MERGE_FAIL";
                break;
        }
    }

    @Override
    public String getDialogId() {
        // This shares the id "header_enrichment" with the merge dialog, so both use the same timer
        // entry in HomeAbstractDialogFragment.
        return "header_enrichment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.header_enrichment_dialog, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same instance is kept across configuration changes; the saved type still covers a
        // fragment rebuilt from scratch.
        setRetainInstance(true);
        // On first creation the bundle is null, so the type set by the constructor or setType
        // stays in force.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_DIALOG_TYPE)) {
            dialogType = savedInstanceState.getInt(KEY_DIALOG_TYPE);
            getTextsByType(dialogType);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_DIALOG_TYPE, dialogType);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.txtTitle = view.findViewById(R.id.msg_dialog);
        this.apaButton = view.findViewById(R.id.accept);

        // The dialog is dismissed before the callback runs, so the listener acts after the dialog
        // is closed.
        view.findViewById(R.id.accept).setOnClickListener(buttonView -> {
            dismiss();
            if (buttonListener != null) {
                buttonListener.onClickButton();
            }
        });

        setFonts();

        txtTitle.setApaText(APA_KEY);
    }

    private void setFonts() {
        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), apaButton, "bold");
    }

    public void setType(@DialogType int type) {
        dialogType = type;
        getTextsByType(type);
    }
}
