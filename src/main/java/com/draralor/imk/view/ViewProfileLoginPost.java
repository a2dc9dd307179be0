/*
 * Runs the sign-in and sign-up screen as a retained fragment whose layout holds a ViewSwitcher
 * with two variants of the same form, one per TypeLang. setContentView rebinds every widget field
 * to the variant currently shown, so code that swaps the switcher child must rebind right after,
 * as changeLayoutByCountry does. Picking a store in the spinner sets store_iso_country_code,
 * changes the language, swaps the variant and refreshes the spinner. Results come back through
 * setContent (store list, terms), setContentInView (login, register, phone number) and
 * setErrorInView. The isLogin flag tracks an outstanding login request so onResume can show the
 * loading indicator again.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.facebook.AccessToken;
import com.draralor.imk.activities.ConfirmSMSCodeActivity;
import com.draralor.imk.activities.TermsAndPoliciesActivity;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerLoginParametrized;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.controller.ControllerProfileRegister;
import com.draralor.imk.controller.ControllerStores;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.facebook.FacebookFragment;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.MLog;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type codes passed to the callbacks are: setContent 0 for the store list and 1 for terms,
 * setContentInView 3 for login, 6 for register and 4 for a phone number. setErrorInView accepts 3,
 * 4 and 6.
 */
public class ViewProfileLoginPost extends FacebookFragment {
    @SuppressWarnings("unused")
    public static final String TAG = ViewProfileLoginPost.class.getSimpleName();

    /**
     * Created in getPrimaryController; loads the store list and the terms text, which setContent
     * receives as types 0 and 1.
     */
    private ControllerStores cStores;

    /**
     * Created in getPrimaryController; registerAction uses it to validate the form and send it.
     */
    private ControllerProfileRegister cProfileRegister;

    /**
     * These widget fields always point into currentSwitch and are reassigned by setContentView
     * whenever the visible variant changes.
     */
    private RelativeLayout btnLntLogin, btnLntRegister;
    private LinearLayout lntLogin, lntRegister;
    private ImageView imgLntLogin, imgLntRegister;
    private Button btnOkTelcel, btnLogin, btnRegister;
    private TextView forgotPassword, txtLoginTerms;
    private RelativeLayout lntBtnConfirmar, separator_line;

    private LinearLayout btnSpinnerLoginStore;

    /**
     * Country code of the selected store. It is first taken from controller.getCountryCode() in
     * onCreateView, then overwritten by changeLayoutByCountry. getSelectedSpinnerIndex uses it to
     * find the store to preselect, and the terms link sends it to loadTerms.
     */
    private String store_iso_country_code;

    private EditText edtTelcelNumber, edtUser, edtPassword, edtRegisterEmail,
            edtRegisterEmailConfirm, edtRegisterSenha;

    /**
     * switchEs and switchPt are the two switcher children; currentSwitch is the one whose widgets
     * are bound right now.
     */
    private View currentSwitch = null, switchEs = null, switchPt = null;

    private ViewSwitcher switcher = null;

    private Spinner spnLoginStores;
    /**
     * setListStore sets this to true before its own setAdapter/setSelection. The first
     * onItemSelected then only clears it, so the selection the code made does not re-run
     * changeLayoutByCountry and start a loop.
     */
    private boolean initSpinner;
    /**
     * One map per store, read with the keys "iso_country_code" and "country_name". It is written
     * to the Bundle in onSaveInstanceState and read back in onViewCreated.
     */
    private ArrayList<HashMap<String, String>> stores;

    private String[] itemsSex;

    /**
     * Bundle keys for the register form; onSaveInstanceState writes, and onViewCreated reads, the
     * EMAIL, EMAIL2 and PASSWORD entries.
     */
    public static final String FORM_REGISTER_NAME = "FORM_REGISTER_NAME";
    public static final String FORM_REGISTER_SEX = "FORM_REGISTER_SEX";
    public static final String FORM_REGISTER_SURENAME = "FORM_REGISTER_SURENAME";
    public static final String FORM_REGISTER_EMAIL = "FORM_REGISTER_EMAIL";
    public static final String FORM_REGISTER_EMAIL2 = "FORM_REGISTER_EMAIL2";
    public static final String FORM_REGISTER_PASSWORD = "FORM_REGISTER_PASSWORD";

    /**
     * Bundle keys recording which accordion panel was open when the state was saved.
     */
    public static final String IS_REGISTER_MENU_OPENNED = "IS_REGISTER_MENU_OPENNED";
    public static final String IS_LOGIN_MENU_OPENNED = "IS_LOGIN_MENU_OPENNED";

    /**
     * Set to true when a login is sent from the button, the phone-number button or the password
     * keyboard action. Set back to false on every success of types 3, 4 and 6 and at the end of
     * setErrorInView.
     */
    private boolean isLogin = false;

    private static ArrayList<ArrayList<HashMap<String, String>>> terms;

