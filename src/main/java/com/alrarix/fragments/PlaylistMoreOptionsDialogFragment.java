/*
 * Shows a pop-up of options for one playlist and acts as the view half of an MVP pair. onCreate
 * reads the playlist from the fragment arguments, builds the model and presenter, and registers on
 * the event bus. onCreateView wires each button to a presenter callback, and onViewCreated lets
 * the presenter push the title, download state and visibility back through the setters below.
 * Download events from the bus are all passed to the presenter until onDestroy unregisters. Delete
 * skips the presenter and posts a bus event carrying the playlist id.
 */
package com.alrarix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.PlaylistMoreOptionsDialogMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.mvp.models.PlaylistMoreOptionsDialogModel;
import com.alrarix.presenter.PlaylistMoreOptionsDialogPresenter;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.DeletePlaylistFromDialog;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.lib.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alrarix.interfaces.DownloadStateProvider;

public class PlaylistMoreOptionsDialogFragment extends AbstractDialogFragment implements PlaylistMoreOptionsDialogMVP.View {
    /**
     * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
     */
    private static final String KEY_PLAYLIST = "playlist";
    public static final String TAG = PlaylistMoreOptionsDialogFragment.class.getName();
    private PlaylistMoreOptionsDialogMVP.Presenter presenter;
    private TextView txtTitle;
    private DownloadIconView downloadIcon;
    private TextView downloadLabel;
    private TextView btnShare;
    private View btnAddToPlaylist;
    private View btnDownload;
    private View btnAddNext;
    private View btnAddLast;
    private View btnDelete;
    /**
     * Set at the end of a successful onCreate and read only by deletePlaylist; it stays 0 if
     * onCreate dismissed early.
     */
    private int playlistId;

