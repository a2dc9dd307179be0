/*
 * Fragment that offers a promotional subscription. It fills the promo name, duration and price
 * from its arguments, lets the user subscribe only after ticking the terms checkbox, and offers a
 * demo link that either opens the start activity or first logs in an anonymous user. Subscribing
 * runs a request task, then fetches the active subscription and replaces this fragment with the
 * welcome fragment, passing on the price, an expiration date and the login request. Fields filled
 * in onCreateView are read later by the click handlers and goToWelcome. The loading indicator
 * shown before each request is hidden on every success and failure branch of the callbacks.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrarix.exceptions.BillingFailedException;
import com.alrarix.exceptions.SubsAlreadyExistsException;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.NavigationTransactionManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.managers.request.tasks.SubscribeWithoutConfirmationTask;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.SubscribeActivity;
import com.draralor.imk.analitcs.PaymentAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vista del fragmento de suscripción al producto promocional.
 */
public class ViewSubscribePromo extends AbstractFragment {

    /**
     * Log tag used in the GeneralLog calls of this class.
     */
    public static final String TAG = ViewSubscribePromo.class.getCanonicalName();
    /**
     * Read from the "loginRegisterReq" argument. While it is null, subscribing only logs an error.
     * It is forwarded unchanged to the welcome fragment.
     */
    private LoginRegisterReq loginRegisterReq;
    /**
     * Shown on screen and forwarded to the welcome fragment. It is an empty string when the
     * argument is missing.
     */
    private String promoPrice;
    /**
     * Fallback expiration date given to the welcome fragment when fetching the active subscription
     * fails. It defaults to an empty string.
     */
    private String expirationDate;
    /**
     * Source of the metadata strings used for the error toasts.
     */
    private ApaManager apaManager = ApaManager.getInstance();
    /**
     * Assigned in onCreateView, which the framework calls before onViewCreated, so sendScreen
     * there finds it set.
     */
    private AnalyticsManager mAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment creation, before any view is built or any subscription request is
        // made.
        MySubscriptionController.clearSubscriptionCache(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is the inherited field that this method returns.
        rootView = inflater.inflate(R.layout.elegible_promo_wifi_subscribe, container, false);
        TextView promoName = rootView.findViewById(R.id.promotion_name);

        TextView promoTime = rootView.findViewById(R.id.promotion_time);
        TextView promoPriceTextView = rootView.findViewById(R.id.promotion_price);
        TextView demoLink = rootView.findViewById(R.id.demo_link);
        TextView dataSecurity = rootView.findViewById(R.id.data_security);

        TextView termsConditions = rootView.findViewById(R.id.terms_and_conditions_link);
        Button activateButton = rootView.findViewById(R.id.activate_button);
        CheckBox checkTermsConditions = rootView.findViewById(R.id.check_terms_conditions);
        mAnalytics = AnalyticsManager.getInstance(getContext());

        TextViewFunctions.setTypeFaceTitle(getContext(), promoName);

        // Without arguments the text views keep their layout text and loginRegisterReq stays null.
        if (getArguments() != null) {
            String promoNameValue = getArguments().getString("promoName", "");
            String promoTimeValue = getArguments().getString("promoTime", "");
            promoPrice = getArguments().getString("promoPrice", "");
            expirationDate = getArguments().getString("expirationDate", "");

            promoName.setText(promoNameValue);
            promoTime.setText(promoTimeValue);
            promoPriceTextView.setText(promoPrice);
            loginRegisterReq = (LoginRegisterReq) getArguments()
                    .getSerializable("loginRegisterReq");

        }

        ViewSubscribePromo that = this;

        // The analytics event is sent on every tap, whether or not the terms are ticked.
        activateButton.setOnClickListener(v -> {

            that.mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER",
                    "ANALYTICS_KEY_TAG_ACTION_CLICK",
                    "Subscribe-price");

            // The checkbox listener keeps the button disabled while the box is unticked, but the
            // button's starting state comes from the layout, so the tap checks the box again.
            if (checkTermsConditions.isChecked()) {
                that.subscribeWithoutConfirmation(that.loginRegisterReq);
            } else {
                String message = ApaManager.getInstance().getMetadata().getString("imu_accept_terms");
                that.openToast(message);
            }

        });

        // The same logged-in or anonymous branching is used by the second action of the generic
        // error dialog.
        demoLink.setOnClickListener(v -> {
            if (LoginRegisterReq.isLogged(that.getActivity())) {
                PromotionsUtils.goStartActivity(that.getActivity());
            } else {
                that.createAnonymousUser();
            }
        });

