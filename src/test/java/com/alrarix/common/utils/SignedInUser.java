package com.alrarix.common.utils;

import android.content.Context;

import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;

/**
 * A stand-in user's session stored as LoginDataRepository.saveLoginData stores it after a login:
 * the e-mail, the store's country and language on disk, and the session token.
 */
public final class SignedInUser {

    private SignedInUser() {
    }

    public static void store(Context context, String email, String token, String isoCountryCode) {
        DiskUtility.Builder builder = new DiskUtility.Builder(context);
        builder.putBoolean("isNetUserLogged", false);
        builder.putString("openWelcome", "1");
        builder.putString("profile_email", email);
        builder.putString("store_iso_country_code", isoCountryCode);
        builder.putString("store_iso_country_lang", Store.getLangByCountry(isoCountryCode));
        builder.apply();
        LoginRegisterReq.setToken(context, token);
    }
}
