/*
 * Shows the country landing screen with register, login, Facebook and PIN-code entry points,
 * acting as the passive view of a presenter. The presenter, its model and the Facebook callback
 * manager are created in onCreate and, because the instance is retained, survive configuration
 * changes. Widgets are bound in onViewCreated, and then the presenter fills them through the
 * setter methods. Each click first clears the host's PIN-code flag and is then routed to a
 * presenter method. Navigation and the PIN flag go to the host activity only when it implements
 * NewLandingCallback, and Facebook login results return through onActivityResult.
 */
package com.alrarix.landing.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaButton;
import com.alrarix.components.ApaTextView;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.interfaces.NewLandingCallback;
import com.alrarix.landing.contract.LandingCountryMVP;
import com.alrarix.landing.model.LandingCountryModel;
import com.alrarix.landing.presenter.LandingCountryPresenter;
import com.alrarix.managers.ApaManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.ThemeUtils;

import java.util.Arrays;
import java.util.List;

public class LandingCountryFragment extends AbstractFragment implements LandingCountryMVP.View, View.OnClickListener {

    private ApaTextView txtTitle;
    private ApaTextView txtSubtitle;
    private ApaButton btnFacebook;
    private ApaButton btnLogin;
    private ApaButton btnRegister;
    private ApaTextView txtBookClaims;
    private ApaTextView tvMoreInfo;
    private TextView tvPinCode;
    private NewLandingCallback landingCallback;
    private LandingCountryMVP.Presenter presenter;
    private CallbackManager callbackManager;

    public LandingCountryFragment() {
        // Required empty public constructor
    }

    /**
     * Binds every widget from the inflated layout and registers this fragment as click listener
     * for each clickable one; it must run before presenter.init, since the setters the presenter
     * calls read these fields.
     */
    private void init(View ll) {
        this.txtTitle = ll.findViewById(R.id.txt_title);
        this.txtSubtitle = ll.findViewById(R.id.txt_subtitle);

        this.btnRegister = ll.findViewById(R.id.btn_register);
        this.btnRegister.setOnClickListener(this);

        this.txtBookClaims = ll.findViewById(R.id.txt_book_claims);
        // The claims text is made link-aware so anchors rendered from setTxtClaim's HTML can be
        // tapped, besides the plain click that reaches onClick.
        txtBookClaims.setMovementMethod(LinkMovementMethod.getInstance());
        txtBookClaims.setLinksClickable(true);
        txtBookClaims.setOnClickListener(this);
        Linkify.addLinks(txtBookClaims, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);

        this.tvMoreInfo = ll.findViewById(R.id.txt_more_info);
        tvMoreInfo.setOnClickListener(this);

        this.btnFacebook = ll.findViewById(R.id.btn_facebook);
        this.btnFacebook.setOnClickListener(this);

        this.btnLogin = ll.findViewById(R.id.btn_login);
        this.btnLogin.setOnClickListener(this);

        this.tvPinCode = ll.findViewById(R.id.textview_pin_code);
        this.tvPinCode.setOnClickListener(this);
    }

    /**
     * The title gets the regular weight, while the three buttons get bold.
     */
    private void setFonts() {
        TextViewFunctions.setRobotoTypeface(getContext(), txtTitle, "-Regular.ttf");
        TextViewFunctions.setRobotoTypeface(getContext(), btnFacebook, "-Bold.ttf");
        TextViewFunctions.setRobotoTypeface(getContext(), btnLogin, "-Bold.ttf");
        TextViewFunctions.setRobotoTypeface(getContext(), btnRegister, "-Bold.ttf");
    }

