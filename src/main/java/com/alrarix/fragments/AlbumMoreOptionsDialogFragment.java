/*
 * Shows an options dialog for one album, anchored at the bottom centre of the screen. The album
 * arrives as a serialized argument, and onCreate wraps it in a model and presenter before any view
 * exists. Taps are forwarded to the presenter, which answers through the setter methods here to
 * fill in the title, show or hide rows, and show favourite and download state. The dialog listens
 * on the event bus from onCreate until onDestroy, and every download event is passed on as a
 * phonogram id. Delete only dismisses the dialog and hands the removal to a host callback.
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

import com.alrarix.interfaces.mvp.AlbumDetailMVP;
import com.alrarix.interfaces.mvp.AlbumMoreOptionsDialogMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.mvp.models.AlbumMoreOptionsDialogModel;
import com.alrarix.presenter.AlbumMoreOptionsDialogPresenter;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.lib.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alrarix.interfaces.DownloadStateProvider;

public class AlbumMoreOptionsDialogFragment extends AbstractDialogFragment
        implements AlbumMoreOptionsDialogMVP.View {

    public static final String TAG = AlbumMoreOptionsDialogFragment.class.getName();

    /**
     * Bundle key that newInstance writes the album under and onCreate reads it back from.
     */
    private static final String ALBUM = "album";

    private AlbumMoreOptionsDialogMVP.Presenter presenter;

    private TextView txtTitle;
    private TextView txtSubtitle;
    private View btnAddNext;
    private View btnAddLast;
    private DownloadIconView downloadIcon;
    private TextView downloadLabel;
    private View btnDownload;
    private View btnShare;
    private View btnDelete;
    private View btnFav;
    private TextView favLabel;
    private View btnAdd;
    /**
     * Set only through setDeleteAlbumListener and never restored with the fragment; while it is
     * null, the delete row only dismisses the dialog.
     */
    private OnDeleteAlbumClick callback;

    /**
     * The album travels in the arguments Bundle, which the framework keeps across fragment
     * recreation; the delete callback is not kept this way.
     */
    public static AlbumMoreOptionsDialogFragment newInstance(AlbumVO album) {
        AlbumMoreOptionsDialogFragment fragment = new AlbumMoreOptionsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ALBUM, album);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * All five bus handlers reduce their event to a phonogram id and call this; nothing here
     * filters ids by album, so every download event reaches the presenter.
     */
    private void onPhonogramDownloadStateChange(int id) {
        presenter.onDownloadStateChange(id);
    }

    /**
     * MAIN_ORDERED runs the handler on the main thread and always queues it, even when the event
     * is posted from the main thread, so presenter calls that touch views never run off the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram deletePhonogram) {
        onPhonogramDownloadStateChange(deletePhonogram.getPhonogram_id());
    }

    /**
     * Dismisses before notifying the host, so the dialog is already closing when removeAlbum runs.
     */
    public void deletePlaylist() {
        this.dismiss();
        if (callback != null) callback.removeAlbum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload finishDownload) {
        onPhonogramDownloadStateChange(finishDownload.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload freeDownload) {
        onPhonogramDownloadStateChange(freeDownload.getId());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing Bundle or a null album ends in IllegalArgumentException rather than a model
        // with no album.
        AlbumVO album = null;
        if (getArguments() != null) {
            album = (AlbumVO) getArguments().getSerializable(ALBUM);
        }
        if (album == null) {
            throw new IllegalArgumentException(AlbumVO.class.getSimpleName() + " not found in arguments");
        }

        // The presenter must exist before onCreateView, because every click listener there calls
        // it; bus registration here is paired with the unregister call in onDestroy.
        AlbumMoreOptionsDialogModel model = new AlbumMoreOptionsDialogModel(getContext(), album);
        presenter = new AlbumMoreOptionsDialogPresenter(this, model);
        BusProvider.getInstance().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // requestFeature has to run before the dialog's content is set, which is why it is done
        // here and not in onCreateView or onResume.
        if (window != null) window.requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alert_mais_opcoes_album, container, false);

        txtTitle = view.findViewById(R.id.txt_alert_title);
        txtSubtitle = view.findViewById(R.id.txt_alert_subtitle);

        this.btnAddNext = view.findViewById(R.id.btn_alert_tocar_proxima);
        this.btnAddNext.setOnClickListener((v) ->
                presenter.onAddNextClick()
        );

        this.btnAddLast = view.findViewById(R.id.btn_alert_tocar_ultima);
        this.btnAddLast.setOnClickListener((v) ->
                presenter.onAddLastClick()
        );

        // When isShowNextPrev returns true, both queue rows start hidden; the presenter can still
        // show them later through setAddNextVisible and setAddLastVisible.
        if (presenter.isShowNextPrev()) {
            btnAddNext.setVisibility(View.GONE);
            btnAddLast.setVisibility(View.GONE);

        }

        // Each icon state gets its own listener, which passes a fixed code to the presenter:
        // download 0, delete 1, queued 2, downloading 3, incomplete 4. Only the listener for the
        // icon's current state fires, so a tap on a queued icon sends 2.
        this.downloadIcon = view.findViewById(R.id.btn_alert_mais_opcoes_baixar);
        downloadIcon.setDeleteClick((v) ->
                presenter.onDownloadClick(1)
        );
        downloadIcon.setDownloadingClick((v) ->
                presenter.onDownloadClick(3)
        );
        downloadIcon.setIncompleteClick((v) ->
                presenter.onDownloadClick(4)
        );
        downloadIcon.setDownloadClick((v) ->
                presenter.onDownloadClick(0)
        );
        downloadIcon.setQueuedClick((v) ->
                presenter.onDownloadClick(2)
        );
        this.btnDownload = view.findViewById(R.id.btn_alert_baixar);
        // The whole row forwards its tap to the icon, so the code sent to the presenter always
        // follows the icon's current state.
        btnDownload.setOnClickListener((v) ->
                this.downloadIcon.performClick()
        );
        this.downloadLabel = view.findViewById(R.id.txt_alert_mais_opcoes_baixar);

        this.btnShare = view.findViewById(R.id.btn_alert_share);
        // The row is disabled before the presenter is called so a second tap cannot start a second
        // share; nothing in this class makes it clickable again.
        this.btnShare.setOnClickListener((v) -> {
                    v.setClickable(false);
                    presenter.onShareClick();
                }
        );

        TextView labelDeleteAlbum = view.findViewById(R.id.title_alert_delete_album);
        // Labels come from ApaManager metadata looked up by key, not from string resources.
        labelDeleteAlbum.setText(ApaManager.getInstance().getMetadata().getString("title_alert_delete_album"));

        this.btnDelete = view.findViewById(R.id.btn_alert_delete_album);
        this.btnDelete.setOnClickListener((v) -> deletePlaylist());

        btnAdd = view.findViewById(R.id.btn_alert_add);
        btnAdd.setOnClickListener((v) -> presenter.onAddToPlaylistClick());
        this.btnFav = view.findViewById(R.id.btn_alert_fav);
        // Disabled on tap for the same reason as share; it is not re-enabled here, even after
        // setFavorite updates the label.
        this.btnFav.setOnClickListener((v) -> {
                    v.setClickable(false);
                    presenter.onFavoriteClick();
                }
        );
        this.favLabel = view.findViewById(R.id.txt_alert_fav);
        this.favLabel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_favoritos"));

        View infoAlbum = view.findViewById(R.id.btn_alert_artista);
        infoAlbum.setOnClickListener((v) ->
                presenter.onArtistClick()
        );

        // The album-info row is always hidden in this dialog.
        view.findViewById(R.id.btn_alert_info_album).setVisibility(View.GONE);

        view.findViewById(R.id.btn_alert_cancel).setOnClickListener((v) ->
                presenter.onCancelClick()
        );



        ((TextView) view.findViewById(R.id.title_alert_tocar_proxima)).setText(ApaManager.getInstance().getMetadata().getString("title_alert_tocar_proxima"));
        ((TextView) view.findViewById(R.id.title_alert_tocar_ultima)).setText(ApaManager.getInstance().getMetadata().getString("title_alert_tocar_ultima"));
        ((TextView) view.findViewById(R.id.title_alert_artista)).setText(ApaManager.getInstance().getMetadata().getString("title_alert_artista"));
        ((TextView) view.findViewById(R.id.title_alert_share)).setText(ApaManager.getInstance().getMetadata().getString("title_alert_share"));
        ((TextView) view.findViewById(R.id.title_alert_add_playlist)).setText(ApaManager.getInstance().getMetadata().getString("title_alert_add_playlist"));

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no download event can reach the presenter after its onDestroy
        // has run.
        BusProvider.getInstance().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gravity is applied on each resume because the dialog window is only created once the
        // dialog exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has assigned every view field, so the setters the presenter
        // calls here find non-null views.
        presenter.onViewCreated();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload queueDownload) {
        onPhonogramDownloadStateChange(queueDownload.getId());
    }

    @Override
    public void setAddLastVisible(boolean visible) {
        this.btnAddLast.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddNextVisible(boolean visible) {
        this.btnAddNext.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddToPlaylistVisible(boolean visible) {
        btnAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDeleteAlbumListener(OnDeleteAlbumClick callback) {
        this.callback = callback;
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        btnDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDownloadState(int state) {
        // The icon state and the label are both derived from the same state value, so they always
        // change together.
        int drawId = DownloadStateProvider.toDownloadIconViewState(state);
        String label = DownloadStateProvider.toApaText(state);
        downloadIcon.setState(drawId);
        downloadLabel.setText(label);
    }

    @Override
    public void setDownloadVisible(boolean visible) {
        btnDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        // Sets the label's tag, drawable and metadata text together, so all three show the same
        // favourite state.
        if (isFavorite) {
            String textViewTag = getString(R.string.tag_textview_unfavorite);
            favLabel.setTag(textViewTag);
            favLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_favorite_active_svg, 0, 0, 0);
            favLabel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_favoritos_desmarcar"));
        } else {
            String textViewTag = getString(R.string.tag_textview_favorite);
            favLabel.setTag(textViewTag);
            favLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pm_mini_favorite_gray, 0, 0, 0);
            favLabel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_favoritos"));
        }

        // Passes the new state on when the target fragment is an album detail view, so the screen
        // behind the dialog shows the same state.
        if (getTargetFragment() instanceof AlbumDetailMVP.View) {
            ((AlbumDetailMVP.View) getTargetFragment()).setFavorite(isFavorite);
        }
    }

    @Override
    public void setFavoriteVisible(boolean visible) {
        btnFav.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShareVisible(boolean visible) {
        btnShare.setVisibility(visible ? View.VISIBLE : View.GONE);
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
    public void showArtistDetail(String artistId) {
        // Navigates only when there is an artist id and the host is a ResponsiveUIActivity;
        // otherwise the call does nothing. The id is sent under the key "artistId".
        if (artistId != null && getActivity() instanceof ResponsiveUIActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("artistId", artistId);
            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta((ResponsiveUIState.ARTISTA_DETAIL).setBundle(bundle));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload startDownload) {
        onPhonogramDownloadStateChange(startDownload.getPhonogramId().intValue());
    }

    /**
     * Implemented by the host; removeAlbum is called on a delete tap, after the dialog has been
     * dismissed.
     */
    public interface OnDeleteAlbumClick {
        void removeAlbum();
    }
}
