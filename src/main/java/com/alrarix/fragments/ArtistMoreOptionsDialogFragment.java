/*
 * Shows an options dialog for one artist with play-next, play-last and cancel rows, anchored at
 * the bottom centre of the screen. The artist must be in the arguments, and onCreate builds the
 * model and presenter from it. Once the view exists, onViewCreated calls the presenter, which sets
 * the title and which queue buttons show through the setters here. There is no event bus and no
 * host callback; every action goes through the presenter.
 */
package com.alrarix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.mvp.ArtistMoreOptionsDialogMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ArtistVO;
import com.alrarix.mvp.models.ArtistMoreOptionsDialogModel;
import com.alrarix.presenter.ArtistMoreOptionsDialogPresenter;
import com.draralor.imk.lib.R;

import java.io.Serializable;

public class ArtistMoreOptionsDialogFragment extends AbstractDialogFragment
        implements ArtistMoreOptionsDialogMVP.View {

    public static final String TAG = ArtistMoreOptionsDialogFragment.class.getName();

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARTIST = "artist";

    private ArtistMoreOptionsDialogMVP.Presenter presenter;

    private TextView txtTitle;
    private View btnAddNext;
    private View btnAddLast;

    public static ArtistMoreOptionsDialogFragment newInstance(@NonNull ArtistVO artist) {
        Bundle args = new Bundle();
        args.putSerializable(ARTIST, artist);

        ArtistMoreOptionsDialogFragment fragment = new ArtistMoreOptionsDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArtistVO artist = null;

        if (getArguments() != null) {
            // The instanceof check means that a missing value and a value of the wrong type are
            // treated alike: both end in IllegalArgumentException.
            Serializable serializable = getArguments().getSerializable(ARTIST);
            if (serializable instanceof ArtistVO) {
                artist = (ArtistVO) serializable;
            }
        }

        if (artist == null) {
            throw new IllegalArgumentException(
                    String.valueOf(ArtistVO.class) + " object not found in arguments"
            );
        }

        // Built in onCreate because the listeners wired in onCreateView call the presenter.
        ArtistMoreOptionsDialogModel model = new ArtistMoreOptionsDialogModel(getContext(), artist);
        presenter = new ArtistMoreOptionsDialogPresenter(this, model);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // Must be requested before the dialog content is set, which is why it is done here.
        if (window != null) window.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_mais_opcoes_artista_offline, container, false);

        txtTitle = view.findViewById(R.id.txt_alert_title);

        this.btnAddNext = view.findViewById(R.id.btn_alert_tocar_proxima);
        this.btnAddNext.setOnClickListener((v) ->
                presenter.onAddNextClick());

        this.btnAddLast = view.findViewById(R.id.btn_alert_tocar_ultima);
        this.btnAddLast.setOnClickListener((v) ->
                presenter.onAddLastClick());

        view.findViewById(R.id.btn_alert_cancel).setOnClickListener((v) ->
                presenter.onCancelClick());

        ((TextView) view.findViewById(R.id.title_alert_tocar_proxima)).setText(ApaManager.getInstance().getMetadata().getString("title_alert_tocar_proxima"));
        ((TextView) view.findViewById(R.id.title_alert_tocar_ultima)).setText(ApaManager.getInstance().getMetadata().getString("title_alert_tocar_ultima"));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on each resume, once the dialog window exists, to keep the dialog at the bottom
        // centre.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after txtTitle and both buttons are assigned, so setTitle, showButtonNext and
        // showButtonLast can safely be called from here on.
        presenter.onViewCreated();
    }

    @Override
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    @Override
    public void showButtonLast(boolean show) {
        btnAddLast.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showButtonNext(boolean show) {
        btnAddNext.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
