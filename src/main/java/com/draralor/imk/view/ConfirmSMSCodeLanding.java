/*
 * Fragment that asks for an SMS confirmation code for a phone number and logs the user in with it.
 * onCreate reads the phone number, language, plan and routing flags from the arguments, and
 * onCreateView inflates the layout, sets up the controller and opens the SMS dialog. A code
 * arrives either from the SMS receiver callback or from the confirm button, and the resend link
 * asks for a new one. The controller reports back through setContentInView and setErrorInView with
 * a flow number: flow 4 handles a resend, and on flow 5 the login result is stored and the
 * fragment moves on according to the flags.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.alrarix.managers.request.RequestMusicManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.UserLoggedData;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfirmSMSCodeLanding extends SmsAbstractFragment {

    /**
     * Payment types that, in the provision flow, lead to the CONGRATULATIONS state; any other
     * non-null payment type shows the user-with-plan dialog instead.
     */
    private final String TYPE_WITH_BENEFITS = "6";
    private final String TYPE_WITH_BENEFITS_PROVISION = "Provision";
    /**
     * Stays null unless a "product" argument is present; it is passed on as "plan_selected" to
     * PAYMENT_INFO.
     */
    private String plan;
    private Button btnConfirmCode;
    private EditText txtConfirmationCode;
    private TextView tvResendCode;

    
    /**
     * Sent with every login and resend request, and stored under "phoneNumber" after a login that
     * is not from provision.
     */
    private String phoneNumber;
    /**
     * Starts empty; in the provision flow it takes the last subscription's product name, which the
     * plan dialog shows.
     */
    private String productName = "";
    /**
     * Defaults to "" when the "lang" argument is missing; written to DiskUtility on every flow 5
     * result.
     */
    private String languageFromStore;
    /**
     * These flags choose the branch of flow 5: fromProvision first, then after a preview check
     * landingPinCode, then fromLanding, then the plain login, where isFromLandingPhone picks the
     * login call.
     */
    private boolean isFromLandingPhone;
    private boolean fromProvision;
    private boolean fromLanding;
    private boolean landingPinCode;
    /**
     * Kept as a field because dialog and subscription callbacks read it after setContentInView has
     * returned.
     */
    private LoginRegisterReq loginReq;

    private ApaManager apaManager = ApaManager.getInstance();

    /**
     * Returns 0 whatever the argument is.
     */
    @Override
    public int getMenuItemPosition(boolean menuItemPosition) {
        return 0;
    }

    /**
     * Required by the base fragment; nothing is drawn from this content here.
     */
    @Override
    public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> content, final int index, View rootView) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (getArguments() != null) {
            this.phoneNumber = args.getString("phoneNumber");
            this.fromLanding = getArguments().getBoolean("fromLanding", false);
            this.fromProvision = args.getBoolean("fromProvision");
            this.landingPinCode = args.getBoolean("landingPinCode", false);
            isFromLandingPhone = args.getBoolean("fromLandingPhone", false);
            this.languageFromStore = args.getString("lang", "");
        }
        // plan is only read when the bundle holds a "product" entry, so without one it stays null.
        if (args != null && args.getSerializable("product") != null) {
            this.plan = args.getString("product");
        }
    }

    /**
     * Ignores null or empty text. The code is written into the field and then read back from it,
     * so the request sends exactly what the field shows, the same value the confirm button would
     * send.
     */
    private void loginWithMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            txtConfirmationCode.setText(message);
            smsDialogDismiss();
            showLoading();
            ((ControllerProfileLoginPost) this.controller).getFormsParamsAndLoginWithConfirmationCode(phoneNumber, TextViewFunctions.getValueEdtx(txtConfirmationCode));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(getLayoutResource(), null);
        // The controller has to exist before onViewCreated wires listeners that cast it to
        // ControllerProfileLoginPost.
        initController();
        // True when there is no saved state or the saved "modalShowedAlready" is false. After a
        // restore that saved true, the SMS dialog is not opened again.
        boolean isFirstTimeVisible = (savedInstanceState == null) ? true : !savedInstanceState.getBoolean("modalShowedAlready");
        if (isFirstTimeVisible) smsDialogShow();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so rootView is already inflated when the views are looked up.
        setContentView();
    }

    /**
     * With at least one subscription, the first one gets the profile's preview value and is saved
     * only if it has an expiration date. With none, an empty MySubscription is saved, unless the
     * activity or its application context is null.
     */
    private void saveSubscription(LoginRegisterReq loginReq) {
        if (loginReq.profile.subscriptions != null && loginReq.profile.subscriptions.length > 0) {
            MySubscription mySubscription = loginReq.profile.subscriptions[0];
            mySubscription.setPreview(loginReq.profile.preview);
            if (mySubscription.getDtExpiration() != null) {
                mySubscription.saveSharedPreference(getActivity().getApplicationContext());
            }
        } else {
            Activity activity = getActivity();
            if (activity == null)
                return;
            Context applicationContext = activity.getApplicationContext();
            if (applicationContext == null)
                return;
            new MySubscription().saveSharedPreference(applicationContext);
        }
    }

    @Override
    public void setErrorInView(BaseRequest request, int flow, String msg) {
        // Loading is hidden for any flow; only flows 4 and 5 also show a toast.
        hideLoadingImmediately();
        switch (flow) {
            case 4:
                Util.openToastOnActivity(getActivity(), apaManager.getMetadata().getString("ERROR_RESENT_CODE"));
            break;
            case 5:
                Util.openToastOnActivity(getActivity(), apaManager.getMetadata().getString("INCORRECT_CODE"));
            break;
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call builds a new controller bound to the application context, with this fragment
        // as its view.
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private ViewSwitcher switcher = null;

    private View switchEs = null;

    /**
     * Returns ES when either view is null; otherwise ES if the switcher currently shows switchEs,
     * else PT, so the initial PT is always replaced.
     */
    private TypeLang getCurrentType() {
        TypeLang mCurrentType = TypeLang.PT;
        if (switcher == null || switchEs == null) {
            mCurrentType = TypeLang.ES;
        } else {
            mCurrentType = switcher.getCurrentView() == switchEs ? TypeLang.ES
                    : TypeLang.PT;
        }
        return mCurrentType;
    }

    enum TypeLang {
        ES, PT
    }

    /**
     * Success passes the message text to loginWithMessage; failure only closes the SMS dialog and
     * hides loading.
     */
    @Override
    public SMSReceiverCallback getSMSReceiverCallback() {
        return new SMSReceiverCallback() {

            @Override
            public void onSmsSuccess(String msg) {
                ConfirmSMSCodeLanding.this.loginWithMessage(msg);
            }

            @Override
            public void onSmsFail(Throwable throwable) {
                smsDialogDismiss();
                hideLoadingImmediately();
            }
        };
    }

    public int getLayoutResource() {
        return R.layout.activity_confirm_smscode_landing;
    }

    public void setContentView() {

        // These lookups must come before the configClick calls, which attach listeners to these
        // fields.
        txtConfirmationCode = (EditText) rootView.findViewById(R.id.txtCode);
        btnConfirmCode = (Button) rootView.findViewById(R.id.btnConfirm);
        tvResendCode = (TextView) rootView.findViewById(R.id.tv_resend_code);
        ImageView logoCompany = (ImageView) rootView.findViewById(R.id.imageView);

        // For any country code other than "MX" (ignoring case), the logo is replaced.
        if (!Store.getCountryCode(getActivity().getApplicationContext()).equalsIgnoreCase("MX")) {
            logoCompany.setImageResource(R.drawable.logo_claro_transparent);
        }

        configClickConfirmationCode();
        configClickResendCode();
    }

    public void configClickResendCode() {
        // Pending requests are cancelled before a new request is sent with the phone number alone,
        // without a code.
        tvResendCode.setOnClickListener((View view) -> {
            showLoading();
            RequestMusicManager.getInstance().cancelPendingRequests();
            ((ControllerProfileLoginPost) this.controller).getFormsParamsAndLogin(this.phoneNumber);
        });
    }

    public void configClickConfirmationCode() {
        // Unlike loginWithMessage, this neither checks for an empty code nor shows loading.
        btnConfirmCode.setOnClickListener((View view) -> {
            hideKeyboard(getActivity());
            ((ControllerProfileLoginPost) this.controller).getFormsParamsAndLoginWithConfirmationCode(this.phoneNumber, TextViewFunctions.getValueEdtx(this.txtConfirmationCode));
        });
    }

    @Override
    public void setContentInView(Object obj, int flow, String msg) {
        // Flow 4 clears the code field and reopens the SMS dialog to wait for the new code.
        switch (flow) {
            case 4:
                Util.openToastOnActivity(getActivity(), apaManager.getMetadata().getString("CODE_RESENT"));
                txtConfirmationCode.setText("");
                smsDialogShow();
                break;
            case 5:
                // The token and the store language are saved before any branch runs, so every flow
                // 5 path keeps them.
                MyApplication.setLandingLogin(false);
                this.loginReq = ((LoginRegisterReq) obj);
                LoginRegisterReq.setToken(MyApplication.getAppContext(), loginReq.getToken());
                DiskUtility.getInstance().setLanguage(languageFromStore);
                if (this.fromProvision) {
                    // No subscriptions (null or empty array) shows a dialog whose button returns
                    // the activity to the LANDING state.
                    if (evaluateProfileElement(this.loginReq.profile.subscriptions)) {
                        DialogCustom.showDialogDontProvision((View view) -> ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.LANDING));
                    } else {
                        // The last subscription in the list decides the payment type and product name
                        String paymentType = "";
                        for (MySubscription mySubscription : this.loginReq.profile.subscriptions) {
                            paymentType = mySubscription.getPaymentType();
                            this.productName = mySubscription.getProductName();
                        }
                        // If the last subscription's payment type is null, neither branch runs and
                        // nothing further happens.
                        if (evaluateSuscriptionElement(paymentType)) {                                
                            // For example "6" or "Provision" goes to CONGRATULATIONS with loginReq
                            // in the bundle, while "3" would show the plan dialog whose button
                            // logs in through a new controller.
                            if (paymentType.equals(TYPE_WITH_BENEFITS) || paymentType.equals(TYPE_WITH_BENEFITS_PROVISION)) {
                                Bundle params = new Bundle();
                                params.putSerializable("loginreq", this.loginReq);
                                ((LandingUIActivity) this.getActivity()).alteraEstadoEExecuta(LandingUIState.CONGRATULATIONS.setBundle(params));
                            } else {

                                DialogCustom.showDialogUserWithPlan(this.productName, (View view) -> {
                                    if (this.loginReq != null) {
                                        new ControllerProfileLoginPost(MyApplication.getAppContext())._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), this.loginReq);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // The branch taken is decided inside the callback, by MySubscription.isPreview
                    // on the application context.
                    MySubscriptionController.requestActiveSubscription(MyApplication.getAppContext(), mySubscription -> {

                        if (!MySubscription.isPreview(MyApplication.getAppContext())) {
                            // Not in preview: a landing-phone user is logged in at once, and
                            // anyone else gets the plan dialog, which logs in when its button is
                            // pressed.
                            if (isFromLandingPhone) {
                                if (this.loginReq != null) {
                                    new ControllerProfileLoginPost(MyApplication.getAppContext())._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), this.loginReq);
                                }
                            } else
                                DialogCustom.showDialogUserWithPlan((View view) -> new ControllerProfileLoginPost(MyApplication.getAppContext())._login(MyApplication.getLandingUIActivity().getCurrentFragment().getActivity(), this.loginReq));
                        } else {
                            // Returns without any action when the fragment no longer has an
                            // activity.
                            if (getActivity() == null)
                                return;
                            // landingPinCode is checked before fromLanding. Both branches save the
                            // subscription, the phone number and logged data with type 2, then go
                            // to PAYMENT_NEW_PIN_CODE or PAYMENT_INFO respectively.
                            if (landingPinCode) {
                                saveSubscription(loginReq);
                                DiskUtility.getInstance().setValueDataStorage(context, "phoneNumber", phoneNumber);
                                UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, null, null, 2));
                                Bundle params = new Bundle();
                                params.putBoolean("fromLanding", true);
                                params.putString("token", loginReq.getToken());
                                params.putSerializable("loginreq", this.loginReq);
                                params.putBoolean("landingPinCode", landingPinCode);
                                ((LandingUIActivity) this.getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_NEW_PIN_CODE.setBundle(params));

                            } else if (fromLanding) {

                                saveSubscription(loginReq);

                                DiskUtility.getInstance().setValueDataStorage(context, "phoneNumber", phoneNumber);
                                UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, null, null, 2));
                                Bundle params = new Bundle();
                                params.putSerializable("plan_selected", this.plan);
                                params.putBoolean("fromLanding", true);
                                params.putSerializable("loginreq", this.loginReq);
                                ((LandingUIActivity) this.getActivity()).alteraEstadoEExecuta(LandingUIState.PAYMENT_INFO.setBundle(params));

                            } else {
                                // Login runs before the subscription and phone number are saved;
                                // the promotion service is called only for landing-phone users.
                                if (isFromLandingPhone) {
                                    ((ControllerProfileLoginPost) this.controller)._loginLanding(getActivity(), this.loginReq);
                                } else
                                    ((ControllerProfileLoginPost) this.controller)._login(this.loginReq);

                                saveSubscription(loginReq);

                                DiskUtility.getInstance().setValueDataStorage(context, "phoneNumber", phoneNumber);
                                UserLoggedData.saveUserLoggedData(getActivity(), new UserLoggedData(null, null, null, 2));
                                if (isFromLandingPhone) {
                                    PromotionsUtils.callServicePromotion(getActivity(), 1);
                                }
                            }
                        }
                    });
                }
                break;
        }
        // Runs for every flow, including flow 5 before the subscription callback has completed.
        hideLoadingImmediately();
    }

    /**
     * True when the user has no subscriptions, meaning a null or empty array.
     */
    public boolean evaluateProfileElement(MySubscription[] subscriptions) {
        if (subscriptions == null || subscriptions.length <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for any non-null payment type, including an empty string.
     */
    public boolean evaluateSuscriptionElement(String paymentType) {
        if (paymentType != null) {
            return true;
        } else {
            return false;
        }
    }
}
