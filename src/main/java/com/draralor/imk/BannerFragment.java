/*
 * create stores the item map and the names of its keys in the arguments. onCreateView reads them
 * back and looks each value up in the map by the named key, so one layout serves banners whose
 * maps use different keys. The background view is handed in separately through setImgBackground
 * and must be set before onCreateView runs, or the new image is skipped.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.alrarix.managers.ImageManager;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;

/**
 * One page of BannerListAdapter: a banner item's title, subtitle and image, read from the item's
 * map under the keys its BannerInfo names. The item's new image, when it has one, goes to the
 * pager's background view.
 */
public class BannerFragment extends Fragment {

    /**
     * This view lies outside the fragment's own layout and is not part of the arguments, so it
     * stays null unless setImgBackground was called.
     */
    private ImageView imgBackground;

    public static BannerFragment create(HashMap<String, String> item, String tagImage, String tagSubtitle,
                                        String tagTitle, String tagId, String tagNewImage) {
        Bundle args = new Bundle();
        // The map travels in the arguments as a Serializable, so it is there again when the system
        // recreates the fragment.
        args.putSerializable("banner_info", item);
        args.putString("tag_image", tagImage);
        args.putString("tag_subtitle", tagSubtitle);
        args.putString("tag_title", tagTitle);
        args.putString("tag_id", tagId);
        args.putString("tag_new_image", tagNewImage);
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setImgBackground(ImageView imgBackground) {
        this.imgBackground = imgBackground;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.banner_item, container, false);
        Bundle args = requireArguments();
        @SuppressWarnings("unchecked")
        HashMap<String, String> item = (HashMap<String, String>) args.getSerializable("banner_info");
        // A key that is null or absent from the map gives null, and setValue then hides that text
        // view.
        setValue(view.findViewById(R.id.txt_banner_item_title), item.get(args.getString("tag_title")));
        setValue(view.findViewById(R.id.txt_banner_item_subtitle), item.get(args.getString("tag_subtitle")));
        String image = item.get(args.getString("tag_image"));
        // An item without an icon value leaves the icon view as the layout inflated it.
        if (image != null) {
            ImageManager.getInstance().setImage(Request_URLs.REQUEST_URL_IMAGE(image, false),
                    view.<ImageView>findViewById(R.id.img_banner_item_icon));
        }
        String newImage = item.get(args.getString("tag_new_image"));
        // Both the value and the outside view are needed; if either is missing, the background is
        // left as it is.
        if (newImage != null && imgBackground != null) {
            ImageManager.getInstance().setImage(Request_URLs.REQUEST_URL_IMAGE(newImage, true), imgBackground);
        }
        return view;
    }

    /** A missing value hides its text. */
    private static void setValue(TextView text, String value) {
        text.setVisibility(value != null ? View.VISIBLE : View.GONE);
        if (value != null) {
            // toString drops the markup and keeps plain text, so a title of "<b>Top &amp; New</b>"
            // shows as "Top & New".
            text.setText(HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
        }
    }
}