    @Override
    public void hidePinCodeView() {
        this.tvPinCode.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the callback manager is what delivers the Facebook login outcome to the
        // presenter's callback registered in onCreate; without it the presenter would never hear
        // back.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only when it implements the callback interface; otherwise redirects and
        // PIN-flag updates below are silently dropped.
        if ( context instanceof NewLandingCallback ){
            this.landingCallback = (NewLandingCallback) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including one on the PIN-code view, starts by turning the host's flag off,
        // so the presenter's handler is left to decide whether to raise it again.
        setPincodeFlag(false);
        switch (v.getId()) {
            case R.id.txt_book_claims: {
                presenter.clickLinkClaims();
            }
            break;
            case R.id.btn_register: {
                presenter.clickRegister();
            }
            break;
            case R.id.txt_more_info: {
                presenter.clickMoreInfo();
            }
            break;
            case R.id.btn_facebook: {
                presenter.clickFB();
                // Any existing session is logged out first, so each tap starts a fresh request for
                // the public_profile and email read permissions.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
                List<String> permissionNeeds = Arrays.asList("public_profile", "email");
                LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
            }
            break;
            case R.id.btn_login: {
                presenter.clickLogin();
            }
            break;
            case R.id.textview_pin_code: {
                this.presenter.onPinCodeClick();
            }
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching and re-attaching re-runs onCreateView and onViewCreated, so the layout is
        // re-inflated for the new configuration and refilled by the presenter;
        // commitAllowingStateLoss keeps this from throwing once state has been saved.
        if (getFragmentManager() != null) {
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, the presenter and callback manager outlive configuration
        // changes instead of being rebuilt; the model receives the context and the fragment
        // arguments.
        setRetainInstance(true);
        presenter = new LandingCountryPresenter(this, new LandingCountryModel(getContext(), getArguments()));
        callbackManager = CallbackManager.Factory.create();
        // Ties Facebook login results to the presenter's callback for the life of this instance.
        LoginManager.getInstance().registerCallback(callbackManager, this.presenter.getFacebookCallback());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.landing_country_fragment, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen resets the host's PIN-code flag to false.
        setPincodeFlag(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: fields are bound, fonts applied, and only then does the presenter push
        // text and visibility through the setters.
        init(view);
        setFonts();
        presenter.init();
    }

    @Override
    public void openURL(String urlClaim) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(urlClaim));
        startActivity(i);
    }

    @Override
    public void redirectLandingFragment(int idLandingFragment, Bundle data) {
        if ( landingCallback != null ) {
            landingCallback.changeFragment(idLandingFragment, data);
        }
    }

    @Override
    public void setBtnFacebook(String text) {
        this.btnFacebook.setText(text);
    }

    @Override
    public void setBtnLogin(String text) {
        this.btnLogin.setText(text);
    }

    @Override
    public void setBtnRegister(String text) {
        this.btnRegister.setText(text);
    }

    @Override
    public void setPincodeFlag(boolean value) {
        if ( this.landingCallback != null ) {
            this.landingCallback.setPincodeFlag( value );
        }
    }

    @Override
    public void setSubtitle(String text) {
        this.txtSubtitle.setText(text);
    }

    @Override
    public void setTitle(String text) {
        this.txtTitle.setText(text);
    }

    @Override
    public void setTxtClaim(String text) {
        // Claim and more-info texts are parsed as HTML, so markup in the translation is rendered
        // rather than shown literally.
        this.txtBookClaims.setText(Html.fromHtml(text));
    }

    @Override
    public void setTxtMoreInfo(String text) {
        this.tvMoreInfo.setText(Html.fromHtml(text));
    }

    @Override
    public void showHomeScreen() {
        // Leaving the landing flow is delegated to Connectivity with the hosting activity.
        Connectivity.goResponsiveUIActivity(getActivity());
    }

    @Override
    public void showPinCodeView() {
        TextViewFunctions.setRobotoTypeface(context, tvPinCode, "-Regular.ttf");
        // The view becomes visible at once, but its text is filled 300 ms later; the
        // label_pin_code translation is used as a format string whose argument is the active
        // landing button colour.
        new Handler().postDelayed(() -> {
            String translation = String.format(mApaManager.getMetadata().getString("label_pin_code"), ThemeUtils.getColorTextById(getContext(), R.color.landing_button_active));
            this.tvPinCode.setText(Html.fromHtml(translation));
        }, 300);
        this.tvPinCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSimpleAlert(String messageAlert) {
        // The login error title and a blank line are prepended, so a message of "Timeout" shows
        // the title, an empty line, then Timeout.
        String preMessage = ApaManager.getInstance().getMetadata().getString("title_login_error") + "\n\n";
        String message = preMessage + messageAlert;
        DialogCustom.simpleDialog(getActivity(), message, null, "imu_ok");
    }

    @Override
    public void showVisibleBookClaims(boolean show) {
        this.txtBookClaims.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVisibleMoreInfo(boolean show) {
        this.tvMoreInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
