/*
 * Offers to reconnect. The dialog is built entirely in the constructor from the logout layout,
 * with texts from ApaManager metadata and an empty title. Cancel only closes it; accept closes it
 * and switches to online mode on the current activity.
 */
package com.alrarix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;

/**
 * Custom alert
 */
public class ReconnectionDialog extends Dialog {


    public ReconnectionDialog(@NonNull Context context) {
        super(context);

        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null, false);

        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);

        initViews(contentView);
    }

    private void initViews(View contentView) {

        final TextView titleTv = contentView.findViewById(R.id.dialog_logout_title_tv);
        final TextView subtitleTv = contentView.findViewById(R.id.dialog_logout_message_tv);
        final Button cancelBtn = contentView.findViewById(R.id.dialog_logout_cancel_btn);
        final Button acceptBtn = contentView.findViewById(R.id.dialog_logout_accept_btn);

        final ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        final String subtitle = metadata.getString("alert_reconnect_subtitle");
        final String cancel = metadata.getString("title_alert_cancelar");
        final String ok = metadata.getString("imu_ok");

        // The title is blanked rather than given a metadata text, so only the subtitle carries the
        // message.
        titleTv.setText("");
        subtitleTv.setText(subtitle);
        cancelBtn.setText(cancel);
        acceptBtn.setText(ok);

        cancelBtn.setOnClickListener(v -> dismiss());

        acceptBtn.setOnClickListener(v -> {
            dismiss();
            // Uses MyApplication.currentActivity() at click time rather than the context passed to
            // the constructor.
            Connectivity._goOnlineMode(MyApplication.currentActivity());
        });
    }

}
