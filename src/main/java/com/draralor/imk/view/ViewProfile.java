/*
 * Shows the signed-in user's profile as a read-only summary and lets the user switch to an edit
 * form, validate it and send it to the server through ControllerProfile. The flags fillName and
 * isIncompleteData, taken from saved state or arguments, decide whether the screen opens in edit
 * mode and where a successful save leads. Responses come back through setContentInView (step 80,
 * profile detail) and setContent (steps 81 and 82, profile edit). requestToSavePerfil must have
 * set tempUsr before either save step arrives, since both commit it to shared preferences.
 * onCreate must create callbackManager before onCreateView hands it to the Facebook association
 * button.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.alrarix.exceptions.EmailRegisteredException;
import com.alrarix.managers.ApaManager;
import com.facebook.CallbackManager;
import com.draralor.imk.FBCallBack;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerProfile;
import com.draralor.imk.customviews.FBAssociate;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.AppLocaleDatePickerDialog;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.firebase.FirebaseEngagementUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.JSON;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewProfile extends ViewCommon
{
	/**
	 * Row containers shown and hidden as a unit with their dividers when the screen switches
	 * between view mode and edit mode.
	 */
	LinearLayout 				ll_name;
	LinearLayout 				ll_sec_name;
	LinearLayout 				ll_email;
	LinearLayout 				ll_nacimiento;
	LinearLayout 				ll_sex;
	LinearLayout 				ll_new_password;
	LinearLayout				ll_confirm_new_password;
	EditText 							et_Name;
	EditText 							et_SecName;
	EditText 					et_Email;
	/**
	 * A plain TextView rather than an EditText: it is never typed into, only filled by the date
	 * picker opened from its click listener or by loadInterface.
	 */
	TextView 							et_Nacimiento;
	EditText 							et_Sex;
	EditText 					et_NewPassword;
	EditText                    et_ConfirmNewPassword;
	/**
	 * Stands in for a spinner in edit mode: its text is the chosen label from itemsSex, while
	 * et_Sex holds the one-letter code that is sent on save.
	 */
	Button 								spinnerSex;
	LinearLayout						headerFacebook;
	private ImageView 					imageProfile;
	TextView							tv_ProfileTitle;
	View 						dv_Nacimiento;
	private View						dv_Name;
	private View						dv_SecName;
	private View						dv_NewPassword;
	private View						dv_ConfirmNewPassword;
	/**
	 * The groups ViewProfile$$ViewBinder binds: the fields to edit, the password rows, the rows
	 * shown once the profile has loaded and the header's dividers.
	 */
	List<View>							editsViews;
	List<View>							passwordViews;
	List<View>							viewsToShow;
	List<View>							dividersHeader;

	/**
	 * Makes every field read-only for view mode; spinnerSex is left alone because goViewForm hides
	 * it anyway.
	 */
	private void disableViews()
	{
		et_Name							.setEnabled(false);
		et_SecName						.setEnabled(false);
		et_Email						.setEnabled(false);
		et_Nacimiento					.setEnabled(false);
		et_Sex							.setEnabled(false);

		et_NewPassword					.setEnabled(false);
		et_ConfirmNewPassword			.setEnabled(false);
	}

	private void enableViews()
	{
		et_Name							.setEnabled(true);
		et_SecName						.setEnabled(true);
		et_Email						.setEnabled(true);
		et_Nacimiento					.setEnabled(true);
		et_Sex							.setEnabled(true);

		et_NewPassword                  .setEnabled(true);
		et_ConfirmNewPassword			.setEnabled(true);
	}

	/**
	 * Shows the edit-mode rows and their dividers; the password rows are left to passwordViewsShow
	 * and passwordViewsHide.
	 */
	private void viewsToShow()
	{
		ll_name							.setVisibility(View.VISIBLE);
		ll_sec_name						.setVisibility(View.VISIBLE);
		ll_email						.setVisibility(View.VISIBLE);
		ll_nacimiento					.setVisibility(View.VISIBLE);
		ll_sex							.setVisibility(View.VISIBLE);

		dv_Name							.setVisibility(View.VISIBLE);
		dv_SecName						.setVisibility(View.VISIBLE);
		dv_Nacimiento					.setVisibility(View.VISIBLE);
	}

	private void passwordViewsShow(){
		dv_NewPassword					.setVisibility(View.VISIBLE);
		ll_new_password					.setVisibility(View.VISIBLE);
		dv_ConfirmNewPassword			.setVisibility(View.VISIBLE);
		ll_confirm_new_password			.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses INVISIBLE, so the rows keep their layout space; showingNewPassword then reports false,
	 * which keeps the password out of validation and out of the saved map.
	 */
	private void passwordViewsHide(){
		dv_NewPassword					.setVisibility(View.INVISIBLE);
		ll_new_password					.setVisibility(View.INVISIBLE);
		dv_ConfirmNewPassword			.setVisibility(View.INVISIBLE);
		ll_confirm_new_password			.setVisibility(View.INVISIBLE);
	}

	private void dividersHeaderHide()
	{
		dv_Name		.setVisibility(View.INVISIBLE);
		dv_SecName	.setVisibility(View.INVISIBLE);
	}

	/**
	 * Profile built by requestToSavePerfil and committed to preferences only when a step 81 or 82
	 * response succeeds.
	 */
	private User 	tempUsr;
	/**
	 * Profile currently on screen: loaded from preferences in onCreateView and replaced by the
	 * step 80 response or by a successful save.
	 */
	private User user;
	/**
	 * Both stay null until onCreateOptionsMenu runs, which is why adjustOptionsMenuVisibility
	 * checks them.
	 */
	private MenuItem menuItemEditProfile;
	private MenuItem menuItemSaveProfile;

	CallbackManager callbackManager;

	/**
	 * Either flag set opens the screen in edit mode; the edit menu item also sets fillName, which
	 * changes where a later successful save navigates.
	 */
	boolean fillName;
	boolean isIncompleteData = false;
	/**
	 * setSexText assumes index 0 holds the male label and index 1 the female label.
	 */
	String itemsSex[];
	private SimpleDateFormat dateFormatter;
	private AppLocaleDatePickerDialog datePickerDialog;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Loaded first because setSexText, called later in this method, indexes this array.
		itemsSex = mApaManager.getMetadata().getSexArray();

		rootView = inflater.inflate(R.layout.perfil, container, false);

		((TextView) rootView.findViewById(R.id.textView2)).setText(ApaManager.getInstance().getMetadata().getString("title_perfil_init_facebook"));
		((TextView) rootView.findViewById(R.id.title_perfil_nome)).setText(ApaManager.getInstance().getMetadata().getString("title_perfil_nome"));
		((TextView) rootView.findViewById(R.id.title_perfil_sobrenome)).setText(ApaManager.getInstance().getMetadata().getString("title_perfil_sobrenome"));
		((TextView) rootView.findViewById(R.id.title_perfil_email)).setText(ApaManager.getInstance().getMetadata().getString("title_perfil_email"));
		((TextView) rootView.findViewById(R.id.title_perfil_nasc)).setText(ApaManager.getInstance().getMetadata().getString("title_perfil_nasc"));
		((TextView) rootView.findViewById(R.id.title_perfil_sexo)).setText(ApaManager.getInstance().getMetadata().getString("title_perfil_sexo"));
		((TextView) rootView.findViewById(R.id.title_perfil_new_password)).setText(ApaManager.getInstance().getMetadata().getString("title_perfil_new_password"));
		((TextView) rootView.findViewById(R.id.title_perfil_confirm_new_password)).setText(ApaManager.getInstance().getMetadata().getString("title_perfil_confirm_new_password"));

		ll_name 					= (LinearLayout) rootView.findViewById(R.id.linearLayoutName);
		ll_sec_name 				= (LinearLayout) rootView.findViewById(R.id.linearLayoutSecName);
		ll_email 					= (LinearLayout) rootView.findViewById(R.id.linearLayoutEmail);
		ll_nacimiento 				= (LinearLayout) rootView.findViewById(R.id.linearLayoutNascimento);
		ll_sex 						= (LinearLayout) rootView.findViewById(R.id.linearLayoutSex);
		ll_new_password 			= (LinearLayout) rootView.findViewById(R.id.linearLayoutNewPassword);
		ll_confirm_new_password 	= (LinearLayout) rootView.findViewById(R.id.linearLayoutConfirmNewPassword);
		et_Name 					= (EditText) rootView.findViewById(R.id.editTextName);
		et_SecName 					= (EditText) rootView.findViewById(R.id.editTextSecName);
		et_Email 					= (EditText) rootView.findViewById(R.id.editTextEmail);
		et_Nacimiento 				= (TextView) rootView.findViewById(R.id.editTextNascimento);
		et_Sex 						= (EditText) rootView.findViewById(R.id.editTextSex);
		et_NewPassword 				= (EditText) rootView.findViewById(R.id.editTextNewPassword);
		et_ConfirmNewPassword 		= (EditText) rootView.findViewById(R.id.editTextConfirmNewPassword);
		tv_ProfileTitle 			= (TextView) rootView.findViewById(R.id.textViewPerfilTitle);
		spinnerSex 					= (Button) rootView.findViewById(R.id.spinnerSex);
		dv_Nacimiento 				= rootView.findViewById(R.id.dividerNascimento);
		dv_Name 					= rootView.findViewById(R.id.dividerName);
		dv_SecName 					= rootView.findViewById(R.id.dividerSecName);
		dv_NewPassword 				= rootView.findViewById(R.id.dividerNewPassword);
		dv_ConfirmNewPassword 		= rootView.findViewById(R.id.dividerConfirmNewPassword);

		ScreenAnalitcs.sendScreenEnhanced
				(getActivity().getApplicationContext(), "ANALYTICS_KEY_DADOS");

		initController();

		((ResponsiveUIActivity) getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("title_perfil"));
		((ResponsiveUIActivity) getActivity()).setNavigationModeBack();

		headerFacebook = (LinearLayout) rootView.findViewById(R.id.header_facebook);


		imageProfile = (ImageView) rootView.findViewById(R.id.imagePerfil);

		// Formats picked dates as day/month/year, so 5 March 1990 is shown as "05/03/1990".
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

		// Captured once, so the picker opens on today and every pick is compared with this moment;
		// monthOfYear is zero-based, matching Calendar.set. newDate keeps the current time of day,
		// so picking today gives a moment slightly after newCalendar and isValidDate rejects it.
		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new AppLocaleDatePickerDialog(getActivity(), (view, year, monthOfYear, dayOfMonth) -> {
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, monthOfYear, dayOfMonth);
			if (isValidDate(newDate, newCalendar)) {
				et_Nacimiento.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.setOnDismissListener(dialog -> {});

		datePickerDialog.setTitle(ApaManager.getInstance().getMetadata().getString("title_perfil_nasc"));

		et_Nacimiento.setOnClickListener(v -> {
			datePickerDialog.show();
		});

		user = User.loadSharedPreference(getActivity().getApplicationContext());

		loadFacebookImage();

        FBAssociate fbAssociate = (FBAssociate) rootView.findViewById(R.id.buttonFacebook);
        // onFBAssociate hides the header; onError shows it again and picks the toast text by
        // exception type; onAPIAssociate refills the fields from the reloaded user, then opens the
        // user's profile when fillName is set or returns to view mode.
        fbAssociate.init(this, new FBCallBack() {
            @Override
            public void onFBAssociate() {
                headerFacebook.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable t) {
                getActivity().runOnUiThread(() -> headerFacebook.setVisibility(View.VISIBLE));
                if (t instanceof EmailRegisteredException) {
                    openToast(mApaManager.getMetadata().getString("error_email_facebook_association"));
                } else {
                    openToast(mApaManager.getMetadata().getString("imu_minha_conta_error_facebook"));
                }
            }

            @Override
            public void onAPIAssociate() {
                getActivity().runOnUiThread(() -> {

                    User user = User.loadSharedPreference(getActivity().getApplicationContext());

                    et_Name.setText(user.getName());
                    et_SecName.setText(user.getSecName());
                    et_Nacimiento.setText(user.getBorndate());
                    et_Sex.setText(user.getSex());
                    // The title joins both names with one space, such as "Ana" and "Silva" giving
                    // "Ana Silva".
                    String name = user.getName() + " " + user.getSecName();
                    tv_ProfileTitle.setText(name);
                    loadFacebookImage();


                    if (fillName) {
                        Bundle bundle = new Bundle();
                        bundle.putString("idPerfil", User.loadSharedPreference(context).getUserId());
                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(bundle));
                    } else {
                        goViewForm();
                    }
                });
            }
        }, callbackManager);

		setSexText(User.loadSharedPreference(getActivity()).getSex());

		// Saved state wins over arguments, so a recreated screen keeps its mode; with neither
		// present both flags stay false.
		if (savedInstanceState != null)
		{
			fillName = savedInstanceState.getBoolean("fillName");
			isIncompleteData = savedInstanceState.getBoolean("isIncompleteData");
		}
		else if (getArguments() != null)
		{
			fillName = getArguments().getBoolean("fillName");
			isIncompleteData = getArguments().getBoolean("isIncompleteData");

		}

		// In edit mode the detail request is still sent so the fields get filled, but the form is
		// opened right away instead of waiting for step 80.
		if (fillName || isIncompleteData)
		{
            ((ControllerProfile) controller).profileDetail();
			goEditForm();
		}
		else
		{

			disableViews();

			// Offline, the stored user fills the fields and they stay locked; online, filling and
			// the switch to view mode wait for the step 80 response.
			if (Connectivity.isOfflineMode(getActivity()))
			{
				loadInterface(true);
				goViewForm();
			}
			else
			{
				((ControllerProfile)controller).profileDetail();
			}
		}

		// Hides the password rows when the user has a password or any of name, surname or email is
		// non-empty; loadInterface applies the same rule after the profile loads.
		if (user.hasPassword() || (user.getName() != null && !user.getName().equals("")) || (user.getSecName() != null && !user.getSecName().equals("")) || (user.getEmail() != null && !user.getEmail().equals("")))
			passwordViewsHide();


		return rootView;
	}

    /**
     * Accepts only dates strictly before todayDate; on rejection the alert is shown and the caller
     * leaves the birth date text unchanged.
     */
    private boolean isValidDate(Calendar selectedDate, Calendar todayDate) {
        if (!selectedDate.before(todayDate)) {
            openDialogName(ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_nascimento"));
            return false;
        }
        return true;
    }

    /**
     * Lists the labels from itemsSex in a title-less dialog; a tap dismisses it and passes the
     * chosen label to setSexText.
     */
    private void showDialogGender() {
		final Dialog listGenderDialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
		listGenderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		listGenderDialog.setContentView(R.layout.dialog_list_gender_layout);

		ListView gender_listView = (ListView) listGenderDialog.findViewById(R.id.gender_listView);

		ArrayAdapter listAdapter =
				new ArrayAdapter(getActivity(), R.layout.sex_spinner_item, itemsSex);

		gender_listView.setAdapter(listAdapter);

		gender_listView.setOnItemClickListener((parent, view, position, id) ->
		{
			listGenderDialog.dismiss();
			getActivity().runOnUiThread(() ->
			{
				setSexText(itemsSex[position]);
			});
		});
		listGenderDialog.show();
	}

	/**
	 * Maps a stored code or a chosen label onto both views, ignoring case: null or "null" changes
	 * nothing; "m" and "f" set the code and show itemsSex[0] or itemsSex[1]. Any other text is
	 * shown as given, and the code becomes "M" only for "masculino", so "Masculino" gives "M" and
	 * every other label gives "F".
	 */
	private void setSexText(String sexString)
	{
		if (sexString == null || sexString.toLowerCase().compareTo("null") == 0)
		{
            return;
		}
		else if (sexString.toLowerCase().compareTo("m") == 0) {
			et_Sex.setText("M");
			spinnerSex.setText(itemsSex[0]);
		}
		else if (sexString.toLowerCase().compareTo("f") == 0) {
			et_Sex.setText("F");
			spinnerSex.setText(itemsSex[1]);
		}
		else
		{
			spinnerSex.setText(sexString);
			if (sexString.toLowerCase().compareTo("masculino") == 0)
			{
				et_Sex.setText("M");
			}
			else
			{
				et_Sex.setText("F");
			}
		}
	}

	/**
	 * Turns the screen into the form: rows shown, title hidden, et_Sex swapped for spinnerSex and
	 * fields enabled. When this runs from onCreateView the menu items are still null, so the menu
	 * is set later by onCreateOptionsMenu.
	 */
	private void goEditForm()
	{
		adjustOptionsMenuVisibility(true);
		((ResponsiveUIActivity)getActivity()).setNavigationModeBack();

		viewsToShow();

		tv_ProfileTitle						.setVisibility(View.GONE);

		spinnerSex							.setVisibility(View.VISIBLE);
		et_Sex								.setVisibility(View.GONE);
		
		ArrayAdapter adapter = new ArrayAdapter<>(getActivity(),
                R.layout.sex_spinner_item, itemsSex);
		adapter.setDropDownViewResource(R.layout.sex_spinner_item_open);

		spinnerSex.setOnClickListener(v ->
		{
			showDialogGender();
		});
		
		// The Facebook association header is offered only to users without a linked Facebook id.
		if (!user.hasFacebookId())
		{
			headerFacebook.setVisibility(View.VISIBLE);
		}
		else
		{
			headerFacebook.setVisibility(View.GONE);
		}

		enableViews();

		if (fillName)
		{
			// Focus goes to the first name when it is blank, otherwise to the surname.
			if(et_Name.getText().toString().trim().isEmpty())
				et_Name.requestFocus();
			else
				et_SecName.requestFocus();

			User user = User.loadSharedPreference(getActivity().getApplicationContext());
			if(user != null)
				setSexText(user.getSex());
		}
	}

	/**
	 * Returns to the summary: the name rows give way to the full-name title, and et_Sex replaces
	 * spinnerSex. The email, birth date and password rows keep whatever visibility they already
	 * have.
	 */
	final void goViewForm()
	{
		ll_name								.setVisibility(View.GONE);
		ll_sec_name							.setVisibility(View.GONE);

		dividersHeaderHide();

		tv_ProfileTitle						.setVisibility(View.VISIBLE);

		headerFacebook						.setVisibility(View.GONE);
		ll_sex								.setVisibility(View.VISIBLE);
		dv_Nacimiento						.setVisibility(View.VISIBLE);

		spinnerSex							.setVisibility(View.GONE);
		et_Sex								.setVisibility(View.VISIBLE);

		disableViews();
	}

	/**
	 * Accepts a name only if, after trimming, it is non-empty and has no digit and no ASCII
	 * punctuation other than underscore. "José Maria" passes; "Ana2", "O'Neil", "Jean-Luc" and a
	 * value of only spaces fail.
	 */
	private boolean validateEditText(EditText editText)
	{
		String editTextValue = editText.getText().toString().trim();

		if (editTextValue.isEmpty())
			return false;

		if (editTextValue.matches(".*\\d.*"))
			return false;

		Pattern _patern = Pattern.compile(
				"[\\p{Punct}&&[^_]]+", Pattern.CASE_INSENSITIVE);

		Matcher _matcher = _patern.matcher(editTextValue);

		if (_matcher.find())
			return false;

		return true;
	}

	/**
	 * Needs a full match of the Android email pattern; the caller trims the text first.
	 */
	private boolean validateEmail(String email)
	{
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Each field needs at least 6 characters, counted without trimming, so "abc12" (5) fails.
	 */
	private boolean validateMinLenghtPasswords(EditText et_NewPassword, EditText et_ConfirmPassword)
	{
		return et_NewPassword.getText().toString().length() >= 6 && et_ConfirmPassword.getText().toString().length() >= 6;
	}

	/**
	 * Exact, case-sensitive comparison of the two entries.
	 */
	private boolean validateSamePasswords(EditText et_NewPassword, EditText et_ConfirmPassword)
	{
		return et_NewPassword.getText().toString().equals(et_ConfirmPassword.getText().toString());
	}

	/**
	 * True once spinnerSex shows any text, which only setSexText assigns here.
	 */
	private boolean validateSex()
	{
		return spinnerSex.getText() != null && spinnerSex.getText().toString().compareTo("") != 0;
	}

	/**
	 * Starts from the stored user, overwrites it with the form values and keeps the result in
	 * tempUsr for the step 81 or 82 response. The password is copied only when non-empty, and the
	 * request includes it only if the user then has one. The keyboard is hidden and the loading
	 * indicator stays up until setContent hides it.
	 */
	private void requestToSavePerfil()
	{
		HashMap<String, String> perfilMap = edtBoxToInfo();

		if(perfilMap != null)
		{
			User user = User.loadSharedPreference(getActivity());

			user.setName(perfilMap.get("name"));
			user.setSecName(perfilMap.get("secName"));

			if(perfilMap.get("password") != null && !perfilMap.get("password").equals(""))
				user.setPassword(perfilMap.get("password"));

			// Keeps the full name in the side menu in step with the title when that menu block is
			// present.
			View profileBlock = getActivity().findViewById(R.id.btn_perfil_menu_left);

			if(profileBlock != null)
			{
				TextView textView = (TextView) profileBlock.findViewById(R.id.txt_full_name);
				if(textView != null)
					textView.setText(user.getFullName());
			}

			tv_ProfileTitle.setText(user.getFullName());
			user.setEmail(perfilMap.get("email"));
			user.setBorndate(perfilMap.get("borndate"));
			user.setSex(perfilMap.get("sex"));

            tempUsr = user;

			if (user.hasPassword()) {
				((ControllerProfile) controller).profileEdit(user.getName(), user.getSecName(), "",
						user.getEmail(), user.getBorndate(), user.getSex(), user.getPassword(), null);
			}
			else {
				((ControllerProfile) controller).profileEdit(user.getName(), user.getSecName(), "",
						user.getEmail(), user.getBorndate(), user.getSex(), null);
			}

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            showLoading();
        }
    }

	public void showNewPasswordView() {
		((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.NEW_PASSWORD);
	}
	
	/**
	 * Step 80 answers profileDetail: the returned user replaces the stored one, Firebase user data
	 * is refreshed and the fields are filled. Only a screen opened in view mode switches to the
	 * summary; edit-mode starts keep the form open.
	 */
	@Override
	public void setContentInView(Object requestInfo, int step, String tramaErro)
	{
		if(step == 80)
		{
			user = (User) requestInfo;

			user.saveSharedPreference(context);

			FirebaseEngagementUtils.setUserProperties(context);

			FirebaseEngagementUtils.sendEvent(context, "updateDataInfo", new Bundle());

			if(FirebaseEngagementUtils.shouldSendToken(context)){
				FirebaseEngagementUtils.addToken(context);
			}

			loadInterface(false);

			if (!fillName && !isIncompleteData)
				goViewForm();
		}
	}

	/**
	 * Steps 81 and 82 answer the save; a reply with a "response" key counts as success and commits
	 * tempUsr. The loading indicator is hidden whether or not the save succeeded.
	 */
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> JSONProfileInfo,
						   int step, View view)
	{
		switch (step)
		{
            case 81:
                if (JSON.getValueByKey(JSONProfileInfo, "response") != null)
                {
                    tempUsr.saveSharedPreference(getActivity().getApplicationContext());
                    user = tempUsr;

                    // After success, incomplete-data starts go back, fillName (also set by the
                    // edit menu item) opens the user's profile, and anything else returns to the
                    // summary.
                    if(isIncompleteData) {
                        ((ResponsiveUIActivity)getActivity()).backNavagation();
                    } else if (fillName) {
                        Bundle bundle = new Bundle();
                        bundle.putString("idPerfil", User.loadSharedPreference(context).getUserId());
                        ((ResponsiveUIActivity)activity).
                                alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(bundle));
                    } else {
                        loadInterface(false);
                        goViewForm();
                    }
                }
                hideLoadingImmediately();
                break;

            // Same as step 81 except there is no incomplete-data branch.
            case 82:
                if (JSON.getValueByKey(JSONProfileInfo, "response") != null)
                {
                    tempUsr.saveSharedPreference(getActivity().getApplicationContext());
                    user = tempUsr;
                    if (fillName) {
                        Bundle bundle = new Bundle();
                        bundle.putString("idPerfil",
                                User.loadSharedPreference(context).getUserId());
                        ((ResponsiveUIActivity) activity).
                                alteraEstadoEExecuta(ResponsiveUIState.USER_PROFILE.setBundle(bundle));
                    } else {
                        loadInterface(false);
                        goViewForm();
                    }
				}
                hideLoadingImmediately();
				break;
		}
	}

	/**
	 * Fills the fields from user. The stored "profile_email" value is used only when the user's
	 * email is null, not when it is empty. The title changes only when both names are non-empty.
	 */
	private void loadInterface(boolean blockEditTexts)
	{
		String mEmail;

		if (user.getEmail() != null)
			mEmail = user.getEmail();
		else
			mEmail = DiskUtility.getInstance().getValueDataStorage(getActivity(), "profile_email");

		if(Util.isNotEmpty(user.getName()) && Util.isNotEmpty(user.getSecName()))
			tv_ProfileTitle.setText(user.getFullName());

		et_Name.setText(user.getName());
		et_SecName.setText(user.getSecName());
		et_Email.setText(mEmail);
		et_Nacimiento.setText(user.getBorndate());
		et_Sex.setText(user.getSex());
		if (blockEditTexts)
			disableViews();
		// Shows the password rows only for a user with no password and empty name, surname and
		// email, the opposite of the test in onCreateView.
		if (!user.hasPassword() && (user.getName() == null || user.getName().equals("")) &&
				(user.getSecName() == null || user.getSecName().equals("")) &&
				(user.getEmail() == null || user.getEmail().equals(""))) {
			passwordViewsShow();
		} else {
			passwordViewsHide();
		}

	}


	/**
	 * Always returns a new map; the password keys are added only while a password row is visible,
	 * and the birth date is read straight from its TextView.
	 */
	private HashMap<String, String> edtBoxToInfo()
	{
		HashMap<String, String> perfilInfo = new HashMap<String, String>();

		perfilInfo.put("name", 		getValueFromEditText(et_Name));
		perfilInfo.put("secName", 	getValueFromEditText(et_SecName));
		perfilInfo.put("email", 	getValueFromEditText(et_Email));
		perfilInfo.put("borndate", 	et_Nacimiento.getText().toString());
		perfilInfo.put("sex", 		getValueFromEditText(et_Sex));
		if (showingNewPassword()) {
			perfilInfo.put("password", getValueFromEditText(et_NewPassword));
			perfilInfo.put("confirmPassword", getValueFromEditText(et_NewPassword));
		}
		return perfilInfo;
	}

	/**
	 * Returns an empty string rather than null, so the map values and the setters always get a
	 * string.
	 */
	private String getValueFromEditText(EditText et)
	{
		if (et != null && et.getText() != null)
			return et.getText().toString();

		return "";
	}

	/**
	 * Shared alert for validation messages and the invalid birth date, with a single OK button
	 * that cancels it.
	 */
	private void openDialogName(String msg)
	{
		LayoutInflater li 	= getActivity().getLayoutInflater();
		View layout 		= li.inflate(R.layout.alert_no_name, null);

		final Button acceptButton = (Button) layout.findViewById(R.id.btn_alert_ok);
		acceptButton.setText(ApaManager.getInstance().getMetadata().getString("title_ok"));

		TextViewFunctions.setFontView(getActivity(), (ViewGroup)layout);

		final DialogCustom _dialog = new DialogCustom(getActivity(), layout, false);

		TextView title = (TextView) layout.findViewById(R.id.text_view_name);
		title.setText(msg);

		acceptButton.setOnClickListener(v -> _dialog.cancel());

		_dialog.show();
	}

	@Override
	public ControllerCommon getPrimaryController()
	{
		return new ControllerProfile(getActivity().getApplicationContext(), this);
	}

	/**
	 * Reads the stored user afresh so the latest photo is used; Util shows the photo or a
	 * first-letter placeholder.
	 */
	final void loadFacebookImage()
	{
		User sUser 		= User.loadSharedPreference(getActivity());
		String userImg = sUser.getUser_photo();
		String username	= sUser.getUserNameOrEmail();

		Util.setUserImageOrFirstLetter(userImg, username, imageProfile);
	}

	@Override
	public void setFirstRequest() {}

	/**
	 * callbackManager must exist before onCreateView passes it to the association button;
	 * setHasOptionsMenu makes onCreateOptionsMenu run.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		callbackManager = CallbackManager.Factory.create();

		setHasOptionsMenu(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * Keeps both mode flags so a recreated screen opens in the same mode.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("fillName", fillName);
		outState.putBoolean("isIncompleteData", isIncompleteData);
	}

	/**
	 * Passes activity results on to the Facebook CallbackManager, which delivers login results to
	 * the callbacks registered with it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public int getPagerPosition()
	{
		return 0;
	}

	@Override
	public int getMenuItemPosition(boolean IsTablet) {
		return -1;
	}

	@Override
	public void setErrorInView(BaseRequest requestInfo, int step, String tramaErro) {}

	@Override
	public void setPagerPosition(int pagerPosition) {}

	/**
	 * A row that is INVISIBLE or GONE counts as not shown.
	 */
	private boolean showingNewPassword()
	{
		return ll_new_password.getVisibility() == View.VISIBLE || ll_confirm_new_password.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		// Clearing first stops the screen's items from stacking on items already in the menu.
		menu.clear();
		inflater.inflate(R.menu.view_profile_options_menu, menu);

		menuItemEditProfile = menu.findItem(R.id.imu_action_edit_perfil);
		menuItemSaveProfile = menu.findItem(R.id.imu_action_save_perfil);

			menuItemEditProfile.setTitle(ApaManager.getInstance().getMetadata().getString("imu_hint_edit"));
			menuItemSaveProfile.setTitle(ApaManager.getInstance().getMetadata().getString("imu_hint_save"));

		// Starts from view-mode visibility, but a set fillName or isIncompleteData still makes the
		// save item show.
		adjustOptionsMenuVisibility(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Setting fillName here means a later successful save opens the user's profile instead of
		// the summary.
		if (item.getItemId() == R.id.imu_action_edit_perfil) {
			fillName = true;
			goEditForm();
			return true;
		}
		// All checks run before any message is chosen, and the password checks apply only while a
		// password row is visible.
		if (item.getItemId() == R.id.imu_action_save_perfil) {
			boolean validNameTxt = validateEditText(et_Name);
			boolean validSecNameTxt = validateEditText(et_SecName);
			boolean validSex = validateSex();
			String email = et_Email.getText().toString().trim();
			boolean validEmailTxt = validateEmail(email);

			Util.hideKeyboard(getRootView());

			boolean validNewPass, passwordMinLenghtDig;

			if (!showingNewPassword())
			{
				validNewPass = true;
				passwordMinLenghtDig = true;
			} else {
				validNewPass = validateSamePasswords(et_NewPassword, et_ConfirmNewPassword);
				passwordMinLenghtDig = validateMinLenghtPasswords(et_NewPassword, et_ConfirmNewPassword);
			}

			if (validNameTxt && validSecNameTxt && validSex && validEmailTxt && validNewPass && passwordMinLenghtDig)
			{
				requestToSavePerfil();
				adjustOptionsMenuVisibility(false);
			}
			else
			{
				String message;

				// The message comes from the first failed check in the order name, surname, sex,
				// email; when those all pass, the password message is used, including when equal
				// passwords such as "abc" and "abc" are too short.
				if (!validNameTxt) {
					if(TextUtils.isEmpty(et_Name.getText()))
						message = ApaManager.getInstance().getMetadata().getString("alert_perfil_no_name");
					else
						message = ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_name");
				} else {
					if(!validSecNameTxt) {
						if(TextUtils.isEmpty(et_SecName.getText()))
							message = ApaManager.getInstance().getMetadata().getString("alert_perfil_no_last_name");
						else
							message = ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_last_name");
					}  else {
						if(!validSex)
							message = ApaManager.getInstance().getMetadata().getString("alert_perfil_no_sex");
						else {
							if(TextUtils.isEmpty(email))
								message = ApaManager.getInstance().getMetadata().getString("alert_perfil_no_email");
							else
								if (!validEmailTxt) {
									message = ApaManager.getInstance().getMetadata().getString("alert_perfil_invalid_email");
								}
								else {
									message = ApaManager.getInstance().getMetadata().getString("alert_perfil_different_passwords");
								}
							}
					}
				}

				openDialogName(message);
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Offline, both items are hidden; otherwise save shows while editing or while a mode flag is
	 * set, and edit shows only in plain view mode. Nothing changes while the menu items are still
	 * null.
	 */
	private void adjustOptionsMenuVisibility(boolean isInEditMode) {
		if (isOffline()){
			// the options menu may not be created yet
			if (menuItemSaveProfile != null && menuItemEditProfile != null) {
				menuItemSaveProfile.setVisible(false);
				menuItemEditProfile.setVisible(false);
			}
		}
		else { if (menuItemSaveProfile != null && menuItemEditProfile != null) {
			if (!fillName && !isInEditMode && !isIncompleteData){
				menuItemSaveProfile.setVisible(false);
				menuItemEditProfile.setVisible(true);
			}
			else{
				menuItemSaveProfile.setVisible(true);
				menuItemEditProfile.setVisible(false);
			}
		}
		}
	}
}
