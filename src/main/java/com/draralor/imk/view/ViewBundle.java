/*
 * A one-button dialog that shows a single remote text and, on confirm, reports back to the
 * fragment that targeted it and then closes.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.dialogs.PersistingDialogFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

/**
 * Describes the bundle plan to a user who arrives from a provision. Confirming tells the target
 * fragment that the description was seen ("showBundleDesc" false), so it is not offered again.
 */
public class ViewBundle extends PersistingDialogFragment {

    public static final String TAG = "ViewBundle";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The generic one-button alert layout; onViewCreated fills its message and button texts
        // from the remote metadata.
        return inflater.inflate(R.layout.alert_ok, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_message))
                .setText(ApaManager.getInstance().getMetadata().getString("subtitle_bundle"));
        Button confirm = view.findViewById(R.id.btn_alert_confirm);
        confirm.setText(ApaManager.getInstance().getMetadata().getString("imu_ok"));
        confirm.setOnClickListener(v -> {
            // Without a target fragment the button only dismisses. With one, that fragment first
            // gets RESULT_OK under its own request code.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                        new Intent().putExtra("showBundleDesc", false));
            }
            dismiss();
        });
    }
}
