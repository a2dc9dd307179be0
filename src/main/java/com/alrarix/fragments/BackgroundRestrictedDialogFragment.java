/*
 * A bottom-anchored dialog offering cancel or a jump to the app's system details settings, and
 * either choice dismisses it. It is retained across configuration changes. Its window is sized in
 * onResume, once getDialog() and its window can be checked for null.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

public class BackgroundRestrictedDialogFragment extends AbstractDialogFragment {

    public static final String TAG = BackgroundRestrictedDialogFragment.class.getName();

    private TextView btnCancel;
    private TextView btnGoToSettings;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same fragment instance when the activity is recreated.
        setRetainInstance(true);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Taps outside the dialog do not close it, so one of the two buttons is needed.
            getDialog().setCanceledOnTouchOutside(false);
            // Tablets get a fixed width from a dimension resource, and other devices get the full
            // screen width.
            int width = MyApplication.isTablet() ? (int) getResources().getDimension(R.dimen.imu_normalSize_400dp) : ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // Cancel only closes the dialog.
        btnCancel.setOnClickListener(v -> dismiss());

        btnGoToSettings = view.findViewById(R.id.btn_go_to_settings);
        btnGoToSettings.setOnClickListener(v -> openSettings(view.getContext()));

        setFonts();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.background_restricted_dialog, container, false);
    }


    private void openSettings(@NonNull Context context) {
        try {

            // Opens the system details page for this app's own package, built as a "package" URI
            // from the context's package name.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            // NEW_TASK allows the start from a context that is not an activity. CLEAR_TASK,
            // combined with it, clears the task the settings screen opens in. EXCLUDE_FROM_RECENTS
            // keeps that task out of the recent apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            context.startActivity(intent);
        } catch (Exception e) {
            GeneralLog.logException(e);
        }

        dismiss();
    }

    private void setFonts() {
        // Cancel uses the regular weight and the settings button uses bold.
        TextViewFunctions.setAmxTypeface(getContext(), btnCancel, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), btnGoToSettings, "bold");
    }
}
