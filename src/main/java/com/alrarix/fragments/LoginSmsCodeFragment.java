/*
 * Login variant of the SMS-code screen. It supplies its layout, a LoginSmsCodeModel built from the
 * typed input, the region and the arguments, and an SmsCodePresenter, and leaves the shared flow
 * to AbstractSmsCodeFragment. The remaining methods are the view side the presenter drives: going
 * to the home activity, the pincode fragment or the complete-data screen, and setting the title,
 * subtitle and terms visibility.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.interfaces.mvp.SmsCodeMVP;
import com.alrarix.mvp.models.LoginSmsCodeModel;
import com.alrarix.presenter.SmsCodePresenter;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;

public class LoginSmsCodeFragment extends AbstractSmsCodeFragment {

    @Override
    public int getIdLayout() {
        return R.layout.login_sms_code;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public SmsCodeMVP.Model getModel(String input, String region, Bundle arguments) {
        return new LoginSmsCodeModel(getContext(), input, region, arguments);
    }

    @Override
    public SmsCodeMVP.Presenter getPresenter(SmsCodeMVP.Model model) {
        // The presenter receives this fragment as its view, so it is the caller of the callbacks
        // below.
        return new SmsCodePresenter(LoginSmsCodeFragment.this, model);
    }


    @Override
    public void showTermsAndConditions(boolean show) {
        txtTermsAndConditions.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHomeScreen() {
        Connectivity.goResponsiveUIActivity(getActivity());
    }

    @Override
    public void redirectPincode(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_METHOD", method);
        // Same keys, origin value and fragment index 4 as the email login, so both login methods
        // reach the same pincode step. The cast requires the host activity to implement
        // NewLandingCallback.
        bundle.putString("BUNDLE_LANDING", "ANALYTICS_KEY_ORIGIN_LOGIN");
        ((NewLandingCallback) getActivity()).changeFragment(4, bundle);
    }

    @Override
    public void showCompleteDataScreen(@NonNull final String method) {
        ActivityUtils.showCompleteData(getActivity(), "ANALYTICS_KEY_ORIGIN_LOGIN", method);
    }

    @Override
    public void showCompleteDataScreen(@NonNull String method, LoginRegisterReq request) {
        // This overload also forwards the request the presenter built, so the complete-data screen
        // receives it.
        ActivityUtils.showCompleteData(getActivity(), "ANALYTICS_KEY_ORIGIN_LOGIN", method, request);
    }

    @Override
    public void setTitleLayout(String titleLayout) {
        // getView() is non-null only while the view exists, so these setters assume they are
        // called then. A layout without the title or subtitle view is tolerated.
        TextView title = getView().findViewById(R.id.title);
        if (title != null) {
            title.setText(titleLayout);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        TextView text = getView().findViewById(R.id.subtitle);
        if (text != null) {
            text.setText(subtitle);
        }
    }
}