        // Keeps the button's enabled state and text color in step with the checkbox: white when
        // ticked, disable_text when not.
        checkTermsConditions.setOnCheckedChangeListener((buttonView, isChecked) -> {
            activateButton.setEnabled(isChecked);
            activateButton.setTextColor(ContextCompat.getColor(that.getContext(),
                    isChecked ? R.color.white : R.color.disable_text));
        });


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mAnalytics.sendScreen("ANALYTICS_KEY_TAG_SCREEN_VIEW_SUSCRIBE_PRICE");

        ViewSubscribePromo that = this;

        view.findViewById(R.id.terms_and_conditions_link)
                .setOnClickListener(v -> NavigationTransactionManager.showTermsAndConditionsLegals(that.getActivity()));

        view.findViewById(R.id.data_security)
                .setOnClickListener(v -> NavigationTransactionManager.showPrivacyLegals(that.getActivity()));

        // An empty promo_benefit_4 value hides bullet3; any other value leaves it as laid out.
        String promotionBenefitOptionalView =

                ApaManager.getInstance().getMetadata().getString("promo_benefit_4");

        if (promotionBenefitOptionalView.isEmpty()) {
            view.findViewById(R.id.bullet3).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();
        // Only when hosted by SubscribeActivity is the up arrow turned off.
        if (activity != null && activity instanceof SubscribeActivity) {
            AppCompatActivity subscribeActivity = (AppCompatActivity) activity;
            ActionBar supportActionBar = subscribeActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    /**
     * Sends the subscribe request with fixed type and path values. Success, or a
     * SubsAlreadyExistsException, moves on to requestActiveSubscription; the existing-subscription
     * case passes true so no payment completion is reported. A BillingFailedException or any other
     * failure hides the loader and shows the matching metadata message.
     */
    private void subscribeWithoutConfirmation(LoginRegisterReq loginRegisterReq) {
        if (loginRegisterReq != null) {
            String type = "39";
            String path = "mobile";

            this.showLoading();

            SubscribeWithoutConfirmationTask task =
                    new SubscribeWithoutConfirmationTask(this.getContext(), type, path);

            ViewSubscribePromo that = this;

            task.setOnRequestSuccess(o -> that.requestActiveSubscription(false));
            task.setOnRequestFailed(t -> {
                if (t instanceof SubsAlreadyExistsException) {
                    that.requestActiveSubscription(true);
                } else if (t instanceof BillingFailedException){
                    that.hideLoadingImmediately();
                    that.openToast(that.apaManager.getMetadata().getString("BILLING_FAILED"));
                }else {
                    that.hideLoadingImmediately();
                    that.openToast(that.apaManager.getMetadata().getString("msg_error_net_login"));
                }
            });
            // The task is queued, so the callbacks above run later, after this method has
            // returned.
            RequestMusicManager.getInstance().addRequest(task);
        } else {
            GeneralLog.e(TAG, "subscribeWithoutConfirmation with null parameter");
        }
    }

    /**
     * Fetches the active subscription and always ends in goToWelcome. On success it uses the
     * subscription's expiration, and on failure it uses the expirationDate argument.
     */
    private void requestActiveSubscription(boolean skipTransactionSend) {
        ViewSubscribePromo that = this;

        RequestTask.OnRequestListenerSuccess<MySubscription> onRequestSuccess = (object) -> {
            // Payment completion is reported only for a fresh subscription that is not a preview.
            if (!skipTransactionSend && !object.isPreview()) {
                PaymentAnalitcs.completePayment(that.getContext(), PaymentType.getPaymentConfigNameByType(1),
                        object.getProductName(),
                        object.getPrice(),
                        object.getProductId());
            }

            // The subscription is saved before navigating, so the next screen can read it from
            // shared preferences.
            object.saveSharedPreference(that.getActivity());
            // Only the first ten characters of the expiration value are kept; a 19-character value
            // is cut at index 10.
            that.goToWelcome(object.getDtExpiration().substring(0, 10));
        };

        RequestTask.OnRequestListenerFailed<Throwable> onRequestFail = (e) ->
                that.goToWelcome(that.expirationDate);

        MySubscriptionController.requestActiveSubscription(this.getActivity(), onRequestSuccess, onRequestFail);
    }

    /**
     * Replaces content_frame with the welcome fragment without adding to the back stack, so Back
     * does not return to this offer. It then hides the loader.
     */
    private void goToWelcome(String dateMPWelcome) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment viewActivationSucceeded = new ViewWelcomePromotionTAG();

        Bundle args = new Bundle();

        args.putString("promoPrice", promoPrice);
        args.putString("expirationDate", dateMPWelcome);
        args.putSerializable("loginRegisterReq", loginRegisterReq);
        viewActivationSucceeded.setArguments(args);

        transaction.replace(R.id.content_frame, viewActivationSucceeded);
        transaction.commit();
        hideLoadingImmediately();
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // This screen has no primary controller.
        return null;
    }

    /**
     * Shown when the anonymous login response reports no successful login. The first dialog action
     * hides the loader and logs the failure; the second repeats the demo link's start-or-login
     * choice.
     */
    public void showGenericError(ProfileLoginTask.ProfileLoginResponse response) {
        ViewSubscribePromo that = this;

        DialogCustom.dialogGenericError(getActivity(),
                () -> {
                    that.hideLoadingImmediately();
                    GeneralLog.d(TAG, "Failure Login");
                }, () -> {
                    if (LoginRegisterReq.isLogged(that.getActivity())) {
                        PromotionsUtils.goStartActivity(that.getActivity());
                    } else {
                        that.createAnonymousUser();
                    }
                }).show();
    }

    /**
     * Posts an anonymous login with the country code and app id. On a non-error response it stores
     * the store, language, login method and token, then either starts the app or shows the generic
     * error dialog.
     */
    private void createAnonymousUser() {

        this.showLoading();

        ProfileLoginTask profileLoginTask =
                new ProfileLoginTask(this.getActivity(), "appProfile/loginUnique");

        // Falls back to an empty country code when Store has none.
        String countryCode = Store.getCountryCode(this.getActivity()) != null
                ? Store.getCountryCode(this.getActivity()) : "";

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("ct", countryCode);
        paramsMap.put("anonymous", "1");
        paramsMap.put("appId", Request_URLs.APP_ID);

        profileLoginTask.setPostParams(paramsMap);

        ViewSubscribePromo that = this;

        RequestTask.OnRequestListenerSuccess<ProfileLoginTask.ProfileLoginResponse>
                onRequestSuccess = (object) -> {
            // Among error responses, only an error text containing INVALID_COUNTRY_OR_NULL
            // produces a toast. Any other error just hides the loader.
            if (object.isError()) {
                JSONObject jsonObject = object.getJsonObject();
                //It is added to only give a additional notice to user when it tries to make the
                //login from an unauthorized country
                try {
                    if (jsonObject.has("error")
                            &&
                            jsonObject.getString("error").contains("INVALID_COUNTRY_OR_NULL")) {

                        String metadataMessage =
                                that.apaManager.getMetadata().getString("invalid_country_or_null_msg");

                        // The toast goes to the application's current activity rather than this
                        // fragment's activity.
                        Util.openToastOnActivity(MyApplication.currentActivity(), metadataMessage);
                    }
                } catch (JSONException e) {
                    GeneralLog.e(e);
                }
            } else {
                // Store, language, login method and token are saved before isSuccessLogin is
                // checked, so they persist even when the dialog path follows.
                LoginRegisterReq loginRegisterReq1 = object.getLoginRegisterReq();

                Store store = loginRegisterReq1.getStore();
                store.saveSharedPreference(that.context);
                DiskUtility.getInstance().setLanguage(loginRegisterReq1.getStore().isoCountryCode);
                store.setCurrentLang(that.context);
                loginRegisterReq1
                        .saveLoginMethodSelected(that.context);
                LoginRegisterReq.setToken(
                        that.context,
                        loginRegisterReq1.getToken()
                );

                if (loginRegisterReq1.isSuccessLogin()) {
                    ControllerCommon.clearDownloadMusic(loginRegisterReq1);
                    PromotionsUtils.setFlowMpSession(3);
                    Connectivity.goStartingActivity(that.getActivity());
                    GeneralLog.d(TAG, "Success Login");
                } else {
                    that.showGenericError(object);
                }
            }
            // Runs after both error and non-error responses.
            that.hideLoadingImmediately();
        };

        // A failed request only hides the loader; no message is shown.
        RequestTask.OnRequestListenerFailed<Throwable> onRequestFail = (throwable) -> that.hideLoadingImmediately();

        profileLoginTask.setOnRequestSuccess(onRequestSuccess);
        profileLoginTask.setOnRequestFailed(onRequestFail);

        RequestMusicManager.getInstance().addRequest(profileLoginTask);

    }

}
