/*
 * Shows radio genres in a grid, with one string map per genre. Each cell loads an image whose URL
 * is built from two string resources plus the map's relative path, and shows the genre label.
 * Tapping the image passes the genre's API source, name and label to the registered listener. It
 * then records the "Generos" screen through the analytics instance taken in the constructor.
 */
package com.draralor.imk.adapters.radios;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.analitcs.ClaromusicaAnalytics;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterGridRadiosGenres extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each map is expected to hold "radioImageUrl", "radioNameLabel", "radioName" and "srcAPI";
     * binding and clicking read these keys.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    private String GENRE_KEY = "GENRE_KEY";
    private ImageManager imageManager = ImageManager.getInstance();
    private ViewCommon mViewCommon;
    private Context mContext;
    private ClaromusicaAnalytics analytics;

    /**
     * The click handler here calls only onItemSelected, passing strings taken from the tapped
     * genre's map.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemSelected(String srcApi, String genreName, String genreLabel);
    }

    private OnItemClickListener mItemClickListener;


    public AdapterGridRadiosGenres(ArrayList<HashMap<String, String>> data, ViewCommon viewCommon, Context mContext) {
        this.data = data;
        this.mViewCommon = viewCommon;
        this.mContext = mContext;
        this.analytics = ClaromusicaAnalytics.getInstance(mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHolderContent vhExclusiveContent = (ViewHolderContent) holder;

        final HashMap<String, String> currentElement = data.get(position);

        TextView radioTitle = vhExclusiveContent.radioTitle;
        ImageView photo = vhExclusiveContent.photo;

	    String imageUrl = currentElement.get("radioImageUrl");

    	// The full URL is the landing_host string, then the landing_menu string, then the stored
    	// path, with no separator added. For example, a path of "rock.png" gives host + menu +
    	// "rock.png". A missing key adds the text "null".
    	imageUrl = mContext.getString(R.string.landing_host) + mContext.getString(R.string.landing_menu) + imageUrl;

        GeneralLog.d("AdapterGridRadiosMusic","ImageURL: " + imageUrl);

        imageManager.setImage(imageUrl,imageManager.resourceIdToDrawable(R.drawable.placeholder_album),photo);

        radioTitle.setText(currentElement.get("radioNameLabel"));

        // The map is captured as a final local, so the listener reads the genre bound at this
        // moment. The toString calls throw NullPointerException if any of the three keys is
        // missing. A listener must be registered through setOnItemClickListener before any tap,
        // and analytics is sent only after the listener returns.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GeneralLog.d("AdapterGridRadiosMusic", "RadioContentURL: " + currentElement.get("getRadioUrl") + " GENRE: " + currentElement.get("radioName"));
                String genreName = currentElement.get("radioName").toString();
                String srcApi = currentElement.get("srcAPI").toString();
                String genreLabel = currentElement.get("radioNameLabel").toString();
                mItemClickListener.onItemSelected(srcApi, genreName, genreLabel);
                analytics.sendScreen("Generos");
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * There is one row layout for every genre, so viewType is not read.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderContent vh;
        View v;

        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        v = inflater.inflate(R.layout.row_radios, parent, false);
        TextViewFunctions.setFontView(context, (ViewGroup) v);
        vh = new ViewHolderContent(v);

        return vh;
    }

    /**
     * Only photo and radioTitle are filled in by this adapter's bind; the other views keep their
     * layout state.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public ImageView photo;
        public TextView radioTitle;
        public TextView radioSubtitle;
        public ImageView imageViewAlpha;
        public ImageView background_radios;

        public ViewHolderContent(View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.image_radios);
            radioTitle = (TextView) itemView.findViewById(R.id.radio_title);
            radioSubtitle = (TextView) itemView.findViewById(R.id.radio_subtitle);
            imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_radios);
            background_radios = (ImageView) itemView.findViewById(R.id.background_radios);

        }
    }

    /**
     * Replaces any earlier listener; the last one set receives every later tap.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
