/*
 * Logs a user in with email and password on the 360 path, using the country code from the fragment
 * arguments. onCreateView sets up the texts and the button: a tap switches the app language, stops
 * the radio and passes both fields to ControllerProfileLoginPost. The controller's response comes
 * back through setContentInView. On success the player is torn down, the controller completes the
 * login, and the subscription and entered credentials are stored. On failure an error code is set
 * and setErrorInView picks the message. The upsell ticker is hidden from onStart until onDestroy,
 * and onResume reshapes the host toolbar.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewLogin360 extends ViewCommon {

    private EditText usuario=null;
    private EditText password=null;
    /**
     * Host captured in onAttach. Because the instance is retained, each new host replaces it.
     */
    private Activity mActivity;

    @Override
    public void onStart() {
        super.onStart();
        ControllerUpsellMapping.getInstance().hideTickerView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticker is shown again only here, so it stays hidden while the retained fragment is
        // merely stopped.
        ControllerUpsellMapping.getInstance().showTickerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        setRetainInstance(true);
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LOGIN_360");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The casts require the host to be a ResponsiveUIActivity. The last call goes through
        // getActivity rather than mActivity.
        if (mActivity!=null) {
            ((ResponsiveUIActivity)mActivity).resizeMarginTop(true);
            ((ResponsiveUIActivity) mActivity).ocultaToolbar(true);
            ((ResponsiveUIActivity)mActivity).showMusicIdButton(false);
            ((ResponsiveUIActivity)mActivity).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_login"));
            ((ResponsiveUIActivity)getActivity()).setNavigationModeBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.login_360, container, false);

        Button btnIniciaUserPass = (Button) rootView.findViewById(R.id.inicia_sesion_user_pass);
        usuario = (EditText) rootView.findViewById(R.id.correo_electronico);
        password = (EditText) rootView.findViewById(R.id.password_login_anonymous);
        TextView txtLogin = (TextView) rootView.findViewById(R.id.login_360);

        //Se obtiene el countryCode de los argumentos.
        String countryCode = getArguments().getString("countryCode");
        String text = ApaManager.getInstance().getMetadata().getString("login_360");
        txtLogin.setText(Html.fromHtml(text));

        // For "BR" in any letter case, the hints and button text are replaced with fixed strings.
        // Other countries keep the layout texts.
        if (countryCode.equalsIgnoreCase("BR")) {
            usuario.setHint("E-Mail");
            password.setHint("Senha");
            btnIniciaUserPass.setText("Entrar");
        }

        initController();

        btnIniciaUserPass.setOnClickListener((View v) ->{
            AnalyticsManager.getInstance(mActivity)
                    .sendEvent("ANALYTICS_KEY_LOGIN",
                    "ANALYTICS_KEY_LOGIN_360_ACTION",
                            "ANALYTICS_KEY_TAG_ACTION_CLICK");
            // The language is switched to the argument country before the request, so the response
            // is handled under that locale.
            Store.changeLang(getActivity(), countryCode);
            PlayerSwitcher.getInstance().stopRadio(true);
            MyApplication.muestraLanding = false;
            ((ControllerProfileLoginPost)controller).getFormsParamsAndLogin360(TextViewFunctions.getValueEdtx(usuario),
                    TextViewFunctions.getValueEdtx(password));
        });

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        return rootView;
    }

    @Override
    public int getMenuItemPosition(boolean tablet) {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> responseArrayList, int typePosition, View rootView) {

    }

    @Override
    public void setContentInView(Object response, int requestType, String requestCategory) {
        // Only responses of request type 360 are handled here. Any other type is ignored.
        if(requestType == 360) {
            LoginRegisterReq req = (LoginRegisterReq) response;
            if (req.isSuccessLogin()) {
                AnalyticsManager.getInstance(MyApplication.currentActivity())
                        .sendEvent("ANALYTICS_KEY_LOGIN",
                                "ANALYTICS_KEY_LOGIN_360_ACTION",
                                "ANALYTICS_KEY_LABEL_SUCESSFUL");
                // The radio, queue and player service are all stopped and released before the
                // controller's _login runs.
                PlayerSwitcher.getInstance().stopRadio(true);
                PlayerSwitcher.getInstance().stopAndRemoveAll();
                PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                ((ControllerProfileLoginPost) controller)._login(req);
                // saveSubscription dereferences req.profile, which is reached only on a successful
                // login.
                saveSubscription(req);
                UserLoggedData userLoggedData = new UserLoggedData(null , usuario.getText().toString(), password.getText().toString(), 360);
                UserLoggedData.saveUserLoggedData(MyApplication.getAppContext(), userLoggedData);

            } else {
                LoginRegisterReq.clear(getActivity());
                // A response with no profile is marked UNEXPECTED_ERROR, and one with a profile is
                // marked as bad credentials. Both then go through setErrorInView.
                if (req.profile == null)
                    req.setError("UNEXPECTED_ERROR");
                else
                    req.setError("EMAIL_OR_PASSWORD_INVALID");
                setErrorInView(req, requestType, requestCategory);
            }
        }
    }

    @Override
    public void setErrorInView(BaseRequest response, int requestType, String requestCategory) {
        // The resource lookup uses the upper-cased code, but the branches compare the code exactly
        // as received. Any code not matched falls through to the generic imu_erro_login toast.
        String error = response.getError().toUpperCase();
        String error_msg = null;
        FragmentActivity activity = getActivity();
        if (requestType == 360) {
            error_msg = Util.getStringResourceByName(activity, error);
            if (response.getError().equals("EMAIL_OR_PASSWORD_INVALID")) {
                // Stored login data is cleared, and the toast is shown only when a string resource
                // exists for the code.
                LoginRegisterReq.clear(activity);
                if (error_msg!=null)
                    Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
            } else if (response.getError().equals("USER_NOT_ACTIVATED")) {
                openToast(ApaManager.getInstance().getMetadata().getString("alert_email_activated"));
            } else if (response.getError().equals("CHANGE_PASSWORD")) {
                ((ControllerProfileLoginPost)controller).openChangeTemporaryPassword(TextViewFunctions.getValueEdtx(usuario), TextViewFunctions.getValueEdtx(password));
            } else if(response.getError().equals("FACEBOOK_EMAIL_EMPTY")){
                Toast.makeText(activity,  ApaManager.getInstance().getMetadata().getString("imu_erro_login_facebook_email"), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(activity,  ApaManager.getInstance().getMetadata().getString("imu_erro_login"), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void saveSubscription(LoginRegisterReq req){
        // Only the first subscription is used. It takes the profile's preview flag, its product id
        // is saved as the plan id, the promo flag is stored, and it is persisted only when it has
        // an expiration date. With no subscriptions, a newly constructed MySubscription is saved
        // instead, unless the fragment has no activity or context.
        if(req.profile.subscriptions != null && req.profile.subscriptions.length > 0) {
            MySubscription subscription = req.profile.subscriptions[0];
            subscription.setPreview(req.profile.preview);
            MySubscription.savePlanId(req.profile.subscriptions[0].getProductId());
            DiskUtility.getInstance().setLoginPromo(MyApplication.getAppContext(), MySubscription.isPlanPromo(MyApplication.getAppContext()));
            if(subscription.getDtExpiration()!=null){
                subscription.saveSharedPreference(MyApplication.getAppContext());
            }
        }else{
            Activity activity = getActivity();
            if(activity == null){
                return;
            }
            Context cxt = activity.getApplicationContext();
            if(cxt == null){
                return;
            }

            new MySubscription().saveSharedPreference(cxt);
        }
    }

    public String getEmailLogin(){
        return TextViewFunctions.getValueEdtx(usuario);
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Returns a new controller on each call. setContentInView and setErrorInView cast the
        // stored one to ControllerProfileLoginPost.
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }


    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int adapterPagerPosition) {
    }

    @Override
    public void setFirstRequest() {
    }
}
