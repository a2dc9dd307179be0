/*
 * Confirms deleting all items of one kind. An integer type picks the text key shown as the title,
 * and the accept and cancel buttons dismiss the dialog before calling the inherited buttonListener
 * or cancelBtnListener. The key is resolved when the type is given, through the one-argument
 * constructor or setType, and is read only in onViewCreated.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Displays dialog confirming the removal of ALL playlists, albums, or tracks depending on type passed.
 */
public class DeleteAllGenericDialogFragment extends HomeAbstractDialogFragment {

    public static final String TAG = "com.alrarix.fragments.DeleteAllGenericDialogFragment";

    /**
     * Sets the dialog type and the message key that goes with it.
     *
     * @param type
     */
    public void setType(@DialogType int type) {
        // Must be called before the view is created, since onViewCreated is the only place the key
        // is applied.
        dialogType = type;
        getTextsByType(type);
    }

    private ApaTextView txtTitle;
    private ApaButton   acceptButton, cancelButton;
    /**
     * Empty until a known type is set; a later unknown type leaves the previous key in place.
     */
    private String APA_KEY = "";
    private HomeAbstractDialogFragment.ButtonListener cancelBtnListener;

    private int dialogType;

    private void getTextsByType(int dialogType) {
        // For example, type 1 (DELETE_ALL_ALBUMS) gives imu_delete_all_albums and type 2 gives
        // imu_delete_all.
        switch (dialogType) {
            case DeleteAllGenericDialogFragment.DialogType.DELETE_ALL_ALBUMS:
                APA_KEY = "imu_delete_all_albums";
                break;
            case DeleteAllGenericDialogFragment.DialogType.DELETE_ALL_PLAYLIST:
                APA_KEY = "imu_delete_all_lists";
                break;
            case DeleteAllGenericDialogFragment.DialogType.DELETE_ALL_TRACKS:
                APA_KEY = "imu_delete_all";
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the resolved key and listeners survive configuration changes; none of them
        // is written to a bundle.
        setRetainInstance(true);
    }

    private void setFonts()
    {
        // Called only after the views are found, because it needs the title and both buttons to be
        // non-null.
        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), acceptButton, "bold");
        TextViewFunctions.setAmxTypeface(getContext(), cancelButton, "bold");
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        txtTitle    = v.findViewById(R.id.msg_dialog);
        acceptButton= v.findViewById(R.id.accept);
        cancelButton= v.findViewById(R.id.cancel);

        // With a null listener the tap only closes the dialog.
        acceptButton.setOnClickListener(v1 -> {
            dismiss();
            if (buttonListener != null)
                buttonListener.onClickButton();
        });

        cancelButton.setOnClickListener(v1 -> {
            dismiss();
            if (cancelBtnListener != null)
                cancelBtnListener.onClickButton();
        });

        setFonts();
        // Applies the key resolved earlier; this method never resolves it again.
        txtTitle.setApaText(APA_KEY);
    }

    public void setCancelBtnListener(HomeAbstractDialogFragment.ButtonListener cancelBtnListener) {
        this.cancelBtnListener = cancelBtnListener;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
        int DELETE_ALL_PLAYLIST = 0;
        int DELETE_ALL_ALBUMS   = 1;
        int DELETE_ALL_TRACKS   = 2;
    }

    public DeleteAllGenericDialogFragment(int type) {
        this.dialogType = type;
        getTextsByType(type);
    }

    public DeleteAllGenericDialogFragment() {

    }

    @Override
    public String getDialogId() {
        // A fixed id, shared by every type of this dialog.
        return "delete_all";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.delete_all_dialog, container, false);
    }
}
