/*
 * Pager adapter that gives one banner page per BannerPlanos entry. getItem copies the entry's
 * title and image resource id into a Frag's arguments. Frag reads them back in onCreate and binds
 * them to the item_list_plan_destaque layout. Because data travels only through arguments, a page
 * rebuilt by the state pager shows the same content.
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
import android.widget.TextView;

import com.pelsarel.claromusica.latam.model.BannerPlanos;

import java.util.ArrayList;

public class PlanosBannerAdapter extends FragmentStatePagerAdapter {

	/**
	 * The empty list is replaced by the constructor argument; a null argument makes getCount
	 * throw.
	 */
	ArrayList<BannerPlanos> infos = new ArrayList<>();
	
	public PlanosBannerAdapter(FragmentManager fm,ArrayList<BannerPlanos> infos) {
		super(fm);
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Fragment getItem(int position) {
		Frag fragment = new Frag();
		Bundle bundle = new Bundle();
		bundle.putString("title", infos.get(position).title);
		// The "imgageId" key must match the spelling read in Frag.onCreate, or the page gets 0 as
		// its image id.
		bundle.putInt("imgageId", infos.get(position).imageId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public static class Frag extends Fragment {
		private String title;
		private int imgageId;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			title = getArguments().getString("title");
			imgageId = getArguments().getInt("imgageId");								
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated without a parent, so the root's layout parameters from XML are not applied.
			View view = inflater.inflate(R.layout.item_list_plan_destaque, null, false);
		
			ImageView img_banner_item_icon = (ImageView)view.findViewById(R.id.img_banner_icon);
			if (img_banner_item_icon != null) {
				img_banner_item_icon.setImageResource(imgageId);
			}
			
			TextView txtTitle = (TextView)view.findViewById(R.id.txt_banner_desc);			
			// A null title hides the text view instead of showing empty text.
			setValue(txtTitle, title);
										
			return view;
		}

		private void setValue(TextView txt,String value) {
			if (txt != null) {
				if (value != null) {
					txt.setText(formatValue(value));
					txt.setVisibility(View.VISIBLE);
				}else {
					txt.setVisibility(View.GONE);
				}
			}
		}
		
		// Strips brackets and quotes left over from a JSON array value
		private String formatValue(String value) {
			if (value != null) {
				try {
					// For example, ["Premium"] becomes Premium; brackets and quotes inside the
					// text are also removed.
					value = value.replace("[", "");
					value = value.replace("]", "");
					value = value.replace("\"", "");
				} catch (Exception e) {
					
				}
			}
			return value;
		}
	}
}
