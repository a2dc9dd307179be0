/*
 * Shows a genre's radios as detail rows, with a separate DJ presentation chosen once from the
 * genre name given to the constructor. A tap on the main photo starts RTSP playback of that radio,
 * unless it is already the current radio. On a mobile connection, playback may first go through
 * the possible-charge dialog from AdpterRadios, depending on a metadata flag and the stored
 * "notSeeAgain" value. A tap on the circular DJ image opens the social profile state with a Bundle
 * describing the DJ. The options button hands a reduced Radio to the listener registered through
 * setOnItemClickListener.
 */
package com.draralor.imk.adapters.radios;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;

public class AdapterGridRadiosGenresDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {


    private ArrayList<Radio> data = new ArrayList<>();
    private ImageManager imageManager = ImageManager.getInstance();
    private ViewCommon mViewCommon;
    private Context mContext;

    private boolean isDJ;
    private String genAn;
    /**
     * Stays null until setOnItemClickListener is called; a tap on the options button before that
     * throws a NullPointerException.
     */
    private OnItemClickListener mItemClickListener;
    private AnalyticsManager analyticsManager;


    public AdapterGridRadiosGenresDetail(String genAn, ArrayList<Radio> data, ViewCommon mViewCommon, Context mContext){
        this.data = data;
        this.mViewCommon = mViewCommon;
        this.mContext = mContext;
        this.genAn = genAn;
        this.analyticsManager = AnalyticsManager.getInstance(mContext);
        // genAn must not be null. The value is fixed here, so every row of one adapter uses the
        // same DJ or non-DJ presentation.
        isDJ = this.genAn.equals("DJs");
    }

    class ViewHolderContent extends RecyclerView.ViewHolder {


        public ImageView photo;
        public ImageView photoDJ;
        public TextView radioArtist;
        public TextView radioSong;
        public TextView radioName;
        public ImageView imageViewAlpha;
        public ImageView background_radios;
        public ImageView  radio_options;

        public ViewHolderContent(View view){
            super(view);
            photo = view.findViewById(R.id.image_radios);
            photoDJ = view.findViewById(R.id.image_radiosCircle);
            radioArtist = view.findViewById(R.id.radio_song_artist);
            radioSong = view.findViewById(R.id.radio_song_title);
            radioName = view.findViewById(R.id.radio_name);
            imageViewAlpha = view.findViewById(R.id.image_alpha_radios);
            background_radios = view.findViewById(R.id.background_radios);
            radio_options = view.findViewById(R.id.btn_radio_opcoes);

        }

    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        final ViewHolderContent viewHolderContent = (ViewHolderContent) holder;
        final  Radio radio = data.get(position);

        TextView radioArtist = viewHolderContent.radioArtist;
        TextView radioSong = viewHolderContent.radioSong;
        TextView radioName = viewHolderContent.radioName;
        ImageView photo = viewHolderContent.photo;
        ImageView photoDJ = viewHolderContent.photoDJ;
        ImageView  radio_options = viewHolderContent.radio_options;

        radioArtist.setText(radio.getRadioArtistSong());
        radioSong.setText(radio.getRadioSongTitle());
        radioName.setText(radio.getRadioName());


