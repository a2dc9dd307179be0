/*
 * Shows the offline charts list in a RecyclerView, one PlaylistChart per row. The chart at
 * position 0 uses a header layout and every later chart uses a normal row layout. Each row loads
 * the chart's covers into its photo through the shared ImageManager. Tapping a photo opens the
 * offline playlist detail state on the current ResponsiveUIActivity, passing that chart in a
 * Bundle. The adapter holds the caller's list itself, so the caller and the adapter see the same
 * changes.
 */
package com.draralor.imk.adapters.charts;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.PlaylistChart;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;

public class ChartsAdapterOffline extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list, so the empty list here is only a starting value; a null
     * passed in would make getItemCount throw.
     */
    private ArrayList<PlaylistChart> mData = new ArrayList<>();

    private ImageManager imageManager = ImageManager.getInstance();
    private ViewCommon mViewCommon;

    public ChartsAdapterOffline(ArrayList<PlaylistChart> mData, ViewCommon mViewCommon) {
        this.mData = mData;
        this.mViewCommon = mViewCommon;
    }

    /**
     * Returns the list the adapter reads from, so changes made through it reach the rows once the
     * adapter is notified.
     */
    public ArrayList<PlaylistChart> getData() {
        return mData;
    }

    /**
     * Only swaps the list reference and calls no notify method, so the rows shown change only
     * after the caller notifies the adapter.
     */
    public void setData(ArrayList<PlaylistChart> mData) {
        this.mData = mData;
    }

    /**
     * Every branch gives Header for position 0 and Normal for any other position, so tablet and
     * orientation do not change the result. For example, with five charts, item 0 is the header
     * and items 1 to 4 are normal rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (MyApplication.isTablet()) {
            if (MyApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                switch (position) {
                    case 0:
                        return VIEW_TYPES.Header;
                    default:
                        return VIEW_TYPES.Normal;
                }
            } else {
                switch (position) {
                    case 0:
                        return VIEW_TYPES.Header;
                    default:
                        return VIEW_TYPES.Normal;
                }
            }
        } else {
            switch (position) {
                case 0:
                    return VIEW_TYPES.Header;
                default:
                    return VIEW_TYPES.Normal;
            }
        }
    }

    /**
     * Only Header and Normal have a case, and getItemViewType returns nothing else; any other
     * viewType would leave vh null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh = null;

        // The font setup runs on each new row view before its holder is built, so recycled holders
        // keep the font.
        switch (viewType) {
            case VIEW_TYPES.Header: {
                View view = inflater.inflate(R.layout.row_header_charts_home_offline, parent, false);
                TextViewFunctions.setFontView(parent.getContext(), (ViewGroup) view);
                vh = new ViewHolderContentHeader(view);
                break;
            }
            case VIEW_TYPES.Normal: {
                View view = inflater.inflate(R.layout.row_charts_home_offline, parent, false);
                TextViewFunctions.setFontView(parent.getContext(), (ViewGroup) view);
                vh = new ViewHolderContent(view);
                break;
            }
        }

        return vh;

    }

    /**
     * Uses getItemViewType again to pick the holder cast, which matches the type the holder was
     * created with for the same position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        switch (getItemViewType(position)) {
            case VIEW_TYPES.Header: {
                ViewHolderContentHeader vhMusic = (ViewHolderContentHeader) holder;

                // The header shows element 0 of the list itself, so list indexes and adapter
                // positions are the same with no offset.
                final PlaylistChart currentElement = mData.get(position);

                ImageView photo = vhMusic.photo;

                imageManager.setImage(currentElement.getCovers(), imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),ImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE,photo);

                // Only the header photo gets CENTER_CROP; normal rows keep the scale type from
                // their layout.
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The chart is captured in a final local so the listener opens the chart bound
                // here, even after later binds. The current activity must be a
                // ResponsiveUIActivity, or the cast throws ClassCastException on tap.
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail state receives the chart under "playlist" and the fixed type
                        // "system".
                        Bundle b = new Bundle();
                        b.putSerializable("playlist", currentElement);
                        b.putString("playlistType", "system");
                        ((ResponsiveUIActivity) MyApplication.currentActivity()).alteraEstadoEExecuta(ResponsiveUIState.CHARTS_PLAYLIST_DETAIL_OFFLINE.setBundle(b));
                    }
                });

                break;
            }

            case VIEW_TYPES.Normal: {
                ViewHolderContent vhMusic = (ViewHolderContent) holder;

                final PlaylistChart currentElement = mData.get(position);

                ImageView photo = vhMusic.photo;

                imageManager.setImage(currentElement.getCovers(), imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),ImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE,photo);

                final PlaylistChart playlistChart = mData.get(position);

                // Same navigation as the header: the tap opens the offline playlist detail for
                // this row's chart.
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putSerializable("playlist", currentElement);
                        b.putString("playlistType", "system");
                        ((ResponsiveUIActivity) MyApplication.currentActivity()).alteraEstadoEExecuta(ResponsiveUIState.CHARTS_PLAYLIST_DETAIL_OFFLINE.setBundle(b));
                    }
                });

                break;
            }
        }


    }

    @Override
    public int getItemCount() {
        // Counts the header as one item, so one chart gives a header and no normal rows.
        return mData.size();
    }

    /**
     * Looks up each child view once, when the holder is built; findViewById gives null for any id
     * missing from the inflated layout.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public ImageView background;
        public ImageView photo;
        public ImageView play_button;
        public Button button_follow_charts;
        public TextView following_label;
        public ImageView follow_image;

        public ViewHolderContent(View itemView) {
            super(itemView);

            background = (ImageView) itemView.findViewById(R.id.background);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            play_button = (ImageView) itemView.findViewById(R.id.play_button);
            button_follow_charts = (Button) itemView.findViewById(R.id.button_follow_charts);
            following_label = (TextView) itemView.findViewById(R.id.following_label);
            follow_image = (ImageView) itemView.findViewById(R.id.follow_image);

        }
    }

    /**
     * Finds the same view ids as ViewHolderContent, but inside the header layout.
     */
    class ViewHolderContentHeader extends RecyclerView.ViewHolder {

        public ImageView background;
        public ImageView photo;
        public ImageView play_button;
        public Button button_follow_charts;
        public TextView following_label;
        public ImageView follow_image;

        public ViewHolderContentHeader(View itemView) {
            super(itemView);

            background = (ImageView) itemView.findViewById(R.id.background);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            play_button = (ImageView) itemView.findViewById(R.id.play_button);
            button_follow_charts = (Button) itemView.findViewById(R.id.button_follow_charts);
            following_label = (TextView) itemView.findViewById(R.id.following_label);
            follow_image = (ImageView) itemView.findViewById(R.id.follow_image);

        }
    }

    /**
     * The two values only need to differ from each other; RecyclerView uses them to keep header
     * and normal holders in separate pools.
     */
    private class VIEW_TYPES {
        public static final int Header = 1;
        public static final int Normal = 2;
    }

}
