/*
 * Profile screen for a user other than the viewer, driven by an OtherProfilePresenter built from
 * the fragment arguments. When the view is created it hides the toolbar profile image, asks the
 * presenter for user details and builds the tabs from the presenter's user id and owner flag. It
 * also passes follow taps to the presenter and refresh requests to the followers tab.
 */
package com.alrarix.profile.view.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.alrarix.profile.contract.OtherProfileContract;
import com.alrarix.profile.model.OtherProfileModel;
import com.alrarix.profile.presenter.OtherProfilePresenter;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;

public class OtherProfileFragment extends AbstractProfileFragment implements OtherProfileContract.View, View.OnClickListener {

    private OtherProfileContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OtherProfileModel model = new OtherProfileModel(getContext(), getArguments());
        presenter = new OtherProfilePresenter(this, model);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The profile action is hidden on this screen; findItem returns null when the menu has no
        // such item, hence the check.
        MenuItem itemToHide = menu.findItem(R.id.action_profile);
        if (itemToHide != null) {
            itemToHide.setVisible(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        showProfileImage(false);
        presenter.getUserDetail();
        setupTabs(presenter.getUserId(), presenter.isOwner());
    }

    @Override
    public void onClick(View v) {
        // Sends the follow state most recently stored by setFollowing.
        if(v.getId() == R.id.btn_follow)
            presenter.setFollowUser(isFollowing);
    }

    @Override
    public void updateFollowings() {
        followersFragment.updateFollowers();
    }

    @Override
    public void showUnauthorizedDialog(DialogCustom.CallbackConnection callbackConnection, DialogCustom.CallbackDialogCancel callback) {
        if (getActivity() != null) {
            // The alert is shown only while the fragment is attached to an activity, and its
            // dialog callback forwards to callback.onCancel.
            DialogCustom.simpleDialog(getActivity(), ApaManager.getInstance().getMetadata().getString("unauthorized_content_alert_lbl"), dialog -> callback.onCancel(), "btn_accept");
        }
    }
}
