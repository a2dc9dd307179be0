/*
 * Shows the about screen: it inflates the layout, appends the app version to the version label and
 * reports a screen view once the view exists. While the screen is resumed it shows the profile
 * toolbar with a title from the metadata strings, and on destroy it resets and hides that toolbar
 * again. Both toolbar steps only run when a profile menu callback is set.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.ProfileMenuCallback;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

public class ViewAbout extends AbstractFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.about, container, false);
        String strVersionApp = Util.getVersionApp(getActivity());
        TextView txtVersion = (TextView) rootView.findViewById(R.id.txtVwVersion);
        // Appends to the text the layout already holds, so a label reading Version with a version
        // of 2.1 becomes Version <2.1>. Each new view is inflated fresh, so the suffix is not
        // added twice.
        txtVersion.setText(txtVersion.getText() + " <" + strVersionApp + ">");
        return rootView;
    }// onCreateView

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProfileMenuCallback profileMenuCallback = this.profileMenuCallback;
        if (profileMenuCallback != null) {
            profileMenuCallback.resetToolbar();
            // The toolbar is reset first and then hidden, which undoes the visibility that
            // onResume set.
            this.profileMenuCallback.getToolbar().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ProfileMenuCallback profileMenuCallback = this.profileMenuCallback;
        if (profileMenuCallback != null) {
            profileMenuCallback.getToolbar().setVisibility(View.VISIBLE);
            this.profileMenuCallback.setupToolbar(ApaManager.getInstance().getMetadata().getString("title_about_copyright_version"));
            this.profileMenuCallback.showToolbarLogo(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseEngagement.sendScreen(context, "configs_version");
    }

}// ViewAbout
