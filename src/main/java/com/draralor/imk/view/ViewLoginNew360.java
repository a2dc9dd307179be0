/*
 * Reuses the email login screen from ViewLoginEmail for a 360 account, and changes only the task,
 * layout, hints, analytics labels and cache keys. The overridden hooks send the 360 analytics
 * events and copy the typed email and password to and from the shared memory cache under their own
 * keys.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.LoginBy360Task;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.ShowHidePasswordInput;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewLoginNew360 extends ViewLoginEmail {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned after super.onCreate, so the 360 login task replaces any task the parent set
        // there.
        mTaskLogin = new LoginBy360Task(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_login_360, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after the parent's setup; when a view exists, the 360 hint texts from metadata
        // replace the layout's hints.
        if(getView() != null){
            TextInputEditText emailLabel = getView().findViewById(R.id.txt_email);
            ShowHidePasswordInput passwordLabel = getView().findViewById(R.id.view_login_email_password_input);
            emailLabel.setHint(ApaManager.getInstance().getMetadata().getString("email_360_hint"));
            passwordLabel.getPasswordInputEditText().setHint(ApaManager.getInstance().getMetadata().getString("password_360_hint"));
        }
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    protected void sendOnClickAnalytic() {
        ClickAnalitcs.LOGIN.addActionParams("ANALYTICS_KEY_LOGIN_360_ACTION").addLabelParams("ANALYTICS_KEY_LABEL_SUCCESS_LOGIN").doAnalitics(context);
    }

    @Override
    protected void sendScreenAnalytics() {
        ScreenAnalitcs.sendScreenEnhanced(context, "ANALYTICS_KEY_LOGIN_360_ACTION");
    }

    /**
     * Restores each cached value only when it is present, so a missing entry leaves its field as
     * it is.
     */
    @Override
    protected void getCachedInfo() {
        if(getView() != null){
            TextInputEditText emailLabel = getView().findViewById(R.id.txt_email);
            ShowHidePasswordInput inputPassword = getView().findViewById(R.id.view_login_email_password_input);
            String cachedEmail = MemCacheHelper.getInstance().getMemCache("email360");
            String cachedPassword = MemCacheHelper.getInstance().getMemCache("password360");

            if(cachedEmail != null) emailLabel.setText(cachedEmail);
            if(cachedPassword != null) inputPassword.setPassword(cachedPassword);

        }
    }

    /**
     * Stores only non-empty values, so clearing a field does not erase an earlier cached email or
     * password kept under "email360" and "password360".
     */
    @Override
    protected void setCachedInfo() {
        if(getView() != null){
            TextInputEditText emailLabel = getView().findViewById(R.id.txt_email);
            ShowHidePasswordInput inputPassword = getView().findViewById(R.id.view_login_email_password_input);


            if(emailLabel != null && !Util.isEmpty(emailLabel.getText().toString()) ){
                MemCacheHelper.getInstance().addMemCache("email360", emailLabel.getText().toString());
            }

            if(inputPassword != null && !Util.isEmpty(inputPassword.getPassword())){
                MemCacheHelper.getInstance().addMemCache("password360", inputPassword.getPassword());
            }
        }
    }

    @Override
    public void setPagerPosition(int currentPosition) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public int getMenuItemPosition(boolean search) {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data, int anchor, View view) {

    }
}
