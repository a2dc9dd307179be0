/*
 * Drives the country landing screen, which offers Facebook, login and register entry points. init
 * fills every label from the model, shows or hides the claims and more-info links and the pin-code
 * view, then hides loading. Button clicks log analytics and ask the view to open a URL or switch
 * the landing fragment: index 1 for login, 2 for register. The Facebook callback checks the
 * returned token, logs in through the model, saves the session and then opens the home screen,
 * offering a retry dialog if saving fails.
 */
package com.alrarix.landing.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.landing.contract.LandingCountryMVP;
import com.alrarix.models.exceptions.InvalidCredentialsException;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class LandingCountryPresenter implements LandingCountryMVP.Presenter {

    private LandingCountryMVP.View view;
    private LandingCountryMVP.Model model;

    public LandingCountryPresenter(LandingCountryMVP.View view, LandingCountryMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Shows or hides the claims link from the model's flag; the text is fetched and set only when
     * the link is visible.
     */
    private void enableClaimer() {
        boolean hasTo = model.hasToShowClaim();
        view.showVisibleBookClaims(hasTo);

        if (hasTo) {
            view.setTxtClaim(model.getTextClaim());
        }
    }

    /**
     * Same pattern as the claims link, applied to the more-info link.
     */
    private void enableMoreInfo() {
        boolean hasTo = model.hasToShowMoreInfo();
        view.showVisibleMoreInfo(hasTo);

        if (hasTo) {
            view.setTxtMoreInfo(model.getTextMoreInfo());
        }
    }

    private void updateUIStore() {
        view.setBtnFacebook(model.getTextBtnFacebook());
        view.setBtnLogin(model.getTextBtnLogin());
        view.setBtnRegister(model.getTextBtnRegister());
        view.setTitle(model.getTextTitle());
        view.setSubtitle(model.getTextSubtitle());
        enableClaimer();
        enableMoreInfo();
    }

    ///////////////////////////////////////////
    //// CO PRESENTER
    //////////////////////////////////////////

    @Override
    public void clickFB() {
        model.sendAnalyticFB();
    }

    @Override
    public void clickLinkClaims() {
        model.sendAnalyticClaims();
        view.openURL(model.getUrlClaim());
    }

    @Override
    public void clickLogin() {
        model.sendAnalyticLogin();
        // Index 1 is used for login, and 2 for register and the pin-code flow; no arguments are
        // passed.
        view.redirectLandingFragment(1, null);
    }

    @Override
    public void clickMoreInfo() {
        view.openURL(model.getUrlMoreInfo());
    }

    @Override
    public void clickRegister() {
        model.sendAnalyticRegister();
        view.redirectLandingFragment(2, null);
    }

    @Override
    public FacebookCallback<LoginResult> getFacebookCallback() {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                view.showLoading();
                model.sendSuccessSDKFacebook();

                final AccessToken accessToken = loginResult.getAccessToken();

                if (accessToken != null) {
                    // Both token and user id must be non-empty as Util.isEmpty judges them;
                    // otherwise the same invalid-credentials message as for a missing token is
                    // shown.
                    if (!Util.isEmpty(accessToken.getToken()) && !Util.isEmpty(accessToken.getUserId())) {
                        // On success saveUserData runs; on failure an alert with the model's
                        // mapped message appears and loading is hidden.
                        model.loginByFacebook(model.getIsoCountry(), accessToken.getUserId(), accessToken.getToken(), this::saveUserData,
                                e -> {
                                    view.showSimpleAlert(model.getErrorFacebook(e));
                                    view.hideLoadingImmediately();
                                });
                    } else {
                        // The exception has an empty message and is built only so the model can
                        // map it to its user-facing text.
                        view.openToast(model.getErrorFacebook(new InvalidCredentialsException("")));
                        view.hideLoadingImmediately();
                    }
                } else {
                    view.openToast(model.getErrorFacebook(new InvalidCredentialsException("")));
                    view.hideLoadingImmediately();
                }
            }

            // Declared inside the anonymous callback so the method reference and the retry lambda
            // can reach it; each call shows loading again and passes the same request to
            // saveSession.
            private void saveUserData(LoginRegisterReq loginReq) {
                view.showLoading();
                model.saveSession(loginReq, user -> {
                            // The onboarding flag is saved only after the session is stored, and
                            // before the home screen opens.
                            model.saveFlagOnboarding();
                            view.hideLoadingImmediately();
                            view.showHomeScreen();
                        },
                        e -> {
                            view.hideLoadingImmediately();
                            // Each failure offers another retry with the same request, and the
                            // retry recurses through this method.
                            view.showRetryDialog(() -> {
                                view.hideLoadingImmediately();
                                saveUserData(loginReq);
                            }, null);
                        });
            }

            @Override
            public void onCancel() {
                // Cancelling only logs; loading is shown only in onSuccess, so nothing needs
                // hiding here.
                GeneralLog.d(LandingCountryPresenter.class.getSimpleName(), "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                // Errors surface as a toast; loading is not touched here.
                view.openToast(model.getErrorFacebook(error));
            }
        };
    }

    @Override
    public void init() {
        updateUIStore();
        // Loading is hidden right after the texts are set, since init starts no asynchronous work.
        view.hideLoadingImmediately();

        if (model.isPinCodeEnabled()) {
            view.showPinCodeView();
        } else {
            view.hidePinCodeView();
        }
    }

    @Override
    public void onPinCodeClick() {
        model.sendAnalyticPromotionCode();
        // The pin-code flag is set on the view before the index-2 redirect.
        view.setPincodeFlag(true);
        view.redirectLandingFragment(2, null);
    }
}
