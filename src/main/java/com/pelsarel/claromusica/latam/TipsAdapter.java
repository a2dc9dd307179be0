/*
 * Pages through the tutorial tips, one page per TipsDialog.Tips. getItem puts each tip's layout id
 * and image id into the arguments of a new Fragm. Fragm reads both in onCreate, inflates that
 * layout and puts the image into the view with id imgTip.
 */
package com.pelsarel.claromusica.latam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelsarel.claromusica.latam.customviews.TipsDialog;

import java.util.List;

/**
 * Classe para exibir o tutorial do aplicativo. É só isso.
 */
public class TipsAdapter extends FragmentStatePagerAdapter {

	List<TipsDialog.Tips> tips;

	public TipsAdapter(FragmentManager fm, List<TipsDialog.Tips> infos) {
		super(fm);
		this.tips = infos;
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Only ints go into the bundle, so the page can be rebuilt from its arguments after the
		// pager restores its state.
		Fragment fragment = new Fragm();
		Bundle args = new Bundle();
		args.putInt("layoutId", tips.get(position).get_layout());
		args.putInt("img", tips.get(position).get_img());
		fragment.setArguments(args);
		return fragment;
	}

	public static class Fragm extends Fragment {
		private int layoutId;
		private int img;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The arguments are read in onCreate, which runs before onCreateView, so layoutId and
			// img are set before inflating.
			this.layoutId = getArguments().getInt("layoutId");
			this.img = getArguments().getInt("img");
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Every tip layout must contain a view with id imgTip, or the next line fails.
			View rootView = inflater.inflate(layoutId, container, false);
			ImageView imgTip = (ImageView) rootView.findViewById(R.id.imgTip);
			imgTip.setImageResource(img);
			return rootView;
		}
	}
}
