/*
 * Fragment that shows the e-mail address a temporary password was sent to and, on OK, replaces
 * itself with the e-mail login fragment, passing a hint text taken from metadata. It reports the
 * screen view when the view is built and sends an analytics event on each OK tap. The ViewCommon
 * callbacks are empty or return 0 or null.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the e-mail that received the temporary password and leads to the e-mail login.
 * */

public class ViewTemporaryPasswordTAG extends ViewCommon {

    /**
     * Log tag; the class has no logging of its own.
     */
    public static final String TAG = ViewTemporaryPasswordTAG.class.getCanonicalName();
    /**
     * Taken from the "receivedEmail" argument, or an empty string when that key is absent.
     */
    private String receivedEmail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.temporary_password, container, false);
        ScreenAnalitcs.sendScreenEnhanced(this.getContext(),
                "ANALYTICS_KEY_TAG_SCREEN_TEMPORARY_PASSWORD");

        TextView receivedEmailTextView = rootView.findViewById(R.id.received_email);
        Button okButton = rootView.findViewById(R.id.ok_button);

        // Without arguments the text view keeps its layout text.
        if (getArguments() != null) {
            receivedEmail = getArguments().getString("receivedEmail", "");
            receivedEmailTextView.setText(receivedEmail);
        }

        ViewTemporaryPasswordTAG that = this;

        okButton.setOnClickListener(view -> {
            AnalyticsManager.getInstance(that.getActivity()).sendEvent(
                    "ANALYTICS_KEY_LOGIN",
                    "ANALYTICS_KEY_FORGOT",
                    "ANALYTICS_KEY_SEND_CHANGE");

            Fragment loginFragment = new LoginEmailPasswordTAG();
            Bundle args = new Bundle();

            ApaManager instance = ApaManager.getInstance();
            // The login fragment receives only a "hint" argument, read from the
            // mail_hint_temporary metadata entry.
            args.putString("hint", instance.getMetadata().getString("mail_hint_temporary"));
            loginFragment.setArguments(args);
            FragmentTransaction fragmentTransaction = that.getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, loginFragment, LoginEmailPasswordTAG.TAG);
            // Adding to the back stack lets Back return to this screen from the login fragment.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        });

        return rootView;
    }

    /**
     * Left empty: all content comes from the fragment arguments read in onCreateView.
     */
    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> listGeneralHashMap, int contentType, View view) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    /**
     * Always reports pager position 0, and setPagerPosition ignores its argument.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getMenuItemPosition(boolean fromDrawer) {
        return 0;
    }
}
