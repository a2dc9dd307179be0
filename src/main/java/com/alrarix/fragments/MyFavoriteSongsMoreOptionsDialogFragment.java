/*
 * Builds the options dialog for the favorites list, taking its labels from ApaManager metadata
 * strings. Its buttons post bus events and then close the dialog, rather than calling the target
 * fragment directly. Play next and add to queue are hidden while the player's current media has a
 * nonzero type. Delete-all is shown only in offline mode.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.draralor.imk.events.AddLastFavoritesEvent;
import com.draralor.imk.events.AddNextFavoritesEvent;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeleteAllDownloadedTracksEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;

public class MyFavoriteSongsMoreOptionsDialogFragment extends AbstractDialogFragment {

    public static final String TAG = MyFavoriteSongsMoreOptionsDialogFragment.class.getName();

    public static MyFavoriteSongsMoreOptionsDialogFragment newInstance() {
        return new MyFavoriteSongsMoreOptionsDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.alert_more_options_favorite_songs, container, false);
        // Labels are looked up by key in the shared metadata instead of in string resources.
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();

        TextView title = root.findViewById(R.id.txt_alert_title);
        title.setText(metadata.getString("my_favorite_songs"));

        TextView playNext = root.findViewById(R.id.title_alert_tocar_proxima);
        playNext.setText(metadata.getString("play_next"));
        TextView playLast = root.findViewById(R.id.title_alert_tocar_ultima);
        playLast.setText(metadata.getString("add_to_queue"));
        TextView deleteAll = root.findViewById(R.id.title_alert_delete);
        deleteAll.setText(metadata.getString("title_meus_downloads_edt_apagar"));

        root.findViewById(R.id.btn_alert_cancel).setOnClickListener(view -> dismiss());

        View playLastView = root.findViewById(R.id.btn_alert_tocar_ultima);
        // The event goes out on the bus rather than to the target fragment set by the caller, so
        // any subscriber registered for it reacts, and the dialog closes right after posting.
        playLastView.setOnClickListener(v -> {
            BusProvider.getInstance().post(new AddLastFavoritesEvent());
            dismiss();
        });

        View playNextView = root.findViewById(R.id.btn_alert_tocar_proxima);
        playNextView.setOnClickListener(v -> {
            BusProvider.getInstance().post(new AddNextFavoritesEvent());
            dismiss();
        });

        View deleteAllView = root.findViewById(R.id.btn_alert_delete);
        deleteAllView.setOnClickListener(v -> {
            BusProvider.getInstance().post(new DeleteAllDownloadedTracksEvent());
            dismiss();
        });
        // Delete-all is visible only when Connectivity reports offline mode; otherwise it takes no
        // space.
        deleteAllView.setVisibility(Connectivity.isOfflineMode(getContext()) ? View.VISIBLE
                : View.GONE);

        if (hideMoreOptions()) {
            playLastView.setVisibility(View.GONE);
            playNextView.setVisibility(View.GONE);
        }

        return root;
    }
    
    /**
     * Returns true only when something is loaded in the player and its media type is not 0; with
     * nothing loaded, the queue options stay visible.
     */
    private static boolean hideMoreOptions() {
        PlayerMusicManager playerMusicManager = PlayerMusicManager.getInstance();
        MediaInfo mediaInfo = playerMusicManager.getCurrentMediaInfo();

        return mediaInfo != null && mediaInfo.getMediaType() != 0;
    }
}
