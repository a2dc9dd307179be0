/*
 * Screen where a user completes or edits a profile: first name, last name, email, birth date, sex
 * and, when the stored user has no email, a password pair. onCreateView inflates the fields, reads
 * registration arguments, fills the form from the user saved in shared preferences, and wires a
 * date picker, a sex chooser and a Facebook association button whose callback refills the form.
 * The options-menu save runs every validator and either shows the first failing message in a
 * dialog or builds the edited user, sends it through the profile controller and keeps it in
 * tempUsr. When setContent gets result 81 or 82 with a "response" value, tempUsr is persisted, a
 * ProfileUpdatedEvent is posted and the activity moves to the user profile state.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.events.ProfileUpdatedEvent;
import com.alrarix.exceptions.EmailRegisteredException;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.FBCallBack;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfile;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.FBAssociate;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.AppLocaleDatePickerDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Saving depends on state set earlier on this screen: isShowingPasswords is fixed in onCreateView,
 * and mSelectedSexPosition is set only by the sex chooser dialog.
 */
@Instrumented
public class ViewCompleteUserProfile extends ViewCommon{

    /**
     * The stored sex codes. getSexToShow maps them to a display letter and setSexToSave maps a
     * chooser position back to them.
     */
    private static final String SEX_MALE = "M";
    private static final String SEX_FEMALE = "F";
    /**
     * Read from the "isfromRegister" argument. When false, onCreateView switches the activity to
     * back navigation.
     */
    private boolean isfromRegister=false;

    /**
     * True only when the stored user had no email at view creation. It decides whether the
     * password fields are validated, copied into the request and sent to the controller.
     */
    private boolean isShowingPasswords=false;



    EditText nombreEt;
    EditText apellidoEt;
    EditText emailEt;
    private EditText password;
    private EditText confirmPassword;
    EditText nacimientoEt;
    private EditText sexEt;
    private ImageView profileImageView;
    private User user;
    /**
     * The edited user waiting for the server reply. requestToSavePerfil sets it, and setContent
     * persists it only once result 81 or 82 carries a response, so setContent must not see those
     * results before a save.
     */
    private User tempUsr;
    private FBAssociate facebookBtn;
    private Activity mActivity;
    LinearLayout headerFacebook;
    private CallbackManager callbackManager;
    /**
     * Null until the user picks an entry in the sex chooser. While it stays null, the save keeps
     * the sex already stored for the user.
     */
    private Integer mSelectedSexPosition;
    private boolean isEnableSkip;
    private ControllerProfileLoginPost mControllerProfileLoginPost;
    /**
     * Parsed from the JSON string argument "registerReqReference". The skip button passes it to
     * _login, and it stays null if parsing throws.
     */
    private LoginRegisterReq loginRegisterReq;
    private Dialog dialogSexChooser;
    private AppLocaleDatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Sex labels from metadata. Index 0 is read as male and index 1 as female by getSexToShow and
     * setSexToSave.
     */
    private String[] itemsSex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the stored country's language before any view or metadata text is built for this
        // screen.
        Store.changeLang(getContext(), Store.getCountryCode(getContext()));
        setHasOptionsMenu(true);
        // Created here so it exists before onCreateView hands it to facebookBtn.init and before
        // onActivityResult forwards results to it.
        callbackManager =  CallbackManager.Factory.create();


