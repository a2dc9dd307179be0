/*
 * Runs the email-and-password login screen as the view half of an MVP pair. initPresenter builds a
 * LoginEmailModel from the email, the country and the fragment arguments, and wraps it in a
 * LoginEmailPresenter that getPresenter then returns. User actions go straight to the presenter:
 * the save-session checkbox and the forgot-password link. The presenter answers through the view
 * methods, which swap fragments in the host activity through NewLandingCallback, start other
 * activities, or open a dialog whose result goes back to the presenter.
 */
package com.alrarix.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.dialogs.ChangePasswordDialog;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.interfaces.mvp.BaseLandingEmailMVP;
import com.alrarix.interfaces.mvp.LoginEmailMVP;
import com.alrarix.mvp.models.LoginEmailModel;
import com.alrarix.presenter.LoginEmailPresenter;
import com.alrarix.utils.activity.ActivityUtils;
import com.fenrofen.presentation.artists.ArtistSelectorActivity;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;

/********************************************************************
 Descripcion: Clase de tipo Fragment utilizado para mostrar campos
 de usuario y contraseña

 ******************************************************************* */
public class LoginEmailFragment extends AbstractLandingEmailFragment implements LoginEmailMVP.View, CompoundButton.OnCheckedChangeListener {

    /**
     * Null until initPresenter runs, yet every listener and the dialog callback here dereference
     * it, so initPresenter must come before any user interaction.
     */
    private LoginEmailPresenter presenter;

    @Override
    public BaseLandingEmailMVP.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void goStartingActivity() {
        Connectivity.goStartingActivity(getActivity());
    }

    @Override
    public void initPresenter(@NonNull String email, @NonNull String country) {
        // The fragment's own arguments Bundle goes into the model with the email and country, so
        // values given when this fragment was created reach the login logic.
        LoginEmailModel loginEmailModel = new LoginEmailModel(getContext(), email, country, getArguments());
        presenter = new LoginEmailPresenter(this, loginEmailModel);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked state is forwarded unchanged; the fragment keeps no copy of it.
        presenter.onSaveSession(isChecked);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View forgotPassword = rootView.findViewById(R.id.forgot_password);

        final EditText etUserPass = rootView.findViewById(R.id.password);
        etUserPass.setTypeface(Typeface.DEFAULT);

        forgotPassword.setOnClickListener(view1 -> presenter.onForgotPasswordClick());

        // This view is looked up on the view parameter, while the others use rootView. The
        // fragment itself is the listener, so every toggle lands in onCheckedChanged.
        final CheckBox checkSave = view.findViewById(R.id.checkbox);
        checkSave.setOnCheckedChangeListener(this);
    }

    @Override
    public void redirectPincode(String method) {
        // The method chosen by the presenter and the origin key go into the bundle under fixed
        // string keys. The cast below is unchecked, so this path requires the host activity to
        // implement NewLandingCallback.
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_METHOD", method);
        bundle.putString("BUNDLE_LANDING", "ANALYTICS_KEY_ORIGIN_LOGIN");
        ((NewLandingCallback) getActivity()).changeFragment(4, bundle);
    }

    @Override
    public void showArtistTopScreen() {
        ArtistSelectorActivity.Companion.startArtistSelectorActivity(getActivity(), "login");
    }

    @Override
    public void showCompleteDataScreen() {
        ActivityUtils.showCompleteData(getActivity(), "ANALYTICS_KEY_ORIGIN_LOGIN", "ANALYTICS_KEY_METHOD_EMAIL");
    }

    @Override
    public void showForgotPassword(String email) {
        // The instanceof test is also false when getActivity() returns null, so a detached
        // fragment skips navigation instead of casting.
        if (getActivity() instanceof NewLandingCallback) {
            Bundle bundle = new Bundle();
            // The email is handed on under the key "email" in the bundle given to changeFragment.
            bundle.putString("email", email);

            ((NewLandingCallback) getActivity()).changeFragment(7, bundle);
        }
    }

    @Override
    public void showTemporaryPasswordChange(String userEmail, String userPass) {
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
        // Skipped when detached, because the dialog is shown through the activity's support
        // FragmentManager.
        if (getActivity() != null) {
            // The lambda routes the request that the dialog produces back to
            // presenter.saveLoginReq. The current email and password are passed to the dialog
            // along with this fragment.
            changePasswordDialog.show((req) -> presenter.saveLoginReq(req), LoginEmailFragment.this, userEmail, userPass, getActivity().getSupportFragmentManager(), ChangePasswordDialog.TAG);
        }
    }

    @Override
    public int getIdLayout() {
        return R.layout.login_email;
    }

}