        // getRadioImageUrl must not return null. DJ rows with an image show the square photo and
        // hide the circle; DJ rows without an image do the reverse and load an album placeholder
        // into the circle. Non-DJ rows never change either visibility in this method.
        if(!radio.getRadioImageUrl().isEmpty()){

            if (isDJ) {
                photo.setVisibility(View.VISIBLE);
                photoDJ.setVisibility(View.INVISIBLE);
                // replace removes every "_app" occurrence, e.g. "dj1_app.png" becomes "dj1.png";
                // the contains check only skips the replace when there is nothing to remove.
                final String imageUrl = radio.getRadioImageUrl().contains("_app") ? radio.getRadioImageUrl().replace("_app","") : radio.getRadioImageUrl();
                imageManager.setImageWithProxy(ImageManager.getImageUrl(imageUrl)
                        , imageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs)
                        , photo);
                radioArtist.setGravity(Gravity.CENTER);
            } else {
                imageManager.setImageWithProxy(ImageManager.getImageUrl(radio.getRadioImageUrl())
                        , imageManager.resourceIdToDrawable(R.drawable.placeholder_artista)
                        , photo);
            }
        } else if (isDJ) {
            photo.setVisibility(View.INVISIBLE);
            photoDJ.setVisibility(View.VISIBLE);
            imageManager.setImage( imageManager.resourceIdToUrl(R.drawable.placeholder_album), photoDJ);
            radioArtist.setGravity(Gravity.CENTER);
        } else {
            imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_artista), photo);
        }

        // This is the same test as isDJ. Because genAn is fixed per adapter, recycled holders
        // never need these views made visible again.
        if (genAn.equals("DJs")) {

            radioArtist.setMaxLines(1);
            radioArtist.setEllipsize(TextUtils.TruncateAt.END);
            radioName.setVisibility(View.GONE);
            radioSong.setVisibility(View.GONE);
        }

        // Button to open the radio options
        radio_options.setOnClickListener(view -> {
           GeneralLog.d("RADIO OPTIONS :::", Integer.valueOf(radio.getRadioId()));
            // The options copy carries the id, the name, a "band - frequency" string such as "FM -
            // 98.5", the constant 4, false and the encoding, rather than the bound Radio itself.
            Radio radioOptions = new Radio(radio.getRadioId(),
                    radio.getRadioName(), radio.getBand() + " - " +  radio.getFrequency()
                    ,4,false, radio.getEnconding());
            mItemClickListener.onItemRadioSelected(radioOptions);
        });
        // The tag is reset on every bind, so the click handler compares the id of the radio
        // currently bound to this row with the player's current radio.
        photo.setTag(radio.getRadioId());
        photo.setOnClickListener(view -> {


            // Loading is shown before any check; every path below, including the early return,
            // hides it again with a delay.
            mViewCommon.showLoading();

            analyticsManager.sendEvent("Radios", "Radios de Género", genAn + "-" + radio.getRadioArtistSong() + "-" + radio.getRadioSongTitle() + "-");

            // Tapping the radio that PlayerSwitcher already reports as current does nothing beyond
            // hiding the loading indicator, so the stream is not restarted.
            if (null != photo.getTag()) {
                if (photo.getTag() instanceof Integer) {
                    if (((Integer) photo.getTag()).intValue() == PlayerSwitcher.getInstance().getCurrentIdRadio()) {
                        mViewCommon.hideLoadingWithDelay();
                        return;
                    }
                }
            }

            // Only a mobile connection can lead to the charge warning; any other connection plays
            // at once.
            if(Connectivity.hasConnectionMobile(mContext)){

                mViewCommon.hideLoadingWithDelay();
                // Verifica se o Flag de acesso aos dados está ativo para exibir o popup de aviso de possível cobrança
                if (Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosCobroDatos().getAvisaPosibleCobro())) {
                    String notSeeAgain= "";
                    // A missing stored value counts as "false" but is not written back. A stored
                    // value other than "true" or "false" leads to neither the dialog nor playback.
                    if(DiskUtility.getInstance().getValueDataStorage(mContext,"notSeeAgain")==null)
                        notSeeAgain = "false";
                    else
                        notSeeAgain = DiskUtility.getInstance().getValueDataStorage(mContext,"notSeeAgain");

                    if(notSeeAgain.equals("false")){

                        mViewCommon.hideLoadingWithDelay();
                        // The dialog starts playback itself, through ControllerListExec, only if
                        // the user confirms.
                        AdpterRadios.openAlertPossiblePayment((ResponsiveUIActivity) mViewCommon.getActivity(), radio);

                    }else if(notSeeAgain.equals("true")){

                        mViewCommon.hideLoadingWithDelay();
                        PlayerSwitcher.getInstance().playRTSP(radio);
                    }


                } else {
                    mViewCommon.hideLoadingWithDelay();
                    PlayerSwitcher.getInstance().playRTSP(radio);
                }

            }else{
                mViewCommon.hideLoadingWithDelay();
                PlayerSwitcher.getInstance().playRTSP(radio);
            }
        });

        photoDJ.setOnClickListener(view -> {

            final Bundle bundle = new Bundle();
            bundle.putString("idPerfil", radio.getRadioIdString());
            bundle.putBoolean("owner", false);
            bundle.putBoolean("isDJ", true);

            // The contains test runs on the host-prefixed URL. With "_app" present, the bundle
            // gets the host plus the path without "_app", e.g. host "h/" and "d_app.png" give
            // "h/d.png". Otherwise it gets the relative path alone, e.g. "d.png".
            String urlImage = RequestMusicManager.getStaticFilesHost(mContext) + radio.getRadioImageUrl();

            if (urlImage.contains("_app"))
                bundle.putString("djURLImage", urlImage.replace("_app", ""));
             else
                bundle.putString("djURLImage", radio.getRadioImageUrl());

            ((ResponsiveUIActivity) mViewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.HOME_SOCIAL.setBundle(bundle));
            // An empty radio name is sent as an empty label.
            ClickAnalitcs.DJ_SELECTED.setLabel(!Util.isEmpty(radio.getRadioName())?radio.getRadioName() :"").doAnalitics(mViewCommon.getContext());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v;

        Context context = parent.getContext();
        // One row layout serves every viewType, which is why onBindViewHolder can always cast to
        // ViewHolderContent.
        v = LayoutInflater.from(context).inflate(R.layout.row_radios_detail, parent, false);
        TextViewFunctions.setFontView(context, (ViewGroup) v);
        vh = new ViewHolderContent(v);

        return vh;
    }

    public interface OnItemClickListener {
        void onItemRadioSelected(Object item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

}
