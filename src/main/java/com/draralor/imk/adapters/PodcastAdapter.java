/*
 * Reuses the music list adapter for podcast episodes. Each row from ListAdapterMusicas gets its
 * takedownInfoContent view shown and wired to open a podcast info dialog for that position's item.
 * playSimples is overridden so playback starts only when the host view is a ViewPodcastDetail, and
 * any current playback is stopped first. The numPodcasts value is only stored and returned.
 */
package com.draralor.imk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewPodcastDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class PodcastAdapter extends ListAdapterMusicas{
	private int numPodcasts;
	/**
	 * This is the tab's item list, captured once at construction; it stays null when the adapter
	 * is built with null info.
	 */
	private ArrayList<HashMap<String, String>> items;

	public int getNumPodcasts() {
		return numPodcasts;
	}

	public void setNumPodcasts(int numPodcasts) {
		this.numPodcasts = numPodcasts;
	}

	public PodcastAdapter(ViewCommon viewCommon, LayoutInflater mLayoutInflater, TabInfo info, ListView back_list) {
		super(viewCommon, mLayoutInflater, info, back_list);
		if(info != null){
			items = info.items;
		}
	}

	@Override
	public View getView (final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		
		// If the row has a takedownInfoContent view, it is made visible and opens the info dialog
		// with items.get(position).
		final View btDownload = convertView.findViewById(R.id.takedownInfoContent);
		if (btDownload != null) {
			btDownload.setVisibility(View.VISIBLE);
			btDownload.setOnClickListener(v -> DialogCustom.showDialogPodcastInfo(PodcastAdapter.this.viewCommon.getActivity(), PodcastAdapter.this.items.get(position)));
		}

		return convertView;
	}

	@Override
	public void playSimples(String name, final HashMap<String, String> map,
			int position) {
		
		// For any other host view the call does nothing, so rows there do not start playback
		// through this method.
		if (viewCommon instanceof ViewPodcastDetail) {
			
			// Playback is stopped with stopRadio(true) before the podcast in the map is handed to
			// the player.
			if(PlayerSwitcher.getInstance().isPlaying()){
				PlayerSwitcher.getInstance().stopRadio(true);
			}
			PlayerSwitcher.getInstance().playPodcast(map);
		}
	}
}
