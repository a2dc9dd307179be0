/*
 * Supplies the registration variant of the shared SMS code screen. getModel builds a
 * RegisterSmsCodeModel from the phone, country and arguments, and getPresenter wraps that model in
 * a RegisterSmsCodePresenter bound to this view. That presenter then calls the navigation methods
 * here to move on to the pin code, complete data or home screen. Each exit marks registration as
 * the origin.
 */
package com.alrarix.register.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.fragments.AbstractSmsCodeFragment;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.interfaces.mvp.SmsCodeMVP;
import com.alrarix.register.model.RegisterSmsCodeModel;
import com.alrarix.register.presenter.RegisterSmsCodePresenter;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;

public class RegisterSmsCodeFragment extends AbstractSmsCodeFragment {

    @Override
    public SmsCodeMVP.Model getModel(String phone, String country, Bundle arguments) {
        return new RegisterSmsCodeModel(getContext(),phone,country,arguments);
    }

    @Override
    public SmsCodeMVP.Presenter getPresenter(SmsCodeMVP.Model model) {
        return new RegisterSmsCodePresenter(this, model);
    }

    @Override
    public int getIdLayout() {
        return R.layout.register_sms_code;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter field is read only after the base setup has run; the screen analytic is
        // sent each time the view is created.
        presenter.sendScreenAnalytic();
    }

    /**
     * Evento que redirecciona a redireccionar a ingresar el pin code
     */
    @Override
    public void redirectPincode(String method) {
        // Only a non-null activity is checked before the cast; the bundle passes the method and
        // the registration origin to fragment 4 of the landing host.
        if(getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_METHOD", method);
                    bundle.putString("BUNDLE_LANDING", "ANALYTICS_KEY_ORIGIN_REGISTER");
                    ((NewLandingCallback)getActivity()).changeFragment(4, bundle);
        }
    }

    /**
     * Evento para redireccion a la pantalla de completar datos
     */
    @Override
    public void showCompleteDataScreen(@NonNull String method, LoginRegisterReq loginUserReq) {
        // This overload forwards the pending login/register request so the complete data screen
        // can carry it on; the one-argument overload below sends only the method.
        ActivityUtils.showCompleteData(getActivity(), "ANALYTICS_KEY_ORIGIN_REGISTER", method, loginUserReq);
    }

    /**
     * Evento para redireccionar al home
     */
    @Override
    public void showHomeScreen() {
        Connectivity.goResponsiveUIActivity(getActivity());
    }

    @Override
    public int getType() {
        // Returns 1, the same type value the registration email-or-number fragment reports.
        return 1;
    }


    /**
     * Evento para redireccion a la pantalla de "Quieres recibir informacion?, suscribete al newsletter"
     */
    @Override
    public void showCompleteDataScreen(@NonNull final String type) {
        ActivityUtils.showCompleteData(getActivity(), "ANALYTICS_KEY_ORIGIN_REGISTER", type);
    }
}
