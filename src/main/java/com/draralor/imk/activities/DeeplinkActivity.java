/*
 * Entry screen for deep links: reads the link from the launching intent, pulls a token or a
 * country out of it depending on which path segments it matches, and forwards everything to
 * MainActivity before closing itself. getDeeplink stores the link string in the static
 * urlDeepLink, which the extraction steps then read, so it has to run before them. If the intent
 * carries no data, the activity just finishes.
 */
package com.draralor.imk.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alrarix.activities.BaseActivity;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.helpers.DeeplinkHelper;

public class DeeplinkActivity extends BaseActivity {
    private static final String TAG = "DeeplinkActivity";
    /**
     * Shared static copy of the last link seen; overwritten by each getDeeplink call that finds
     * data.
     */
    public static String urlDeepLink = "";
    DeeplinkHelper deeplinkHelper;

    public DeeplinkHelper getDeeplinkHelper() {
        return this.deeplinkHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getDeeplink() != null) {
            GeneralLog.d(TAG, "has deeplink");
            redirectToNewActivity();
        } else {
            GeneralLog.d(TAG, "error with deeplink");
            finish();
        }
    }

    private void redirectToNewActivity() {
        Intent intMainActivity = new Intent(this, MainActivity.class);
        deeplinkHelper = new DeeplinkHelper(getDeeplink());

        boolean keyDeeplogin = deeplinkHelper.match("deeplogin/");
        boolean keyLogin = deeplinkHelper.match("login/");
        boolean keyPartner = deeplinkHelper.match("partner/claro360/");
        boolean keyAutoregister = deeplinkHelper.match("autoregister");
        boolean isLoginPartner = keyLogin && keyPartner;

        // The branches are exclusive and tried in this order, so a link matching the deeplogin
        // segment never reaches the later checks.
        if (keyDeeplogin) {
            String accessToken = DeeplinkHelper.getDataAfter(urlDeepLink, "token/");
            intMainActivity.putExtra("token", getOriginalToken(accessToken));
        } else if (keyAutoregister) {
            String accessToken = DeeplinkHelper.getDataAfter(urlDeepLink, "token=");
            intMainActivity.putExtra("autoregister", getOriginalToken(accessToken));
        } else if (isLoginPartner) {
            try {
                // Country is the text after the country segment up to the next slash; any
                // exception here is logged and MainActivity still starts without these extras.
                String country = DeeplinkHelper.getDataAfter(urlDeepLink, "country/").split("/")[0];
                String accessToken = DeeplinkHelper.getDataAfter(urlDeepLink, "token/");

                intMainActivity.putExtra("accessToken",getOriginalToken(accessToken));
                intMainActivity.putExtra("ct",country);
            }catch (Exception e){
                GeneralLog.e(e);
            }
        }

        intMainActivity.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // The full link is passed on as data even when no extras were added.
        intMainActivity.setData(getDeeplink());
        startActivity(intMainActivity);
        finish();
    }

    /**
     * validate if there are url data
     *
     * @return Data - url data
     * @see Uri
     */
    private Uri getDeeplink() {
        Uri codeDataShared = getIntent().getData();
        if (codeDataShared != null) {
            DeeplinkActivity.setUrlDeepLink(codeDataShared.toString());
        }
        return codeDataShared;
    }

    public static String getUrlDeepLink() {
        return urlDeepLink;
    }

    public static void setUrlDeepLink(String urlDeepLink) {
        DeeplinkActivity.urlDeepLink = urlDeepLink;
    }

    /**
     * get the original token from the url
     * separate the token from the parameters
     *
     * @param token - the token with the parameters
     * @return - just the token without parameters
     */
    private String getOriginalToken(String token) {
        // Drops a query part: abc?x=1 gives abc. A token of just ? splits to an empty array, so it
        // is returned unchanged.
        String[] resultToken = token.split("\\?");
        if (resultToken.length > 0) {
            return resultToken[0];
        }
        return token;
    }
}
