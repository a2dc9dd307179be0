/*
 * Lists IRadio items in an ArrayAdapter, with static helpers that other screens can also call.
 * createView inflates a row and stores a ViewHolder in its tag, and prepareView fills that holder.
 * newRadioOnClickListener routes a tap by radio type: artist radios, regular radios, and streamed
 * radios that start RTSP playback. Before a streamed radio plays on mobile data,
 * openAlertPossiblePayment may warn about charges. The "notSeeAgain" stored value is shared with
 * the genre detail adapter: "true" skips the warning, and confirming the dialog with the checkbox
 * ticked writes it.
 */
package com.draralor.imk.adapters.radios;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.IRadio;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerArtists;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;

import java.util.ArrayList;

public class AdpterRadios extends ArrayAdapter<IRadio> {
    private ResponsiveUIActivity activity;

	public AdpterRadios(Context context, ArrayList<IRadio> values, ResponsiveUIActivity activity) {
		// getView builds rows through createView, so the layout id passed here is not the one rows
		// are inflated from.
		super(context, R.layout.activity_main, values);
        this.activity = activity;
	}

    public static View.OnClickListener newRadioOnClickListener(final ResponsiveUIActivity activity, final IRadio item) {
        return new View.OnClickListener() {

            // The application context is captured once, when the listener is built, and used for
            // analytics and storage on every tap.
            final Context context = activity.getApplicationContext();

            @Override
            public void onClick(View v) {
                PlayerSwitcher.getInstance().refreshControllers();
                ClickAnalitcs.RADIO_CLICK.setLabel(item.getRadioName()).doAnalitics(context);

                // Type 2 goes to the artist controller and type 1 to the radio controller; types 4
                // and 5 stream; any other type only refreshes controllers and logs the click.
                if (item.getType() == 2) {
                    ControllerArtists.onClickRadio(activity, String.valueOf(item.getRadioId()), item.getRadioName(), item.getRadioImageUrl());
                } else if (item.getType() == 1) {
                    ControllerRadio.onClickRadio(activity, item.getRadioId(), item.getRadioName(), item.getRadioImageUrl());
                } else if (item.getType() == 4 || item.getType() == 5) {

                    if(Connectivity.hasConnectionMobile(context)){

                        // A missing value is stored as "false" first, so the equals call in the
                        // condition below never runs on null.
                        if(DiskUtility.getInstance().getValueDataStorage(context,"notSeeAgain")==null)
                            DiskUtility.getInstance().setValueDataStorage(activity.getApplicationContext(),"notSeeAgain", "false");

                        // Verifica se o Flag de acesso aos dados está ativo para exibir o popup de aviso de possível cobrança
                        if (Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosCobroDatos().getAvisaPosibleCobro())
                                && (DiskUtility.getInstance().getValueDataStorage(context,"notSeeAgain").equals("false"))) {

                            openAlertPossiblePayment(activity, item);
                        } else {

                            ControllerListExec.getInstance().playRTSP(item);
                        }

                    }else{
                        ControllerListExec.getInstance().playRTSP(item);
                    }

                }
            }

        };
    }

    @Deprecated
    public static void openAlertPossiblePayment(ResponsiveUIActivity activity, final IRadio radio){
        // A null root means no parent layout params are applied; the DialogCustom created below
        // hosts this view.
        View view = activity.getLayoutInflater().inflate(R.layout.alert_possible_payment, null);

        /* Load metadata label items*/
        TextView message = (TextView) view.findViewById(R.id.pincode_description1);
        CheckBox chkNotSeeAgain = (CheckBox) view.findViewById(R.id.chkNotSeeAgain);
        Button btnCancel = (Button) view.findViewById(R.id.btn_alert_cancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_alert_confirm);

        message.setText(ApaManager.getInstance().getMetadata().getString("title_possible_additional_payments"));
        chkNotSeeAgain.setText(ApaManager.getInstance().getMetadata().getString("check_not_see_again"));
        btnCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btnConfirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_aceptar"));

        if (view == null) {
            return;
        }

        TextView messagePossiblePayment = (TextView)view.findViewById(R.id.messagePossiblePayment);
        // This uses the same id as chkNotSeeAgain, so both variables refer to the same checkbox;
        // the confirm handler reads this one.
        CheckBox chkNotSeeAgainDialog = (CheckBox)view.findViewById(R.id.chkNotSeeAgain);
        String message1 = ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosCobroDatos().getMensajePosibleCobro();
        messagePossiblePayment.setText(message1);

        TextViewFunctions.setFontView(activity, (ViewGroup) view);

        final DialogCustom dialog = new DialogCustom(activity, view, false);

        View dialogButton = view.findViewById(R.id.btn_alert_confirm);
        if (dialogButton != null) {
            // Confirming with the box ticked stores "true", so later taps skip the warning. The
            // dialog is then closed and playback starts. Cancel only closes the dialog: nothing
            // plays and the stored value is unchanged.
            dialogButton.setOnClickListener(v -> {
                if(chkNotSeeAgainDialog.isChecked())
                    DiskUtility.getInstance().setValueDataStorage(activity.getApplicationContext(),"notSeeAgain", "true");
                if (dialog != null)
                    dialog.cancel();

                ControllerListExec.getInstance().playRTSP(radio);
            });

        }

        dialogButton = view.findViewById(R.id.btn_alert_cancel);
        if (dialogButton != null) {
            dialogButton.setOnClickListener(v -> {
                if (dialog != null)
                    dialog.cancel();
            });
        }


        dialog.show();
    }

    public static void prepareView(ViewHolder holder, final ResponsiveUIActivity activity, final IRadio item) {

        holder.text.setText(item.getRadioName());
        holder.rlMain.setOnClickListener(newRadioOnClickListener(activity, item));

        // The playing icon needs a real id (not -1), that id must be the player's current one, and
        // the player must be playing or paused. For example, radio 7 that is current and paused
        // shows "on", while the same radio after playback stops shows "off".
        if (item.getRadioId() != -1 && PlayerSwitcher.getInstance().getCurrentIdRadio() == item.getRadioId() && (PlayerSwitcher.getInstance().isPlaying() || PlayerSwitcher.getInstance().isPaused())) {
            holder.iconPlaying.setImageResource(R.drawable.bt_player_radio_on);
        } else {
            holder.iconPlaying.setImageResource(R.drawable.bt_player_radio_off);
        }

        // With a URL, the offline cover is the placeholder while the image loads; with null, the
        // cover is set directly.
        if(item.getRadioImageUrl()!=null){
            String url = item.getRadioImageUrl();

            ImageManager.getInstance().setImage(url, ImageManager.getInstance().resourceIdToDrawable(R.drawable.capa_radio_offline), holder.image);
        } else {
            holder.image.setImageResource(R.drawable.capa_radio_offline);
        }
    }

    public static View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.imu_item_radio ,null);

        ViewHolder holder = new ViewHolder();
        // getView reads this tag back as a ViewHolder, so any convertView it receives must have
        // been made here.
        view.setTag(holder);

        holder.text = (TextView) view.findViewById(R.id.imu_itemListRadio_tvText);
        holder.image = (ImageView) view.findViewById(R.id.imu_itemListRadio_ivImage);
        holder.iconPlaying = (ImageView) view.findViewById(R.id.imu_itemListRadio_ivIcon);
        holder.rlMain =  (RelativeLayout) view.findViewById(R.id.imu_itemListRadio_rlMain);
        return view;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IRadio item = getItem(position);

        // Reusing convertView is safe because prepareView sets the text, the listener, the icon
        // and the image on every call, so nothing from the previous item survives.
        if (convertView == null) {
            convertView = createView(LayoutInflater.from(getContext()));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        prepareView(holder, activity, item);
        return convertView;
	}

    public static class ViewHolder {
        public TextView text;
        public ImageView image;
        public ImageView iconPlaying;
        public RelativeLayout rlMain;
    }



}