    private DialogCustom alertTerms;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // With a retained instance, fields such as stores, isLogin and store_iso_country_code keep
        // their values when the activity is recreated, while the views are inflated again.
        setRetainInstance(true);

        setFacebookCallBack(new FacebookCallBack() {

            @Override
            public void onFBAssociate(final String token) {
                // Saves the selected store's country before logging in with only the Facebook
                // token, passing null for user and password. getStoreSelected returns "" when no
                // list is loaded, so the null check skips the save only when the selected map has
                // no iso_country_code.
                openToastDebug(token);
                String value = getStoreSelected();
                if (value != null)
                    DiskUtility.getInstance().setValueDataStorage(getActivity(),
                            "store_iso_country_code", value);
                ((ControllerProfileLoginPost) controller).login(null, null, token);
            }

            @Override
            public void onAPIAssociate() {
                // Not used here
            }

            @Override
            public void onError() {
                // A failed Facebook login shows a toast and clears the login button's permissions
                // so the next attempt asks again.
                Toast.makeText(getActivity().getApplicationContext(),
                        R.string.imu_erro_login_facebook, Toast.LENGTH_SHORT).show();
                loginButton.clearPermissions();
                MLog.temp("OnError");
            }
        });

        // When no facebookId is stored, any current Facebook access token is dropped. Because the
        // next statement always clears facebookId, every later onCreate also drops the token,
        // unless facebookId has been stored again in the meantime.
        if (DiskUtility.getInstance().getValueDataStorage(getActivity(), "facebookId") == null) {
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.setCurrentAccessToken(null);
            }
        }
        DiskUtility.getInstance().setValueDataStorage(getActivity(), "facebookId", (String) null);
    }

    @Override
    public int getLayoutResource() {
        // This layout contains the loginSwitcher ViewSwitcher that onCreateView looks up in
        // rootView.
        return R.layout.login_switcher;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView, used below, is the view held by the superclass.
        super.onCreateView(inflater, container, savedInstanceState);

        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "Login");

        switcher = (ViewSwitcher) rootView.findViewById(R.id.loginSwitcher);

        switchEs = switcher.findViewById(R.id.switch_es);
        switchPt = switcher.findViewById(R.id.switch_pt);

        // With no network, a restart dialog is shown, but setup continues so the views still get
        // bound.
        if (!Connectivity.hasConnection(this.getActivity())) {
            Dialog dialog = DialogCustom.dialogRestartViewProfileLoginPostActivity(this
                    .getActivity());
            if (dialog != null)
                dialog.show();
        }

        // controller is read on the next line and cStores in onViewCreated; getPrimaryController,
        // overridden below, is what builds them.
        initController();

        // Seeds the country code so that getSelectedSpinnerIndex can preselect the matching store
        // once the list is available.
        store_iso_country_code = controller.getCountryCode();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the store list so that onViewCreated can rebuild the spinner without loading it
        // again.
        savedInstanceState.putSerializable("stores", stores);

        // The panel state is read from the panels' visibility, so it always matches what the user
        // saw.
        savedInstanceState.putBoolean(IS_LOGIN_MENU_OPENNED, isLoginMenuOpenned());
        savedInstanceState.putBoolean(IS_REGISTER_MENU_OPENNED, isRegisterMenuOpenned());

        // The register email, its confirmation and the password are saved as text and put back
        // into the fields in onViewCreated.
        savedInstanceState.putString(FORM_REGISTER_EMAIL,
                TextViewFunctions.getValueEdtx(edtRegisterEmail));
        savedInstanceState.putString(FORM_REGISTER_EMAIL2,
                TextViewFunctions.getValueEdtx(edtRegisterEmailConfirm));
        savedInstanceState.putString(FORM_REGISTER_PASSWORD,
                TextViewFunctions.getValueEdtx(edtRegisterSenha));

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Returns PT unless the switcher currently shows switchEs, which gives ES. If the switcher or
     * switchEs has not been looked up yet, the result falls back to ES.
     */
    private TypeLang getCurrentType() {
        TypeLang lang = TypeLang.PT;
        if (switcher != null && switchEs != null) {
            if (switcher.getCurrentView() == switchEs) {
                lang = TypeLang.ES;
            }
        } else {
            lang = TypeLang.ES;
        }
        return lang;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: restore the store list, bind the widgets, set the phone-number login
        // state, apply the store layout, and only then restore the panels and the form text.
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            stores = (ArrayList<HashMap<String, String>>) savedInstanceState
                    .getSerializable("stores");
        }

        // Must run before anything touches the widget fields, since they are null until the first
        // bind.
        setContentView(switcher.getCurrentView(), getCurrentType());

        // The stored boolean "CM_MSISN_KEY" decides whether the phone-number field, its button and
        // the separator are shown.
        if (DiskUtility.getInstance().getBooleanValueDataStorage(
                getActivity().getApplicationContext(), "CM_MSISN_KEY"))
            enableMSISDNLogin();
        else
            disableMSISDNLogin();

        // With no saved list, the stores are requested, and the layout is applied later in
        // setContent type 0. Otherwise the saved list is applied right away.
        if (stores == null || stores.size() == 0) {

            cStores.loadStores(null);

        } else {
            // Example: with stores AR, BR, MX and code "br", the index is 1. changeLayoutByCountry
            // then switches to the PT variant, and setListStore selects position 1.
            changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()),
                    getSelectedSpinnerIndex());

            setListStore(getSelectedSpinnerIndex());
        }

        if (savedInstanceState != null) {
            boolean isLoginMenuOpenned = savedInstanceState.getBoolean(IS_LOGIN_MENU_OPENNED,
                    false);
            boolean isRegisterMenuOpenned = savedInstanceState.getBoolean(
                    IS_REGISTER_MENU_OPENNED, false);

            // If both flags were saved as true, only the login panel is reopened.
            if (isLoginMenuOpenned) {
                switchLayoutLogin(true);
            } else if (isRegisterMenuOpenned) {
                switchLayoutRegister(true);
            }

            String email = savedInstanceState.getString(FORM_REGISTER_EMAIL);
            String email2 = savedInstanceState.getString(FORM_REGISTER_EMAIL2);
            String password = savedInstanceState.getString(FORM_REGISTER_PASSWORD);

            // Done after the layout switch because changeLayoutByCountry may rebind edtRegister*
            // to the other variant; setting the text earlier would fill the hidden copy.
            edtRegisterEmail.setText(email);
            edtRegisterEmailConfirm.setText(email2);
            edtRegisterSenha.setText(password);
        }
    }

    @Override
    public void onDestroyView() {
        // Any loading indicator left from a pending request is hidden before the views go away.
        hideLoadingWithDelay();
        super.onDestroyView();
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> ml, int type, View viewTop) {
        // Type 0 takes the first inner list as the stores and applies the layout and spinner for
        // the preselected one. Type 1 passes the whole result to openTerms. The loading indicator
        // is hidden in every case, even for an empty list or an unknown type.
        switch (type) {
            case 0:
                if (ml != null && ml.size() > 0) {
                    stores = ml.get(0);
                    changeLayoutByCountry(stores.get(getSelectedSpinnerIndex()),
                            getSelectedSpinnerIndex());

                    setListStore(getSelectedSpinnerIndex());
                }
                break;
            case 1:
                openTerms(ml);
                break;
        }
        hideLoadingImmediately();
    }

    /**
     * When the profile has subscriptions, only the first is used: it gets the profile's preview
     * flag and is saved only if it has an expiration date. Otherwise a new MySubscription(true,
     * null) is saved, but only while an activity and its context exist.
     */
    private void saveSubscription(LoginRegisterReq loginRegisterReq) {
        if (loginRegisterReq.profile.subscriptions != null
                && loginRegisterReq.profile.subscriptions.length > 0) {
            MySubscription mySubscription = loginRegisterReq.profile.subscriptions[0];

            mySubscription.setPreview(loginRegisterReq.profile.preview);
            if (mySubscription.getDtExpiration() != null) {
                mySubscription.saveSharedPreference(MyApplication.getAppContext());
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                Context context = activity.getApplicationContext();
                if (context != null) {
                    new MySubscription(true, null).saveSharedPreference(context);
                }
            }
        }
    }

    @Override
    public void setContentInView(Object req, int type, String url) {

        switch (type) {
            case 3:

                LoginRegisterReq loginRegisterReq = (LoginRegisterReq) req;

                if (loginRegisterReq.isSuccessLogin()) {

                    ((ControllerProfileLoginPost) controller)._login(loginRegisterReq);

                    isLogin = false;
                    saveSubscription(loginRegisterReq);
                } else {
                    // A failed login clears the stored login data. The error code then depends on
                    // the response: with no profile it becomes UNEXPECTED_ERROR, which
                    // setErrorInView shows as the generic login toast; with a profile it becomes
                    // EMAIL_OR_PASSWORD_INVALID, which is shown through its translated string.
                    LoginRegisterReq.clear(getActivity());
                    if (loginRegisterReq.profile == null) {
                        loginRegisterReq.setError("UNEXPECTED_ERROR");
                    } else {
                        loginRegisterReq.setError("EMAIL_OR_PASSWORD_INVALID");
                    }
                    setErrorInView(loginRegisterReq, type, url);
                }
                break;
            case 6:
                loginRegisterReq = (LoginRegisterReq) req;

                if (loginRegisterReq.isSuccessRegister()) {

                    ((ControllerProfileLoginPost) controller)._login(loginRegisterReq);

                    isLogin = false;
                    saveSubscription(loginRegisterReq);
                } else {
                    // The server's response text is used as the error code itself and matched
                    // case-insensitively in setErrorInView type 6.
                    String error = loginRegisterReq.getResponse();
                    loginRegisterReq.setError(error);
                    setErrorInView(loginRegisterReq, type, url);
                }
                break;
            case 4:
                // The phone number was accepted: the SMS confirmation screen opens with the number
                // as currently typed in the field.
                isLogin = false;
                Intent intent = new Intent(getActivity(), ConfirmSMSCodeActivity.class);
                intent.putExtra("phoneNumber",
                        TextViewFunctions.getValueEdtx(edtTelcelNumber));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setErrorInView(BaseRequest req, int type, String url) {
        // req.getError() must be non-null, since it is uppercased here. The uppercased copy is
        // used for resource lookup and for the type 6 checks.
        String error = req.getError().toUpperCase();
        FragmentActivity activity = getActivity();

        // For every type, before the switch, the session is closed and the login button's
        // permissions are cleared.
        closeSession();

        loginButton.clearPermissions();

        switch (type) {
            case 3:
                // Looks up a string resource whose name equals the uppercased code. The toast only
                // appears when that resource exists. The comparisons below use the raw,
                // case-sensitive code.
                String translate = Util.getStringResourceByName(activity, error);
                if (req.getError().equals("EMAIL_OR_PASSWORD_INVALID")) {
                    LoginRegisterReq.clear(activity);
                    if (translate != null) {
                        Toast.makeText(activity, translate, Toast.LENGTH_SHORT).show();
                        loginButton.clearPermissions();
                    }
                } else if (req.getError().equals("USER_NOT_ACTIVATED")) {
                    openToast(R.string.alert_email_activated);
                } else if (req.getError().equals("CHANGE_PASSWORD")) {
                    ((ControllerProfileLoginPost) controller).openChangeTemporaryPassword(
                            TextViewFunctions.getValueEdtx(edtUser),
                            TextViewFunctions.getValueEdtx(edtPassword));
                } else if (req.getError().equals("FACEBOOK_EMAIL_EMPTY"))
                    Toast.makeText(activity, R.string.imu_erro_login_facebook_email,
                            Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(activity, R.string.imu_erro_login, Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // MX and BR get their own message. Any other code gets the generic message,
                // including the "" that getStoreSelected returns when no list is loaded.
                if (getStoreSelected().equalsIgnoreCase("MX")) {
                    openToast(R.string.ERROR_INEXISTENT_PHONE_NUMBER_MX);
                } else if (getStoreSelected().equalsIgnoreCase("BR")) {
                    openToast(R.string.ERROR_INEXISTENT_PHONE_NUMBER_PT);
                } else {
                    openToast(R.string.ERROR_INEXISTENT_PHONE_NUMBER);
                }
                break;
            case 6:
                // Each known code maps to the string resource of the same name. An unknown code
                // shows ERROR_CREATING_USER plus a debug toast carrying the raw code.
                if (error.equalsIgnoreCase("PASSWORD_REQUIRED")) {
                    openToast(R.string.PASSWORD_REQUIRED);
                } else if (error.equalsIgnoreCase("PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS")) {
                    openToast(R.string.PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS);
                } else if (error.equalsIgnoreCase("EMAIL_NOT_VALID")) {
                    openToast(R.string.EMAIL_NOT_VALID);
                } else if (error.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED")) {
                    openToast(R.string.EMAIL_ALREADY_REGISTERED);
                } else if (error.equalsIgnoreCase("ERROR_CREATING_USER")) {
                    openToast(R.string.ERROR_CREATING_USER);
                } else if (error.equalsIgnoreCase("UNEXPECTED_ERROR")) {
                    openToast(R.string.UNEXPECTED_ERROR);
                } else {
                    openToast(R.string.ERROR_CREATING_USER);
                    openToastDebug(error);
                }
                // In this method, only the register branch hides the loading indicator.
                hideLoadingImmediately();
                break;
        }

        // Cleared for every type, so onResume does not show the loading indicator again after an
        // error.
        isLogin = false;

    }

    /**
     * Rebinds every widget field to the _es or _pt ids found inside v, then attaches all listeners
     * again, because the widgets just bound have none from this class. It must be called each time
     * the visible switcher child changes. It reads getActivity(), so it only works while the
     * fragment is attached.
     */
    public void setContentView(View v, TypeLang language) {
        currentSwitch = v;
        if (language == TypeLang.ES) {
            btnSpinnerLoginStore = (LinearLayout) currentSwitch
                    .findViewById(R.id.btn_spinner_login_store_es);
            spnLoginStores = (Spinner) currentSwitch.findViewById(R.id.spn_login_stores_es);
            btnLntLogin = (RelativeLayout) currentSwitch.findViewById(R.id.btn_lnt_login_es);
            imgLntLogin = (ImageView) currentSwitch.findViewById(R.id.img_lnt_login_es);

            lntLogin = (LinearLayout) currentSwitch.findViewById(R.id.lnt_login_es);
            edtUser = (EditText) currentSwitch.findViewById(R.id.edt_user_es);
            edtPassword = (EditText) currentSwitch.findViewById(R.id.edt_password_es);
            btnLogin = (Button) currentSwitch.findViewById(R.id.btn_login_es);
            forgotPassword = (TextView) currentSwitch.findViewById(R.id.forgot_password_es);
            edtTelcelNumber = (EditText) currentSwitch.findViewById(R.id.edt_numerotelcel_es);
            edtTelcelNumber.setHintTextColor(Color.WHITE);
            btnOkTelcel = (Button) currentSwitch.findViewById(R.id.btn_login_telcel_es);
            btnLntRegister = (RelativeLayout) currentSwitch.findViewById(R.id.btn_lnt_register_es);
            imgLntRegister = (ImageView) currentSwitch.findViewById(R.id.img_lnt_register_es);

            lntRegister = (LinearLayout) currentSwitch.findViewById(R.id.lnt_register_es);
            edtRegisterEmail = (EditText) currentSwitch.findViewById(R.id.edt_register_email_es);
            edtRegisterEmailConfirm = (EditText) currentSwitch
                    .findViewById(R.id.edt_register_email_confirm_es);
            edtRegisterSenha = (EditText) currentSwitch.findViewById(R.id.edt_register_senha_es);
            btnRegister = (Button) currentSwitch.findViewById(R.id.btn_register_es);
            lntBtnConfirmar = (RelativeLayout) currentSwitch
                    .findViewById(R.id.lnt_btn_confirmar_es);
            txtLoginTerms = (TextView) currentSwitch.findViewById(R.id.txt_login_terms_es);
        } else {
            btnSpinnerLoginStore = (LinearLayout) currentSwitch
                    .findViewById(R.id.btn_spinner_login_store_pt);
            spnLoginStores = (Spinner) currentSwitch.findViewById(R.id.spn_login_stores_pt);
            btnLntLogin = (RelativeLayout) currentSwitch.findViewById(R.id.btn_lnt_login_pt);
            imgLntLogin = (ImageView) currentSwitch.findViewById(R.id.img_lnt_login_pt);

            lntLogin = (LinearLayout) currentSwitch.findViewById(R.id.lnt_login_pt);
            edtUser = (EditText) currentSwitch.findViewById(R.id.edt_user_pt);
            edtPassword = (EditText) currentSwitch.findViewById(R.id.edt_password_pt);
            btnLogin = (Button) currentSwitch.findViewById(R.id.btn_login_pt);
            forgotPassword = (TextView) currentSwitch.findViewById(R.id.forgot_password_pt);
            edtTelcelNumber = (EditText) currentSwitch.findViewById(R.id.edt_numerotelcel_pt);
            edtTelcelNumber.setHintTextColor(Color.WHITE);
            btnOkTelcel = (Button) currentSwitch.findViewById(R.id.btn_login_telcel_pt);
            btnLntRegister = (RelativeLayout) currentSwitch.findViewById(R.id.btn_lnt_register_pt);
            imgLntRegister = (ImageView) currentSwitch.findViewById(R.id.img_lnt_register_pt);

            lntRegister = (LinearLayout) currentSwitch.findViewById(R.id.lnt_register_pt);
            edtRegisterEmail = (EditText) currentSwitch.findViewById(R.id.edt_register_email_pt);
            edtRegisterEmailConfirm = (EditText) currentSwitch
                    .findViewById(R.id.edt_register_email_confirm_pt);
            edtRegisterSenha = (EditText) currentSwitch.findViewById(R.id.edt_register_senha_pt);
            btnRegister = (Button) currentSwitch.findViewById(R.id.btn_register_pt);
            lntBtnConfirmar = (RelativeLayout) currentSwitch
                    .findViewById(R.id.lnt_btn_confirmar_pt);
            txtLoginTerms = (TextView) currentSwitch.findViewById(R.id.txt_login_terms_pt);
        }

        configClickLogin();
        configClickLoginTelcelNumber();
        configEditTextActionsLogin();
        configClickForgotPassword();
        configClickopenLntLogin();
        configClickopenLntRegister();
        configClickConfirm();

        // Loads the gender labels that showDialogGender lists.
        itemsSex = getActivity().getResources().getStringArray(R.array.sex_array);

        // The terms link may be absent from a variant. When present, it is underlined, and a tap
        // shows the loading indicator before requesting terms for the current country.
        if (txtLoginTerms != null) {
            txtLoginTerms.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            txtLoginTerms.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLoading();
                    cStores.loadTerms(store_iso_country_code);
                }
            });
        }

        // Both password fields get the default typeface and show masked characters.
        edtPassword.setTypeface(Typeface.DEFAULT);
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());

        edtRegisterSenha.setTypeface(Typeface.DEFAULT);
        edtRegisterSenha.setTransformationMethod(new PasswordTransformationMethod());

        // The hint is wrapped in a small tag and passed through Html.fromHtml so it renders in a
        // smaller size.
        edtTelcelNumber.setHint(Html
                .fromHtml("<small>" + getString(R.string.title_hint_num_telcel) + "</small>"));
    }

    /**
     * Looks the three widgets up again inside currentSwitch, so setContentView must have run
     * first. The separator id differs by variant: separator_line01 for ES and separator_line00 for
     * PT.
     */
    public void disableMSISDNLogin() {
        if (getCurrentType() == TypeLang.ES) {
            edtTelcelNumber = (EditText) currentSwitch.findViewById(R.id.edt_numerotelcel_es);
            btnOkTelcel = (Button) currentSwitch.findViewById(R.id.btn_login_telcel_es);
            separator_line = (RelativeLayout) currentSwitch.findViewById(R.id.separator_line01);
        } else {
            edtTelcelNumber = (EditText) currentSwitch.findViewById(R.id.edt_numerotelcel_pt);
            btnOkTelcel = (Button) currentSwitch.findViewById(R.id.btn_login_telcel_pt);
            separator_line = (RelativeLayout) currentSwitch.findViewById(R.id.separator_line00);
        }
        edtTelcelNumber.setVisibility(View.GONE);
        btnOkTelcel.setVisibility(View.GONE);
        separator_line.setVisibility(View.GONE);
    }

    /**
     * Same lookups as disableMSISDNLogin, but the phone field, its button and the separator are
     * made visible.
     */
    public void enableMSISDNLogin() {
        if (getCurrentType() == TypeLang.ES) {
            edtTelcelNumber = (EditText) currentSwitch.findViewById(R.id.edt_numerotelcel_es);
            btnOkTelcel = (Button) currentSwitch.findViewById(R.id.btn_login_telcel_es);
            separator_line = (RelativeLayout) currentSwitch.findViewById(R.id.separator_line01);
        } else {
            edtTelcelNumber = (EditText) currentSwitch.findViewById(R.id.edt_numerotelcel_pt);
            btnOkTelcel = (Button) currentSwitch.findViewById(R.id.btn_login_telcel_pt);
            separator_line = (RelativeLayout) currentSwitch.findViewById(R.id.separator_line00);
        }
        edtTelcelNumber.setVisibility(View.VISIBLE);
        btnOkTelcel.setVisibility(View.VISIBLE);
        separator_line.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the "terms" value from the result and opens TermsAndPoliciesActivity with it as the
     * "privacyPolicies" extra and "termsAndConditions" set to true. A null result or a missing key
     * shows a connection-error toast instead.
     */
    private void openTerms(ArrayList<ArrayList<HashMap<String, String>>> success) {
        String term;
        if (success != null) {
            term = JSON.getValueByKey(success, "terms");
            if (term != null) {
                Intent i = new Intent(getActivity(), TermsAndPoliciesActivity.class);
                i.putExtra("termsAndConditions", true);
                i.putExtra("privacyPolicies", term);
                startActivity(i);

            } else {
                Toast.makeText(getActivity(),
                        getActivity().getString(R.string.imu_connection_error), Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.imu_connection_error),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public ControllerCommon getPrimaryController() {
        cStores = new ControllerStores(getActivity().getApplicationContext(), this);
        cProfileRegister = new ControllerProfileRegister(getActivity().getApplicationContext(),
                ViewProfileLoginPost.this);
        return new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    @Override
    public void load(View view, int position) {

    }

    @Override
    public int getMenuItemPosition(boolean append) {
        return 0;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // If a login was sent and no response or error has arrived yet, the loading indicator is
        // shown again when the screen returns.
        super.onResume();
        if (isLogin) {
            showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The terms dialog, if one exists, is cancelled and dismissed so it does not outlive the
        // fragment.
        if (alertTerms != null) {
            alertTerms.cancel();
            alertTerms.dismiss();
        }
    }

    /**
     * Returns the country code of the spinner's selected store. It returns "" when there is no
     * list, the list is empty, there is no spinner, or the position is at or past the end. It
     * returns null if the selected map has no iso_country_code.
     */
    private String getStoreSelected() {
        String countryCode = "";
        if (stores != null && stores.size() > 0 && spnLoginStores != null) {
            int selectedPosition = spnLoginStores.getSelectedItemPosition();
            if (selectedPosition < stores.size()) {
                countryCode = stores.get(selectedPosition).get("iso_country_code");
            }
        }
        return countryCode;
    }

    /**
     * Does a linear, case-insensitive search of stores for store_iso_country_code and returns 0
     * when the code is null or not found. stores must be non-null, which the callers ensure.
     * Example: code "MX" with stores AR, BR, MX returns 2; code "CL" returns 0.
     */
    private int getSelectedSpinnerIndex() {
        int defaultIndex = 0;
        if (store_iso_country_code == null) return defaultIndex;

        for (int i = 0; i < stores.size(); i++) {
            String cod = stores.get(i).get("iso_country_code");
            if (cod != null && cod.equalsIgnoreCase(store_iso_country_code)) {
                return i;
            }
        }

        return defaultIndex;
    }

    /**
     * Applies a store: it records the country, changes the app language, sets up the login
     * parameters, swaps the layout variant if needed and resets the phone-number widgets. Only
     * "BR" selects the PT variant; every other code uses ES.
     */
    private void changeLayoutByCountry(HashMap<String, String> store, int position) {
        store_iso_country_code = store.get("iso_country_code");
        boolean isPt = store_iso_country_code.equalsIgnoreCase("BR");
        String lang = Store.getLangByCountry(store_iso_country_code);
        // The language is changed before the rebind below, so the hint read with getString at the
        // end uses the new language.
        Store.changeLang(getActivity(), store_iso_country_code);

        // The login parameters come from the stored "CM_LOGIN_PARAMETRIZED_KEY" JSON, or from the
        // default in resources when nothing is stored. A parse error is only printed, and the
        // layout switch still happens.
        String json = DiskUtility.getInstance().getValueDataStorage(context,
                "CM_LOGIN_PARAMETRIZED_KEY");
        if (json == null) {
            json = ControllerLoginParametrized.getDefaultFromResources(context);
        }
        if (json != null) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
                ControllerLoginParametrized.setUpLoginParametrized(context, obj,
                        store_iso_country_code.toUpperCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Example: PT is shown and the store is "AR", so isPt is false and showPrevious moves to
        // the other child. The fields are then rebound to switchEs, and setListStore rebuilds that
        // variant's spinner at the same position.
        if (switcher.getCurrentView() != switchEs && !isPt) {
            // cambia para el spanish layout
            switcher.showPrevious();
            setContentView(switchEs, TypeLang.ES);
            setListStore(position);
        } else {
            // Only switches when the PT child is not already shown. Picking BR while PT is visible
            // leaves the views as they are.
            if (switcher.getCurrentView() != switchPt && isPt) {
                // cambia para el portuguese layout
                switcher.showNext();
                setContentView(switchPt, TypeLang.PT);
                setListStore(position);
            }
        }
        // Runs again after a possible swap, because the phone-number fields may now point into the
        // other variant.
        if (DiskUtility.getInstance().getBooleanValueDataStorage(
                getActivity().getApplicationContext(), "CM_MSISN_KEY"))
            enableMSISDNLogin();
        else
            disableMSISDNLogin();

        edtTelcelNumber.setHint(Html
                .fromHtml("<small>" + getString(R.string.title_hint_num_telcel) + "</small>"));
    }

    /**
     * Returns without doing anything when there is no spinner or no stores. When the stored
     * "operadora" equals "1" (ignoring case), the spinner is disabled and the wrapper gets no tap
     * handler; otherwise both are active. The adapter shows each store's "country_name".
     */
    private void setListStore(final int position) {
        if (spnLoginStores == null || stores == null || stores.size() == 0) return;
        initSpinner = true;
        String operatorId = DiskUtility.getInstance().getValueDataStorage(getActivity(),
                "operadora");
        boolean isEnabled = operatorId == null || !operatorId.equalsIgnoreCase("1");

        AdapterSpinner adapterSpinner = new AdapterSpinner(getActivity(), stores, "country_name",
                false, R.color.color_divider2);
        spnLoginStores.setAdapter(adapterSpinner);
        if (isEnabled) {
            if (btnSpinnerLoginStore != null) {
                // A tap on the surrounding layout opens the spinner's dropdown.
                btnSpinnerLoginStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spnLoginStores.performClick();
                    }
                });
            }
        }
        spnLoginStores.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinnerPos, long id) {
                // The first callback after setup is the selection made by setListStore itself, so
                // it is consumed here. Later picks by the user apply the chosen store.
                if (initSpinner) {
                    initSpinner = false;
                } else {
                    changeLayoutByCountry(stores.get(spinnerPos), spinnerPos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnLoginStores.setEnabled(isEnabled);
        // The selection is set last, after the listener and initSpinner are ready to absorb the
        // callback it causes.
        spnLoginStores.setSelection(position);
    }

    @SuppressLint("DefaultLocale")
    private void setSexText(String text) {
    }

    /**
     * Shows the gender labels in an untitled dialog. A pick dismisses the dialog, passes the label
     * to setSexText, moves focus to the register email and asks for the keyboard to stay visible.
     */
    private void showDialogGender() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list_gender_layout);
        ListView lv = (ListView) dialog.findViewById(R.id.gender_listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.sex_spinner_item, itemsSex);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog.dismiss();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSexText(itemsSex[position]);
                        if (edtRegisterEmail.requestFocus()) {
                            getActivity().getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });
            }
        });
        dialog.show();

    }

    /** Region: ConfigClick Listeners */

    /** Action Login */
    private void configClickLogin() {
        // Prefills the user field with the stored user's email. The button sets isLogin first,
        // then sends the typed email and password through the controller.
        final User user = User.loadSharedPreference(getActivity());

        edtUser.setText(user.getEmail());

        btnLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                isLogin = true;

                ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(
                        TextViewFunctions.getValueEdtx(edtUser),
                        TextViewFunctions.getValueEdtx(edtPassword));
            }
        });
    }

    /** Action Login TelcelNumber */
    private void configClickLoginTelcelNumber() {
        // Also prefills the user field. The button sends only the typed phone number to the
        // controller's one-argument login, then sets isLogin.
        final User user = User.loadSharedPreference(getActivity());

        edtUser.setText(user.getEmail());

        btnOkTelcel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(
                        TextViewFunctions.getValueEdtx(edtTelcelNumber));

                isLogin = true;
            }
        });
    }

    private void configEditTextActionsLogin() {
        // The keyboard's send action on the password field hides the keyboard and sends the same
        // login as the button. Returning false leaves the event unconsumed.
        edtPassword.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                    isLogin = true;

                    ((ControllerProfileLoginPost) controller).getFormsParamsAndLogin(
                            TextViewFunctions.getValueEdtx(edtUser),
                            TextViewFunctions.getValueEdtx(edtPassword));
                }
                return false;
            }
        });

        // The send action on the register password hides the keyboard and runs the same checks as
        // the register button.
        edtRegisterSenha.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                    registerAction();
                }
                return false;
            }
        });
    }

    private void configClickForgotPassword() {
        // Opens the forgot-password flow with whatever is currently typed in the user field.
        forgotPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ControllerProfileLoginPost) controller).openForgotPassword(TextViewFunctions
                        .getValueEdtx(edtUser));
            }
        });
    }

    private void configClickopenLntLogin() {
        // The two panels act as an accordion: tapping an open panel closes it, and opening one
        // closes the other.
        btnLntLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLoginMenuOpenned()) {
                    switchLayoutLogin(false);
                } else {
                    switchLayoutLogin(true);
                    switchLayoutRegister(false);
                }
            }
        });
    }

    private void configClickopenLntRegister() {
        btnLntRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isRegisterMenuOpenned()) {
                    switchLayoutRegister(false);
                } else {
                    switchLayoutRegister(true);
                    switchLayoutLogin(false);
                }
            }
        });
    }

    /**
     * Selects which set of ids setContentView binds: the _es ids or the _pt ids.
     */
    enum TypeLang {
        ES, PT
    }

    /**
     * Shows or hides the login panel and sets the arrow icon to match.
     */
    private void switchLayoutLogin(boolean show) {
        if (!show) {

            lntLogin.setVisibility(View.GONE);
            imgLntLogin.setImageResource(R.drawable.bt_dropdown_off);

        } else {

            lntLogin.setVisibility(View.VISIBLE);
            imgLntLogin.setImageResource(R.drawable.bt_dropup_off);

        }
    }

    /**
     * Open state is read from visibility rather than kept in a flag, so it cannot drift from what
     * is shown.
     */
    private boolean isRegisterMenuOpenned() {
        return lntRegister.getVisibility() == View.VISIBLE;
    }

    private boolean isLoginMenuOpenned() {
        return lntLogin.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows or hides the register panel and sets the arrow icon to match.
     */
    private void switchLayoutRegister(boolean show) {

        if (!show) {

            lntRegister.setVisibility(View.GONE);
            imgLntRegister.setImageResource(R.drawable.bt_dropdown_off);

        } else {

            lntRegister.setVisibility(View.VISIBLE);
            imgLntRegister.setImageResource(R.drawable.bt_dropup_off);

        }
    }

    /** Register */
    public void configClickConfirm() {
        btnRegister.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                registerAction();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: email format via
     * validateEmail, then an exact match between email and confirmation, then password length via
     * validatePassword. Only then is the registration sent with null for the last three arguments.
     * Any exception from register shows the SEX_NOT_VALID message.
     */
    private void registerAction() {

        if (!cProfileRegister.validateEmail(
                TextViewFunctions.getValueEdtx(edtRegisterEmail),
                TextViewFunctions.getValueEdtx(edtRegisterEmailConfirm))) {
            Util.openToastOnActivity(getActivity(), getString(R.string.EMAIL_NOT_VALID));
        } else {
            String email = TextViewFunctions.getValueEdtx(edtRegisterEmail);
            if (!email.equals(TextViewFunctions.getValueEdtx(edtRegisterEmailConfirm))) {
                Util.openToastOnActivity(getActivity(), getString(R.string.CONFIRMACION_INCORECTA));
            } else {
                String password = TextViewFunctions.getValueEdtx(edtRegisterSenha);
                if (!cProfileRegister.validatePassword(password)) {
                    Util.openToastOnActivity(getActivity(),
                            getString(R.string.PASSWORD_LENGTH_MUST_BE_BETWEEN_6_AND_50_CHARACTERS));
                } else {
                    try {
                        cProfileRegister.register(email, password, null, null, null);
                    } catch (Exception e) {
                        Util.openToastOnActivity(getActivity(), getString(R.string.SEX_NOT_VALID));
                    }
                }
            }
        }
    }
    /** EndRegion "ConfigClick Listeners" */

    public String getEmailLogin() {
        // Returns the text currently in the login user field of the bound variant.
        return TextViewFunctions.getValueEdtx(edtUser);
    }
}