        mControllerProfileLoginPost = new ControllerProfileLoginPost(getActivity().getApplicationContext(),this);

    }

    @Nullable
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Loaded before loadUserData runs, because getSexToShow indexes this array.
        itemsSex = mApaManager.getMetadata().getSexArray();

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.completar_mis_datos_layout, container, false);

        nombreEt = (EditText) rootView.findViewById(R.id.nombre_et);
        apellidoEt = (EditText) rootView.findViewById(R.id.apellido_et);
        emailEt = (EditText) rootView.findViewById(R.id.email_et);
        nacimientoEt = (EditText) rootView.findViewById(R.id.fecha_nacimiento_et);
        sexEt = (EditText) rootView.findViewById(R.id.sexo_et);
        // With no key listener the field cannot be typed into, so its text comes only from
        // loadUserData or the chooser dialog.
        sexEt.setKeyListener(null);
        profileImageView = (ImageView) rootView.findViewById(R.id.profile_image_view);
        TextView skipButton = (TextView) rootView.findViewById(R.id.saltar_paso_btn);
        headerFacebook = (LinearLayout) rootView.findViewById(R.id.header_facebook);
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        password = (EditText) rootView.findViewById(R.id.et_password);
        confirmPassword = (EditText) rootView.findViewById(R.id.et_confirm_password);

        // Every argument read is inside the try block. If arguments are missing or the JSON fails
        // to parse, the exception is only logged, and the flags keep whatever was assigned before
        // it, false by default, so the skip button is hidden.
        try{
        String loginRegisterReqStr = getArguments().getString("registerReqReference");
        Gson gson = new Gson();
        loginRegisterReq = gson.fromJson(loginRegisterReqStr, LoginRegisterReq.class);
        isfromRegister = getArguments().getBoolean("isfromRegister");
        isEnableSkip = getArguments().getBoolean("isEnableSkip");
        } catch (Exception e) {
            GeneralLog.e(e);
        }

        if (!isEnableSkip)
            skipButton.setVisibility(View.GONE);


        if (!isfromRegister) {
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        }

        initController();

        user = User.loadSharedPreference(getActivity().getApplicationContext());

        // Password fields appear only when the saved user has no email. In that case the save
        // requires a matching password pair of at least 6 characters with no spaces.
        if (isEmailEmpty(user)) {
            password.setVisibility(View.VISIBLE);
            confirmPassword.setVisibility(View.VISIBLE);
            isShowingPasswords = true;
        }

        if(user.hasFacebookId())
            headerFacebook.setVisibility(View.GONE);


        loadFacebookImage();


        // Captured once, when the view is built, as the upper bound for birth dates.
        final Calendar cal = Calendar.getInstance();

        // The picker opens on today's date. The callback takes a fresh Calendar, which keeps the
        // current time of day, and replaces only year, month and day. Picking today gives a time
        // at or after cal, so isValidDate rejects it, while any earlier day passes and is written
        // as dd/MM/yyyy, for example 05/03/1990.
        datePickerDialog = new AppLocaleDatePickerDialog(getActivity(),(view, year, monthOfYear, dayOfMonth) -> {
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            if (isValidDate(c,cal))
                nacimientoEt.setText(dateFormatter.format(c.getTime()));
        },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setOnShowListener(dialog -> hideKeyboard());
        datePickerDialog.setOnDismissListener(dialog -> hideKeyboard());
        String titlePerfilNasc = ApaManager.getInstance().getMetadata().getString("title_perfil_nasc");
        datePickerDialog.setTitle(titlePerfilNasc);

        // Both focus and click open the chooser, and the isShowing check stops a second dialog
        // from stacking on one already open.
        sexEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && (dialogSexChooser == null || !dialogSexChooser.isShowing()))
                showDialogGender();
        });

        sexEt.setOnClickListener(v -> {
            if (dialogSexChooser == null || !dialogSexChooser.isShowing())
                showDialogGender();
        });

        nacimientoEt.setOnClickListener(v -> {
            hideKeyboard();
            datePickerDialog.show();
        });

        // Focus alone opens the picker here, without the keyboard hiding done in the click
        // listener. The picker's own show and dismiss listeners hide the keyboard instead.
        nacimientoEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                datePickerDialog.show();
        });


        // The "skipThis" argument picks the path. When true, the activity goes straight to HOME.
        // Otherwise it logs in with the parsed registration request.
        skipButton.setOnClickListener(v -> {
            if(getArguments().getBoolean("skipThis"))
                ((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME);
            else
                mControllerProfileLoginPost._login(loginRegisterReq);
        });


        View fb_fake_button = rootView.findViewById(R.id.fb_fake_button);
        facebookBtn = (FBAssociate)rootView.findViewById(R.id.buttonFacebook);
        // The visible button clears the permissions and any current access token, then clicks the
        // real FBAssociate button, so each association starts without a current Facebook session.
        fb_fake_button.setOnClickListener(v -> {
            facebookBtn.clearPermissions();

            if(AccessToken.getCurrentAccessToken() != null)
                AccessToken.setCurrentAccessToken(null);

            facebookBtn.performClick();
        });

        facebookBtn.init(ViewCompleteUserProfile.this, new FBCallBack() {
            @Override
            public void onFBAssociate() {

            }

            // After the account is associated, the user is reloaded from shared preferences and
            // the fields and image are refreshed on the UI thread, because this callback touches
            // views.
            @Override
            public void onAPIAssociate() {
                getActivity().runOnUiThread(() -> {
                    User user = User.loadSharedPreference(getActivity().getApplicationContext());

                    headerFacebook.setVisibility(View.GONE);

                    nombreEt.setText(user.getName());
                    apellidoEt.setText(user.getSecName());
                    nacimientoEt.setText(user.getBorndate());
                    emailEt.setText(user.getEmail());
                    loadFacebookImage();
                });

            }

            // An EmailRegisteredException gets its own message. Any other error gets the generic
            // Facebook error text. In both cases the Facebook header is shown again.
            @Override
            public void onError(Throwable error) {
                getActivity().runOnUiThread(() -> headerFacebook.setVisibility(View.VISIBLE));
                String errorMessage = null;
                if (error instanceof EmailRegisteredException) {
                    errorMessage = mApaManager.getMetadata().getString("error_email_facebook_association");
                } else {
                    errorMessage = mApaManager.getMetadata().getString("imu_minha_conta_error_facebook");
                }
                openToast(errorMessage);
            }
        }, callbackManager);

        loadUserData();

        return rootView;
    }

    /**
     * Uses the birth-date field as the anchor view for hiding the soft keyboard.
     */
    public void hideKeyboard() {
        Util.hideKeyboard(getActivity(), nacimientoEt);
    }


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept for onResume, which casts it to ResponsiveUIActivity to set the toolbar title and
        // color.
        mActivity = activity;
    }



    @Override
    public void onResume() {
        super.onResume();
        if(activity!=null) {
            ((ResponsiveUIActivity) mActivity).modificarToolbar(false,ApaManager.getInstance().getMetadata().getString("title_perfil"));
            ((ResponsiveUIActivity) mActivity).setColorToolbar();
        }
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Facebook callback manager so the login started by
        // facebookBtn can finish.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void setContentInView(Object element, int facade, String url) {
        // Only facade 80 is handled. It replaces the user field with the given element, and any
        // other facade is ignored.
        switch (facade) {
            case 80:
                user = (User) element;
                break;
        }
    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first, so only the save item from this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.view_profile_options_menu_guardar, menu);
        MenuItem menuItem = menu.findItem(R.id.imu_action_save_perfil);
        menuItem.setTitle(ApaManager.getInstance().getMetadata().getString("imu_hint_save"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle action selection
        if (item.getItemId() == R.id.imu_action_save_perfil) {

            boolean namesAreVlodet = validateEditText(nombreEt);
            boolean secondaryNamesAreVlodet = validateEditText(apellidoEt);
            boolean isValidSex = validateSex();
            String emailAddress = emailEt.getText().toString().trim();
            boolean isValidEmail = validateEmail(emailAddress);
            // The date only fails if it contains a lowercase ASCII letter. "12/03/1990" and an
            // empty field pass, while "12/mar/1990" fails.
            boolean validDate = !nacimientoEt.getText().toString().matches(".*[a-z].*");
            boolean minLength;
            boolean spaceFree;
            boolean validPass;
            Util.hideKeyboard(getRootView());

            // With no password fields shown, all three password checks count as passed.
            if (!isShowingPasswords) {
                validPass = true;
                minLength = true;
                spaceFree = true;
            } else {
                validPass = validateSamePasswords(password, confirmPassword);
                minLength = validateMinLenghtPasswords(password, confirmPassword);
                spaceFree = isPasswordSpaceFree();
            }

            if (namesAreVlodet && secondaryNamesAreVlodet && isValidEmail && validPass && minLength && spaceFree && validDate && isValidSex)
                requestToSavePerfil();
            else {
                // The message goes by a fixed precedence: first name, last name, sex, empty email,
                // invalid email, different passwords, short password, spaces in password, and
                // finally the date, which is reached only when every earlier check passed. An
                // empty name field gets the "no name" text, and a filled but rejected one gets the
                // "invalid name" text.
                String messageToDisplay =
                        !namesAreVlodet ?
                                TextUtils.isEmpty(nombreEt.getText()) ?
                                        ApaManager.getInstance().getMetadata().getString("alert_perfil_no_name") :
                                        ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_name") :

                                !secondaryNamesAreVlodet ?
                                        TextUtils.isEmpty(apellidoEt.getText()) ?
                                                ApaManager.getInstance().getMetadata().getString("alert_perfil_no_last_name") :
                                                ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_last_name") :

                                        !isValidSex ?
                                                ApaManager.getInstance().getMetadata().getString("alert_perfil_no_sex") :

                                                TextUtils.isEmpty(emailAddress) ?
                                                        ApaManager.getInstance().getMetadata().getString("alert_perfil_no_email") :
                                                        !isValidEmail ? ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_email") : !validPass ?
                                                                ApaManager.getInstance().getMetadata().getString("alert_perfil_different_passwords") : !minLength ?
                                                                ApaManager.getInstance().getMetadata().getString("alert_perfil_min_password_length") : !spaceFree ?
                                                                ApaManager.getInstance().getMetadata().getString("alert_perfil_password_space_free") :
                                                                ApaManager.getInstance().getMetadata().getString("alert_invalid_date");

                openDialogName(messageToDisplay);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public void loadUserData(){
        String username, lastname, email, sex, bornDate;

        // Reads the stored user again instead of the user field. Null values leave the field's
        // current text in place.
        User user = User.loadSharedPreference(getActivity().getApplicationContext());

            username = user.getName();
            lastname = user.getSecName();
            email = user.getEmail();
            bornDate = user.getBorndate();
            sex = user.getSex();

            // Converts the stored code to a display letter. Any code other than M or F becomes "",
            // which validateSex later treats as no sex chosen.
            sex = getSexToShow(sex);

            if (username != null)
                nombreEt.setText(username);

            if (lastname != null)
                apellidoEt.setText(lastname);

            if (email != null)
                emailEt.setText(email);


            if (bornDate != null)
                nacimientoEt.setText(bornDate);

        if (sex != null)
            sexEt.setText(sex);


    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> json, int jsonTipoResultado, View view) {
        switch (jsonTipoResultado) {
            // On result 81 and 82, loading is hidden whether or not a "response" value is present.
            case 81:
                if (JSON.getValueByKey(json, "response") != null) {
                    // The edited user is written to shared preferences only now, after the server
                    // response, and it becomes the current user.
                    tempUsr.saveSharedPreference(getActivity().getApplicationContext());
                    user = tempUsr;
                    ((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PERFIL_USUARIO);
                    BusProvider.getInstance().post(new ProfileUpdatedEvent(user.getFullName()));
                }
                hideLoadingImmediately();
                break;
            case 82:
                if (JSON.getValueByKey(json, "response") != null) {
                    tempUsr.saveSharedPreference(getActivity().getApplicationContext());
                    user = tempUsr;
                    BusProvider.getInstance().post(new ProfileUpdatedEvent(user.getFullName()));
                    ((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PERFIL_USUARIO);
                }
                hideLoadingImmediately();
                break;
        }
    }


    @Override
    public void load(View view, int type) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Returns a new ControllerProfile on each call. requestToSavePerfil casts the inherited
        // controller field to ControllerProfile, so that field must hold one.
        return new ControllerProfile(getActivity().getApplicationContext(), ViewCompleteUserProfile.this);
    }

    @Override
    public int getMenuItemPosition(boolean b) {
        return 0;
    }


    /**
     * Returns false and shows the invalid-birth-date dialog when c is not strictly before
     * toCompare. Equal instants count as invalid.
     */
    private boolean isValidDate(Calendar c, Calendar toCompare) {
        boolean valid = true;
        if (!c.before(toCompare)) {
            openDialogBirth(ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_nascimento"));
            valid = false;
        }
        return valid;
    }


    private void openDialogBirth(String messageToDisplay) {
        // Builds a non-cancelable custom dialog from the alert layout with a localized OK button,
        // and OK closes it. openDialogName builds the same dialog.
        View vi = getActivity().getLayoutInflater().inflate(R.layout.alert_no_name, null);
        Button okButton = (Button) vi.findViewById(R.id.btn_alert_ok);
        okButton.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) vi);
        final DialogCustom ad = new DialogCustom(getActivity(), vi, false);
        TextView messageTextView = (TextView)vi.findViewById(R.id.text_view_name);
        messageTextView.setText(messageToDisplay);
        final View okBtn = vi.findViewById(R.id.btn_alert_ok);
        if (okBtn != null) {
            okBtn.setOnClickListener(v -> ad.cancel());
        }
        ad.show();

    }

    private boolean isEmailEmpty(User user) {

        // Both a null and an empty email count as empty. This decides whether the password fields
        // are shown.
        return user.getEmail()==null || user.getEmail().equals("");
    }

    private void showDialogGender() {
        // A new Dialog is created on each call, with the light Holo dialog theme for the European
        // flavor and the dark one otherwise.
        dialogSexChooser = new Dialog(getActivity(), Util.isEuropeanFlavor() ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Holo_Dialog);
        dialogSexChooser.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSexChooser.setContentView(R.layout.dialog_list_gender_layout);

        ListView listView = (ListView) dialogSexChooser.findViewById(R.id.gender_listView);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.sex_spinner_item, itemsSex));
        // Saves the chosen position for setSexToSave and shows only that label's first letter in
        // the field.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            mSelectedSexPosition = position;
            dialogSexChooser.dismiss();
            getActivity().runOnUiThread(() -> setSexText(itemsSex[position]));
        });

        dialogSexChooser.show();
    }

    private void setSexText(String Sex) {

        // Null or empty labels leave the field unchanged. A label like "Female" becomes "F".
        if (Sex != null && Sex.length() > 0) {
            String compress = String.valueOf(Sex.charAt(0));
            sexEt.setText(compress.toUpperCase());
        }
    }


    final void loadFacebookImage() {
        // Shows the stored photo, or the first letter of the user name or email when Util uses the
        // fallback.
        User user = User.loadSharedPreference(getActivity());
        Util.setUserImageOrFirstLetter(user.getUser_photo(), user.getUserNameOrEmail(), profileImageView);
    }



    private void requestToSavePerfil() {

        // Uses the current field text, so the values sent are what the validators just checked.
        HashMap<String, String> perfilRequest = edtBoxToInfo();

        if (perfilRequest != null) {
            // Starts from the stored user, so fields this screen does not edit keep their stored
            // values.
            User aux = User.loadSharedPreference(getActivity());
            aux.setName(perfilRequest.get("name"));
            aux.setSecName(perfilRequest.get("secName"));
            // A blank password never overwrites the stored one.
            if(perfilRequest.get("password") != null && !perfilRequest.get("password").equals("")) {
                aux.setPassword(perfilRequest.get("password"));
            }

            // The side menu's full name is updated right away, before the server confirms the
            // save.
            View rl = getActivity().findViewById(R.id.btn_perfil_menu_left);
            if (rl != null) {
                TextView txt_full_name = (TextView) rl.findViewById(R.id.txt_full_name);
                if (txt_full_name != null) {
                    txt_full_name.setText(aux.getFullName());
                }
            }

            aux.setEmail(perfilRequest.get("email"));
            aux.setBorndate(perfilRequest.get("borndate"));
            // Sex is replaced only when the chooser was used on this screen. Otherwise the stored
            // code is sent unchanged.
            if (mSelectedSexPosition!=null)
                aux.setSex(setSexToSave());
            tempUsr = aux;
            // The overload that takes a password is used only when the password fields are shown
            // and the edited user reports having a password. Otherwise the overload without a
            // password is called.
            if (aux.hasPassword() && isShowingPasswords) {
                ((ControllerProfile) controller).profileEdit(aux.getName(), aux.getSecName(), "", aux.getEmail(), aux.getBorndate(), aux.getSex(), aux.getPassword(), null);

            }else
                ((ControllerProfile) controller).profileEdit(aux.getName(), aux.getSecName(), "", aux.getEmail(), aux.getBorndate(), aux.getSex(), null);


            // The soft keyboard is kept hidden while the loading indicator covers the pending
            // request.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            showLoading();
        }
    }

    /**
     * Always returns a map. The password keys are present only when the password fields are shown.
     */
    private HashMap<String, String> edtBoxToInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("name", nombreEt.getText().toString());
        info.put("secName", apellidoEt.getText().toString());
        info.put("email", emailEt.getText().toString());
        info.put("borndate", nacimientoEt.getText().toString());
        if (isShowingPasswords) {
            info.put("password", password.getText().toString());
            info.put("confirmPassword", confirmPassword.getText().toString());
        }

        return info;
    }


    /**
     * The text is trimmed and must not be empty. It may then contain only letters from the listed
     * sets plus spaces, commas, periods, apostrophes and hyphens. "Ana-María" passes, while "Ana2"
     * fails on the digit.
     */
    private boolean validateEditText(EditText et) {
        //matches Cyrillic letters, diacritics and accents - eg: ć,đ,š,ž,č
        String allSignsRegEx = "^[a-zA-Z\\u0400-\\u04FFàáâäãåąčćęèéêëėįìíîïłńòóôöõøùúûüųūÿýżźñçčšžÀÁÂÄÃÅĄĆČĖĘÈÉÊËÌÍÎÏĮŁŃÒÓÔÖÕØÙÚÛÜŲŪŸÝŻŹÑßÇŒÆČŠŽ∂ð ,.'-]+$";

        String value = et.getText().toString().trim();

        if (value.isEmpty())
            return false;
        Pattern pattern = Pattern.compile(allSignsRegEx, Pattern.CASE_INSENSITIVE);
        Matcher m = pattern.matcher(value);

        return m.matches();
    }

    private boolean validateEmail (String value) {
        // Uses Android's built-in email pattern on the trimmed text. An empty string fails.
        return Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    private boolean validateSex() {
        // Any non-empty text passes, including a letter loaded from storage without using the
        // chooser.
        return sexEt.getText() != null && sexEt.getText().toString().compareTo("") != 0;
    }

    private void openDialogName(String messageToDisplay) {
        View vi = getActivity().getLayoutInflater().inflate(R.layout.alert_no_name, null);
        Button okButton = (Button) vi.findViewById(R.id.btn_alert_ok);
        okButton.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) vi);
        final DialogCustom ad = new DialogCustom(getActivity(), vi, false);
        TextView messageTextView = (TextView)vi.findViewById(R.id.text_view_name);
        messageTextView.setText(messageToDisplay);
        final View okBtn = vi.findViewById(R.id.btn_alert_ok);
        if (okBtn != null) {
            okBtn.setOnClickListener(v -> ad.cancel());
        }
        ad.show();

    }

    private boolean validateSamePasswords(EditText password, EditText confirm) {
        String password_str = password.getText().toString();
        String confirm_str = confirm.getText().toString();
        return password_str.equals(confirm_str);
    }

    private boolean validateMinLenghtPasswords(EditText password, EditText confirm) {
        String password_str = password.getText().toString();
        String confirm_str = confirm.getText().toString();
        // Both fields must have at least 6 characters, so "abc12" (5 characters) fails. The length
        // is counted on untrimmed text.
        return password_str.length() >= 6 && confirm_str.length() >= 6;
    }

    public boolean isPasswordSpaceFree() {
        String password_str = password.getText().toString();
        // Only the first field is checked, and only for the ordinary space character. The confirm
        // field is covered by the equality check.
        if(password_str.contains(" "))
            return false;


        return true;
    }

    private String getSexToShow(String sex) {

        // The comparison ignores case, so "m" and "M" both map to the uppercased first letter of
        // itemsSex[0].
        if (SEX_MALE.equalsIgnoreCase(sex))
            return String.valueOf(itemsSex[0].charAt(0)).toUpperCase();
        else if (SEX_FEMALE.equalsIgnoreCase(sex))
            return String.valueOf(itemsSex[1].charAt(0)).toUpperCase();
        else
            return "";
    }

    private String setSexToSave() {
        String sex=null;

        // Position 0 maps to M and position 1 to F. Any other position returns null, which is then
        // stored as the sex.
        if (mSelectedSexPosition==0)
            sex = SEX_MALE;
        else if (mSelectedSexPosition==1)
            sex =SEX_FEMALE;

        return sex;
    }

}
