/*
 * Dialog that asks for the name of a new playlist and hands user actions to a presenter. A
 * newInstance factory stores the item details (type, ids, source type, title) in the argument
 * Bundle. onCreate reads them back to build the model and presenter, and onViewCreated wires the
 * cancel and OK buttons and loads their texts from the app metadata. The presenter then calls back
 * into this view to read the name, show errors, hide or dismiss the dialog, and report a created
 * playlist id and finished actions to an optional callback and listener.
 */
package com.alrarix.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.AddToNewPlaylistDialogMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.mvp.models.AddToNewPlaylistDialogModel;
import com.alrarix.presenter.AddToNewPlaylistDialogPresenter;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.utils.Util;

public class AddToNewPlaylistDialogFragment extends AbstractDialogFragment implements AddToNewPlaylistDialogMVP.View {
    public static final String TAG = AddToNewPlaylistDialogFragment.class.getName();

    /**
     * Bundle keys shared by the factories and onCreate; a value written under one constant must be
     * read back with the same constant.
     */
    private static final String TYPE = "type";
    private static final String JUST_ID = "justId";
    private static final String ID = "id";
    private static final String SOURCE_TYPE = "sourceType";
    private static final String TITLE = "title";

    private EditText inputText;
    private AddToNewPlaylistDialogMVP.Presenter presenter;
    private LinearLayout lyDialog;
    /**
     * Captured in onCreate and used later for toasts and the added alert.
     */
    private Activity hostActivity;
    /**
     * The listener and callback are held only in fields, not in the Bundle. A dialog the system
     * re-creates from its arguments therefore has both null, and the null checks skip those
     * notifications.
     */
    @Nullable private OnActionListener actionListener;
    @Nullable private ICallBack<String> callback;

    /**
     * Delegates to the full factory with no callback and no action listener.
     */
    public static AddToNewPlaylistDialogFragment newInstance(int type, String id, String sourceType, String title, String justId) {
        return newInstance(type, id, sourceType, title, justId, null, null);
    }

    @Override
    public void hideDialog() {
        // Hides the keyboard and the dialog layout but keeps the fragment open; hideElements is
        // the call that dismisses it.
        hideKeyboard();
        lyDialog.setVisibility(View.GONE);
    }

    @Override
    public void hideElements() {
        // Dismisses the dialog first and then hides the loader.
        this.dismiss();
        hideLoader();
    }

    @Override
    public void onActionsFinished() {
        if(actionListener != null)
            actionListener.onActionCompleted();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required, and each factory sets them, so only a fragment built another way
        // fails here.
        if (getArguments() == null) {
            throw new IllegalArgumentException("No bundle found in this fragment");
        }
        int type = getArguments().getInt(TYPE);
        String justId = getArguments().getString(JUST_ID);
        String id = getArguments().getString(ID);
        String title = getArguments().getString(TITLE);
        String sourceType = getArguments().getString(SOURCE_TYPE);
        hostActivity = getActivity();
        // The model receives the activity and every argument, so the presenter works from the
        // Bundle values rather than from fields.
        AddToNewPlaylistDialogModel model = new AddToNewPlaylistDialogModel(hostActivity, type, id, sourceType, title, justId);
        presenter = new AddToNewPlaylistDialogPresenter(this, model);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // The no-title feature is requested on the window before any content is set, as
            // Android requires for requestFeature.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onPlaylistCrated(String playlistId) {
        // The created playlist id goes to the optional callback, and nothing happens without one.
        if(callback != null)
            callback.onCallBack(playlistId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btnCancel = view.findViewById(R.id.btn_user_playlist_cancel_new);
        Button btnOk = view.findViewById(R.id.btn_user_playlist_confirm_new);
        inputText = view.findViewById(R.id.edt_user_playlist_name_new);
        lyDialog = view.findViewById(R.id.lyDialog);
        TextView txtDesc = view.findViewById(R.id.txt_banner_desc);
        // Button and description texts come from metadata keys rather than from string resources.
        ApaMetadata apaMetadata = ApaManager.getInstance().getMetadata();

        btnCancel.setOnClickListener(v -> presenter.onCancelClick());
        btnCancel.setText(apaMetadata.getString("title_alert_cancelar"));
        btnOk.setOnClickListener(v -> presenter.onAcceptClick());
        btnOk.setText(apaMetadata.getString("imu_ok"));
        txtDesc.setText(apaMetadata.getString("title_alert_nova_playlist"));
    }

    @Override
    public void showAddedToYourPlaylistAlert() {
        // The alert is shown only when a host activity was captured in onCreate.
        if(hostActivity != null){
            DialogCustom.showAddedToYourPlaylistAlert(hostActivity);
        }
    }

    /**
     * Same as the full factory but leaves the action listener null.
     */
    public static AddToNewPlaylistDialogFragment newInstance(int type,
                                                             String id, String sourceType,
                                                             String title, String justId,
                                                             @Nullable ICallBack<String> callback) {
        AddToNewPlaylistDialogFragment dialogFragment = new AddToNewPlaylistDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(JUST_ID, justId);
        bundle.putString(ID, id);
        bundle.putString(SOURCE_TYPE, sourceType);
        bundle.putString(TITLE, title);
        dialogFragment.setArguments(bundle);
        dialogFragment.setCallback(callback);
        return dialogFragment;
    }

    public static AddToNewPlaylistDialogFragment newInstance(int type,
                                                             String id, String sourceType,
                                                             String title, String justId,
                                                             @Nullable ICallBack<String> callback,
                                                             @Nullable OnActionListener actionListener) {
        AddToNewPlaylistDialogFragment dialogFragment = new AddToNewPlaylistDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(JUST_ID, justId);
        bundle.putString(ID, id);
        bundle.putString(SOURCE_TYPE, sourceType);
        bundle.putString(TITLE, title);
        dialogFragment.setArguments(bundle);
        // The listener and callback are set directly on the new instance after its arguments.
        dialogFragment.setActionListener(actionListener);
        dialogFragment.setCallback(callback);
        return dialogFragment;
    }

    private void setActionListener(@Nullable OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private void setCallback(@Nullable ICallBack<String> callback) {
        this.callback = callback;
    }

    @Override
    public String getInputText() {
        // Reads the current text of the field, which exists only after onViewCreated has looked it
        // up.
        return inputText.getText().toString();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alert_new_playlist, container, false);
    }

    @Override
    public void showError(String message) {
        // Shows a short toast on the activity captured in onCreate.
        Util.openToastOnActivity(hostActivity, message, Toast.LENGTH_SHORT);
    }

    /**
     * Optional hook that runs when the presenter reports its actions finished.
     */
    public interface OnActionListener {
        void onActionCompleted();
    }
}
