/*
 * Lets a user fill in or correct name, last name, email, birth date and gender, or skip straight
 * to login, and then logs in with the request passed in the fragment arguments. onCreateView fills
 * the fields from the User stored in shared preferences, wires the date picker, gender list and
 * Facebook link button, and shows password fields only when no email is stored. The save menu item
 * runs the validators and either shows the first failure or builds a User, keeps it in tempUsr and
 * sends a profile edit. setContent handles the reply: on a response it stores tempUsr and logs in
 * again with loginreq.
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

import com.alrarix.managers.ApaManager;
import com.alrarix.exceptions.EmailRegisteredException;
import com.alrarix.utils.GeneralLog;
import com.facebook.CallbackManager;
import com.draralor.imk.FBCallBack;
import com.draralor.imk.activities.LandingUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfile;
import com.draralor.imk.controller.ControllerProfileLoginPost;
import com.draralor.imk.customviews.FBAssociate;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.AppLocaleDatePickerDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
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
 * Landing screen where the user completes the profile data, or skips this step and logs in.
 */
public class ViewCompleteUserProfileLanding extends ViewCommon {
    private boolean isfromRegister = false;
    private CallbackManager callbackManager;
    private MenuItem menuItemSaveProfile;
    private EditText confirmPassword;
    /**
     * Login request read from the arguments; it is reused both by the skip button and after a
     * successful save, and stays null if reading the arguments failed.
     */
    private LoginRegisterReq loginreq;
    private boolean isValidDate;
    /**
     * User built from the fields by requestToSavePerfil; it is saved to preferences only when the
     * edit reply carries a response.
     */
    private User tempUsr;
    private Activity mActivity;
    private ControllerProfileLoginPost mControllerProfileLoginPost;
    private EditText password;
    private AppLocaleDatePickerDialog datePickerDialog;
    /**
     * Day/month/year format for the birth date field, so 5 March 1990 is shown as "05/03/1990".
     */
    private SimpleDateFormat dateFormatter;

