/*
 * Shows a radio group for choosing a login method and swaps the matching login fragment into this
 * fragment's child container whenever the selection changes. It logs a screen view on creation and
 * a click event for each choice. Child fragments receive this fragment's arguments unless they
 * already carry their own. On destroy it removes a fixed set of login-related keys from
 * MemCacheHelper's cache.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

public class ViewNewMultiLoginTAG extends AbstractFragment implements RadioGroup.OnCheckedChangeListener {
    public static final String TAG = ViewNewMultiLoginTAG.class.getCanonicalName();

    private AnalyticsManager mAnalytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalytics = AnalyticsManager.getInstance(context);
        mAnalytics.sendScreen("ANALYTICS_KEY_TAG_SCREEN_LOGIN");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_multi_login_tag, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RadioGroup rgselector = view.findViewById(R.id.radioTypeLogin);
        RadioButton rbMobile = view.findViewById(R.id.radioMobile);
        // The literal is compared first, so a null country code is simply not a match. Only the
        // "RS" code swaps in the alternative mobile radio drawable.
        if(rbMobile != null && "RS".equals(Store.getCountryCode(context))){
            rbMobile.setButtonDrawable(R.drawable.dw_radios_mobile_rs_big);
        }
        TextView textViewSubTitle = view.findViewById(R.id.tvTitleSubtitle);
        TextViewFunctions.setTypeFaceTitle(context,textViewSubTitle);
        // The listener is attached before the mobile button is checked, so that initial check runs
        // onCheckedChanged and loads the mobile login fragment as the first child.
        rgselector.setOnCheckedChangeListener(this);
        rbMobile.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){

            case R.id.radioFacebook: {
                // This branch passes this fragment's arguments through newInstance. The other two
                // branches create fragments without arguments and rely on changeFragment to supply
                // them.
                changeFragment( ViewLoginFacebookTAG.newInstance(getArguments(),true));
                mAnalytics.sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_LABEL_FACEBOOK");
            }
            break;
            case R.id.radioMail:{
                changeFragment(new ViewLoginEmailTAG());
                mAnalytics.sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_LABEL_MAIL");
            }
            break;
            case R.id.radioMobile:{
                changeFragment(new ViewLoginMobileNewTAG());
                mAnalytics.sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_LABEL_NUMBER");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each key is removed one by one, so a later instance of this screen finds none of these
        // cached values.
        MemCacheHelper.getInstance().deleteFromCache("email");
        MemCacheHelper.getInstance().deleteFromCache("password");
        MemCacheHelper.getInstance().deleteFromCache("phone");
        MemCacheHelper.getInstance().deleteFromCache("code");
        MemCacheHelper.getInstance().deleteFromCache("smsSent");
        MemCacheHelper.getInstance().deleteFromCache("showFBDialog");
    }

    private void changeFragment(Fragment fragment){
        // Existing arguments are kept. Only a fragment with no bundle gets this fragment's bundle.
        if(fragment.getArguments() == null){
            fragment.setArguments(getArguments());
        }
        // Uses the child manager with replace, so each switch removes the previous login fragment
        // from fragment_container. Nothing is added to the back stack.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }


}
