/*
 * Builds the registration screen: a row of tabs, each of which swaps a registration child fragment
 * into fragment_container, and a button that returns the host LandingUIActivity to the NEW_LANDING
 * state with this fragment's own arguments. The country code and the unlimited-landing flag come
 * from the arguments, with Store's country as the default. When the metadata lacks the new
 * experience, the mobile tab is hidden and the other tabs get alternative drawables. Each child
 * receives a copy of the arguments marked with the unlimited flag and comeFromRegister set to
 * true.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrarix.components.ApaButton;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.fragments.LoginMobileFragment;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

public class ViewNewRegister extends AbstractFragment {
    /**
     * Argument key for the unlimited-landing flag; read in onCreate, written in
     * onSaveInstanceState and stamped onto every child's arguments.
     */
    public static final String BUNDLE_UNLIMITED = "IS_LANDING_UNLIMITED";

    private String countryCode;
    private boolean isFromLandingUnlimited;
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps countryCode and the flag across configuration changes.
        setRetainInstance(true);

        countryCode = Store.getCountryCode(getActivity());
        if (getArguments() != null) {
            countryCode = getArguments().getString(ViewNewLanding.BUNDLE_COUNTRY);
            // getBoolean returns false when the key is missing, so the flag is off unless the
            // caller sets it.
            isFromLandingUnlimited = getArguments().getBoolean(BUNDLE_UNLIMITED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_new_register, container, false);
    }

    @SuppressLint("CutPasteId")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView atvRegisterTitle = (TextView) view.findViewById(R.id.atvRegisterTitle);
        TextView atvRegisterSubtitle = (TextView) view.findViewById(R.id.atvRegisterSubtitle);
        TextViewFunctions.setRobotoTypeface(mActivity, atvRegisterTitle, "-Medium.ttf");
        TextViewFunctions.setRobotoTypeface(mActivity, atvRegisterSubtitle, "-Light.ttf");
        // Without the new experience only the email and Facebook tabs remain, each with its
        // non-new-experience drawable; otherwise only Mexico changes the mobile icon.
        if(!mApaManager.getMetadata().hasNewExperience()){
            RadioButton rbPhone = (RadioButton) view.findViewById(R.id.radioMobile);
            rbPhone.setVisibility(View.GONE);

            RadioButton rbMail = (RadioButton) view.findViewById(R.id.radioMail);
            rbMail.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dw_not_new_exp_mail_big));

            RadioButton rbFB = (RadioButton) view.findViewById(R.id.radioFacebook);
            rbFB.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dw_not_new_exp_facebook_big));
        } else if ("MX".equalsIgnoreCase(countryCode)) {
            RadioButton rbMobile = (RadioButton) view.findViewById(R.id.radioMobile);
            rbMobile.setButtonDrawable(ContextCompat.getDrawable(getContext(), R.drawable.dw_radios_telcel_big));
        }

        ((ApaButton) view.findViewById(R.id.sign_in_button)).setOnClickListener(v -> {
            // The label is the key lowercased, "analytics_key_action_login", unlike the other
            // labels in this method, which keep their original case.
            ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO")
                    .addLabelParams("ANALYTICS_KEY_ACTION_LOGIN".toLowerCase())
                    .doAnalitics(getActivity());
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_LANDING.setBundle(getArguments()));
        });

        ((RadioGroup) view.findViewById(R.id.radioTypeLogin)).setOnCheckedChangeListener((group, checkedId) -> {
            // Each tab loads its registration child and logs a click with its label. The email tab
            // is checked at the end of onViewCreated, after this listener is set, so
            // ViewRegisterEmail is the first child shown.
            switch (checkedId) {
                case R.id.radioMail:
                    changeFragment(new ViewRegisterEmail());
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO")
                            .addLabelParams("ANALYTICS_KEY_LABEL_USER_PASSWORD")
                            .doAnalitics(getActivity());
                    break;
                case R.id.radioMobile:
                    changeFragment(new LoginMobileFragment());
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO")
                            .addLabelParams("ANALYTICS_KEY_LABEL_PHONE_NUMBER")
                            .doAnalitics(context);
                    break;
                case R.id.radioFacebook:
                    changeFragment(ViewRegisterFacebook.newInstance(getArguments(), true));
                    ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_REGISTRO")
                            .addLabelParams("ANALYTICS_KEY_LABEL_FACEBOOK")
                            .doAnalitics(getActivity());
                    break;
            }
        });

        ((RadioButton) view.findViewById(R.id.radioMail)).setChecked(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag in the saved state under the same key that the arguments use.
        outState.putBoolean(BUNDLE_UNLIMITED, isFromLandingUnlimited);
    }

    private void changeFragment(Fragment fragment) {
        Bundle fragmentArguments = fragment.getArguments();
        Bundle args = fragmentArguments;
        Bundle localArguments = getArguments();
        // A child without arguments receives a copy of this fragment's own Bundle, so the flags
        // below do not change this fragment's arguments.
        if(fragmentArguments == null){
            if(localArguments == null){
                args = new Bundle();
            } else {
                args = new Bundle(localArguments);
            }
        }
        // Both flags are written on every call, including into a Bundle the child already had,
        // such as the one from ViewRegisterFacebook.newInstance.
        args.putBoolean(BUNDLE_UNLIMITED, isFromLandingUnlimited);
        args.putBoolean("comeFromRegister", true);
        fragment.setArguments(args);
        // replace keeps at most one registration child in fragment_container.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the toolbar on each resume when the host is a LandingUIActivity.
        if (mActivity != null) {
            if (mActivity instanceof LandingUIActivity) {
                ((LandingUIActivity) mActivity).ocultaToolbar(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Util.hideKeyboard(getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached form input and flags; the 360 keys that ViewNewLanding removes are not
        // touched here.
        MemCacheHelper.getInstance().deleteFromCache("email");
        MemCacheHelper.getInstance().deleteFromCache("password");
        MemCacheHelper.getInstance().deleteFromCache("phone");
        MemCacheHelper.getInstance().deleteFromCache("code");
        MemCacheHelper.getInstance().deleteFromCache("smsSent");
        MemCacheHelper.getInstance().deleteFromCache("showFBDialog");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getFragmentManager() != null) {
            // Detaching and reattaching rebuilds the view for the new configuration, and
            // commitAllowingStateLoss allows this after state has been saved.
            getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
        }
    }
}