    /**
     * Build the dialog through this factory and not the constructor, because Android restores
     * fragment arguments when it recreates the fragment, so the playlist survives recreation.
     */
    public static PlaylistMoreOptionsDialogFragment newInstance(PlaylistVO playlist) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_PLAYLIST, playlist);
        PlaylistMoreOptionsDialogFragment fragment = new PlaylistMoreOptionsDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or wrongly typed argument is logged and the dialog dismisses itself, leaving
        // presenter null; onDestroy, onViewCreated and the download handlers check for that null.
        PlaylistVO playlist = null;
        if (getArguments() != null) {
            Object serializable = getArguments().getSerializable(KEY_PLAYLIST);
            if (serializable instanceof PlaylistVO) {
                playlist = (PlaylistVO) serializable;
            }
        }
        if (playlist == null) {
            GeneralLog.e(TAG, String.format("Couldn't find an instance of %s in arguments", PlaylistVO.class.getSimpleName()));
            dismiss();
            return;
        }
        PlaylistMoreOptionsDialogModel model = new PlaylistMoreOptionsDialogModel(getContext(), playlist);
        presenter = new PlaylistMoreOptionsDialogPresenter(this, model);
        // This registration pairs with the unregister in onDestroy, and it is what lets the
        // @Subscribe methods below receive events.
        BusProvider.getInstance().register(this);
        playlistId = playlist.getId();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (null != window) {
            // requestFeature only works before the dialog's content is set, so it is called here
            // on the fresh dialog from super, before it is shown.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.alert_mais_opcoes_playlist, container, false);
        txtTitle = rootView.findViewById(R.id.txt_alert_title);

        // Download state codes passed to the presenter for each icon state
        downloadIcon = rootView.findViewById(R.id.btn_alert_mais_opcoes_baixar);
        // Each handler sends a fixed code, so the code that reaches the presenter depends on the
        // icon's current state; for example, a tap while queued sends 2 and a tap while
        // downloading sends 3.
        downloadIcon.setDeleteClick(v -> presenter.onDownloadClick(1));
        downloadIcon.setDownloadingClick(v -> presenter.onDownloadClick(3));
        downloadIcon.setIncompleteClick(v -> presenter.onDownloadClick(4));
        downloadIcon.setDownloadClick(v -> presenter.onDownloadClick(0));
        downloadIcon.setQueuedClick(v -> presenter.onDownloadClick(2));

        downloadLabel = rootView.findViewById(R.id.txt_alert_mais_opcoes_baixar);
        btnDownload = rootView.findViewById(R.id.btn_alert_baixar);
        // The whole row forwards its click to the icon, so it behaves exactly like a tap on the
        // icon in whatever state the icon is in.
        btnDownload.setOnClickListener(v -> downloadIcon.performClick());
        btnAddToPlaylist = rootView.findViewById(R.id.btn_more_options_add);
        // This one variable is reused for the play-next, play-last and add-to-list labels, and
        // each text is looked up by key in the ApaManager metadata.
        TextView addToPlaylistText = rootView.findViewById(R.id.title_alert_tocar_proxima);
        addToPlaylistText.setText(ApaManager.getInstance().getMetadata().getString("title_alert_tocar_proxima"));
        btnAddNext = rootView.findViewById(R.id.btn_alert_tocar_proxima);
        btnAddNext.setOnClickListener(v -> presenter.onAddNextClick());
        addToPlaylistText = rootView.findViewById(R.id.title_alert_tocar_ultima);
        addToPlaylistText.setText(ApaManager.getInstance().getMetadata().getString("title_alert_tocar_ultima"));
        addToPlaylistText = rootView.findViewById(R.id.title_more_options_add);
        addToPlaylistText.setText(ApaManager.getInstance().getMetadata().getString("title_add_list"));
        btnAddLast = rootView.findViewById(R.id.btn_alert_tocar_ultima);
        // Both queue buttons are hidden when isShowNextPrev returns true; the presenter can still
        // change them later through setAddNextVisible and setAddLastVisible.
        if(presenter.isShowNextPrev()){
            btnAddNext.setVisibility(View.GONE);
            btnAddLast.setVisibility(View.GONE);
        }
        btnAddLast.setOnClickListener(v -> presenter.onAddLastClick());
        btnShare = rootView.findViewById(R.id.btn_alert_share);
        btnShare.setText(ApaManager.getInstance().getMetadata().getString("title_alert_share"));
        btnShare.setOnClickListener(v -> {
            // The button is made unclickable before the presenter acts, so repeated taps cannot
            // start a second share, and nothing in this class makes it clickable again.
            v.setClickable(false);
            presenter.onShareClick();
        });
        btnAddToPlaylist.setOnClickListener(v -> {
            v.setClickable(false);
            presenter.onAddToPlaylistClick();

        });
        TextView deleteTitle = rootView.findViewById(R.id.title_alert_delete_list);
        deleteTitle.setText(ApaManager.getInstance().getMetadata().getString("title_alert_delete_list"));
        btnDelete = rootView.findViewById(R.id.btn_alert_delete_list);
        btnDelete.setOnClickListener(v -> deletePlaylist());
        rootView.findViewById(R.id.btn_alert_cancel).setOnClickListener(v -> presenter.onCancelClick());
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The flag tells the presenter whether the fragment is being destroyed for a
            // configuration change, such as a rotation, or because the dialog is really closing.
            presenter.onDestroy(getActivity() != null && getActivity().isChangingConfigurations());
        }
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != getDialog() && null != getDialog().getWindow()) {
            // The gravity is applied again on every resume, and only once both the dialog and its
            // window exist.
            getDialog().getWindow().setGravity(0x51);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // The presenter fills the view only here, because its calls reach setters that use
            // views assigned in onCreateView.
            presenter.onViewCreated();
        }
    }

    @Override
    public void setTitle(String title) {
        txtTitle.setText(title);
    }

    @Override
    public void setDownloadState(int state) {
        // The raw state is turned into two forms through DownloadStateProvider: an icon state for
        // DownloadIconView and the label text shown beside it.
        int icon = DownloadStateProvider.toDownloadIconViewState(state);
        String text = DownloadStateProvider.toApaText(state);
        downloadIcon.setState(icon);
        downloadLabel.setText(text);
    }

    @Override
    public void setDownloadVisible(boolean visible) {
        btnDownload.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShareVisible(boolean visible) {
        btnShare.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddToPlaylistVisible(boolean visible) {
        btnAddToPlaylist.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeleteVisible(boolean visible) {
        btnDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddNextVisible(boolean visible) {
        btnAddNext.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddLastVisible(boolean visible) {
        btnAddLast.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog closes first and then posts only the playlist id. The deletion itself is left to
     * whatever subscribes to DeletePlaylistFromDialog.
     */
    public void deletePlaylist() {
        dismiss();
        BusProvider.getInstance().post(new DeletePlaylistFromDialog(playlistId));
    }

    /**
     * Every download event comes down to a phonogram id; the presenter gets that id and decides
     * how to refresh, and the null check covers an onCreate that ended early.
     */
    private void onPhonogramDownloadStateChange(int phonogramId) {
        if (presenter != null) {
            presenter.onDownloadStateChange(phonogramId);
        }
    }

    /**
     * With MAIN_ORDERED, EventBus delivers the event on the main thread through a queue, so the
     * view can be updated safely and the thread that posted is not blocked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startDownload(StartDownload event) {
        // StartDownload and FinishDownload carry a boxed id that is unboxed with intValue; the
        // other events give a plain int.
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void finishDownload(FinishDownload event) {
        onPhonogramDownloadStateChange(event.getPhonogramId().intValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void queueDownload(QueueDownload event) {
        onPhonogramDownloadStateChange(event.getId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void deleteDownload(DeletePhonogram event) {
        onPhonogramDownloadStateChange(event.getPhonogram_id());
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void freeDownlad(FreeDownload event) {
        onPhonogramDownloadStateChange(event.getId());
    }

}
