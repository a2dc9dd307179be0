/*
 * Hosts the song-identification screen. On first creation it puts GracenoteMusicIdView into the
 * gracenotesSearch container and GracenotePagerView into content_pager. It then waits for layout
 * to offset the vertical scroll holder by the height of the search fragment's root view. The
 * ViewCommon callbacks are empty or return 0 or null.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GracenoteHistoryView extends ViewCommon {
	private ImuScrollViewVerticalToolbar mScroll;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View myView = inflater.inflate(R.layout.gracenotes_history_layout, container, false);

		// On a restored instance the fragment manager recreates both fragments itself, so they are
		// only added when there is no saved state.
		if (savedInstanceState == null) {
			getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.gracenotesSearch, new GracenoteMusicIdView(), "banner_fragment")
					.commit();
			getActivity().getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_pager, new GracenotePagerView())
					.commit();
		}

		mScroll = (ImuScrollViewVerticalToolbar) myView.findViewById(R.id.mainHolder);
		mScroll.initLayout(new ImuScrollViewVerticalToolbar.OnInitLayout() {
			@Override
			public void setLayout() {
			}
		});

		// Offsets the scroll by the height of the search fragment once it has been laid out
		mScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Fragment fragment = getActivity().getSupportFragmentManager()
						.findFragmentById(R.id.gracenotesSearch);

				// The listener stays registered, and is retried on each layout pass, until the
				// fragment in gracenotesSearch is a ViewListeningResult.
				if (fragment instanceof ViewListeningResult) {
					ViewListeningResult listeningResult = (ViewListeningResult) fragment;
					View rootView = listeningResult.getRootView();

					int width = rootView.getWidth();
					int height = rootView.getHeight();

					GeneralLog.d("GracenoteHistoryView", "width: " + width + ", height: " + height);

					// The offset is the search view's height in pixels; for example, a 480 px tall
					// view gives an offset of 480.
					mScroll.setOffset(height);

					// Removing the listener applies the offset only once.
					mScroll.getViewTreeObserver()
							.removeOnGlobalLayoutListener(this);
				}
			}
		});

		return myView;
	}
	
	@Override
	public int getPagerPosition() {
		return 0;
	}
	
	@Override
	public void setPagerPosition(int id) {
		
	}

	@Override
	public ControllerCommon getPrimaryController() {
		// No controller is created for this container view.
		return null;
	}

	@Override
	public int getMenuItemPosition(boolean isPreview) {
		return 0;
	}

	@Override
	public void setFirstRequest() {
		
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> datosMusic, int id, View v) {
		
	}

}
