/*
 * Shows a grid of DJs in a RecyclerView, each cell reusing the radio row layout with only the DJ
 * photo and name left visible. Binding turns the DJ's photo into an asset URL through ApaManager
 * and loads it with ImageManager behind a DJ placeholder. A tap on the photo switches the
 * ResponsiveUIActivity to the social home state, carrying the DJ's details in a Bundle, and logs a
 * DJ_SELECTED click.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.DJ;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.List;

public class DJGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ViewCommon mViewCommon;

    /**
     * Kept by reference, not copied, so changes to the caller's list reach the grid once the
     * adapter is notified.
     */
    private final List<DJ> djList;

    private ImageManager imageManager;

    private final ApaManager apaManager;

    public DJGridAdapter(List<DJ> djList, ViewCommon mViewCommon) {
        this.djList = djList;
        this.imageManager = ImageManager.getInstance();
        this.apaManager = ApaManager.getInstance();
        this.mViewCommon = mViewCommon;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolderContent viewHolderContent = (ViewHolderContent) viewHolder;
        final DJ dj = djList.get(position);
        final String photoDJ = dj.getShortUserPhoto();

        // The same URL is loaded into the cell and passed in the Bundle as djURLImage, so the
        // opened profile receives the same image address.
        final String urlImagem = apaManager.getAssetUrl(photoDJ);

        viewHolderContent.radioArtist.setText(dj.getName());
        imageManager.setImage(ImageManager.getImageUrl(urlImagem), imageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs), viewHolderContent.photoDJ);
        viewHolderContent.photoDJ.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // The keys idPerfil, owner, isDJ, name, djURLImage and djPosition travel with
            // HOME_SOCIAL. For cells of this grid, owner is always false and isDJ is always true.
            bundle.putString("idPerfil", dj.getUserId());
            bundle.putBoolean("owner", false);
            bundle.putBoolean("isDJ", true);
            bundle.putString("name", dj.getName());
            bundle.putString("djURLImage", urlImagem);
            bundle.putInt("djPosition", position);
            ((ResponsiveUIActivity) mViewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME_SOCIAL.setBundle(bundle));

            String djName;
            // Whenever Util.isEmpty reports the name empty, an empty string goes to analytics
            // instead of the raw value.
            if (Util.isEmpty(dj.getName())) {
                djName = "";
            } else {
                djName = dj.getName();
            }
            ClickAnalitcs.DJ_SELECTED.setLabel(djName).doAnalitics(mViewCommon.getContext());
        });
    }

    @Override
    public int getItemCount() {
        return djList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        // Inflated with attachToRoot false so RecyclerView can attach the view itself; fonts are
        // then applied to the whole row tree.
        View view = LayoutInflater.from(context).inflate(R.layout.row_radios_detail, parent, false);
        TextViewFunctions.setFontView(context, (ViewGroup) view);
        return new ViewHolderContent(view);
    }

    /**
     * Maps the radio row's views. Only the circular DJ photo and the centred artist text stay
     * visible: the rectangular image, song title and station name are made invisible, and the
     * options button is taken out of the layout.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public ImageView photo;

        public ImageView photoDJ;

        public TextView radioArtist;

        public TextView radioSong;

        public TextView radioName;

        public ImageView imageViewAlpha;

        public ImageView background_radios;

        public ImageView radio_options;


        public ViewHolderContent(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.image_radios);
            // INVISIBLE keeps the space these views occupy, while GONE on the options button frees
            // it.
            photo.setVisibility(View.INVISIBLE);

            photoDJ = (ImageView) itemView.findViewById(R.id.image_radiosCircle);
            photoDJ.setVisibility(View.VISIBLE);

            radioArtist = (TextView) itemView.findViewById(R.id.radio_song_artist);
            radioArtist.setGravity(Gravity.CENTER_HORIZONTAL);
            radioSong = (TextView) itemView.findViewById(R.id.radio_song_title);
            radioSong.setVisibility(View.INVISIBLE);

            radioName = (TextView) itemView.findViewById(R.id.radio_name);
            radioName.setVisibility(View.INVISIBLE);
            imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_radios);

            background_radios = (ImageView) itemView.findViewById(R.id.background_radios);
            radio_options = (ImageView) itemView.findViewById(R.id.btn_radio_opcoes);
            radio_options.setVisibility(View.GONE);
        }
    }
}
