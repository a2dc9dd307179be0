/*
 * Shows a swipeable set of what's-new pages built from a JSON "screen_info" argument. onCreateView
 * parses the argument into a screens array and a user type, and a state pager adapter gives one
 * WhatsNewFragment for each array element. The controller hooks inherited from ViewCommon are
 * stubs that return defaults.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ViewWhatsNew extends ViewCommon {
	/**
	 * Key of the array in screen_info whose elements each become one page.
	 */
	private static final String SCREEN_DATA = "data";
	/**
	 * Key of the string passed unchanged to every page.
	 */
	private static final String USER_TYPE = "userType";

    private MyPagerAdapter mPagerAdapter;
	
	/**
	 * The pager widget, which handles animation and allows swiping horizontally to access previous
	 * and next wizard steps.
	 */
	private ViewPager mPager;
	private JSONObject baseObject;
	private JSONArray screens;
	private String userType;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.whats_new_pager, container, false);
		((ResponsiveUIActivity)getActivity()).ocultaToolbar(false);

		// If parsing fails, screens stays null and the pager shows no pages. userType stays null
		// when its key is missing.
		try {
			this.baseObject = JSONObjectInstrumentation.init(getArguments().getString("screen_info"));
			this.screens = baseObject.getJSONArray(SCREEN_DATA);
			this.userType = baseObject.getString(USER_TYPE);
		} catch (JSONException e) {
			GeneralLog.e(e);
		}

		// The child fragment manager ties the page fragments to this fragment's lifecycle instead
		// of the activity's.
		FragmentManager fragmentManager = getChildFragmentManager();
		this.mPagerAdapter = new MyPagerAdapter(fragmentManager);
		this.mPager = (ViewPager) rootView.findViewById(R.id.pager);
		this.mPager.setAdapter(this.mPagerAdapter);
		this.mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {}

			@Override
			public void onPageScrolled(final int position, final float positionOffset,
					final int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(final int state) {}

		});

		return rootView;
	}

	@Override
	public ControllerCommon getPrimaryController() {
		// With no primary controller, this screen makes no requests.
		return null;
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayList, int requestType, View view) {

	}

	@Override
	public int getPagerPosition() {
		return 0;
	}

	@Override
	public void setPagerPosition(int position) {

	}

	@Override
	public int getMenuItemPosition(boolean padre) {
		return 0;
	}

	class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			// An unreadable element becomes an empty data string rather than stopping page
			// creation.
			String data = "";
			try {
				data = screens.get(position).toString();
			} catch (JSONException e) {
				GeneralLog.e(e);
			}
			// Each page gets its own element's JSON text and the same userType.
			return WhatsNewFragment.newInstance(data, userType);
		}

		@Override
		public int getCount() {
			// getCount returns 0 while screens is null, so getItem is not called for a failed
			// parse.
			return screens != null ? screens.length() : 0;
		}
	}
}
