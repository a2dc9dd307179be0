/*
 * Builds the onboarding subscribe screen from metadata texts and sends the user on to mobile
 * login, the multi-method login screen, or an anonymous session. Before the view is shown, a
 * "goto" argument can redirect at once to one of three screens in the activity's content_frame.
 * The host activity must implement SubscribeCallback, which is checked in onAttach. The screen
 * hides the toolbar on resume and shows it again when mobile login is picked. The anonymous path
 * queues a ProfileLoginTask, shows loading while it runs, and on success saves the returned store,
 * language, login method and token before opening the starting activity.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.interfaces.SubscribeCallback;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ProfileLoginTask;
import com.alrarix.models.OnBoardingTexts;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.PromotionsUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewLoginMobileTAG;
import com.draralor.imk.view.ViewNotElegibleNumber;
import com.draralor.imk.view.ViewSubscribeNumberSMS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewSubscribe extends AbstractFragment implements View.OnClickListener {

    public static final String TAG = ViewSubscribe.class.getCanonicalName();
    /**
     * Holds one row per bullet, followed by the price text, which is appended last in
     * onViewCreated.
     */
    LinearLayout mContainerBullets;
    /**
     * Set in onAttach, which throws instead of leaving it unset when the host lacks the interface.
     */
    private SubscribeCallback mCallback;
    private LinearLayout vSubscribeContainer;

    private AnalyticsManager mAnalytics;
    /**
     * Never null after onCreateView, because a null store code becomes "". It is sent as the "ct"
     * parameter of the anonymous login.
     */
    private String countryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalytics = AnalyticsManager.getInstance(getContext());
        mAnalytics.sendScreen("ANALYTICS_KEY_TAG_SCREEN_VIEW_SUSCRIBE");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.elegible_wifi, container, false);
        countryCode = Store.getCountryCode(MyApplication.getAppContext()) != null ?
                Store.getCountryCode(MyApplication.getAppContext()) : "";
        // Redirect values are matched against the target screens' TAG constants and the literal
        // "MSISDN_LOGIN". An unknown or missing value shows this screen normally.
        if (getArguments() != null) {
            String goToOnBoardingView = getArguments().getString("goto");
            if (goToOnBoardingView != null) {
                if (goToOnBoardingView.equals(ViewNotElegibleNumber.TAG)) {
                    Fragment vNotElegibleNumber = new ViewNotElegibleNumber();
                    Bundle args = new Bundle();
                    args.putBoolean("showBackButton", false);
                    vNotElegibleNumber.setArguments(args);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Unlike redirectToConfirmSMSFragment, this replace is not added to the back
                    // stack.
                    ft.replace(R.id.content_frame, vNotElegibleNumber, ViewNotElegibleNumber.TAG);
                    ft.commit();
                } else if (goToOnBoardingView.equals(ViewSubscribeNumberSMS.TAG)) {
                    // Forwards the serialized request and rewrites "goto" to "CHECK_SUBSCRIPTION"
                    // for the SMS screen.
                    LoginRegisterReq loginReq = (LoginRegisterReq) getArguments().getSerializable("loginRegisterReq");
                    Bundle args = new Bundle();
                    args.putString("goto", "CHECK_SUBSCRIPTION");
                    args.putSerializable("loginRegisterReq", loginReq);
                    redirectToConfirmSMSFragment(args);
                } else if (goToOnBoardingView.equals("MSISDN_LOGIN")) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.content_frame, new ViewLoginMobileTAG(), ViewLoginMobileTAG.TAG);
                    ft.commit();
                }
            }
        }

        // The view is still returned when a redirect was made, because commit() runs
        // asynchronously and the replacement happens afterwards.
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vSubscribeContainer = view.findViewById(R.id.vSubscribeContainer);
        // The same background is applied again in onConfigurationChanged.
        vSubscribeContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));

        OnBoardingTexts onBoardingTexts;
        // Any exception along the metadata chain falls back to a default OnBoardingTexts, so the
        // screen still builds.
        try{
            onBoardingTexts = ApaManager.getInstance().getMetadata().getOnBoarding();
        } catch (Exception e){
            onBoardingTexts = new OnBoardingTexts();
        }
        //set Title
        TextView txtTitle = view.findViewById(R.id.txt_title);
        txtTitle.setText(onBoardingTexts.getTitle());
        TextViewFunctions.setTypeFaceTitle(getActivity(), txtTitle);

        //set Subtitle
        TextView txtSubtitle = view.findViewById(R.id.txt_subtitle);
        txtSubtitle.setText(onBoardingTexts.getSubtitle());
        TextViewFunctions.setTypeFace(getActivity(), txtSubtitle);

        //set bullets
        mContainerBullets = view.findViewById(R.id.lnr_bullets);
        setBullets(onBoardingTexts.getBullets());

        //set Price
        String priceMonthly = DiskUtility.getInstance().getValueDataStorage(getContext(), "MONTHLY_PLAN_PRICE");
        ContextThemeWrapper priceContext = new ContextThemeWrapper(getContext(), R.style.txt_onboarding_price);
        TextView txtPrice = new TextView(priceContext, null, 0);
        // getPrice() is used as a format pattern with the stored monthly price as its single
        // argument, after dots become commas. For example, "9.99" is shown as "9,99".
        txtPrice.setText(String.format(onBoardingTexts.getPrice(), priceMonthly.replace(".",",")));
        TextViewFunctions.setTypeFace(getActivity(), txtPrice);
        mContainerBullets.addView(txtPrice);

        //set button mobile
        Button btnMobile = view.findViewById(R.id.btn_mobile);
        btnMobile.setOnClickListener(this);
        btnMobile.setText(onBoardingTexts.getBtn_mobile());
        TextViewFunctions.setTypeFaceTitle(getActivity(), btnMobile);

        //set button signin
        Button btnSignIn = view.findViewById(R.id.sign_in_button);
        btnSignIn.setOnClickListener(this);
        btnSignIn.setText(onBoardingTexts.getBtn_login());
        TextViewFunctions.setTypeFaceTitle(getActivity(), btnSignIn);

        //set texts anonymous
        TextView txtAnonymous = view.findViewById(R.id.txt_anonymous);
        txtAnonymous.setText(onBoardingTexts.getText_anonymous());
        TextView linkAnonymous = view.findViewById(R.id.link_anonymous);
        linkAnonymous.setText(onBoardingTexts.getLink_anonymous());
        linkAnonymous.setOnClickListener(this);

    }

    private void setBullets(List<String> bullets) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ContextThemeWrapper bulletsContext = new ContextThemeWrapper(getContext(), R.style.txt_bullet_onboarding);
        // getDimension returns pixels, and the cast truncates them. Each bullet row is given this
        // fixed width.
        int maxSizeDimen = (int) getContext().getResources().getDimension(R.dimen.onBoarding_max_size);
        // Each bullet becomes a horizontal row: a check icon on the left, then the styled text,
        // inside 30 px of padding on every side.
        for (String bullet : bullets) {
            LinearLayout linearLayoutBullet = new LinearLayout(getContext());
            linearLayoutBullet.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutBullet.setPadding(30,30,30,30);
            linearLayoutBullet.setLayoutParams(new LinearLayout.LayoutParams(maxSizeDimen, LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView txtBullet = new TextView(bulletsContext, null, 0);
            txtBullet.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txtBullet.setGravity(Gravity.START);
            txtBullet.setText(bullet);
            TextViewFunctions.setTypeFaceTitle(getContext(), txtBullet);

            ImageView btnCheckIcon = new ImageView(getContext());
            btnCheckIcon.setImageResource(R.drawable.red_check);
            btnCheckIcon.setLayoutParams(layoutParams);
            // The 30 px right padding is the gap between the icon and the bullet text.
            btnCheckIcon.setPadding(0,0,30,0);

            linearLayoutBullet.addView(btnCheckIcon);
            linearLayoutBullet.addView(txtBullet);

            mContainerBullets.addView(linearLayoutBullet);
        }
    }

    @Override
    public void onDestroyView() {
        // Hides any loading indicator started by createAnonymousUser before the view goes away.
        hideLoadingImmediately();
        super.onDestroyView();
    }

    private void redirectToConfirmSMSFragment(Bundle args) {
        Fragment vNumberConfirmSMS = new ViewSubscribeNumberSMS();
        vNumberConfirmSMS.setArguments(args);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, vNumberConfirmSMS, ViewSubscribeNumberSMS.TAG);
        // Added to the back stack, so pressing back returns to the screen that was shown before
        // the SMS confirmation.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCallback != null) {
            mCallback.hideToolbar();
        }
    }

    private void createAnonymousUser(){
        // Posts an anonymous login request with the country, an "anonymous" flag set to "1" and
        // the app id.
        ProfileLoginTask task = new ProfileLoginTask(getActivity(),"appProfile/loginUnique");
        Map<String, String> params = new HashMap<>();
        params.put("ct",countryCode);
        params.put("anonymous", "1");
        params.put("appId", Request_URLs.APP_ID);
        task.setPostParams(params);
        RequestTask.OnRequestListenerSuccess<ProfileLoginTask.ProfileLoginResponse> success = (response)->{
            // Error responses only hide the loading indicator. The "INVALID_COUNTRY_OR_NULL" error
            // also shows the metadata message as a toast, and a JSON read failure is just logged.
            if(response.isError()){
                hideLoadingImmediately();
                JSONObject json = response.getJsonObject();
                try {
                    // The INVALID_COUNTRY_OR_NULL error also shows a toast.
                    if(json.has("error") && json.getString("error").contains("INVALID_COUNTRY_OR_NULL")){
                        hideLoadingImmediately();
                        Util.openToastOnActivity(MyApplication.currentActivity(),ApaManager.getInstance().getMetadata().getString("invalid_country_or_null_msg"));
                    }
                } catch (JSONException e) {
                   GeneralLog.e(e);
                }
            }else{
                LoginRegisterReq req = response.getLoginRegisterReq();

                // The store, language, login method and token are all persisted before
                // isSuccessLogin is checked, so they are saved even when that check fails.
                final Store store = req.getStore();
                store.saveSharedPreference(context);
                DiskUtility.getInstance().setLanguage(req.getStore().isoCountryCode);
                store.setCurrentLang(context);

                req.saveLoginMethodSelected(context);
                LoginRegisterReq.setToken(context, req.getToken());
                // On success the loading indicator stays up while clearDownloadMusic runs, the
                // session flow is set, and the starting activity opens. On failure the loading
                // indicator is hidden and the screen stays put.
                if (req.isSuccessLogin()) {
                    ControllerCommon.clearDownloadMusic(req);

                    PromotionsUtils.setFlowMpSession(3);

                    Connectivity.goStartingActivity(getActivity());
                    GeneralLog.d(TAG, "Success Login", new Object[0]);
                } else {
                    hideLoadingImmediately();
                    GeneralLog.d(TAG, "Failure Login",new Object[0]);
                }

            }

        };

        // A transport failure only hides the loading indicator. No message is shown.
        RequestTask.OnRequestListenerFailed<Throwable> failed = (Throwable throwable) ->{
            hideLoadingImmediately();
        };
        task.setOnRequestSuccess(success);
        task.setOnRequestFailed(failed);
        // Loading is shown before the task is queued. The error, failure and unsuccessful-login
        // paths each hide it.
        showLoading();
        RequestMusicManager.getInstance().addRequest(task);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host activity does not implement SubscribeCallback, so mCallback is always
        // set after a successful attach.
        if (context instanceof SubscribeCallback) {
            mCallback = (SubscribeCallback) context;
        } else {
            throw new ClassCastException(getActivity().getClass().getSimpleName()
                    + " must implement " + SubscribeCallback.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View view) {
        // A transaction is started for every click, but only the mobile and sign-in branches fill
        // and commit it.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.btn_mobile:
                mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_START_FREE");
                ft.replace(R.id.content_frame, new ViewLoginMobileTAG(), "LOGIN_MOBILE");
                ft.addToBackStack(null);
                ft.commit();
                // Reverses the hideToolbar call made in onResume, so the toolbar is visible on the
                // mobile login screen.
                mCallback.showToolbar();
                break;
            case R.id.link_anonymous:
                mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_TRY_IT_FOR");
                // An existing login skips the anonymous request and goes straight to the starting
                // activity.
                if(LoginRegisterReq.isLogged(getActivity())){
                    PromotionsUtils.goStartActivity(getActivity());
                }else{
                    createAnonymousUser();
                }
                break;
            case R.id.sign_in_button:
                mAnalytics.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_SIGN_IN");
                ft.replace(R.id.content_frame, new ViewNewMultiLoginTAG(), ViewNewMultiLoginTAG.TAG);
                ft.addToBackStack(null);
                ft.commit();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the background after a configuration change, matching what onViewCreated set.
        vSubscribeContainer.setBackground(ContextCompat.getDrawable(context, R.drawable.background_new_experience));
    }
}
