/*
 * Builds the About screen fragment. onCreateView inflates the layout, sets the activity title and
 * back navigation, reports the screen, starts the controller, appends the installed version name
 * to the version label, and wires the logo tap counter and the optional footer. Ten taps on the
 * logo toggle the app-wide debuggable flag. The data, pager and request hooks required by the base
 * view do nothing or return fixed values.
 */
package com.draralor.imk.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerAbout;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewSobre extends ViewCommon {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.about, container, false);
		((ResponsiveUIActivity) getActivity()).setTitle(getString(R.string.title_view_sobre));
		((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
		ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "Acerca de");
		
		initController();

		// This fallback is shown only if the package lookup below throws NameNotFoundException.
		String versionAndroid = "3.0";
		
		try {
			versionAndroid = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// nothing to do
		}
		
		TextView verTextView = (TextView) rootView.findViewById(R.id.txtVwVersion);
		// The version is wrapped in angle brackets and appended to the label's existing layout
		// text, so a label reading "Version" with versionName 4.1 becomes "Version <4.1>".
		versionAndroid = " <"+versionAndroid+">";
		verTextView.setText(verTextView.getText() + versionAndroid);
		
		configureEasterEgg((ImageView) rootView.findViewById(R.id.img_about_jalterio));
		UtilsLayout.setLayoutParamsToolbar(getActivity(), rootView);

		showGraceNote((LinearLayout) rootView.findViewById(R.id.about_footer));

		return rootView;

	}

	/**Configure EasterEgg*/
	private void configureEasterEgg(ImageView logoAboutView) {
		if(logoAboutView != null) {
			logoAboutView.setClickable(true);
			logoAboutView.setOnClickListener(new View.OnClickListener() {
				// The counter belongs to this listener instance, so it starts again from zero
				// whenever the view is recreated.
				int clicksCount = 0;
				final int CLICKS_TO_ENABLE_DEBUGGABLE_OPTIONS = 10;


				@Override
				public void onClick(View view) {
					this.clicksCount++;
					// The equality check plus the reset below make every tenth tap toggle the
					// mode, so twenty taps bring it back to where it started.
					if(clicksCount == CLICKS_TO_ENABLE_DEBUGGABLE_OPTIONS) {
						MyApplication.setIsDebuggable(!MyApplication.isDebuggable());
						Connectivity.goManualOnline((ResponsiveUIActivity) getActivity());
						openToast(getString(MyApplication.isDebuggable() ?
								R.string.imu_debug_mode_activated : R.string.imu_debug_mode_deactivated));
						clicksCount = 0;
					}
				}
			});
		}
	}

	/** if userGraceNote is true show gracenote logo */
	private void showGraceNote(View layout) {
		Boolean userGraceNote = Boolean.valueOf(DiskUtility.getInstance().getBooleanValueDataStorage(
				MyApplication.getAppContext(), "useGracenote"));
		// This only ever makes the footer visible; when the flag is false it keeps the visibility
		// set in the layout.
		if (userGraceNote) {
			layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setContent(final ArrayList<ArrayList<HashMap<String, String>>> values, int id_request, View rootView) {

	}

	@Override
	public ControllerCommon getPrimaryController() {
		// Each call creates a new controller bound to the application context and this view.
		return new ControllerAbout(this.getActivity().getApplicationContext(), this);
	}

	@Override
	public int getMenuItemPosition(boolean isLeft) {
		return -1;
	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int position) {
	}

	@Override
	public void setFirstRequest() {
	}
}