    private TextView facebook_image;
    private TextView saltarPaso;
    private TextView saltar_este_paso;
    EditText nombreEt, apellidoEt, emailEt, sexEt, nacimientoEt;
    LinearLayout headerFacebook;
    private FBAssociate facebookBtn;
    private String[] itemsSex;
    /**
     * True only when no email was stored on entry; it switches on the password checks in
     * onOptionsItemSelected and the password entries in edtBoxToInfo.
     */
    private boolean isShowingPasswords = false;
    private ImageView profileImageView;
    /**
     * Stored user read in onCreateView; setContentInView and setContent may replace it later.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The callback manager is created here so it exists before facebookBtn.init in
        // onCreateView and before onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create();
        mControllerProfileLoginPost = new ControllerProfileLoginPost(getActivity().getApplicationContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gender choices come from metadata and are used both by the list dialog and to map the
        // chosen position back to a string.
        itemsSex = mApaManager.getMetadata().getSexArray();
        rootView = inflater.inflate(R.layout.completar_mis_datos_layout, container, false);
        facebook_image = (TextView) rootView.findViewById(R.id.textView2);
        nombreEt = (EditText) rootView.findViewById(R.id.nombre_et);
        apellidoEt = (EditText) rootView.findViewById(R.id.apellido_et);
        emailEt = (EditText) rootView.findViewById(R.id.email_et);
        nacimientoEt = (EditText) rootView.findViewById(R.id.fecha_nacimiento_et);
        sexEt = (EditText) rootView.findViewById(R.id.sexo_et);
        profileImageView = (ImageView) rootView.findViewById(R.id.profile_image_view);
        saltarPaso = (TextView) rootView.findViewById(R.id.saltar_paso_btn);
        headerFacebook = (LinearLayout) rootView.findViewById(R.id.header_facebook);
        facebookBtn = (FBAssociate) rootView.findViewById(R.id.buttonFacebook);
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        password = (EditText) rootView.findViewById(R.id.et_password);
        confirmPassword = (EditText) rootView.findViewById(R.id.et_confirm_password);

        // A missing or wrongly typed argument is only logged, leaving loginreq null.
        try {
            loginreq = (LoginRegisterReq) getArguments().getSerializable("loginreq");
        } catch (Exception e) {
            GeneralLog.e(e);
        }

        saltarPaso.setVisibility(View.VISIBLE);

        ((LandingUIActivity) getActivity()).backNavagation();
        ((LandingUIActivity) getActivity()).ocultaToolbar(false);
        initController();
        user = User.loadSharedPreference(getActivity().getApplicationContext());

        // With no stored email the user needs a password, so both password fields are shown; a
        // stored empty string counts as no email.
        if (user.getEmail() == null || user.getEmail().equals("")) {
            password.setVisibility(View.VISIBLE);
            confirmPassword.setVisibility(View.VISIBLE);
            isShowingPasswords = true;
        }

        // An already linked Facebook account hides the link header.
        if (user.hasFacebookId()) {
            headerFacebook.setVisibility(View.GONE);
        }

        loadFacebookImage();

        // Taken once here, so the picker opens on today and every picked date is compared against
        // this moment.
        final Calendar calendar = Calendar.getInstance();

        datePickerDialog = new AppLocaleDatePickerDialog(getActivity(), (datePicker, year, month, day) -> {
            Calendar newDate = Calendar.getInstance();
            newDate.set(year, month, day);
            // newDate keeps the current time of day, so picking today gives a moment slightly
            // after calendar and is rejected; picking yesterday is accepted.
            if (isValidDate(newDate, calendar)) {
                nacimientoEt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The keyboard is hidden both when the picker opens and when it closes, so it never covers
        // the dialog or pops back over the field.
        datePickerDialog.setOnShowListener((dialog) -> hideKeyboard());
        datePickerDialog.setOnDismissListener((dialog1 -> hideKeyboard()));
        datePickerDialog.setTitle(ApaManager.getInstance().getMetadata().getString("title_perfil_nasc"));

        // The gender list opens only when the field gains focus, not on every tap while it is
        // focused.
        sexEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showDialogGender();
            }
        });

        nacimientoEt.setOnClickListener(v -> {
            hideKeyboard();
            datePickerDialog.show();
        });

        // Focus and click both open the picker, so it shows whether the field is reached by
        // tapping or by moving focus.
        nacimientoEt.setOnFocusChangeListener((v, b) -> {
            if(b){
                datePickerDialog.show();
            }
        });

        // Skipping logs in with the original request without saving any field.
        saltarPaso.setOnClickListener(v -> {
            mControllerProfileLoginPost._login(loginreq);
        });

        // The Facebook button gets this fragment, the callbacks below and the callback manager
        // that onActivityResult feeds.
        facebookBtn.init(this, new FBCallBack() {
            @Override
            public void onFBAssociate() {
                headerFacebook.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable t) {
                // The header is restored on the UI thread; the message chosen below depends on
                // whether the failure is an EmailRegisteredException.
                getActivity().runOnUiThread((Runnable) () -> headerFacebook.setVisibility(View.VISIBLE));
                String errorOrMessage;
                if(t instanceof EmailRegisteredException) {
                    errorOrMessage = mApaManager.getMetadata().getString("error_email_facebook_association");
                } else {
                    errorOrMessage = mApaManager.getMetadata().getString("imu_minha_conta_error_facebook");
                }
                openToast(errorOrMessage);
            }

            // After the account is linked, the fields and picture are refreshed from the User
            // stored in preferences, on the UI thread.
            @Override
            public void onAPIAssociate() {
                getActivity().runOnUiThread(() -> {
                    User user1 = User.loadSharedPreference(getActivity().getApplicationContext());
                    nombreEt.setText(user1.getName());
                    apellidoEt.setText(user1.getSecName());
                    nacimientoEt.setText(user1.getBorndate());
                    emailEt.setText(user1.getEmail());

                    //open picture
                    loadFacebookImage();
                });
            }
        }, callbackManager);

        // Runs last so stored values fill the fields after all listeners are set.
        loadUserData();
        return rootView;
    }

    /**
     * Uses the birth date field as the view whose window token closes the keyboard.
     */
    public void hideKeyboard() {
        Util.hideKeyboard(getActivity(), nacimientoEt);
    }

