/*
 * Shows one banner page. It reads a map of banner values from its arguments, along with the key
 * names to look them up by. It fills the title and subtitle text and starts background downloads
 * for a full-screen background and an album icon. A tap opens album detail. Because the key names
 * arrive as arguments, the same fragment works for any banner map layout.
 */
package com.pelsarel.claromusica.latam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewAlbumDetail;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.HashMap;

public class BannerFragment extends Fragment {

	private ViewCommon viewCommon;
	private HashMap<String, String> bannerInfo;
	private String tag_title;
	private String tag_subtitle;
	private String tag_image;
	private String tag_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BannerListAdapter.getItem puts the map and the four key names in the arguments; a
		// missing banner_info leaves bannerInfo null, and the later lookups then throw.
		this.bannerInfo = (HashMap<String, String>) getArguments().getSerializable("banner_info");
		this.tag_title = getArguments().getString("tag_title");
		this.tag_subtitle = getArguments().getString("tag_subtitle");
		this.tag_image = getArguments().getString("tag_image");
		this.tag_id = getArguments().getString("tag_id");
		// The host activity must implement ViewCommon, or this cast throws ClassCastException; it
		// is passed to every image download.
		this.viewCommon = (ViewCommon)getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.banner_item, null, false);
		setTexts(view);
		setImages(view);
		configClick(view);
		// Runs last so the font reaches every text view of the finished tree.
		TextViewFunctions.setFontView(view.getContext(), (ViewGroup)view);
		return view;
	}

	private void configClick(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no id under tag_id the tap does nothing; otherwise album detail opens and
				// this activity is finished, removing it from the back stack.
				String id = bannerInfo.get(tag_id);
				if (id != null) {
					Intent intent = new Intent(getActivity(), ViewAlbumDetail.class);
					intent.putExtra("albumId", id);
					getActivity().startActivity(intent);
					getActivity().finish();
				}
			}
		});
	}

	private void setImages(View view) {
		ImageView icon_banner = (ImageView)view.findViewById(R.id.img_banner_item_icon);
		ImageView bkg_banner = (ImageView)view.findViewById(R.id.img_banner_item_bkg);
		// tag_image only proves the key name was given; the value looked up under it may still be
		// null.
		if (icon_banner != null && bkg_banner != null && tag_image != null) {
			String id = bannerInfo.get(tag_id);
			// full screen
			String url_bkg_banner = Request_URLs.REQUEST_URL_IMAGE(bannerInfo.get(tag_image), true);
			bkg_banner.setTag(url_bkg_banner);
			new DownloadImageTask(viewCommon, bkg_banner, null, id, "album", 0, true).executeOnExecutor(DownloadImageTask.exec, url_bkg_banner);
			// icon
			String url_icon_banner = Request_URLs.REQUEST_URL_IMAGE(bannerInfo.get(tag_image), false);
			icon_banner.setTag(url_icon_banner);
			// The placeholder shows at once, before the icon download starts.
			icon_banner.setImageResource(R.drawable.capa_album);
			new DownloadImageTask(viewCommon, icon_banner, id, "large_album", R.drawable.capa_album).executeOnExecutor(DownloadImageTask.exec, url_icon_banner);
		}
	}
	
	private void setTexts(View view) {
		TextView txtTitle = (TextView)view.findViewById(R.id.txt_banner_item_title);
		TextView txtSubTitle = (TextView)view.findViewById(R.id.txt_banner_item_subtitle);

		// set text values and hide when there is no value
		setValue(txtTitle, bannerInfo.get(tag_title));
		setValue(txtSubTitle, bannerInfo.get(tag_subtitle));
	}
	
	private void setValue(TextView txt, String value) {
		if (txt != null) {
			if (value != null) {
				txt.setText(formatValue(value));
				txt.setVisibility(View.VISIBLE);
			}
			else {
				// GONE rather than INVISIBLE, so an empty subtitle takes no space.
				txt.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Removes brackets and double quotes, then decodes HTML. For example, ["Rock &amp; Roll"]
	 * becomes Rock & Roll. If any step throws, the value as changed so far is returned.
	 */
	private String formatValue(String value) {
		if (value != null) {
			try {
				value = value.replace("[", "");
				value = value.replace("]", "");
				value = value.replace("\"", "");
				value = Html.fromHtml(value).toString();
			}
			catch (Exception e) {
			}
		}
		
		return value;
	}

}
