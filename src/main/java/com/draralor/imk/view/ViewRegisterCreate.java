/*
 * Shows an e-mail confirmation screen, inserting the address from the arguments into a metadata
 * template and styling its texts with Roboto faces. The sign-in button logs a click event, clears
 * the landing login flag and moves LandingUIActivity to NEW_LANDING with a bundle marking arrival
 * from registration. The host activity captured in onAttach is used on resume to hide the toolbar.
 * A configuration change detaches and reattaches the fragment so its view is built again.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.activities.LandingUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

public class ViewRegisterCreate extends AbstractFragment {

    private String email;
    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent in onCreate, so it fires once per fragment instance and not again when the view is
        // rebuilt after a configuration change.
        ScreenAnalitcs.sendScreenEnhanced(getActivity(), "ANALYTICS_KEY_SCREEN_CONFIRM_EMAIL");

        if (getArguments() != null) {
            // email stays null when the fragment has no arguments.
            email = getArguments().getString("email");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_register_create, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ApaTextView emailConfirmContent = view.findViewById(R.id.email_confirm_content);
        ApaTextView emailConfirmTitle = view.findViewById(R.id.email_confirm_title);
        ApaTextView emailConfirmSubtitle = view.findViewById(R.id.email_confirm_subtitle);
        ApaTextView emailConfirmContent2 = view.findViewById(R.id.email_confirm_content2);
        ApaButton signInButton = view.findViewById(R.id.sign_in_button);

        TextViewFunctions.setRobotoTypeface(activity, emailConfirmTitle, "-Medium.ttf");
        TextViewFunctions.setRobotoTypeface(activity, emailConfirmSubtitle, "-Light.ttf");
        TextViewFunctions.setRobotoTypeface(activity, emailConfirmContent, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(activity, emailConfirmContent2, "-Regular.ttf");


        // The metadata template receives the e-mail as its single format argument.
        emailConfirmContent.setText(String.format(ApaManager.getInstance().getMetadata().getString("confirm_mail_content"), email));

        signInButton.setOnClickListener(v -> {
            ClickAnalitcs.LANDING.addActionParams("ANALYTICS_KEY_ACTION_LOGIN").addLabelParams("ANALYTICS_KEY_LABEL_REGISTER").doAnalitics(getActivity());

            Bundle bundle = new Bundle();
            bundle.putBoolean("fromLanding", true);
            // The country code here comes from Store, not from this fragment's arguments.
            bundle.putString("countryCode", Store.getCountryCode(getActivity()));
            bundle.putBoolean("comeFromRegister", true);
            // The landing login flag is cleared before the state change that opens NEW_LANDING.
            MyApplication.setLandingLogin(false);
            ((LandingUIActivity) getActivity()).alteraEstadoEExecuta(LandingUIState.NEW_LANDING.setBundle(bundle));
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that onResume can reach the host activity through this field.
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is hidden only when the host is a LandingUIActivity; other hosts are left
        // untouched.
        if(mActivity != null){
            if (mActivity instanceof LandingUIActivity){
                ((LandingUIActivity) mActivity).ocultaToolbar(true);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getFragmentManager() != null) {
            // Detaching destroys the view hierarchy and attaching rebuilds it through onCreateView
            // and onViewCreated, so the layout and texts are loaded again for the new
            // configuration.
            getFragmentManager().beginTransaction().detach( this ).attach( this ).commit();
        }
    }
}
