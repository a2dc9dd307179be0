/*
 * Shows a user's profile. onCreate builds the Facebook callback manager and the presenter.
 * onViewCreated then uses both: it wires the Facebook button to the presenter's callback, requests
 * the user's details and sets up the tabs from the presenter's user id and owner flag. Activity
 * results are passed on to the callback manager.
 */
package com.alrarix.profile.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.profile.contract.ProfileContract;
import com.alrarix.profile.model.ProfileModel;
import com.alrarix.profile.presenter.ProfilePresenter;
import com.facebook.CallbackManager;

/**
 * Profile of the signed-in user. The presenter is built in onCreate from the fragment arguments.
 */
public class ProfileFragment extends AbstractProfileFragment implements ProfileContract.View {

    private ProfileContract.Presenter presenter;
    private CallbackManager callbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this, the Facebook button's callback never receives the result of the screen it
        // opened.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view, because onViewCreated and onActivityResult both
        // use it.
        callbackManager = CallbackManager.Factory.create();
        ProfileModel model = new ProfileModel(getContext(), getArguments());
        presenter = new ProfilePresenter(this, model);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        btnFacebook.init(this, presenter.getFBCallback(), callbackManager);
        presenter.getUserDetail();
        setupTabs(presenter.getUserId(), presenter.isOwner());
    }

    @Override
    public void onClick(View v) {
        // The follow button stays hidden on the user's own profile.
    }
}
