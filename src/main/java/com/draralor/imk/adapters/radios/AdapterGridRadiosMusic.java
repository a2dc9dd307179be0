/*
 * A RecyclerView adapter that turns a list of stations into grid rows. Each row shows band and
 * frequency as its title, the station name as its subtitle, and an image. The options button
 * builds a Radio and passes it to the registered listener. Tapping the image logs an analytics
 * event, then either plays the station or opens a possible-payment alert, based on the connection
 * type and two stored flags. setOnItemClickListener must be called before any options button is
 * tapped, because the click handler calls the listener with no null check.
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
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClaromusicaAnalytics;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.alrarix.models.Radio;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewGridRadiosMusic;

import java.util.ArrayList;

public class AdapterGridRadiosMusic extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Backing list for every row; getItemCount and onBindViewHolder read it directly, and setData
     * swaps the reference without notifying the RecyclerView, so callers must trigger the refresh
     * themselves.
     */
    private ArrayList<StationsRequest.Station> data = new ArrayList<>();
    private ImageManager imageManager = ImageManager.getInstance();
    private ViewCommon mViewCommon;
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private ClaromusicaAnalytics cA;

    /**
     * The list is stored by reference, and the ViewCommon decides later which click branch runs
     * and supplies the activity for the payment alert.
     */
    public AdapterGridRadiosMusic(ArrayList<StationsRequest.Station> data, ViewCommon v, Context context) {
        this.data=data;
        mViewCommon = v;
        mContext = context;
        cA = ClaromusicaAnalytics.getInstance(context);
    }
    public ArrayList<StationsRequest.Station> getData() {
        return data;
    }

    public void setData(ArrayList<StationsRequest.Station> data) {
        this.data = data;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // The cast holds because onCreateViewHolder only ever returns ViewHolderContent.
        ViewHolderContent itemHolder = (ViewHolderContent) holder;

        // Declared final so both anonymous click listeners capture the station of this bind; a
        // recycled row gets new listeners on its next bind, so clicks never reach a stale element.
        final StationsRequest.Station currentElement = data.get(position);
        TextView radioTitle = itemHolder.radioTitle;
        TextView radioSubtitle = itemHolder.radioSubtitle;
        ImageView photo = itemHolder.photo;
        ImageView bntRadioOpcoes = itemHolder.radio_options;

        /*Event click options*/
        bntRadioOpcoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneralLog.d("RADIO OPTIONS :::", currentElement.getRadioId());
                int id = currentElement.getRadioId();
                String title = currentElement.getRadioName();
                // Built the same way as the row title, e.g. band "FM" and frequency "98.5" give
                // "FM - 98.5".
                String frecuency = currentElement.getBand()+" - "+currentElement.getFrequency();
                String encoding = currentElement.getEnconding();
                Radio rObj = new Radio(id, title, frecuency, 4, false, encoding );
                mItemClickListener.onItemRadioSelected(rObj);
            }
        });

        String imagePath =  currentElement.radioImageUrl;
        // radioImageUrl is read as a field and must not be null, since isEmpty is called on it; an
        // empty path loads the placeholder resource as a URL, otherwise the remote path is loaded
        // with the placeholder drawable passed along.
        if( imagePath.isEmpty() ){
            imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.placeholder_album), photo);
        }else{
            imageManager.setImage(imagePath,imageManager.resourceIdToDrawable(R.drawable.placeholder_album), photo);
        }

        // Title and subtitle are reversed compared with the options Radio, which uses the name as
        // its title and band/frequency as its second text.
        radioTitle.setText( currentElement.getBand()+" - "+currentElement.getFrequency());
        radioSubtitle.setText(currentElement.getRadioName());

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GeneralLog.d("AdapterGridRadiosMusic", "RadioContentURL: " + currentElement.getRadioUrl());
                // Only a ViewGridRadiosMusic host gets the "Música-" event label and type code 5;
                // any other host falls to the branch below with "Hablada-" and code 4, and
                // otherwise the two branches are identical.
                if (mViewCommon instanceof ViewGridRadiosMusic){
                    cA.sendEvent("Radios", "Estaciones", "Música-"+currentElement.radioName);
                    Radio radio = new Radio(currentElement.getRadioId(), currentElement.getRadioName(), 5, currentElement.getRadioImageUrl(),  currentElement.encoding);
                    radio.setRadioUrl(currentElement.getRadioUrl());
                    // Playback is gated only on a mobile connection with possiblePayment set: a
                    // missing notSeeAgain counts as "false" and shows the alert, "true" plays
                    // directly, and any other stored string does nothing; every other case plays
                    // at once.
                    if(Connectivity.hasConnectionMobile(mContext)) {
                        if (DiskUtility.getInstance().getBooleanValueDataStorage((mContext), "possiblePayment")) {
                            String possibleP = "";
                            // The stored value is read twice, once for the null check and once for
                            // the assignment.
                            if (DiskUtility.getInstance().getValueDataStorage((mContext), "notSeeAgain") == null) {
                                possibleP = "false";
                            } else {
                                possibleP = DiskUtility.getInstance().getValueDataStorage((mContext), "notSeeAgain");
                            }

                            if (possibleP.equals("false"))
                                AdpterRadios.openAlertPossiblePayment((ResponsiveUIActivity)mViewCommon.getActivity(), radio);
                            else if(possibleP.equals("true"))
                                ControllerListExec.getInstance().playRTSP(radio);
                        } else
                            ControllerListExec.getInstance().playRTSP(radio);
                    } else
                        ControllerListExec.getInstance().playRTSP(radio);
                }else {
                    cA.sendEvent("Radios", "Estaciones", "Hablada-"+currentElement.radioName);
                    Radio radio = new Radio(currentElement.getRadioId(), currentElement.getRadioName(), 4, currentElement.getRadioImageUrl(), currentElement.encoding);
                    radio.setRadioUrl(currentElement.getRadioUrl());
                    // Same gate as the music branch, so a change to the payment rule must be made
                    // in both places.
                    if (Connectivity.hasConnectionMobile(mContext)) {
                        if (DiskUtility.getInstance().getBooleanValueDataStorage((mContext), "possiblePayment")) {
                            String possibleP = "";
                            if (DiskUtility.getInstance().getValueDataStorage((mContext), "notSeeAgain") == null) {
                                possibleP = "false";
                            } else {
                                possibleP = DiskUtility.getInstance().getValueDataStorage((mContext), "notSeeAgain");
                            }

                            if (possibleP.equals("false"))
                                AdpterRadios.openAlertPossiblePayment((ResponsiveUIActivity) mViewCommon.getActivity(), radio);
                            else if (possibleP.equals("true"))
                                ControllerListExec.getInstance().playRTSP(radio);
                        } else
                            ControllerListExec.getInstance().playRTSP(radio);
                    } else
                        ControllerListExec.getInstance().playRTSP(radio);

                }
            }
        });
    }
    /**
     * Replaces any earlier listener; only the options button uses it.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.new_row_radios, viewGroup, false);
        // Fonts are applied once per inflated row, not per bind, so recycled rows keep them.
        TextViewFunctions.setFontView(context, (ViewGroup) view);

        return new ViewHolderContent(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Receives an Object, and the options button always passes a Radio built from the station.
     */
    public interface OnItemClickListener {
        public void onItemRadioSelected(Object item);

    }
    /**
     * Caches the view lookups once per inflated row so that binding does no findViewById calls.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {
        public ImageView background_radios;
        public ImageView photo;
        public ImageView imageViewAlpha;
        public ImageView radio_options;
        public TextView radioTitle;
        public TextView radioSubtitle;

        public ViewHolderContent(View view) {
            super(view);
            this.photo = (ImageView) view.findViewById(R.id.image_radios);
            this.radioTitle = (TextView) view.findViewById(R.id.radio_title);
            // Both calls keep the title to one line so grid cells stay the same height.
            this.radioTitle.setMaxLines(1);
            this.radioTitle.setLines(1);
            this.radioSubtitle = (TextView) view.findViewById(R.id.radio_subtitle);
            this.imageViewAlpha =(ImageView) view.findViewById(R.id.image_alpha_radios);
            this.background_radios = (ImageView) view.findViewById(R.id.background_radios);
            this.radio_options = (ImageView) view.findViewById(R.id.btn_radio_opcoes);

        }
    }
}
