/*
 * Shows a list of RibbonElement items as rows with an avatar image and a name, and turns a tap on
 * the image into navigation to the artist radio detail screen. onCreateViewHolder always builds a
 * ViewHolderFree from one row layout, and onBindViewHolder fills it and attaches the click
 * handler. The click handler sends a live-search URL and the raw name to the activity in a Bundle,
 * then logs a carousel click through setAnalytics. The filter given to the constructor decides
 * which analytics action that click reports.
 */
package com.draralor.imk.adapters.radios;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AdapterGridRadiosArtist  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ImageManager imageManager = ImageManager.getInstance();

    private List<RibbonElement> dataList = new ArrayList<RibbonElement>();
    private final int TYPE_CONTENT = 0 , TYPE_CONTENT_FREE = 1;
    private Context mContext;
    private ViewCommon mViewCommon;
    /**
     * Null or empty makes setAnalytics report the start action; any other value reports the genres
     * action with this filter.
     */
    private String filter = "";


    public AdapterGridRadiosArtist(List<RibbonElement> dataList, ViewCommon mViewCommon, Context mContext, String filter) {
        this.dataList = dataList;
        this.mViewCommon = mViewCommon;
        this.mContext = mContext;
        this.filter = filter;
    }

    class ViewHolderFree extends RecyclerView.ViewHolder {

        public ImageView profilePicture;
        public TextView userName;

        public ViewHolderFree(View view){
            super(view);
            profilePicture = view.findViewById(R.id.image_element_top_users);
            userName = view.findViewById(R.id.top_user_name);

        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final RibbonElement currentElementFree = dataList.get(position);
        // The cast always holds because onCreateViewHolder only ever returns ViewHolderFree,
        // whatever the viewType.
        final ViewHolderFree viewFree = (ViewHolderFree) holder;

        ImageView profilePicture = viewFree.profilePicture;
        TextView userName = viewFree.userName;

        final String artistFree = currentElementFree.getAlbumName();
        // The album name is the label shown here; accents are stripped only for the search URL,
        // while the bundle and the text view get the unchanged name.
        final String fixedArtistFree = Util.removeAccents(artistFree);

        imageManager.setImage(currentElementFree.getImageUrl(), imageManager.resourceIdToDrawable(R.drawable.anonimo_img_avatar), profilePicture);
        userName.setText(currentElementFree.getAlbumName());

        viewFree.profilePicture.setOnClickListener(new View.OnClickListener() {

            // Built once, when the listener is created at bind time, so it reflects the element
            // bound at that moment.
            private String urlRequestRadioLive = RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE(fixedArtistFree);

            @Override
            public void onClick(View view) {

                final Bundle bundle = new Bundle();
                bundle.putString("urlRadioSearch", urlRequestRadioLive);
                bundle.putString("artist", artistFree);
                GeneralLog.d("UrlRequest", urlRequestRadioLive);
                ((ResponsiveUIActivity) mViewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ARTIST_RADIO_DETAIL.setBundle(bundle));

                // indexOf runs at click time and uses equals, so it reports the first equal entry
                // when there are duplicates and -1 if the element is no longer in dataList.
                setAnalytics(currentElementFree, dataList.indexOf(currentElementFree), filter);
            }
        });

    }

    /**
     * Builds the label from the position and the item's names, e.g. position 3, album "A", artist
     * "B" gives "3/A-B"; with an empty artist name and ribbon title "T" it gives "3/T A".
     * getArtistName must not return null, since equals is called on it.
     */
    private void setAnalytics(RibbonElement item, int positionViewed, final String filter) {

        String label = "";
        if (item.getArtistName().equals("")) {
            label = String.valueOf(positionViewed) + "/" + item.getRibbonTitle() + " " + item.getAlbumName();
        } else {
            label = String.valueOf(positionViewed) + "/" + item.getAlbumName() + "-" + item.getArtistName();
        }
        if (filter != null && !filter.isEmpty()) {
            ClickAnalitcs.SCROLL_CARRUSEL_ITEM.addCategoryParams("ANALYTICS_KEY_CARRUSEL").addActionParams("ANALYTICS_KEY_GENRES", filter, item.getRibbonTitle()).addLabelParams(label).doAnalitics(mContext);
        } else {
            ClickAnalitcs.SCROLL_CARRUSEL_ITEM.addCategoryParams("ANALYTICS_KEY_CARRUSEL").addActionParams("ANALYTICS_KEY_START", item.getRibbonTitle()).addLabelParams(label).doAnalitics(mContext);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v = null;

        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so its layout params apply.
        v = LayoutInflater.from(context).inflate(R.layout.row_ribbon_top_users, parent, false);
        // Fonts are applied to the row after it is inflated.
        TextViewFunctions.setFontView(context, (ViewGroup) v);
        vh = new ViewHolderFree(v);

        return vh;
    }
}
