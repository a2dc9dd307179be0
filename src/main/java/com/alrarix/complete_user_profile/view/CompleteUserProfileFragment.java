/*
 * Shows the form for completing a user profile and acts as the View of an MVP pair, with a
 * presenter created over a model in onCreate. The presenter fills the form through the setter
 * callbacks, such as the name, email, birth date and genre fields, the date picker, the gender
 * dialog and the password fields. It reads the user's input back through the getters when the save
 * menu item asks it to validate. Facebook association runs through an FBAssociate button and a
 * CallbackManager shared with onActivityResult. Success reaches this fragment through
 * onAPIAssociate and failure through onError. The date picker and gender dialog exist only after
 * the presenter calls setupDatePicker and setupDialogGenre, which the field listeners rely on.
 */
package com.alrarix.complete_user_profile.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.complete_user_profile.contract.CompleteUserProfileMVP;
import com.alrarix.complete_user_profile.model.CompleteUserProfileModel;
import com.alrarix.complete_user_profile.presenter.CompleteUserProfilePresenter;
import com.alrarix.events.ProfileUpdatedEvent;
import com.alrarix.fragments.AbstractFragment;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.UserNameUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.draralor.imk.FBCallBack;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.customviews.FBAssociate;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.AppLocaleDatePickerDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;

import java.util.Calendar;

public class CompleteUserProfileFragment extends AbstractFragment implements CompleteUserProfileMVP.View, FBCallBack {
    private EditText etName;
    private EditText etLastName;
    private EditText etEmail;
    private EditText etGenre;
    private EditText etBirthDate;

    private EditText etPassword;
    private EditText etConfirmPassword;

    private ImageView ivProfile;

    /**
     * Built in setupDialogGenre and reused, so every open shows the same list of options.
     */
    private Dialog dialogSexChooser;
    private TextView skipStep;


    /**
     * These three flags come from the fragment arguments and stay false when no arguments are
     * passed. isFromRegister suppresses back navigation in onResume, isEnableSkip keeps the skip
     * button visible, and chooseToSkip sends skip to home instead of back.
     */
    private boolean isFromRegister;
    private boolean isEnableSkip;
    private boolean chooseToSkip;
    /**
     * Created in onCreate, then shared with facebookBtn in setupFacebookButton and fed every
     * activity result, so the Facebook login result reaches the callback registered on the button.
     */
    private CallbackManager callbackManager;
    private FBAssociate facebookBtn;
    private LinearLayout headerFacebook;
    private AppLocaleDatePickerDialog datePickerDialog;

