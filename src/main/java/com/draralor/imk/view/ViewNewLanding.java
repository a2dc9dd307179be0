/*
 * Builds the landing login screen and, when its view is created, picks one of two layouts: for
 * Brazil with NET authentication enabled in the metadata, a group of NET options with a continue
 * button; otherwise a row of login tabs, each of which swaps a child fragment into
 * fragment_container. The country code comes from Store unless the fragment arguments supply one,
 * and those arguments are handed down to the child login fragments. The register button moves the
 * host LandingUIActivity to the NEW_REGISTER state. onDestroy clears the input that the login
 * screens leave in MemCacheHelper.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.LoginMobileFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewNewLanding extends ViewCommon {

    public static final String BUNDLE_INDEX = "index";
    /**
     * Argument key for the country code, read in onCreate here and in ViewNewRegister, and put
     * into the Bundle sent to the register state.
     */
    public static final String BUNDLE_COUNTRY = "countryCode";
    private RelativeLayout fragmentNET;
    private FrameLayout fragmentContainer;
    private RadioGroup rgLogin;
    private RadioGroup rgLoginNET;
    /**
     * Analytics label of the checked NET option, set by the rgLoginNET listener and read by the
     * NET button to choose between showing the regular tabs and opening the web view.
     */
    private String SELECTED_TYPE;
    private RadioButton rbEmail;
    private RadioButton rbMobile;
    private RadioButton rbFacebook;
    private String countryCode;
    /**
     * Host activity captured in onAttach; used for typefaces and for hiding the toolbar on resume.
     */
    private Activity mActivity;
    /**
     * Both flags are read from metadata once in onCreate, and because the instance is retained
     * they keep those values across configuration changes.
     */
    private boolean isNetEnabled;
    private boolean isClaro360Enabled;

    public ViewNewLanding() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Store's country is only the default: if arguments exist, getString replaces it, and a
        // Bundle without the key yields null, so no "MX" branch is taken later.
        countryCode = Store.getCountryCode(getActivity());
        isNetEnabled = Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getUseNetAuth());
        isClaro360Enabled = ApaManager.getInstance().getMetadata().hasC360Login();

        if (getArguments() != null) {
            countryCode = getArguments().getString(BUNDLE_COUNTRY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_new_landing, container, false);
    }

    @Override
    public int getMenuItemPosition(boolean backEnabled) {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> dataComplete, int modifier, View view) {
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setFirstRequest() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ApaTextView tvLoginTitle = (ApaTextView) view.findViewById(R.id.tvLoginTitle);
        ApaTextView tvTitleSubtitle = (ApaTextView) view.findViewById(R.id.tvTitleSubtitle);

        rgLogin = (RadioGroup) view.findViewById(R.id.radioTypeLogin);
        rgLoginNET = (RadioGroup) view.findViewById(R.id.radioTypeLoginNET);

        fragmentNET = (RelativeLayout) view.findViewById(R.id.fragment_net);
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_container);

        ApaButton btnSignIn = (ApaButton) view.findViewById(R.id.sign_in_button);

        rbEmail = (RadioButton) view.findViewById(R.id.radioMail);
        rbMobile = (RadioButton) view.findViewById(R.id.radioMobile);
        rbFacebook = (RadioButton) view.findViewById(R.id.radioFacebook);
        RadioButton rbNet = (RadioButton) view.findViewById(R.id.radioNET);

        btnSignIn.setApaText("title_new_register");

        TextViewFunctions.setRobotoTypeface(mActivity, tvLoginTitle, "-Medium.ttf");
        TextViewFunctions.setRobotoTypeface(mActivity, tvTitleSubtitle, "-Light.ttf");

        // Mexico swaps in its own mobile tab drawable here; checkShowBiggerTabs may later replace
        // it with the big variant when 360 login is off.
        if ("MX".equalsIgnoreCase(countryCode)) {
            rbMobile.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.dw_radios_telcel));
        }

        btnSignIn.setOnClickListener(v -> {
            ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN")
                    .addLabelParams("ANALYTICS_KEY_LABEL_REGISTER")
                    .doAnalitics(getActivity());

            // The country code travels in this Bundle so the register screen starts with the same
            // country as this one.
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", true);
            bundle.putString(BUNDLE_COUNTRY, countryCode);
            bundle.putBoolean("comeFromRegister", true);
            MyApplication.setLandingLogin(false);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_REGISTER.setBundle(bundle));
        });

        // Each tab replaces the child in fragment_container through changeFragment and logs a
        // login click with that tab's label; any other checked id, such as -1 after a clear, does
        // nothing.
        rgLogin.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioMail:
                    changeFragment(new ViewLoginEmail());
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN")
                            .addLabelParams("ANALYTICS_KEY_LABEL_USER_PASSWORD")
                            .doAnalitics(context);
                    break;
                case R.id.radioMobile:
                    changeFragment(new LoginMobileFragment());
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN")
                            .addLabelParams("ANALYTICS_KEY_LABEL_PHONE_NUMBER")
                            .doAnalitics(context);
                    break;
                case R.id.radioFacebook:
                    changeFragment(ViewLoginFacebook.newInstance(getArguments(), true));
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN")
                            .addLabelParams("ANALYTICS_KEY_LABEL_FACEBOOK")
                            .doAnalitics(context);
                    break;
                case R.id.radio360:
                    changeFragment(new ViewLoginNew360());
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN")
                            .addLabelParams("ANALYTICS_KEY_LOGIN_360_ACTION")
                            .doAnalitics(context);
                    break;
            }
        });

        // Records the label of the checked NET option and sends a screen event with it; an
        // unlisted id leaves SELECTED_TYPE unchanged, so the previous label is sent again.
        rgLoginNET.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioNET:
                    SELECTED_TYPE = "ANALYTICS_KEY_LABEL_NET";
                    break;
                case R.id.radioClaroNET:
                    SELECTED_TYPE = "ANALYTICS_KEY_LABEL_CLARO";
                    break;
                case R.id.radioClaroHDTV:
                    SELECTED_TYPE = "ANALYTICS_KEY_LABEL_HDTV";
                    break;
            }
            ScreenAnalitcs.sendScreenEnhanced(context, SELECTED_TYPE);
        });

        // Brazil with NET auth enabled shows the NET options; otherwise the regular login tabs.
        if (Store.isBrasil(context) && isNetEnabled) {
            rgLogin.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            rgLoginNET.setVisibility(View.VISIBLE);
            // Checking rbNet fires the listener registered above, so SELECTED_TYPE already holds
            // "ANALYTICS_KEY_LABEL_NET" before the NET button can be pressed; the listener must be
            // set before this call.
            rbNet.setChecked(true);
            setNETOptionsFragment();
        } else {
            setLogin360Visibility();
            checkShowBiggerTabs();
            // Checking the email tab fires the rgLogin listener, which loads ViewLoginEmail as the
            // first child.
            rbEmail.setChecked(true);
        }
    }

    /**
     * Shows the 360 tab only when the metadata enables 360 login. It looks the tab up through the
     * activity's view tree, so it does nothing while detached or when the id is not found.
     */
    private void setLogin360Visibility() {
        if (getActivity() == null) {
            return;
        }
        View rb360 = getActivity().findViewById(R.id.radio360);
        if (rb360 != null) {
            rb360.setVisibility(isClaro360Enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void changeFragment(Fragment fragment) {
        // Si el fragment no tiene argumentos, usa los de este fragment o un Bundle nuevo.
        if(fragment.getArguments() == null){
            Bundle argumentsLanding = getArguments();
            Bundle args = (argumentsLanding == null)? new Bundle(): argumentsLanding;
            fragment.setArguments(args);
        }
        // The flag goes into whatever Bundle the child holds; when that is this fragment's own
        // arguments object, the false value is also visible to later getArguments() calls here,
        // for example the one used by the Facebook tab.
        fragment.getArguments().putBoolean("comeFromRegister", false);
        // replace removes the previous child, so fragment_container holds at most one login screen
        // at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The retained instance keeps its fields across activity recreation, and the next onAttach
        // points mActivity at the new activity.
        setRetainInstance(true);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is hidden on every resume, and only when the host is a LandingUIActivity.
        if (mActivity != null) {
            if (mActivity instanceof LandingUIActivity) {
                ((LandingUIActivity) mActivity).ocultaToolbar(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached input of the email, mobile and 360 screens and the SMS and dialog
        // flags, so a later landing starts with empty fields.
        MemCacheHelper.getInstance().deleteFromCache("email");
        MemCacheHelper.getInstance().deleteFromCache("password");
        MemCacheHelper.getInstance().deleteFromCache("phone");
        MemCacheHelper.getInstance().deleteFromCache("code");
        MemCacheHelper.getInstance().deleteFromCache("email360");
        MemCacheHelper.getInstance().deleteFromCache("password360");
        MemCacheHelper.getInstance().deleteFromCache("smsSent");
        MemCacheHelper.getInstance().deleteFromCache("showFBDialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard of this fragment's view whenever the screen leaves the foreground.
        Util.hideKeyboard(getView());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getFragmentManager() != null) {
            // Detaching and reattaching destroys the view and rebuilds it, so onViewCreated runs
            // again with the new configuration's resources; commitAllowingStateLoss lets this run
            // even after state has been saved.
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }

    /**
     * Called from onViewCreated, where getView() already returns the inflated view, so the button
     * and subtitle lookups find their views.
     */
    private void setNETOptionsFragment() {
        fragmentNET.setVisibility(View.VISIBLE);
        ApaButton btnNetClick = (ApaButton) getView().findViewById(R.id.btnNetClick);
        ApaTextView atvNetSubtitle = (ApaTextView) getView().findViewById(R.id.atvNetSubtitle);
        TextViewFunctions.setRobotoTypeface(context, atvNetSubtitle, "-Light.ttf");
        TextViewFunctions.setRobotoTypeface(context, btnNetClick, "-Bold.ttf");

        btnNetClick.setOnClickListener(v -> {
            // The "ANALYTICS_KEY_LABEL_CLARO" option leaves the NET layout and sets up the regular
            // tabs exactly as the non-NET branch of onViewCreated does. Any other label opens
            // NetDialogWebView with that label as the "type" extra, for example
            // "ANALYTICS_KEY_LABEL_HDTV".
            if (SELECTED_TYPE.equalsIgnoreCase("ANALYTICS_KEY_LABEL_CLARO")) {
                rgLogin.setVisibility(View.VISIBLE);
                fragmentContainer.setVisibility(View.VISIBLE);
                rgLoginNET.setVisibility(View.GONE);
                fragmentNET.setVisibility(View.GONE);
                setLogin360Visibility();
                checkShowBiggerTabs();
                rbEmail.setChecked(true);
            } else {
                Intent intent = new Intent(getActivity(), NetDialogWebView.class);
                intent.putExtra("type", SELECTED_TYPE);
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }
            // The click is logged in both cases, with the selected option's label.
            ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN_BR")
                    .addLabelParams(SELECTED_TYPE)
                    .doAnalitics(context);
        });
    }

    /**
     * Applies the big tab drawables only when 360 login is off. Mexico gets the big mobile icon,
     * replacing the one set in onViewCreated, Brazil gets the plain mobile icon, and other
     * countries keep the layout's icon; email and Facebook always get their big icons on this
     * path.
     */
    private void checkShowBiggerTabs() {
        if (getView() == null || isClaro360Enabled) {
            return;
        }

        if ("MX".equalsIgnoreCase(countryCode)) {
            rbMobile.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.dw_radios_telcel_big));
        } else if (Store.isBrasil(context)) {
            rbMobile.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.dw_radios_mobile)); // mobile phone image.
        }
        rbEmail.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.dw_radios_mail_big));
        rbFacebook.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.dw_radios_facebook_big));
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }
}
