/*
 * Shows a welcome screen and, when Next is tapped, sends an analytics event, marks data as
 * incomplete on disk, and logs the user in with the LoginRegisterReq passed in the fragment
 * arguments. Hardware back is consumed while this screen has focus.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

public class ViewWelcomePromotionTAG extends AbstractFragment {
    /**
     * The canonical class name, used as the log tag.
     */
    public static String TAG = ViewWelcomePromotionTAG.class.getCanonicalName();
    /**
     * The fragment itself, passed to the login controller as its view.
     */
    private ViewCommon viewCommon = this;
    /**
     * Stays null when no arguments were given, and then Next only logs an error.
     */
    private LoginRegisterReq loginRegisterReq;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome, container, false);

        mAnalyticsManager = AnalyticsManager.getInstance(getContext());

        TextView textDescription = (TextView) rootView.findViewById(R.id.description_text_activated);
        textDescription.setMovementMethod(LinkMovementMethod.getInstance());

        Button buttonNext = ((Button) rootView.findViewById(R.id.ok_button));
        TextViewFunctions.setTypeFaceTitle(getActivity(), buttonNext);

        if(getArguments() != null)
            loginRegisterReq = (LoginRegisterReq) getArguments().getSerializable("loginRegisterReq");

        buttonNext.setOnClickListener((v) ->{
            mAnalyticsManager.sendEvent("ANALYTICS_KEY_TAG_CATEGORY_BANNER", "ANALYTICS_KEY_TAG_ACTION_CLICK", "ANALYTICS_KEY_NEXT_SUCCESSFUL");
            ControllerProfileLoginPost controllerProfileLoginPost = new ControllerProfileLoginPost(MyApplication.getAppContext(), viewCommon);
            // The incomplete-data flag is written before the login request check, so it is set
            // even when the request is missing.
            DiskUtility.getInstance().setIncompleteDataAT(getContext(), true);
            if(loginRegisterReq != null) {
                // The player service is shut down and its instance released before the login call.
                PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                controllerProfileLoginPost._login(loginRegisterReq);
            } else {
                GeneralLog.e(TAG, "loginRegisterReq null");
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mAnalyticsManager.sendScreen("ANALYTICS_KEY_TAG_SCREEN_VIEW_SUSCRIBE_WELCOME");
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the view is null there is nothing to focus or listen on.
        if (getView() == null) {
            return;
        }

        // The view must be focusable and hold focus for its key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, i, event) -> {
            // Back returns true on ACTION_UP, so it is swallowed there. Other keys, and back on
            // ACTION_DOWN, return false.
            boolean ret = event.getAction() == KeyEvent.ACTION_UP;
            return ret && i == KeyEvent.KEYCODE_BACK;
        });
    }
}
