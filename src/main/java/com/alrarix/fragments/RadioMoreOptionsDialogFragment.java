/*
 * Shows a frameless dialog of extra actions for one Radio, centered horizontally, with favorite,
 * share and cancel buttons. newInstance stores the radio in the arguments, and onCreate builds a
 * model and presenter from it. Button clicks go to the presenter, which fills the dialog through
 * setTitle, setSubtitle, setFavorite and showRadioShare. The fragment listens on the shared event
 * bus from onCreate until onDestroy, so ShareIntentEvent posts can show or hide the loader while a
 * share is being prepared.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.view.ShareIntent;
import com.alrarix.events.ShareIntentEvent;
import com.alrarix.interfaces.mvp.RadioMoreOptionsDialogMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Radio;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.mvp.models.RadioMoreOptionsDialogModel;
import com.alrarix.presenter.RadioMoreOptionsDialogPresenter;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.lib.R;

import org.greenrobot.eventbus.Subscribe;

public class RadioMoreOptionsDialogFragment extends AbstractDialogFragment implements RadioMoreOptionsDialogMVP.View {
    public static final String TAG = "com.alrarix.fragments.RadioMoreOptionsDialogFragment";

    /**
     * Argument key under which newInstance stores the Radio and onCreate reads it back.
     */
    private static final String RADIO = "radio";

    private RadioMoreOptionsDialogMVP.Presenter presenter;

    private TextView txtTitle, txtSubtitle, favLabel;

    /**
     * Use this factory rather than the bare constructor, because onCreate throws
     * IllegalArgumentException when the arguments hold no Radio.
     */
    public static RadioMoreOptionsDialogFragment newInstance(@NonNull Radio radio){
        Bundle args = new Bundle();
        args.putSerializable(RADIO, radio);
        RadioMoreOptionsDialogFragment fragment = new RadioMoreOptionsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        // Paired with the unregister in onDestroy, so events arrive for the whole fragment
        // lifetime, even while no view exists.
        BusProvider.getInstance().register(this);
        Radio radio = null;
        if (getArguments() != null){
            radio = (Radio) getArguments().getSerializable(RADIO);
        }
        // Covers both a missing arguments bundle and an absent or null entry under RADIO.
        if(radio == null){
            throw new IllegalArgumentException("Radio object not found in arguments");
        }
        RadioMoreOptionsDialogModel model = new RadioMoreOptionsDialogModel(getContext(), radio);
        presenter = new RadioMoreOptionsDialogPresenter(this,model);
    }

    @Override
    public void onDestroy() {
        // The presenter is released first, then the bus subscription is dropped, and the
        // superclass teardown runs last.
        presenter.onDestroy();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ShareIntentEvent event){
        // The event flag drives the loader: true shows it, and false hides it at once with no
        // delayed fade.
        if(event.isShowLoader()){
            showLoading();
        }else{
            hideLoadingImmediately();
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtTitle = view.findViewById(R.id.radio_name);
        txtSubtitle = view.findViewById(R.id.radio_frequency);
        view.findViewById(R.id.btn_alert_fav).setOnClickListener(viewClicked ->
                presenter.onFavoriteClick());
        favLabel = view.findViewById(R.id.txt_alert_fav);
        view.findViewById(R.id.btn_alert_share).setOnClickListener(viewClicked ->
                presenter.onShareClick());
        view.findViewById(R.id.btn_alert_cancel_radios).setOnClickListener(viewClicked ->
                presenter.onCancelClick());

        // Called last so that every view field used by setTitle, setSubtitle and setFavorite is
        // already bound when the presenter fills them.
        presenter.onViewCreated();
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // A favorite radio gets the like icon and the remove label, and a non-favorite gets the
        // add label. The tag string records which state the label shows. Label texts come by key
        // from the metadata held by ApaManager.
        if(isFavorite){
            String tag = getString(R.string.tag_textview_unfavorite);
            favLabel.setTag(tag);
            favLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
            favLabel.setText(ApaManager.getInstance().getMetadata().
                    getString("title_alert_remove_from_my_favorites"));
        } else {
            String tag = getString(R.string.tag_textview_favorite);
            favLabel.setTag(tag);
            favLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_btn_favorite,
                    0, 0 , 0);
            favLabel.setText(ApaManager.getInstance().getMetadata().
                    getString("title_alert_favoritos"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alert_mais_radio_opcoes, container);
    }

    @Override
    public void setSubtitle(String subtitle) {
        txtSubtitle.setText(subtitle);
    }

    @Override
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    @Override
    public void showRadioShare(Radio radio) {
        // Sharing is handed to the ShareIntent singleton with the contextual-menu source value,
        // and its progress comes back as ShareIntentEvent posts handled in onEvent.
        ShareIntent.getInstance().prepareShare(getFragmentManager(), radio, SourceMenuEnum.CONTEXTUAL_MENU.getValue());
    }
}
