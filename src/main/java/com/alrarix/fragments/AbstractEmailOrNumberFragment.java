/*
 * Base fragment for the screen where the user types an email or phone number in a login, register
 * or pincode flow. Subclasses supply the layout, model, type, visibility handling and redirect
 * target. onCreate builds an EmailOrNumberPresenter from the subclass model and registers the
 * presenter's Facebook callback with a CallbackManager, which onActivityResult must feed.
 * onViewCreated binds the views and routes next, done, cancel, redirect and Facebook taps to the
 * presenter, then signals it that the view is ready. The presenter answers through the
 * EmailOrNumberMVP.View methods below to show errors, alerts or other screens, and screen changes
 * go through the host activity's NewLandingCallback.
 */
package com.alrarix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.activities.NewLandingActivity;
import com.alrarix.components.ApaButton;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.register.contract.EmailOrNumberMVP;
import com.alrarix.register.presenter.EmailOrNumberPresenter;
import com.fenrofen.presentation.artists.ArtistSelectorActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.draralor.imk.activities.NetDialogWebView;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractEmailOrNumberFragment
        extends AbstractFragment
        implements EmailOrNumberMVP.View {

    /**
     * Flow kinds, checked only by lint because of SOURCE retention.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EmailOrNumberType.LOGIN, EmailOrNumberType.REGISTER, EmailOrNumberType.PINCODE})
    public @interface EmailOrNumberType {
        int LOGIN = 0;
        int REGISTER = 1;
        int PINCODE = 2;
    }


    public TextView tvTitle, subtitle;
    public EditText input;

    /**
     * Bundle key for the typed input. onSaveInstanceState writes it and onViewCreated reads it
     * back after recreation.
     */
    public static final String NUMBER = "number";

    // facebook
    public ApaButton btnFacebook;

    /**
     * Set only in onAttach when the host implements NewLandingCallback; otherwise it stays null,
     * which is why initSmsReceiver checks it.
     */
    public NewLandingCallback landingCallback;
    /**
     * Created in onCreate, so it already exists when onViewCreated attaches listeners that call
     * it.
     */
    public EmailOrNumberMVP.Presenter presenter;

    //facebook callback manager
    private CallbackManager callbackManager;


    private TextView tvRedirect;

    /**
     * Builds the arguments for redirectLayout when the redirect text is tapped, with
     * NewLandingActivity.BUNDLE_REDIRECT set to true.
     */
    private Bundle getBundleRedirect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(NewLandingActivity.BUNDLE_REDIRECT,true);
        return bundle;
    }


    /**
     * The layout must contain input, next and cancel, because onViewCreated uses them without null
     * checks; redirect and btn_facebook are optional there.
     */
    @LayoutRes
    public abstract int getIdLayout();

    /**
     * Called from onCreate with the fragment arguments, which may be null if none were set.
     */
    public abstract EmailOrNumberMVP.Model getModel(final Context context, final Bundle bundle);

    public abstract void redirectLayout(final Bundle bundle);

    @Override
    public abstract void changeViewVisibility(int one);

    /**
     * Reads views through getView(), so it only works after the view exists; onViewCreated calls
     * it near its end.
     */
    private void setStyle() {
        TextViewFunctions.setRobotoTypeface(context, (TextView) getView().findViewById(R.id.btn_facebook),
        "-Bold.ttf");

        TextViewFunctions.setRobotoTypeface(context, (TextView)
                getView().findViewById(R.id.next), "-Bold.ttf");

        TextViewFunctions.setRobotoTypeface(context, (TextView) getView().findViewById(R.id.cancel), "-Bold.ttf");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that doesn't implement the interface leaves landingCallback null.
        if (context instanceof NewLandingCallback) {
            landingCallback = (NewLandingCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //init presenter
        presenter = new EmailOrNumberPresenter(this, getModel(getContext(), getArguments()));

        // The manager must exist before any Facebook login starts; onActivityResult passes results
        // into it, and it hands them to the presenter's callback registered on the LoginManager
        // singleton.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, presenter.getFacebookCallback());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // rootView is the inherited field that the tooltip and the cancel lookup later use as
        // their parent and root.
        rootView = inflater.inflate(getIdLayout(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        input = view.findViewById(R.id.input);
        tvTitle = view.findViewById(com.facebook.R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        tvRedirect = view.findViewById(R.id.redirect);
        // The redirect text is optional; when it is present, a tap sends analytics first and then
        // switches layout.
        if(tvRedirect != null) {
            tvRedirect.setOnClickListener(view1 -> {
                presenter.sendAnalyticRedirect();
                redirectLayout(getBundleRedirect());
            });
        }

        final View next = view.findViewById(R.id.next);
        next.setOnClickListener(v -> {
            hideKeyboard();
            presenter.onNextClick();
        });

        TextViewFunctions.setRobotoTypeface(context,(TextView)next, "-Bold.ttf");

        // The keyboard's done action goes through next.performClick, so the keyboard is hidden and
        // the presenter follows the same onNextClick path as a button tap.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                next.performClick();
                return true;
            }
            return false;
        });

        rootView.findViewById(R.id.cancel).setOnClickListener(v -> presenter.onCancelClick());

        // Restores text saved under NUMBER by onSaveInstanceState.
        if (savedInstanceState != null) {
            input.setText(savedInstanceState.getString(NUMBER));
        }

        btnFacebook = view.findViewById(R.id.btn_facebook);
        if (btnFacebook != null) {
            btnFacebook.setOnClickListener(v -> {

                // if the user is logged in with a facebook account, first log out to let the user choose the facebook account
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }

                // Passing this fragment as the caller sends the login result to this fragment's
                // onActivityResult, which forwards it to callbackManager.
                final List<String> permissionNeeds = Arrays.asList("public_profile", "email");
                LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
            });
        }

        setStyle();
        // Listeners are bound before the presenter is told the view is ready, so the presenter can
        // set the hint and subtitle on views that already exist.
        presenter.onViewCreated();
        presenter.sendScreenAnalytic();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook callback from presenter.getFacebookCallback()
        // would never receive the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(NUMBER, input.getText().toString());
    }

    @Override
    public abstract int getType();

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The keyboard opens only when the field is empty. After rotation with restored text, for
        // example, it is not forced open.
        if (input.getText().toString().isEmpty()) {
            Util.showKeyboard(input);
        }
    }

    @Override
    public void showToolTipError(String msg) {

        // Shows a tooltip under the input, the same width as the input. The input takes the error
        // background until the popup is dismissed by a tap on it; the dismiss listener then
        // restores the normal background.
        final PopupWindow pw = new PopupWindow(getContext());

        final View customView = LayoutInflater.from(getContext())
                .inflate(R.layout.tooltip_error, (ViewGroup) rootView, false);
        final TextView text = customView.findViewById(com.facebook.R.id.message);
        text.setText(msg);
        customView.setOnClickListener(v -> pw.dismiss());
        pw.setContentView(customView);

        pw.setWidth(input.getWidth());
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setBackgroundDrawable(null);
        pw.setFocusable(true);
        input.setBackgroundResource(R.drawable.landing_input_error_background);
        pw.setOnDismissListener(() -> input.setBackgroundResource(R.drawable.landing_input_background));
        pw.showAsDropDown(input, 0, 0);
    }


    @Override
    public void setEmailOrNumberHint(final String hint) {
        input.setHint(hint);
    }

    @Override
    public void setSubtitleText(final String text) {
        subtitle.setText(text);
    }

    @NonNull
    @Override
    public String getInputText() {
        return input.getText().toString();
    }

    @Override
    public void goBackNavigation() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void showSimpleAlert(String msg) {
        // The metadata title and the presenter's message are joined with a blank line. With the
        // title "Error" and the message "Wrong code", for example, the dialog text is
        // "Error\n\nWrong code".
        final String title = ApaManager.getInstance().getMetadata().getString("title_login_error");
        final String message = String.format("%s\n\n%s", title, msg);
        DialogCustom.simpleDialog(getActivity(), message, null,"imu_ok");
    }

    @Override
    public void initSmsReceiver() {
        if (landingCallback != null) {
            landingCallback.initSmsReceiver();
        }
    }

    @Override
    public void showNetDialog() {
        startActivity(new Intent(context, NetDialogWebView.class));
    }

    @Override
    public void showButtonNetUser(boolean isVisible) {

    }


    @Override
    public void showArtistTopScreen() {
        ArtistSelectorActivity.Companion.startArtistSelectorActivity(getActivity(), "login");
    }

    @Override
    public void showForgotPassword(final String number) {
        // Puts the number under AbstractLandingEmailFragment.EMAIL, the key that fragment requires
        // in onCreate. Nothing happens if the activity doesn't implement NewLandingCallback.
        if (getActivity() instanceof NewLandingCallback) {
            final Bundle bundle = new Bundle();
            bundle.putString(AbstractLandingEmailFragment.EMAIL, number);
            final NewLandingCallback landingCallback = (NewLandingCallback) getActivity();
            // 7: forgot password screen
            landingCallback.changeFragment(7, bundle);
        }
    }

    @Override
    public void showHomeScreen() {
        Connectivity.goResponsiveUIActivity(getActivity());
    }

    @Override
    public void redirectPincode(final String number) {
        if (getActivity() instanceof NewLandingCallback) {
            final Bundle bundle = new Bundle();
            // The keys are literal strings, with the number stored under BUNDLE_METHOD; the call
            // is skipped when the host isn't a NewLandingCallback.
            bundle.putString("BUNDLE_METHOD", number);
            bundle.putString("BUNDLE_LANDING", "ANALYTICS_KEY_ORIGIN_REGISTER");
            final NewLandingCallback landingCallback = (NewLandingCallback) getActivity();
            // 4: pincode screen
            landingCallback.changeFragment(4, bundle);
        }
    }
}
