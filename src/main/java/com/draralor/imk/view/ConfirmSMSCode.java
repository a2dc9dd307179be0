/*
 * Runs the screen where a user confirms phone login with an SMS code. onCreate reads the phone
 * number, flow flags, language and optional plan from the arguments. onCreateView inflates the
 * layout and may open the automatic SMS dialog. setContentView then wires the confirm button and
 * resend link to the ControllerProfileLoginPost held in the shared controller field. The
 * controller replies through setContentInView or setErrorInView: 4 means a resend and 5 means a
 * login, and a successful login stores the token and opens one of three next steps.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alrarix.fragments.SmsAbstractFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Plan;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmSMSCode extends SmsAbstractFragment {

    public static final int REQUEST_CODE_DIALOG_SMS = 123;
    private View switchEs = null;
    private ViewSwitcher switcher = null;
    private EditText txtConfirmationCode;
    private Button btnConfirmCode;
    private TextView tvResendCode;
    /**
     * Read from the "phoneNumber" argument and sent with every resend and confirmation request;
     * also stored after a successful login.
     */
    private String phoneNumber;
    private boolean fromLanding;
    /**
     * When both this and fromLanding are true, the pin-code path wins because setContentInView
     * checks this flag first.
     */
    private boolean landingPinCode;
    /**
     * Defaults to an empty string when the "lang" argument is missing, and is written as the app
     * language on a successful login.
     */
    private String languageFromStore;
    /**
     * Stays null unless a "product" argument is given; it is only forwarded as "plan_selected" on
     * the landing path.
     */
    private Plan plan;

    public ConfirmSMSCode() {

    }


    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        // Both branches close the SMS dialog. On success the received code is put into the field
        // and sent through the same controller call as the confirm button.
        return new SMSReceiverCallback() {
            @Override
            public void onSmsFail(Throwable e) {
                smsDialogDismiss();
                hideLoadingImmediately();
            }

            @Override
            public void onSmsSuccess(String code) {
                txtConfirmationCode.setText(code);
                smsDialogDismiss();
                // The loading indicator stays up until setContentInView or setErrorInView hides
                // it.
                showLoading();
                ((ControllerProfileLoginPost) controller).getFormsParamsAndLoginWithConfirmationCode(phoneNumber, TextViewFunctions.getValueEdtx(txtConfirmationCode));
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created with an arguments bundle; there is no null check here.
        Bundle mBundle = getArguments();
        phoneNumber = mBundle.getString("phoneNumber");
        // A missing key gives false, so a plain login is the default flow.
        fromLanding = mBundle.containsKey("fromLanding") && mBundle.getBoolean("fromLanding");
        landingPinCode = mBundle.getBoolean("landingPinCode",false);
        languageFromStore = mBundle.getString("lang","");

        if(mBundle.getSerializable("product")!=null){
            plan = (Plan) mBundle.getSerializable("product");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent, and rootView is the tree later searched by
        // setContentView.
        rootView = inflater.inflate(getLayoutResource(), null);
        initController();
        // A fresh start has a null savedInstanceState, so the dialog always opens on first
        // creation.
        boolean showAutoSmsDialog = savedInstanceState == null || !savedInstanceState.getBoolean("modalShowedAlready");
        // Skip the automatic dialog if it was already shown before the view was recreated.
        if(showAutoSmsDialog) {
            smsDialogShow();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so the findViewById lookups on rootView can find their
        // widgets.
        setContentView();
    }

    private void saveSubscription(LoginRegisterReq response) {
        // Salvando dados da Suscricao

        if(response.profile.subscriptions != null && response.profile.subscriptions.length > 0){
            // Only the first subscription is kept, and the preview flag from the profile is copied
            // onto it.
            MySubscription mySubscription = response.profile.subscriptions[0];
            mySubscription.setPreview(response.profile.preview);
            if(mySubscription.getDtExpiration() != null) { // Validates if there is a subscripiton.
                mySubscription.saveSharedPreference(MyApplication.getAppContext());
            }
        } else {
            // With no subscriptions an empty MySubscription is saved instead. This is skipped if
            // the fragment is detached and has no activity.
            Activity activity = getActivity();
            if (activity == null) return;
            Context applicationContext = activity.getApplicationContext();
            if (applicationContext == null) return;
            new MySubscription().saveSharedPreference(applicationContext);
        }
    }

    @Override
    public void setErrorInView(BaseRequest baseRequest, int typeOfError, String messageError) {
        hideLoadingImmediately();
        // 4 is the failed-resend case and 5 the wrong-code case, matching the message keys. Other
        // codes only hide the loading indicator.
        switch (typeOfError){
            case 4:
                Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("ERROR_RESENT_CODE"));
                break;
            case 5:
                Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("INCORRECT_CODE"));
                break;
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Needs the fragment attached, because getActivity() is dereferenced directly.
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns ES when either view reference is null. When both are set, it returns ES only if the
     * switcher currently shows switchEs, otherwise PT.
     */
    private TypeLang getCurrentType() { // current language: ES or PT
        TypeLang current = TypeLang.PT;
        if (switcher != null && switchEs != null) {
            if(switcher.getCurrentView() == switchEs){
                current = TypeLang.ES;
            }
        }else{
            current = TypeLang.ES;
        }
        return current;
    }

    public void setContentView() {
        txtConfirmationCode = (EditText) rootView.findViewById(R.id.txtCode);

        btnConfirmCode = (Button) rootView.findViewById(R.id.btnConfirm);
        // All labels come from the metadata strings held by ApaManager, not from resources.
        btnConfirmCode.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));
        tvResendCode = (TextView) rootView.findViewById(R.id.tv_resend_code);
        tvResendCode.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("imu_resend")));
        TextView tvErrorMsg = (TextView) rootView.findViewById(R.id.imu_viewPaymentNewClaroValidar_errorMsg);
        tvErrorMsg.setText(ApaManager.getInstance().getMetadata().getString("imu_viewPaymentNewClaroValidar_errorMsg"));
        tvResendCode.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("imu_resend")));

        ImageView ivConfirmCodeBackground = (ImageView) rootView.findViewById(R.id.ivConfirmCodeBackground);
        ImageView ivConfirmCodeLogo = (ImageView) rootView.findViewById(R.id.imageView);
        // On an aup landing, both the logo and the background are replaced.
        if (ApaManager.getInstance().getMetadata().hasAupLanding()) {
            ivConfirmCodeLogo.setImageDrawable(getResources().getDrawable(R.drawable.logo_claro_transparent));
            ivConfirmCodeBackground.setImageDrawable(getResources().getDrawable(R.drawable.background_aup));
        }

        // The country check runs after the aup check. For example, "BR" forces the transparent
        // logo, while "mx" matches case-insensitively and keeps whatever the layout or aup branch
        // set.
        if (!Store.getCountryCode(getActivity().getApplicationContext()).equalsIgnoreCase("MX")) {
            ivConfirmCodeLogo.setImageResource(R.drawable.logo_claro_transparent);
        }
        // Listeners are attached last, after btnConfirmCode and tvResendCode have been found.
        configClickConfirmationCode();
        configClickResendCode();
    }

    public void configClickResendCode(){
        // A resend repeats the login request with only the phone number, and its result returns as
        // numParam 4.
        tvResendCode.setOnClickListener(view -> {
            ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(phoneNumber);
        });
    }


    public void configClickConfirmationCode(){
        // The field text is sent as it is, with no local check, so an empty code still goes to the
        // controller.
        btnConfirmCode.setOnClickListener(v -> {
            ((ControllerProfileLoginPost) controller).getFormsParamsAndLoginWithConfirmationCode(phoneNumber, TextViewFunctions.getValueEdtx(txtConfirmationCode));
        });
    }

    @Override
    public void setContentInView(Object object, int numParam, String description) {
        hideLoadingImmediately();
        switch (numParam) {
            case 4://resend code
                Util.openToastOnActivity(getActivity(), ApaManager.getInstance().getMetadata().getString("CODE_RESENT"));
                break;
            case 5:
                // The language is saved before any player is stopped or any screen change.
                DiskUtility.getInstance().setLanguage(languageFromStore);

                // The players are torn down in order: radio first, then the queue, then the
                // service.
                PlayerSwitcher.getInstance().stopRadio(true);
                PlayerSwitcher.getInstance().stopAndRemoveAll();
                PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();

                // The first two paths store the token, subscription and phone number and mark the
                // user as logged in. They then pop this screen before switching the responsive UI
                // state.
                if (landingPinCode) {
                    LoginRegisterReq loginRegisterReq = (LoginRegisterReq) object;
                    LoginRegisterReq.setToken(MyApplication.getAppContext(), loginRegisterReq.getToken());
                    saveSubscription(loginRegisterReq);
                    DiskUtility.getInstance().setValueDataStorage(context, "phoneNumber", phoneNumber);
                    UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, null, null, 2));
                    // onBackPressed removes this screen first, so the next state opens without it
                    // underneath.
                    getActivity().onBackPressed();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromLanding",true);
                    bundle.putString("token",loginRegisterReq.getToken());
                    bundle.putSerializable("loginreq",loginRegisterReq);
                    bundle.putBoolean("landingPinCode",landingPinCode);
                    // The next state receives the token and the whole login response so it can
                    // carry on the pin-code flow.
                    MyApplication.getResponsiveUIActivityReference().alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_NEW_PIN_CODE.setBundle(bundle));
                } else if (fromLanding) {
                    LoginRegisterReq loginRegisterReq = (LoginRegisterReq) object;
                    LoginRegisterReq.setToken(MyApplication.getAppContext(), loginRegisterReq.getToken());
                    saveSubscription(loginRegisterReq);
                    DiskUtility.getInstance().setValueDataStorage(context, "phoneNumber", phoneNumber);
                    UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, null, null, 2));
                    Bundle extras = new Bundle();
                    extras.putSerializable("plan_selected", plan);
                    extras.putBoolean("fromLanding", true);
                    extras.putSerializable("loginreq", loginRegisterReq);
                    getActivity().onBackPressed();
                    // Sends the user to PAYMENT_INFO with the plan from the arguments, which may
                    // be null.
                    MyApplication.getResponsiveUIActivityReference().alteraEstadoEExecuta(ResponsiveUIState.PAYMENT_INFO.setBundle(extras));
                } else {

                    // The plain login path hides the player and lets the controller finish the
                    // login, then saves the same local data as the landing paths.
                    LoginRegisterReq loginRegisterReq = (LoginRegisterReq) object;
                    LoginRegisterReq.setToken(MyApplication.getAppContext(), loginRegisterReq.getToken());
                    PlayerSwitcher.getInstance();
                    PlayerSwitcher.stop();
                    PlayerSwitcher.getInstance().hiddenPlayer();

                    ((ControllerProfileLoginPost) controller)._login(loginRegisterReq);
                    // The subscription is saved after the controller's _login call, unlike the
                    // landing paths.
                    saveSubscription(loginRegisterReq);
                    DiskUtility.getInstance().setValueDataStorage(context, "phoneNumber", phoneNumber);
                    UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, null, null, 2));
                }
                break;
        }
    }

    /**
     * Only getCurrentType uses this enum.
     */
    enum TypeLang{
        ES, PT
    }

    /**
     * These overrides satisfy the parent contract: they do nothing or return position 0, because
     * this screen has no pager, menu or list content.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> info, int idRequest, View container) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public int getMenuItemPosition(boolean isPlayerActive) {
        return 0;
    }

    @Override
    public void load(View view, int articles) {

    }

    /**
     * Also called by onCreateView for the view it inflates.
     */
    public int getLayoutResource() {
        return R.layout.activity_confirm_smscode;
    }


}
