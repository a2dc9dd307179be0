/*
 * Builds a LoginRegisterReq from the stored User, the saved token, the preview flag, the current
 * subscription and the stored Store, all read from shared preferences through the context.
 */
package com.alrarix.utils;

import android.content.Context;

import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.ProfileLogin;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;

public class LoginReqUtils {

    public static LoginRegisterReq getLoginReq(Context context) {
        ProfileLogin profileLogin = new ProfileLogin();
        User user = User.loadSharedPreference(context);
        profileLogin.email = user.getEmail();
        profileLogin.id = user.getUserId();
        profileLogin.name = user.getName();
        profileLogin.preview = MySubscription.isPreview(context);
        profileLogin.social_id = user.getSocialId();
        profileLogin.token = LoginRegisterReq.getToken(context);
        // Only the single current subscription is sent, wrapped in a one-element array.
        profileLogin.setSubscriptions(new MySubscription[]{MySubscription.getInstance(context)});

        LoginRegisterReq loginRegisterReq = new LoginRegisterReq(context, profileLogin);
        loginRegisterReq.store = Store.loadSharedPreference(context);

        return loginRegisterReq;
    }
}