    @Override
    public int getMenuItemPosition(boolean b) {
        return 0;
    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void load(View view, int i) {

    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK finish its login flow started by facebookBtn.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only code 80 is handled; it replaces the held user with the object received.
     */
    @Override
    public void setContentInView(Object builder, final int socketCode, final String id) {
        switch (socketCode) {
            case 80:
                user = (User) builder;
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items already in the menu, so only the save item from this
        // layout is shown.
        menu.clear();
        inflater.inflate(R.menu.view_profile_options_menu_guardar, menu);
        menuItemSaveProfile = menu.findItem(R.id.imu_action_save_perfil);
        menuItemSaveProfile.setTitle(ApaManager.getInstance().getMetadata().getString("imu_hint_save"));
    }

    /**
     * Each validator runs before the result is combined, so every flag is known when the first
     * failure message is picked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.imu_action_save_perfil){
            final boolean validName = validateEditText(nombreEt);
            final boolean validSecondaryName = validateEditText(apellidoEt);
            final boolean validgender = validateSex();
            final String emailIsValid = emailEt.getText().toString().trim();
            final boolean validEmail = validateEmail(emailIsValid);
            final String dateBirth = nacimientoEt.getText().toString();
            // The date counts as valid unless it holds a lowercase ASCII letter, so an empty date
            // passes and "05/03/1990" passes.
            boolean nascimentoValid = true;
            if (dateBirth.matches(".*[a-z].*")) {
                nascimentoValid = false;
            }

            Util.hideKeyboard(getRootView());

            // When the password fields are hidden these three flags stay true and never block the
            // save.
            boolean validPassword = true;
            boolean validLength = true;

            boolean validPasswordSpaceFree = true;
            if(isShowingPasswords){
                validPassword = validateSamePasswords(password, confirmPassword);
                validLength = validateMinLenghtPasswords(password, confirmPassword);
                validPasswordSpaceFree = isPasswordSpaceFree();
            }

            if (validName && validSecondaryName && validgender && validEmail && validPassword && validLength && validPasswordSpaceFree && nascimentoValid) {
                requestToSavePerfil();
            } else {
                // Only the first failure found is reported, in this order: name, last name,
                // gender, missing email, malformed email, different passwords, short password,
                // spaces in the password. Any other case shows the date message.
                String stringDate = !validName ? TextUtils.isEmpty(nombreEt.getText()) ? ApaManager.getInstance().getMetadata().getString("alert_perfil_no_name") : ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_name")
                        : !validSecondaryName ? TextUtils.isEmpty(apellidoEt.getText()) ? ApaManager.getInstance().getMetadata().getString("alert_perfil_no_last_name") : ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_last_name")
                        : !validgender ? ApaManager.getInstance().getMetadata().getString("alert_perfil_no_sex")
                        : TextUtils.isEmpty(emailIsValid) ? ApaManager.getInstance().getMetadata().getString("alert_perfil_no_email")
                        : !validEmail ? ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_email")
                        : !validPassword? ApaManager.getInstance().getMetadata().getString("alert_perfil_different_passwords") :
                        !validLength? ApaManager.getInstance().getMetadata().getString("alert_perfil_min_password_length") :
                        !validPasswordSpaceFree? ApaManager.getInstance().getMetadata().getString("alert_perfil_password_space_free")
                        : ApaManager.getInstance().getMetadata().getString("alert_invalid_date");

                openDialogName(stringDate);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only non-null stored values are written, so a null field keeps whatever the view already
     * shows.
     */
    public void loadUserData() {
        User usr = User.loadSharedPreference(getActivity().getApplicationContext());

        String strname;
        String strsecname;
        String stremail;
        String birth;
        String sex;

        strname = usr.getName();
        strsecname = usr.getSecName();
        stremail = usr.getEmail();
        birth = usr.getBorndate();
        sex = usr.getSex();

        if (strname != null)
            nombreEt.setText(strname);
        if (strsecname != null)
            apellidoEt.setText(strsecname);
        if (stremail != null)
            emailEt.setText(stremail);
        if (birth != null)
            nacimientoEt.setText(birth);
        if (sex != null)
            sexEt.setText(sex);

    }

    /**
     * The two codes are handled the same way: store tempUsr, adopt it as user and log in again
     * with loginreq.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int socketCode
            , View Content) {

        switch (socketCode) {
            case 81: {
                // Codes 81 and 82 hide the loading indicator in every case.
                String response = JSON.getValueByKey(values, "response");
                // A null "response" leaves the stored user untouched and skips the new login.
                if (response != null) {
                    //Se cambiaron los datos de la cuenta del usuario.
                    tempUsr.saveSharedPreference(getActivity().getApplicationContext());
                    user = tempUsr;

                    //Volvemos a hacer un login con los nuevos datos
                    mControllerProfileLoginPost._login(loginreq);
                }
                // Reached whether or not there was a response, so the loading indicator is hidden
                // in both cases.
                hideLoadingImmediately();
                break;
            }

            case 82:{
                String response = JSON.getValueByKey(values, "response");
                if (response != null) {
                    //Se cambiaron los datos de la cuenta del usuario.
                    tempUsr.saveSharedPreference(getActivity().getApplicationContext());
                    user = tempUsr;

                    //Volvemos a hacer un login con los nuevos datos
                    mControllerProfileLoginPost._login(loginreq);
                }
                hideLoadingImmediately();
                break;
            }
        }
    }

    /**
     * Builds a new ControllerProfile on each call, bound to the application context and this view.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerProfile(getActivity().getApplicationContext(), this);
    }

    /**
     * Returns false and shows the invalid birth date alert for any date not strictly before the
     * reference moment.
     */
    private boolean isValidDate(Calendar newDate, Calendar calendar) {
        if (!newDate.before(calendar)) {
            openDialogBirth(ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_nascimento"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a message in the alert_no_name layout whose OK button, titled from metadata, cancels
     * the dialog.
     */
    private void openDialogBirth(String input) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.alert_no_name, null);
        Button btn_on_share_ok = (Button) v.findViewById(R.id.btn_alert_ok);
        btn_on_share_ok.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) v);

        final DialogCustom dialog = new DialogCustom(getActivity(), v, false);
        TextView txt_nome_playlist = (TextView) v.findViewById(R.id.text_view_name);
        txt_nome_playlist.setText(input);

        View btn_alert_ok = v.findViewById(R.id.btn_alert_ok);
        if (btn_alert_ok != null) {
            btn_alert_ok.setOnClickListener(v1 -> dialog.cancel());
        }
        dialog.show();
    }

    /**
     * Builds a plain list dialog of itemsSex; picking a row closes the dialog and passes that
     * entry to setSexText.
     */
    private void showDialogGender() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list_gender_layout);
        ListView lstGender = (ListView) dialog.findViewById(R.id.gender_listView);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.sex_spinner_item, itemsSex);
        lstGender.setAdapter(adapter);
        lstGender.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            getActivity().runOnUiThread(() -> setSexText(itemsSex[position]));
        });
        dialog.show();
    }

    /**
     * "m" or "f" in any case becomes "M" or "F", "masculino" becomes "M", and any other value
     * except null or "null" becomes "F"; null or "null" leaves the field unchanged.
     */
    private void setSexText(String name) {
        if (name != null&&name.toLowerCase().compareTo("null") != 0) {
            if (name.toLowerCase().compareTo("m") == 0) {
                sexEt.setText("M");
            } else if (name.toLowerCase().compareTo("f") == 0) {
                sexEt.setText("F");
            } else {
                sexEt.setText(name);
                if (name.toLowerCase().compareTo("masculino") == 0)
                    sexEt.setText("M");
                else{
                    sexEt.setText("F");
                }
            }
        }
    }

    /**
     * Reads the photo and the name-or-email from the stored user and hands both to Util to fill
     * profileImageView.
     */
    final void loadFacebookImage(){
        final User user = User.loadSharedPreference(getActivity());
        final String s = user.getUser_photo();
        final String m = user.getUserNameOrEmail();
        Util.setUserImageOrFirstLetter(s, m, profileImageView);
    }

    /**
     * Copies the fields onto the stored User, refreshes the drawer name if that view exists, keeps
     * the result in tempUsr and sends the profile edit.
     */
    private void requestToSavePerfil(){
        HashMap<String, String> hashMap = edtBoxToInfo();
        if (hashMap != null) {
            User mUser = User.loadSharedPreference(getActivity());
            mUser.setName(hashMap.get("name"));
            mUser.setSecName(hashMap.get("secName"));
            // An empty or absent password keeps the stored one, so the password is only changed
            // when one was typed.
            if(hashMap.get("password") != null && !hashMap.get("password").equals("")){
                mUser.setPassword(hashMap.get("password"));
            }
            // The drawer view may be absent from the activity, so both lookups are null-checked
            // before the name is written.
            View included_drawer = getActivity().findViewById(R.id.btn_perfil_menu_left);
            if (included_drawer != null) {
                TextView txt_full_name = (TextView) included_drawer.findViewById(R.id.txt_full_name);
                if (txt_full_name != null)
                    txt_full_name.setText(mUser.getFullName());
            }
            mUser.setEmail(hashMap.get("email"));
            mUser.setBorndate(hashMap.get("borndate"));
            mUser.setSex(hashMap.get("sex"));
            // Kept for setContent, which saves it only after the server answers with a response.
            tempUsr = mUser;
            // The password is sent only when the password fields were shown and the user now has
            // one.
            if(mUser.hasPassword() && isShowingPasswords) {
                ((ControllerProfile) controller).profileEdit(mUser.getName(), mUser.getSecName(),"", mUser.getEmail()
                        , mUser.getBorndate(), mUser.getSex(), mUser.getPassword(), null);
            }else {
                ((ControllerProfile) controller).profileEdit(mUser.getName(), mUser.getSecName(),"", mUser.getEmail()
                        , mUser.getBorndate(), mUser.getSex(), null);
            }
            // The keyboard stays hidden while the loading indicator covers the screen.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            showLoading();
        }
    }

    /**
     * Collects the field texts under fixed keys; the password keys are present only when the
     * password fields are shown.
     */
    private HashMap<String, String> edtBoxToInfo(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", nombreEt.getText().toString());
        hashMap.put("secName", apellidoEt.getText().toString());
        hashMap.put("email", emailEt.getText().toString());
        hashMap.put("borndate", nacimientoEt.getText().toString());
        hashMap.put("sex", sexEt.getText().toString());
        if(isShowingPasswords){
            hashMap.put("password", password.getText().toString());
            hashMap.put("confirmPassword", confirmPassword.getText().toString());
        }

        return hashMap;
    }

    /**
     * Rejects empty text, any digit and any ASCII punctuation except underscore; "José" passes,
     * "Ana-Maria" and "O'Neil" fail.
     */
    private boolean validateEditText(EditText editText) {
        String getStr = editText.getText().toString().trim();
        if(getStr.isEmpty())
            return false;
        // Leading and trailing spaces were trimmed above, so "  Ana " is checked as "Ana".
        if(getStr.matches(".*\\d.*"))
            return false;
        Pattern special = Pattern.compile ("[\\p{Punct}&&[^_]]+", Pattern.CASE_INSENSITIVE);
        Matcher hasSpecial =  special.matcher(getStr);
        if(hasSpecial.find())
            return false;
        return true;
    }

    /**
     * The whole string must match Android's email pattern, so empty text or text with trailing
     * junk fails.
     */
    private boolean validateEmail(String toString) {
        Matcher mch = Patterns.EMAIL_ADDRESS.matcher(toString);
        return mch.matches();
    }

    /**
     * Any non-empty text counts as a chosen gender.
     */
    private boolean validateSex() {
        return (sexEt.getText() != null && sexEt.getText().toString().compareTo("") != 0);
    }

    /**
     * Same alert layout and behaviour as openDialogBirth, used for the first failed check on save.
     */
    private void openDialogName(String input) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View inflaterView = inflater.inflate(R.layout.alert_no_name, null);
        Button btn_on_share_ok = (Button) inflaterView.findViewById(R.id.btn_alert_ok);
        btn_on_share_ok.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));

        TextViewFunctions.setFontView(getActivity(), (ViewGroup) inflaterView);

        final DialogCustom dialog = new DialogCustom(getActivity(), inflaterView, false);
        TextView txt_nome_playlist = (TextView) inflaterView.findViewById(R.id.text_view_name);
        txt_nome_playlist.setText(input);

        View btn_alert_ok = inflaterView.findViewById(R.id.btn_alert_ok);
        if (btn_alert_ok != null) {
            btn_alert_ok.setOnClickListener(v -> dialog.cancel());
        }
        dialog.show();
    }

    /**
     * Exact, case-sensitive comparison: "Abc123" and "abc123" differ.
     */
    private boolean validateSamePasswords(EditText editText1, EditText editText2){
        return editText1.getText().toString().equals(editText2.getText().toString());
    }

    /**
     * Both entries need at least six characters; "abc12" has five and fails.
     */
    private boolean validateMinLenghtPasswords(EditText ed1, EditText ed2){
        return ed1.getText().toString().length()>=6 && ed2.getText().toString().length()>=6;
    }

    /**
     * Only the first field is checked; together with the equality check this covers both entries
     * when every check passes.
     */
    public boolean isPasswordSpaceFree(){
        String passTXT = password.getText().toString();
        return !passTXT.contains(" ");
    }

}
