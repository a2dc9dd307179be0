/*
 * Extends the artist detail screen with an event's cover, headline, date, place, partner and a
 * buy-tickets button. onCreate requires an EventDetail under EVENT_KEY and builds the model and
 * presenter, super.onCreateView inflates the view, and onViewCreated binds the event views, routes
 * buy and share clicks to this presenter and starts it. The presenter then fills the screen
 * through the setters, can ask for the roaming check and the payment dialog, and opens the ticket
 * link through openBuyIntentOrShowError.
 */
package com.alrarix.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.dialogs.RoamingDialog;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.EventArtistDetailMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.mvp.models.EventArtistDetailModel;
import com.alrarix.presenter.EventArtistDetailPresenter;
import com.alrarix.utils.AlertZeroConfig;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.EventDetail;

import java.io.Serializable;

public class EventArtistDetailFragment extends ArtistDetailFragment implements EventArtistDetailMVP.View {

    private ImageView imgEventCover;
    private TextView txtDate;
    private TextView txtPlace;
    private TextView txtPartner;
    private TextView txtHeadLine;
    private Button btnBuyTickets;

    private EventArtistDetailMVP.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of the wrong type under the key is treated like a missing one, so both end in
        // the exception below.
        Serializable serializable = getArguments() != null ? getArguments().getSerializable("EVENT_KEY") : null;
        EventDetail eventDetail = null;
        if (serializable instanceof EventDetail) {
            eventDetail = (EventDetail) serializable;
        }
        if (eventDetail == null) {
            throw new IllegalArgumentException("Event not found in arguments");
        }
        final EventArtistDetailModel model = new EventArtistDetailModel(getContext(), eventDetail);
        presenter = new EventArtistDetailPresenter(this, model);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onViewCreated reads every event view from rootView, so a null result from the superclass
        // is rejected here.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            throw new NullPointerException("rootView should not be null");
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Tells the presenter whether the activity is only being recreated for a configuration
        // change, and does so before the superclass tears down.
        presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (uiCallback != null) {
            uiCallback.hideToolbarIcons(0);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgEventCover = rootView.findViewById(R.id.event_cover);
        txtHeadLine = rootView.findViewById(R.id.headline_event);
        txtPlace = rootView.findViewById(R.id.place_event);
        txtDate = rootView.findViewById(R.id.date_event);
        txtPartner = rootView.findViewById(R.id.partner_event);
        btnBuyTickets = rootView.findViewById(R.id.button_buy_tickets);
        btnBuyTickets.setOnClickListener((v) -> presenter.onBuyTicketsClick());
        // Replaces any listener already on the inherited share button, so sharing goes through
        // this event presenter.
        btnShare.setOnClickListener((v) -> presenter.onShareClick());
        // Called last, after every view field is assigned, because the presenter's first callbacks
        // write into them.
        presenter.onViewCreated();
    }

    @Override
    public boolean shouldShowRoamingAlert(String idSelectedEvent) {
        return AlertZeroConfig.Companion.shouldShowRoamingAlert(idSelectedEvent, requireContext());
    }

    @Override
    public void showPossiblePaymentAlert(@NonNull GenericCallback<Boolean> onContinueListener) {
        // The dialog receives the fixed key string and the caller's callback, which is told
        // whether the user chose to continue.
        RoamingDialog dialog = RoamingDialog.Companion.newInstance("selectedEventKey", onContinueListener);
        dialog.show(getParentFragmentManager(), RoamingDialog.class.getSimpleName());
    }

    @Override
    public void setCover(String coverId) {

    }

    // -- EventArtistDetailMVP.View -------------------------------------------

    @Override public void openBuyIntentOrShowError(String uri, String foreignRedirection) {
        try {
            // If starting the view intent fails for any reason, such as no app able to handle the
            // URI, a generic error dialog is shown instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            showGenericErrorWithoutCallbacks();
        }
    }

    @Override
    public void setEventCover(String coverId) {
        String imageUrl = ImageManager.getImageUrl(coverId);
        // The artist placeholder drawable is passed as the placeholder for the cover image.
        ImageManager.getInstance().setImage(imageUrl, ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist), imgEventCover);
    }

    @Override
    public void setHeadLine(String headLine) {
        this.txtHeadLine.setText(headLine);
        if (uiCallback != null) {
            // The headline also becomes the toolbar title when a callback is attached.
            uiCallback.setToolbarTitle(headLine);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.artist_event_detail;
    }

    @Override
    public void setBuyTicketsButtonText(String text) {
        btnBuyTickets.setText(text);
    }

    @Override
    public void setBuyTicketsButtonVisible(boolean isVisible) {
        // INVISIBLE instead of GONE keeps the button's space, so the layout does not shift when it
        // is hidden.
        btnBuyTickets.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setDate(String date) {
        txtDate.setText(date);
    }

    @Override
    public void setPartner(String partner) {
        this.txtPartner.setText(partner);
    }

    @Override
    public void setPlace(String place) {
        this.txtPlace.setText(place);
    }

    // -- Internal stuff ------------------------------------------------------

    private void showGenericErrorWithoutCallbacks() {
        // A null listener is passed to the error dialog, and a null dialog is simply not shown.
        Dialog dialog = DialogCustom.dialogGenericAcceptError(getActivity(), null);
        if (dialog != null) {
            dialog.show();
        }
    }

}
