/*
 * Connection-error alert built on the logout layout with its cancel button hidden, so only the
 * accept button remains. The texts and the accept action depend on MySubscription.isPreview. For
 * preview users, accepting stops playback and finishes the app's tasks, while other users are sent
 * into offline mode.
 */
package com.alrarix.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.managers.player.PlayerMusicManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.Connectivity;

/**
 * Custom alert
 */
public class ErrorConnectionDialog extends Dialog {

    /**
     * Kept for inflation, for subscription checks and for the cast to Activity in the click
     * handler.
     */
    private final Context context;

    public ErrorConnectionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null, false);

        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);


        final ApaTextView dialogLogoutTitleTv = contentView.findViewById(R.id.dialog_logout_title_tv);
        final ApaTextView dialogLogoutMessageTv = contentView.findViewById(R.id.dialog_logout_message_tv);
        final ApaButton dialogLogoutAcceptBtn = contentView.findViewById(R.id.dialog_logout_accept_btn);


        // setApaText receives metadata keys rather than literal texts; the preview branch selects
        // the free-user variants.
        dialogLogoutTitleTv.setApaText(MySubscription.isPreview(context) ? "alert_connection_title_free_user" : "alert_retry_title");
        dialogLogoutMessageTv.setApaText(MySubscription.isPreview(context) ? "alert_connection_subtitle_free_user" : "alert_retry_subtitle");
        dialogLogoutAcceptBtn.setApaText(MySubscription.isPreview(context) ? "alert_connection_btn_free_user" : "alert_connection_btn_unlimited_user");

        final View dialogLogoutCancelBtn = contentView.findViewById(R.id.dialog_logout_cancel_btn);
        dialogLogoutCancelBtn.setVisibility(View.GONE);

        // isPreview is checked again at click time, so the action follows the subscription state
        // at that moment rather than when the dialog was built.
        dialogLogoutAcceptBtn.setOnClickListener(v -> {
            dismiss();
            if (MySubscription.isPreview(context)) {
                // The player is stopped before its singleton is discarded. Then the context
                // activity's task and the responsive UI activity's task are finished when each is
                // available.
                PlayerMusicManager.getInstance().stop();
                PlayerMusicManager.killInstance();
                if (context instanceof Activity) {
                    final Activity context = (Activity) this.context;
                    context.finishAndRemoveTask();
                }

                if (MyApplication.getResponsiveUIActivityReference() != null) {
                    MyApplication.getResponsiveUIActivityReference().finishAndRemoveTask();
                }
            } else {
                if (context instanceof Activity){
                    // Offline mode is entered only if the context is an Activity; otherwise the
                    // click only dismisses.
                    Connectivity._goOfflineMode((Activity) context, false);
                }
            }
        });
    }
}
