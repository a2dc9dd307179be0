/*
 * Shows a confirmation pop-up for changing a radio station's favorite state. newInstance stores
 * the station's JSON in the arguments, onCreate parses it back into a Radio, and onViewCreated
 * fills in the name, the frequency, the instruction text and the icon, depending on whether the
 * station is already a favorite. Confirming sends the station back unchanged to the target
 * fragment through onActivityResult with RESULT_OK, then dismisses. The cancel button and the
 * container only dismiss.
 */
package com.alrarix.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.Radio;
import com.alrarix.utils.RadioUtils;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

@Instrumented
public class FavoriteRadioCheckerDialog extends PersistingDialogFragment {

    private final ApaManager apaManager = ApaManager.getInstance();
    /**
     * Set once in onCreate and never null after it when arguments are absent, because of the empty
     * Radio fallback.
     */
    private Radio selectedRadio;

    public static final String SELECTED_RADIO_KEY = "selectedRadioKey";

    /**
     * The JSON is stored as given and only parsed in onCreate, so malformed input fails there
     * rather than here.
     */
    public static DialogFragment newInstance(String selectedRadioJson) {
        DialogFragment popUp = new FavoriteRadioCheckerDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SELECTED_RADIO_KEY, selectedRadioJson);
        popUp.setArguments(bundle);
        return popUp;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than in the view callbacks.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FavoriteRadioDialog);
        // Without arguments or without the key, an empty Radio is used so that the view setup
        // below still has an object to read.
        if (getArguments() != null && getArguments().containsKey(SELECTED_RADIO_KEY)) {
            Gson gson = new Gson();
            selectedRadio = gson.fromJson(getArguments().getString(SELECTED_RADIO_KEY), Radio.class);
        } else {
            selectedRadio = new Radio();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return layoutInflater.inflate(R.layout.dialog_favorite_radio, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.dialog_favorite_radio_tv_radio_name)).setText(selectedRadio.getRadioName());
        ((TextView) view.findViewById(R.id.dialog_favorite_radio_tv_radio_frequency)).setText(RadioUtils.getRadioFrequency(selectedRadio));
        ((TextView) view.findViewById(R.id.dialog_favorite_radio_tv_instruction))
                .setText(selectedRadio.isFavorite() ?
                        apaManager.getMetadata().getString("title_alert_favoritos_desmarcar") :
                        apaManager.getMetadata().getString("title_alert_favoritos"));
        ((ImageView) view.findViewById(R.id.dialog_favorite_radio_iv_fav_icon))
                .setImageResource(selectedRadio.isFavorite() ?
                        R.drawable.sel_bt_favoritos_enable : R.drawable.sel_bt_favoritos_outline);
        // Cancel and the container click only dismiss; no result reaches the target fragment on
        // these paths.
        view.findViewById(R.id.dialog_favorite_radio_btn_cancel)
                .setOnClickListener(v -> this.dismiss());
        view.findViewById(R.id.dialog_favorite_radio_ll_container)
                .setOnClickListener(v -> this.dismiss());
        view.findViewById(R.id.dialog_favorite_radio_ll_update_status_btn)
                .setOnClickListener(v -> {
                    // With no target fragment the confirm button does nothing and the dialog stays
                    // open.
                    if (getTargetFragment() != null) {
                        Intent intent = new Intent();
                        Gson gson = new Gson();
                        // The radio is sent back as it arrived, without its favorite flag flipped,
                        // so the receiver decides from isFavorite what to change.
                        intent.putExtra(SELECTED_RADIO_KEY, gson.toJson(selectedRadio));
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        this.dismiss();
                    }
                });
        // Fonts are applied last, after every text view has its content and listeners.
        TextViewFunctions.setFontAllViews(this);
    }
}