    private CompleteUserProfileMVP.Presenter presenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // The presenter is created here, before onCreateView, so initViews can already call
        // initPresenter on it.
        presenter = new CompleteUserProfilePresenter(this,
                new CompleteUserProfileModel(getContext()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.view_profile_options_menu_guardar, menu);
        MenuItem menuItem= menu.findItem(R.id.imu_action_save_perfil);
        // The save item's title comes from the presenter rather than from the menu resource.
        menuItem.setTitle(presenter.getSavingTitle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.complete_user_profile_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        etName = rootView.findViewById(R.id.nombre_et);
        etLastName = rootView.findViewById(R.id.apellido_et);
        etEmail = rootView.findViewById(R.id.email_et);
        etBirthDate = rootView.findViewById(R.id.fecha_nacimiento_et);
        etPassword = rootView.findViewById(R.id.et_password);
        etConfirmPassword = rootView.findViewById(R.id.et_confirm_password);
        etGenre = rootView.findViewById(R.id.sexo_et);
        // With no key listener the keyboard cannot edit the genre, so its value only changes
        // through the gender dialog or setGenreField.
        etGenre.setKeyListener(null);
        ivProfile = rootView.findViewById(R.id.profile_image_view);
        headerFacebook = rootView.findViewById(R.id.header_facebook);
        skipStep = rootView.findViewById(R.id.saltar_paso_btn);
        facebookBtn= rootView.findViewById(R.id.buttonFacebook);

        // getBoolean returns false for a missing key, so absent flags behave like no arguments at
        // all.
        if (getArguments() != null) {
            isFromRegister = getArguments().getBoolean("isfromRegister");
            isEnableSkip = getArguments().getBoolean("isEnableSkip");
            chooseToSkip = getArguments().getBoolean("skipThis");
        }
        if (!isEnableSkip) {
            skipStep.setVisibility(View.GONE);
        }
        // initPresenter runs after every view is found, because its callbacks write into these
        // fields. Listeners are wired after it, since they show datePickerDialog and
        // dialogSexChooser, which the presenter's setup callbacks assign.
        presenter.initPresenter();
        setupEventListeners();
        setupFacebookButton();
    }

    private void setGenre(String chooseGenre) {
        // Null or empty choices leave the field unchanged. Otherwise only the first letter is
        // kept, uppercased: an option "female" is stored as "F".
        if (chooseGenre != null && chooseGenre.length() > 0) {
            etGenre.setText(String.valueOf(chooseGenre.charAt(0)).toUpperCase());
        }
    }

    private void setupEventListeners() {
        // The focus listener covers the tap that moves focus into the field, and the click
        // listener covers later taps while it keeps focus. Both skip showing the dialog when it is
        // already on screen.
        etGenre.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (dialogSexChooser == null || !dialogSexChooser.isShowing()) {
                    showGenderDialog();
                }
            }
        });
        etGenre.setOnClickListener(v -> {
            if (dialogSexChooser == null || !dialogSexChooser.isShowing()) {
                showGenderDialog();
            }
        });
        // Unlike the focus path, a click also hides the keyboard before showing the picker. The
        // picker's own show listener hides it again either way.
        etBirthDate.setOnClickListener(v -> {
            hideKeyboard();
            datePickerDialog.show();
        });
        etBirthDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                datePickerDialog.show();
            }
        });
        // When chooseToSkip is set and a profile menu callback exists, skipping goes straight home
        // and returns. In every other case it falls back to the activity's back press.
        skipStep.setOnClickListener((v) -> {
            if (chooseToSkip) {
                if (profileMenuCallback != null) {
                    profileMenuCallback.showHome();
                    return;
                }
            }
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setupFacebookButton() {
        rootView.findViewById(R.id.fb_fake_button).setOnClickListener((v) -> {
            facebookBtn.clearPermissions();
            if (AccessToken.getCurrentAccessToken() != null) {
                AccessToken.setCurrentAccessToken(null);
            }
            facebookBtn.performClick();
        });
        // This fragment implements FBCallBack and is handed over with the shared callbackManager,
        // so results arrive in onAPIAssociate or onError.
        facebookBtn.init(CompleteUserProfileFragment.this,
                CompleteUserProfileFragment.this,
                callbackManager);
    }

    private void showGenderDialog() {
        dialogSexChooser.show();
    }


    @Override
    public void disableEmailField() {
        etEmail.setEnabled(false);
    }

    @Override
    public void fillBirthDateField(String dateString) {
        etBirthDate.setText(dateString);
    }

    @Override
    public void finishEditionFlow(String fullName) {
        // Inside a ResponsiveUIActivity the flow switches that activity to the PERFIL_USUARIO
        // state. Otherwise it asks the profile menu callback to show home. Either way the
        // ProfileUpdatedEvent with the full name is posted afterwards on the shared bus.
        if (getActivity() instanceof ResponsiveUIActivity) {
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PERFIL_USUARIO);
        } else {
            if (profileMenuCallback != null) {
                profileMenuCallback.showHome();
            }
        }
        BusProvider.getInstance().post(new ProfileUpdatedEvent(fullName));
    }

    @Override
    public String getBirthDate() {
        return etBirthDate.getText().toString();
    }


    @Override
    public String getConfirmPassword() {
        return etConfirmPassword.getText().toString();
    }

    @Override
    public String getEmail() {
        return etEmail.getText().toString();
    }

    @Override
    public String getGenre() {
        return etGenre.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }


    @Override
    public String getUserLastName() {
        return etLastName.getText().toString();
    }

    @Override
    public String getUserName() {
        return etName.getText().toString();
    }

    @Override
    public void hideFacebookHeader() {
        headerFacebook.setVisibility(View.GONE);
    }

    @Override
    public void onAPIAssociate() {
        if (getActivity() != null) {
            // The callback is dispatched to the UI thread before touching views. Once the account
            // is associated the header is hidden and the presenter re-validates the user data.
            getActivity().runOnUiThread(() -> {
                headerFacebook.setVisibility(View.GONE);
                presenter.validateUserData();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The toolbar changes made in onResume are undone here through the same profile menu
        // callback.
        if (profileMenuCallback != null) {
            profileMenuCallback.resetToolbar();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (getActivity() != null) {
            // The header is shown again so the user can retry association. The toast text is built
            // by the presenter from the throwable.
            getActivity().runOnUiThread(() -> headerFacebook.setVisibility(View.VISIBLE));
        }
        openToast(presenter.getFacebookErrorMessage(throwable));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.imu_action_save_perfil) {
            // Saving only starts validation in the presenter, and the item is still passed on to
            // super.
            presenter.validateFields();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        String title = presenter.getTitle();
        // A uiCallback host takes precedence over a profileMenuCallback host. In either host, back
        // navigation is enabled only when the fragment was not opened from registration.
        if(uiCallback != null) {
            setTitle(title);
            uiCallback.hideToolbarIcons(1);
            if (!isFromRegister) {
                uiCallback.showBackNavigation(true);
            }
        } else if(profileMenuCallback != null){
            profileMenuCallback.showToolbarTitle(title);
            profileMenuCallback.showToolbarLogo(true);
            if (!isFromRegister) {
                profileMenuCallback.showBack(true);
            }
        }
    }

    @Override
    public void setDatePickerInitDate(int currentYear, int currentMonth, int currentDay) {
        datePickerDialog.updateDate(currentYear, currentMonth, currentDay);
    }

    @Override
    public void setGenreField(String genre) {
        etGenre.setText(genre);
    }

    @Override
    public void setUserBirthDateField(String birthDate) {
        etBirthDate.setText(birthDate);
    }

    @Override
    public void setUserEmailField(String email) {
        etEmail.setText(email);
    }

    @Override
    public void setUserLastNameField(String lastName) {
        etLastName.setText(lastName);
    }

    @Override
    public void setUserNameField(String name) {
        etName.setText(name);
    }

    @Override
    public void setupDatePicker(String title) {
        // c holds the moment the picker is built. It supplies the picker's initial day, and is
        // passed with the chosen date to validateDate as the reference.
        final Calendar c = Calendar.getInstance();
        datePickerDialog = new AppLocaleDatePickerDialog(getActivity(),
                android.R.style.Theme_Material_Light_Dialog,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // DatePicker months are zero-based like Calendar's, so they are set directly:
                    // choosing 5 March 1990 gives year 1990, monthOfYear 2, day 5.
                    Calendar date = Calendar.getInstance();
                    date.set(year, monthOfYear, dayOfMonth);
                    presenter.validateDate(date, c);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        // The keyboard is hidden both when the picker opens and when it closes, so it never covers
        // or reappears around the dialog.
        datePickerDialog.setOnShowListener(dialog -> hideKeyboard());
        datePickerDialog.setOnDismissListener(dialog -> hideKeyboard());

        datePickerDialog.setTitle(title);
    }

    @Override
    public void setupDialogGenre(final String[] options) {
        // The dialog uses the context field from the base fragment and a title-less window with
        // the gender list layout.
        dialogSexChooser = new Dialog(context, android.R.style.Theme_Holo_Dialog);
        dialogSexChooser.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSexChooser.setContentView(R.layout.dialog_list_gender_layout);
        ListView genderListView = dialogSexChooser.findViewById(R.id.gender_listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.sex_spinner_item, options);

        genderListView.setAdapter(adapter);
        // The dialog is dismissed first, then the tapped option is written through setGenre, so
        // only its uppercased first letter reaches the field.
        genderListView.setOnItemClickListener((parent, view, position, id) -> {
            dialogSexChooser.dismiss();
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> setGenre(options[position]));
            }
        });
    }

    @Override
    public void showBirthDialogError(String errorMsg) {
        // The alert_no_name layout is inflated and fonted, then wrapped in a DialogCustom. The OK
        // label is read from the "title_ok" metadata entry, and tapping OK cancels the dialog.
        @SuppressLint("InflateParams") View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.alert_no_name, null);
        Button btnOK = dialogContent.findViewById(R.id.btn_alert_ok);
        TextView stringTextView = dialogContent.findViewById(R.id.text_view_name);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) dialogContent);
        DialogCustom sendActiveEmailDialog = new DialogCustom(getActivity(), dialogContent, false);
        stringTextView.setText(errorMsg);
        btnOK.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));

        btnOK.setOnClickListener(v -> sendActiveEmailDialog.cancel());
        sendActiveEmailDialog.show();
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        // Nothing is shown when the fragment is detached from its activity. Otherwise this builds
        // the same alert as showBirthDialogError with the given message.
        if (getActivity() != null) {
            @SuppressLint("InflateParams") View dialogContent = getActivity().getLayoutInflater().inflate(R.layout.alert_no_name, null);
            Button btnOK = dialogContent.findViewById(R.id.btn_alert_ok);
            btnOK.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));
            TextViewFunctions.setFontView(getActivity(), (ViewGroup) dialogContent);
            DialogCustom sendActiveEmailDialog = new DialogCustom(getActivity(), dialogContent, false);
            TextView stringTextView = dialogContent.findViewById(R.id.text_view_name);
            stringTextView.setText(errorMsg);
            btnOK.setOnClickListener(v -> sendActiveEmailDialog.cancel());
            sendActiveEmailDialog.show();
        }
    }

    @Override
    public void showPasswordFields() {
        // The password fields appear only when the presenter asks for them.
        etPassword.setVisibility(View.VISIBLE);
        etConfirmPassword.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProfileImage() {
        // The image is loaded through the shared UserNameUtil helper straight into the profile
        // image view.
        UserNameUtil.Companion.loadImageProfile(ivProfile);
    }

    @Override
    public void onFBAssociate() {
    }
}
