/*
 * Drives the first login/registration step, where the user types an email or a phone number. The
 * screen mode comes from view.getType() on every call: 0 is the login view, 1 is the register
 * view, and other values only change which analytics are sent on cancel. onNextClick trims and
 * checks the input, then either requests an SMS code and opens the SMS step, checks whether the
 * email is free (register) or moves straight to the email step (login), or shows a tooltip error.
 * The Facebook callback logs in with the access token, saves the session and picks the pincode,
 * artist-top or home screen.
 */
package com.alrarix.register.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.exceptions.ExternalCompanyNumberException;
import com.alrarix.models.exceptions.InvalidCodeException;
import com.alrarix.models.exceptions.InvalidCredentialsException;
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached;
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException;
import com.alrarix.models.exceptions.UserNotActiveException;
import com.alrarix.register.contract.EmailOrNumberMVP;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.utils.Util;

public class EmailOrNumberPresenter implements EmailOrNumberMVP.Presenter {

    private EmailOrNumberMVP.View view;
    private EmailOrNumberMVP.Model model;

    public EmailOrNumberPresenter(EmailOrNumberMVP.View view, EmailOrNumberMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        view.setSubtitleText(model.getEmailOrNumberSubtitle());
        view.setEmailOrNumberHint(model.getEmailOrNumberHint());
        showFacebookButton();
    }

