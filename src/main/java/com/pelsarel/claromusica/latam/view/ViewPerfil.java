/*
 * Shows and edits the user's profile in six text fields that setDetail or setDetailOffline finds
 * by view tag. Online, setMenu asks the profile controller for the details, and setContent with id
 * 80 saves them to disk and fills the fields; offline, the fields are filled from the values saved
 * on disk and the edit button is hidden. The edit button toggles between read-only and editable,
 * and its second tap collects the field values and sends them through profileEdit, whose id 81
 * reply is toasted. A logout button opens a confirmation dialog.
 */
package com.pelsarel.claromusica.latam.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerProfile;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ViewPerfil extends ViewCommon {
	/**
	 * False while the fields are read-only; the edit button flips it after each tap.
	 */
	private boolean edit = false;
	/**
	 * These serve as both the view tags and the request keys; edts is filled in this order and
	 * getValues pairs edts index i with tags[i], so the pairing holds only while every tag has an
	 * EditText.
	 */
	private String tags[] = { "name", "secName", "email", "borndate", "sex", "cep" };
	/**
	 * Filled by setDetail or setDetailOffline; until one of them runs it is empty, so enableViews,
	 * disableViews and getValues do nothing.
	 */
	private ArrayList<EditText> edts = new ArrayList<>();
	private View vAguarde;

	@Override
	public int getMenuContentID() {
		return R.layout.perfil;
	}

	@Override
	public int getMenuID() {
		return R.layout.menu_left;
	}

	@Override
	public int getSecondaryMenuID() {
		return 0;
	}

	@Override
	public int getMenuItemPosition() {
		return -1;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.perfil);
	}

	@Override
	public void setMenu() {
		super.setMenu();
		setTitleView(getString(R.string.title_view_perfil));
		ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);
		vAguarde = findViewById(R.id.lnt_aguarde_full);
		if (imgLeft != null) {
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		boolean isOff = isOffline();
		if (imgRigth != null) {
			imgRigth.setVisibility(View.INVISIBLE);
		}
		final Button vEdit = (Button) findViewById(R.id.btn_perfil_edit);
		if (vEdit != null) {
			// Offline the edit button is hidden, but its listener is still attached.
			if (isOff)
				vEdit.setVisibility(View.INVISIBLE);
			vEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getValues();
					// The first tap unlocks the fields and turns the button into Save; the next
					// tap locks them, restores Edit and sends the update.
					if (!edit) {
						enableViews();
						vEdit.setText(getString(R.string.title_btn_salvar));
						GoogleAnalytics.sendTrack(v.getContext(), "/minha-conta/perfil/editar");
					} else {
						disableViews();
						vEdit.setText(getString(R.string.title_editar));
						updatePerfil();
					}
					edit = !edit;
				}
			});
		}
		View vLogout = findViewById(R.id.btn_logout);
		if (vLogout != null) {
			vLogout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openAlertLogout();
				}
			});
		}
		// Offline data comes from disk; online, profileDetail's answer is handled by setContent
		// with id 80.
		if (isOff)
			setDetailOffline();
		else
			((ControllerProfile) controller).profileDetail(vAguarde);
	}

	/**
	 * Keys missing from the map, as when no fields were found yet, reach profileEdit as null.
	 */
	private void updatePerfil() {
		HashMap<String, String> values = getValues();
		if (values != null) {
			((ControllerProfile) controller).profileEdit(values.get("name"), values.get("secName"), values.get("cep"),
					values.get("email"), values.get("borndate"), values.get("sex"), vAguarde);
		}
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public void load(View layoutView, int idView) {

	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {
		switch (idView) {
			case 80:
				// A null or empty response leaves the fields untouched.
				if (values != null && values.size() > 0)
					setDetail(values);
				break;
			case 81:
				// The profileEdit reply text is toasted only when a response key is present.
				String response = JSON.getValueByKey(values, "response");
				if (response != null) {
					openToastDebug(this, response, Toast.LENGTH_SHORT);
				}
				break;
		}
	}

	private void setDetail(ArrayList<ArrayList<HashMap<String, String>>> values) {
		// Saved through DiskUtility first, the same store that setDetailOffline reads back when
		// there is no connection.
		DiskUtility.setValuesPerfil(values, this);
		View lntPerfil = findViewById(R.id.lnt_perfil);
		if (lntPerfil != null) {
			for (int i = 0; i < tags.length; i++) {
				String tag = tags[i];
				String value = JSON.getValueByKey(values, tag);
				View vChild = lntPerfil.findViewWithTag(tag);
				if (vChild != null && vChild instanceof EditText) {
					// The literal text null counts as empty; values are URL-decoded, so
					// Maria+Silva is shown as Maria Silva.
					if (value != null && !value.equalsIgnoreCase("null"))
						((EditText) vChild).setText(URLDecoder.decode(value));
					edts.add((EditText) vChild);
				}
			}
		}
		// The fields start read-only after loading.
		disableViews();
		GoogleAnalytics.sendTrack(this, "/minha-conta/perfil");
	}

	private void setDetailOffline() {
		HashMap<String, String> profile = DiskUtility.getValuesPerfil(this);
		View lntPerfil = findViewById(R.id.lnt_perfil);
		if (lntPerfil != null) {
			for (int i = 0; i < tags.length; i++) {
				String tag = tags[i];
				// Saved entries are keyed with a profile_ prefix, e.g. profile_email for the email
				// field.
				String value = profile.get("profile_" + tag);
				View vChild = lntPerfil.findViewWithTag(tag);
				if (vChild != null && vChild instanceof EditText) {
					if (value != null && !value.equalsIgnoreCase("null"))
						((EditText) vChild).setText(URLDecoder.decode(value));
					edts.add((EditText) vChild);
				}
			}
		}
		disableViews();
	}

	private HashMap<String, String> getValues() {
		HashMap<String, String> values = new HashMap<String, String>();
		if (edts != null) {
			for (int i = 0; i < edts.size() && i < tags.length; i++) {
				String tag = tags[i];
				String value = edts.get(i).getText().toString().trim();
				// Slashes become dashes after formatValue, so a date typed as 01/02/1990 is sent
				// as 01-02-1990 when formatValue keeps the slashes.
				values.put(tag, formatValue(value).replaceAll("/", "-"));
			}
		}
		return values;
	}

	private void enableViews() {
		if (edts != null) {
			for (int i = 0; i < edts.size(); i++) {
				edts.get(i).setEnabled(true);
				edts.get(i).setBackgroundResource(R.drawable.sel_edt_perfil);
			}
		}
	}

	private void disableViews() {
		if (edts != null) {
			for (int i = 0; i < edts.size(); i++) {
				edts.get(i).setEnabled(false);
				// Removing the background makes locked fields look like plain text; enableViews
				// restores the sel_edt_perfil background.
				edts.get(i).setBackgroundDrawable(null);
			}
		}
	}

	@Override
	public ControllerCommon getController() {
		return new ControllerProfile(this);
	}

	private void openAlertLogout() {
		View layout = getLayoutInflater().inflate(R.layout.alert_logout, null);
		if (layout != null) {
			// Applies the app fonts to the dialog's views before it is shown.
			TextViewFunctions.setFontView(this, (ViewGroup) layout);
			final DialogCustom dialog = new DialogCustom(this, layout, false);
			View vConfirm = layout.findViewById(R.id.btn_alert_confirm);
			if (vConfirm != null) {
				vConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm logs out through the controller and then closes the dialog,
						// while cancel only closes it.
						controller._logout();
						if (dialog != null)
							dialog.cancel();
					}
				});
			}
			View vCancel = layout.findViewById(R.id.btn_alert_cancel);
			if (vCancel != null) {
				vCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.cancel();
					}
				});
			}
			dialog.show();
		}
	}

	@Override
	protected Class getClassType() {
		return ViewPerfil.class;
	}
}
