package com.draralor.imk.customviews.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialChangeVisibilityTask;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

/**
 * Asks a user whose profile is private to make it public before an action that shows it to
 * others (sharing, following). Continuing makes the profile public and, once the server has
 * taken it, runs the callback; cancelling leaves the profile as it is.
 */
public class DialogFragmentPrivacyPopUp extends DialogFragment {

    private static final String ARG_SHARE = "share";
    private static final String ARG_TYPE = "type";

    private View.OnClickListener callback;

    /**
     * share: opened from a share action; data: the arguments of the content the action is about,
     * kept with the dialog's own; type: the kind of that content.
     */
    public static DialogFragmentPrivacyPopUp newInstance(boolean share, @Nullable Bundle data, int type) {
        DialogFragmentPrivacyPopUp dialog = new DialogFragmentPrivacyPopUp();
        Bundle args = data != null ? new Bundle(data) : new Bundle();
        args.putBoolean(ARG_SHARE, share);
        args.putInt(ARG_TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(View.OnClickListener callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_privacy_pop_up, container, false);

        TextView title = view.findViewById(R.id.textTitle);
        TextView description = view.findViewById(R.id.textDescrption);
        Button btnCancel = view.findViewById(R.id.btn_alert_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_alert_confirm);

        title.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_pop_up_title"));
        description.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_content_to_public"));
        btnCancel.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_cancel"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("alert_privacy_continue"));

        btnCancel.setOnClickListener(new DialogFragmentPrivacyPopUpCloseListener(this));
        btnConfirm.setOnClickListener(new DialogFragmentPrivacyPopUpPublicListener(this));
        return view;
    }

    /**
     * Makes the user's profile public. The stored user and the callback follow only when the
     * request succeeds; the dialog then closes.
     */
    void setPublicPerfil() {
        final Context context = requireContext().getApplicationContext();
        SocialChangeVisibilityTask request = new SocialChangeVisibilityTask(context);
        request.setIsPublic(true);
        request.setOnRequestSuccess(response -> {
            User user = User.loadSharedPreference(context);
            user.setPublic(true);
            user.saveSharedPreference(context);
            if (callback != null) {
                callback.onClick(getView());
            }
            dismissAllowingStateLoss();
        });
        request.setOnRequestFailed(error -> dismissAllowingStateLoss());
        RequestMusicManager.getInstance().addRequest(request);
    }
}