    @Override
    public void setTextChangedListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // type 0: login view
                if (view.getType() == 0) {
                    changeLoginForgotYourPasswordVisibility(editText);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A valid email shows the forgot-password view and hides the network-user button. Anything
     * else hides the view as INVISIBLE, so it keeps its layout space, unless hasToShowNetButton
     * then switches it to GONE and shows the button.
     */
    private void changeLoginForgotYourPasswordVisibility(EditText editText) {
        if (model.isValidEmail(editText.getText().toString())) {
            view.changeViewVisibility(View.VISIBLE);
            view.showButtonNetUser(false);
        } else {
            view.changeViewVisibility(View.INVISIBLE);
            hasToShowNetButton();
        }
    }

    @Override
    public void onForgotPasswordClick() {
        model.sendAnalytics("ANALYTICS_KEY_FORGOT_PASSWORD");
        // The untrimmed text is passed on, so surrounding spaces reach the forgot-password screen.
        view.showForgotPassword(view.getInputText());
    }

    @Override
    public void onCancelClick() {
        // Navigation runs before the analytics call, and the analytics event is chosen from the
        // type read after navigating.
        view.goBackNavigation();
        if (view.getType() == 2) {
            model.sendAnalytics("ANALYTICS_KEY_CARRIER", "ANALYTICS_KEY_UPGRADE_CANCEL");
        } else {
            model.sendAnalytics("ANALYTICS_KEY_UPGRADE_CANCEL");
        }
    }

    @Override
    public void onNextClick() {
        // Input is trimmed first, so input made only of spaces becomes empty and gets the
        // required-field tooltip.
        String inputText = view.getInputText().trim();
        if (inputText.isEmpty()) {
            view.showToolTipError(model.getApaText("required_field"));
        } else if (!model.useNewOnboarding() && model.isNumber(inputText)) {
            if (model.isValidNumber(inputText)) {
                view.showLoading();
                // On success, the SMS receiver is started before the SMS fragment opens, so the
                // receiver is already running when that screen appears.
                model.requestSmsCode(inputText, nothing -> {
                    view.initSmsReceiver();
                    view.hideLoadingImmediately();
                    view.changeSMSFragment(inputText);
                    model.sendNextAnalytics("ANALYTICS_KEY_CARRIER");
                }, this::onSmsCodeError);
            } else {
                view.showToolTipError(model.getMinLengthMessage());
            }
        } else if (model.isValidEmail(inputText)) {
            // Only the register view waits on an async availability check; the login view moves to
            // the email step at once.
            if (isRegisterView()) {
                view.showLoading();
                model.isEmailAvailable(inputText, this::emailAvailable, this::failEmailValidate);
            } else {
                // Reads the input from the view again instead of reusing inputText; the two are
                // the same unless the text changed in between.
                view.changeEmailFragment(view.getInputText().trim());
                model.sendNextAnalytics("ANALYTICS_KEY_EMAIL");
            }
        } else {
            view.showToolTipError(model.getApaText("wrong_email_input"));
            model.sendEmailFailAnalytics();
        }
    }

    /**
     * Called by isEmailAvailable; a false result keeps the user on this screen with a prompt to
     * log in.
     */
    private void emailAvailable(final Boolean available) {
        view.hideLoadingImmediately();
        if (available) {
            view.changeEmailFragment(view.getInputText().trim());
            model.sendNextAnalytics("ANALYTICS_KEY_EMAIL");
        } else {
            model.sendEmailAlreadyExistAnalytics();
            view.showToolTipError(model.getApaText("mail_already_registered_login"));
        }
    }

    /**
     * The cause is ignored, and every availability failure shows the same try-again alert.
     */
    private void failEmailValidate(final Throwable throwable) {
        view.hideLoadingImmediately();
        view.showSimpleAlert(model.getApaText("msg_try_it_again"));
    }

    @Override
    public void hasToShowNetButton() {
        // Acts only in the login view and when the model enables the network option; otherwise the
        // forgot-password view keeps whatever visibility it had.
        if (view.getType() == 0 && model.hasEnableNetConfiguration()) {
            view.showButtonNetUser(true);
            view.changeViewVisibility(View.GONE);
        }
    }

    @Override
    public void clickNetUser() {
        model.sendNETAnalytics();
        view.showNetDialog();
    }

    private void showFacebookButton() {
        // Type 0 shows the button only under the new onboarding, and type 1 always shows it; any
        // other type makes no call, so the view's own default stays.
        switch (view.getType()) {
            case 0:
                view.showFacebookButton(model.useNewOnboarding());
                break;
            case 1:
                view.showFacebookButton(true);
        }
    }

    private boolean isRegisterView() {
        return view.getType() == 1;
    }

    /**
     * The instanceof checks run in order, so the first matching exception type picks the message;
     * any other error falls back to ERROR_RESENT_CODE. Error analytics are sent only from the
     * register view.
     */
    private void onSmsCodeError(Throwable throwable) {
        if (isRegisterView()) {
            model.sendErrorAnalytic(throwable);
        }
        view.hideLoadingImmediately();
        if (throwable instanceof InvalidCodeException) {
            view.showToolTipError(model.getApaText("INCORRECT_CODE"));
        } else if (throwable instanceof UserNotActiveException) {
            view.showToolTipError(model.getApaText("ERROR_INEXISTENT_PHONE_NUMBER"));
        } else if (throwable instanceof InvalidLoginMaxAttemptsReached) {
            view.showToolTipError(model.getApaText("INVALID_LOGIN_MAX_ATTEMPTS_REACHED"));
        } else if (throwable instanceof UserCouldNotBeCreatedException) {
            view.showToolTipError(model.getApaText("ERROR_SENDING_SMS"));
        } else if (throwable instanceof ExternalCompanyNumberException) {
            view.showToolTipError(model.getApaText("ERROR_EXTERNAL_COMPANY_NUMBER"));
        } else {
            view.showToolTipError(model.getApaText("ERROR_RESENT_CODE"));
        }
    }

    @Override
    public void sendAnalyticRedirect() {
        // The label names the opposite screen: register view → redirect-to-login label, any other
        // type → redirect-to-register label.
        String label = isRegisterView() ? "ANALYTICS_KEY_LABEL_REDIRECT_LOGIN" : "ANALYTICS_KEY_LABEL_REDIRECT_REGISTER";
        model.sendAnalytics(label);
    }

    @Override
    public FacebookCallback<LoginResult> getFacebookCallback() {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Loading is shown before the token checks, so every failure path below must hide
                // it again.
                view.showLoading();
                AccessToken accessToken = loginResult.getAccessToken();
                if (accessToken != null) {
                    final String token = accessToken.getToken();
                    final String userId = accessToken.getUserId();
                    // Both the token and the user id must be non-empty; otherwise an
                    // InvalidCredentialsException with an empty message is built only to get the
                    // Facebook error text for the toast.
                    if (!Util.isEmpty(token) && !Util.isEmpty(userId)) {
                        model.loginByFacebook(model.getIsoCountry(), userId, token, this::saveUserData,
                                e -> {
                                    view.showSimpleAlert(model.getErrorFacebook(e));
                                    view.hideLoadingImmediately();
                                });
                    } else {
                        view.openToast(model.getErrorFacebook(new InvalidCredentialsException("")));
                        view.hideLoadingImmediately();
                    }
                } else {
                    view.openToast(model.getErrorFacebook(new InvalidCredentialsException("")));
                    view.hideLoadingImmediately();
                }
            }

            @Override
            public void onCancel() {
                // Cancelling only logs; no loading was shown, so nothing needs to be hidden.
                GeneralLog.d(getClass().getName(), "onCancel");
            }

            @Override
            public void onError(final FacebookException e) {
                view.openToast(model.getErrorFacebook(e));
            }

            // If saving fails, the retry dialog calls this method again with the same request, so
            // the user can retry any number of times; the second dialog action is null.
            private void saveUserData(final LoginRegisterReq loginReq) {
                view.showLoading();
                model.saveSession(loginReq, userDialog -> {
                    view.hideLoadingImmediately();
                    // In the pincode flow, preview mode hands off to the pincode screen; otherwise
                    // flag 2 is saved and the login key is removed before going to the artist-top
                    // or home screen.
                    if (model.comesFromPincode()) {
                        if (model.isPreview()) {
                            view.redirectPincode("ANALYTICS_KEY_LABEL_FACEBOOK");
                        } else {
                            model.savePinCodeFlagTypeDialog(2);
                            model.removeLoginKey();
                            if (model.showArtistTop())
                                view.showArtistTopScreen();
                            else
                                view.showHomeScreen();
                        }
                    } else {
                        // Outside the pincode flow, the onboarding flag is saved before going to
                        // the artist-top or home screen.
                        model.saveFlagOnboarding();
                        view.hideLoadingImmediately();
                        if (model.showArtistTop())
                            view.showArtistTopScreen();
                        else
                            view.showHomeScreen();
                    }
                }, e -> {
                    view.hideLoadingImmediately();
                    view.showRetryDialog(() -> {
                        view.hideLoadingImmediately();
                        saveUserData(loginReq);
                    }, null);
                });
            }
        };
    }

    @Override
    public void sendScreenAnalytic() {
        model.sendScreenAnalytic();
    }
}
