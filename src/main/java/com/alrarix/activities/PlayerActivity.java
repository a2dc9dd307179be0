/*
 * Hosts the app's sliding music player panel above whatever screen a subclass inflates, and keeps
 * that panel in step with PlayerMusicManager. onCreate builds two detached player layouts and
 * mounts one of them through setNewPlayer. It also registers a PlayerManagerListener whose
 * callbacks drive the play button, seek bar, cover-art pager and the control set chosen by
 * updateTypePlaylist. The lifecycle methods attach and detach that listener, the volume observer
 * and a media-browser connection, and decide whether a media notification is shown on leaving or
 * everything is torn down on destroy. User actions on the panel, and bus events about favorites,
 * downloads and subscriptions, feed back into the same views.
 */
package com.alrarix.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.components.RadioPredictiveButton;
import com.alrarix.dialogs.DialogUtils;
import com.alrarix.dmca.DmcaRulesProvider;
import com.alrarix.dmca.DmcaRulesProviderFactory;
import com.alrarix.events.AtPlayFreePlaylistEvent;
import com.alrarix.events.AtSixFreeSongsEvent;
import com.alrarix.events.AtThreeNonFreeSongsEvent;
import com.alrarix.interfaces.DialogInterface;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.musicmetrics.MusicMetricsAlarmReceiver;
import com.alrarix.managers.player.AudioUtils;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.VolumeSettingsObserver;
import com.alrarix.managers.player.coverArt.CoverArtAdapter;
import com.alrarix.managers.player.coverArt.CoverArtTransformer;
import com.alrarix.managers.player.coverArt.CoverArtViewPager;
import com.alrarix.models.DjSong;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.ViewStatus;
import com.alrarix.playermanager.L;
import com.alrarix.playermanager.PlayerManager;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.service.MediaBrowserHelper;
import com.alrarix.utils.CustomMediaHelper;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.WazeUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.alrarix.utils.activity.AdUtils;
import com.alrarix.utils.activity.AdUtilsSound;
import com.alrarix.utils.player.DMCAUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draralor.imk.activities.PlayerListActivity;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerSinglePlay;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.CanNotDownloadEvent;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.DestroyTickerEvent;
import com.draralor.imk.events.FavoriteMediaInfoEvent;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.MySubscriptionUpdateEvent;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.helpers.ConfigNetwork;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;
import com.draralor.imk.view.ViewAlert;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply their screen by calling setContentView with their own layout, which lands
 * inside the ViewStub of the shared player layout, while the sliding panel and all playback wiring
 * live here.
 */
public abstract class PlayerActivity extends BaseActivity {

    private static final String TAG = PlayerActivity.class.getSimpleName();

    /**
     * Bundle key that carries the chosen player layout across recreation; onCreate reads it back
     * over the PlayerSwitcher default.
     */
    protected static final String KEY_IS_NEW_PLAYER = "keyIsNewPlayer";
    /**
     * Static, so the flag is shared by every instance of every subclass; it is restored from the
     * saved state or from DiskUtility in onCreate and handed to the ticker controller.
     */
    public static boolean isTickerClosed;
    /**
     * Holds what showTickerIfAny returned in onCreate; nothing in this class reads it again.
     */
    protected boolean wasTickerShown;
    /**
     * Request code passed to startActivityForResult when the playlist screen is opened from the
     * panel.
     */
    protected static final int OPEN_LISTA_REPRODUCAO_CODE = 1234;
    /**
     * Both player layouts are inflated once in onCreate and kept detached; setNewPlayer moves
     * whichever is wanted into the dragView container, so view state survives switching back and
     * forth.
     */
    private View newPlayer;
    private View oldPlayer;
    /**
     * collapsedContent and expandedContent point into whichever layout is mounted and are
     * reassigned by setNewPlayer; the slide and state callbacks null-check them because the panel
     * can report before a layout is bound.
     */
    private ViewGroup collapsedContent;
    private View expandedContent;
    private ViewGroup container;
    /**
     * Which of the two layouts is currently mounted; onResume and onStop branch on it, and it is
     * written only at the end of setNewPlayer.
     */
    private boolean isNewPlayer;
    /**
     * Assigned by setupSlidingUpPanel, which runs after the first setNewPlayer call, so every
     * panel helper guards against null.
     */
    private SlidingUpPanelLayout mSlidingLayout;

    private AppCompatImageButton pm_add_to_playlist;
    private AppCompatImageButton pm_devices;
    private AppCompatImageButton pm_more_info;
    private RadioPredictiveButton pm_radio;
    /**
     * Left package-private together with pager, adapter and canUpdateSeek, which the
     * PlayerManagerListener and the seek-bar callbacks read and write directly.
     */
    AppCompatSeekBar pm_seek;
    private AppCompatTextView pm_subtitle;
    private AppCompatTextView pm_subtitle_2;
    private AppCompatTextView pm_hyphen;
    private AppCompatTextView pm_title;
    private AppCompatImageButton pm_play_pause;
    private AppCompatImageButton pm_repeat;
    private AppCompatImageButton pm_shuffle;
    private AppCompatTextView pm_time_elapsed;
    private AppCompatTextView pm_time_left;
    private SeekBar pm_volume;
    private View pm_increase_volume;
    private View pm_decrease_volume;
    private AppCompatImageView pm_mini_cover_art;
    private AppCompatTextView pm_mini_title;
    private AppCompatTextView pm_mini_subtitle;
    private AppCompatImageButton pm_mini_next;
    private AppCompatImageButton pm_mini_prev;
    private AppCompatImageButton pm_mini_play_pause;
    private AppCompatImageButton pm_prev;
    private AppCompatImageButton pm_next;
    private AppCompatImageButton pm_download;
    private AppCompatImageButton pm_show_playlist;
    private AppCompatImageButton pm_favorite;
    private AppCompatImageButton pm_mini_favorite;
    private AppCompatImageButton pm_share;
    /**
     * The pager shows one cover per queued item; its current item is kept equal to
     * PlayerMusicManager.getPosition(), and swipes on it are turned into playback requests.
     */
    CoverArtViewPager pager;
    CoverArtAdapter adapter;
    /**
     * Kept as a field so setupViewPager can remove the previous listener before adding a new one
     * when the new layout is bound again.
     */
    private ViewPager.OnPageChangeListener coverArtPageListener;
    /**
     * While false, progress callbacks from the player do not move the seek bar. It is cleared
     * during a user drag and also by updateSeekBar for control types whose progress should not
     * track.
     */
    boolean canUpdateSeek = true;
    /**
     * Kept so a second CanNotDownloadEvent does not open another dialog while one is still
     * showing.
     */
    private Dialog canNotDownloadDialog;
    /**
     * Content observer registered in onResume and removed in onPause; when system settings change
     * it runs updateVolume, so the volume slider follows changes made with the hardware keys.
     */
    private final VolumeSettingsObserver mVolumeSettingsObserver = new VolumeSettingsObserver(new Handler(), () -> updateVolume());
    /**
     * Created in onCreate and added or removed by addPlayerListener, removePlayerListener and
     * onPause; the same instance is used each time so the hasListener checks can match it.
     */
    private PlayerManager.PlayerManagerListener listener;

    /**
     * Connection to the media browser service, started in onCreate and stopped in onDestroy; the
     * notification commands are sent only while its controller is non-null.
     */
    private MediaBrowserHelper mediaBrowserHelper;

    /**
     * Se fuerza cerrar la vista de player
     *
     * @return {@code true} - Si se colapsa.
     * {@code false} - Si no se puede colapsar.
     */
    public boolean collapsePlayer() {
        // Collapsing is only requested from the expanded or dragging states; a hidden panel stays
        // hidden, and true means a request was posted, not that the panel has already moved.
        if (!isPlayerCollapsed() && !isPlayerHidden() && mSlidingLayout != null) {
            // The state change is posted to the panel's message queue, so it takes effect after
            // the current frame and is safe to call while a layout pass or click is still running.
            mSlidingLayout.post(() -> mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
            return true;
        }
        return false;
    }

    /**
     * Esta colapsado el player
     *
     * @return {@code true} - Si esta colapsado.
     * {@code false} - Si no esta colapsado.
     */
    final boolean isPlayerCollapsed() {
        return mSlidingLayout != null && mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED;
    }

    public void expandPlayer() {
        // Posted like collapsePlayer, so isExpanded() may still be false right after this returns.
        if (mSlidingLayout != null && mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            mSlidingLayout.post(() -> mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED));
        }
    }

    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return mSlidingLayout;
    }

    public void hidePlayer() {
        // Used when playback is released, for example from onRelease or the radio button on a
        // type-1 item; showPlayer brings the panel back to COLLAPSED.
        if (mSlidingLayout != null && mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mSlidingLayout.post(() -> mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN));
        }
    }

    /**
     * inicializa los views del oldplayer
     */
    private void initViewsOldPLayer() {
        // Fills three labels of the old layout with texts from ApaManager metadata; setNewPlayer
        // calls this each time that layout is mounted.
        TextView emExecucao = findViewById(R.id.em_execucao);
        TextView preview = findViewById(R.id.pincode_description1);
        TextView preview2 = findViewById(R.id.textView2);
        emExecucao.setText(ApaManager.getInstance().getMetadata().getString("em_execucao"));
        preview.setText(ApaManager.getInstance().getMetadata().getString("preview_title"));
        preview2.setText(ApaManager.getInstance().getMetadata().getString("preview_subtitle"));
    }

    /**
     * Esta expandido
     * @return  {@code true} Que esta expandido
     *          {@code false} Que no esta expandido
     */
    public boolean isExpanded(){
        return mSlidingLayout != null && mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    /**
     * Reports the mounted layout, not the PlayerSwitcher configuration, which can differ after a
     * saved state restored a different choice.
     */
    public boolean isViewNewPlayerActive() {
        return isNewPlayer;
    }

    public void setNewPlayer(Boolean isNew) {
        // Looked up on every call because container is still null when onCreate first inflates the
        // two layouts.
        container = findViewById(R.id.dragView);
        if (isNew) {
            // Both branches clear the container before adding, so only one layout is ever
            // attached; re-adding the same view while it still had a parent would throw.
            container.removeAllViews();
            container.addView(newPlayer);
            collapsedContent = findViewById(R.id.pm_condensedContent);
            expandedContent = findViewById(R.id.pm_openedContent);
            View open_close_player = findViewById(R.id.pm_open_close_player);
            open_close_player.setOnClickListener(view -> collapsePlayer());
            collapsedContent.setOnClickListener(view -> expandPlayer());
            // The order matters: view references and click handlers must be bound before the
            // volume, seek and pager setup dereference them, and only then is the player listener
            // attached so its callbacks find live views.
            updateUIReferences();
            setupVolumeControls();
            setupPlaybackControls();
            setupViewPager();
            // addPlayerListener checks hasListener first, so calling setNewPlayer(true) again from
            // updateUI does not register the listener twice.
            addPlayerListener();
            setupWazeBanner();
        } else {
            container.removeAllViews();
            container.addView(oldPlayer);
            collapsedContent = findViewById(R.id.condensedContent);
            expandedContent = findViewById(R.id.openedContent);
            // Gives the old collapsed bar the same height that setupSlidingUpPanel uses for the
            // panel, so only the bar is visible when collapsed.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.height_player_closed));
            collapsedContent.setLayoutParams(lp);
            initViewsOldPLayer();
            // The old layout has none of the pm_ views the listener updates, so the listener is
            // detached while it is mounted.
            removePlayerListener();
        }

        // Written last, so while the swap is running isViewNewPlayerActive() still reports the
        // previous layout.
        isNewPlayer = isNew;
    }

    /**
     * Binds every control of the new layout and installs its click handlers, each of which reads
     * the current item from PlayerMusicManager at click time rather than capturing it here.
     */
    private void updateUIReferences(){
        pm_seek = findViewById(R.id.pm_seek);
        pm_add_to_playlist = findViewById(R.id.pm_add_to_playlist);
        pm_devices = findViewById(R.id.pm_devices);
        pm_more_info = findViewById(R.id.pm_more_info);
        pm_radio = findViewById(R.id.pm_radio);
        pm_subtitle = findViewById(R.id.pm_subtitle);
        pm_subtitle_2 = findViewById(R.id.pm_subtitle_2);
        pm_hyphen = findViewById(R.id.pm_hyphen);
        pm_title = findViewById(R.id.pm_title);
        pm_play_pause = findViewById(R.id.pm_play_pause);
        pm_repeat = findViewById(R.id.pm_repeat);
        pm_shuffle = findViewById(R.id.pm_shuffle);
        pm_time_elapsed = findViewById(R.id.pm_time_elapsed);
        pm_time_left = findViewById(R.id.pm_time_left);
        pm_volume = findViewById(R.id.pm_volume);
        pm_increase_volume = findViewById(R.id.pm_increase_volume);
        pm_decrease_volume = findViewById(R.id.pm_decrease_volume);


        pm_mini_cover_art = findViewById(R.id.pm_mini_cover_art);
        pm_mini_title = findViewById(R.id.pm_mini_title);
        pm_mini_subtitle = findViewById(R.id.pm_mini_subtitle);
        pm_mini_next = findViewById(R.id.pm_mini_next);
        pm_mini_prev = findViewById(R.id.pm_mini_prev);
        pm_mini_play_pause = findViewById(R.id.pm_mini_play_pause);

        // Shared by the large and mini buttons; if the player is neither playing nor paused, for
        // example while buffering, the click does nothing.
        final View.OnClickListener togglePlayPause = view -> {
            if (PlayerMusicManager.getInstance().isPlaying()) {
                PlayerMusicManager.getInstance().pause();
            } else if (PlayerMusicManager.getInstance().isPaused()) {
                PlayerMusicManager.getInstance().play();
            }
        };

        pm_prev = findViewById(R.id.pm_prev);
        // The large previous button calls previous() directly, while the mini one goes through
        // playPrevious() and its network and DMCA checks.
        pm_prev.setOnClickListener(view -> PlayerMusicManager.getInstance().previous());

        // Both next buttons use playNextAvailable(), which shows the last-song, skip-limit or
        // not-available dialogs itself, so the boolean it returns is ignored here.
        final View.OnClickListener clickNext = view -> playNextAvailable();
        final View.OnClickListener clickPrev = view -> playPrevious();
        pm_next = findViewById(R.id.pm_next);
        pm_next.setOnClickListener(clickNext);
        pm_mini_prev.setOnClickListener(clickPrev);
        pm_mini_next.setOnClickListener(clickNext);

        pm_play_pause.setOnClickListener(togglePlayPause);
        pm_mini_play_pause.setOnClickListener(togglePlayPause);

        // Cycles the repeat status 2 to 3 to 4 and back to 2; any other status leaves it
        // unchanged, and the button's look is updated later through onPlayerChange and
        // changeState.
        pm_repeat.setOnClickListener(view -> {
            switch (PlayerMusicManager.getInstance().getRepeatStatus()) {
                case 2:
                    PlayerMusicManager.getInstance().repeat(3);
                    break;
                case 3:
                    PlayerMusicManager.getInstance().repeat(4);
                    break;
                case 4:
                    PlayerMusicManager.getInstance().repeat(2);
                    break;
            }
        });

        // Only the new value is sent; the selected state of the button follows through
        // onPlayerChange rather than being set here.
        pm_shuffle.setOnClickListener(view -> {
            boolean enabled = !PlayerMusicManager.getInstance().isShuffle();
            PlayerMusicManager.getInstance().setShuffle(enabled);
        });

        pm_show_playlist = findViewById(R.id.pm_show_playlist);
        // Only items of media type 0 open the playlist screen; for other types a toast with the
        // metadata message is shown, and nothing happens when there is no current item.
        pm_show_playlist.setOnClickListener(view -> {
            MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
            if (current != null) {
                if (current.getMediaType() == 0) {
                    openListaReproducao();
                } else {
                    Toast.makeText(getApplicationContext(), ApaManager.getInstance().getMetadata().getString("imu_msg_lista_reproducao_bloqueada"), Toast.LENGTH_LONG).show();
                }
            }
        });

        pm_favorite = findViewById(R.id.pm_favorite);
        pm_mini_favorite = findViewById(R.id.pm_mini_favorite);
        final View.OnClickListener clickFavorite = view -> PlayerMusicManager.getInstance().setFavorite();
        pm_favorite.setOnClickListener(clickFavorite);
        pm_mini_favorite.setOnClickListener(clickFavorite);

        // Only a type-0 item that really is a TrackVO is passed on, because onAddToPlaylistClick
        // needs its original data and phonogram id.
        pm_add_to_playlist.setOnClickListener(view -> {
            MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
            if (current.getMediaType() == 0 && TrackVO.class.isInstance(current)) {
                onAddToPlaylistClick((TrackVO) current);
            }
        });

        pm_share = findViewById(R.id.pm_share);
        // Sharing uses the current fragment, cast to ViewCommon, to open the share alert with the
        // item's subtitle and id.
        pm_share.setOnClickListener(view -> {
            MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
            if (current.getMediaType() == 0) {
                ViewCommon viewCommon = (ViewCommon)getCurrentFragment();
                viewCommon.openAlertShare(current.getSubtitle(), null, 0, current.getId());
            }
        });

        pm_download = findViewById(R.id.pm_download);
        // Preview subscribers are routed to the premium upsell instead of downloading; for others
        // the button toggles between downloading and removing the current type-0 track.
        pm_download.setOnClickListener(view -> {
            if (MySubscription.isPreview(this)) {
                ControllerUpsellMapping.getInstance().atDownloadPremium(this, null);
            } else {
                MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
                if (current.getMediaType() == 0) {
                    TrackVO track = (TrackVO) current;
                    // A track counts as present when it is flagged downloaded or
                    // PlayerMusicManager knows it as offline; the button state and flag change at
                    // once, and FinishDownload and DeletePhonogram events set the button again
                    // when the work completes.
                    if (!track.isDownloaded() && !PlayerMusicManager.getInstance().isOfflineTrack(track)) {
                        pm_download.setSelected(true);
                        track.setDownloaded(true);
                        PlayerMusicManager.getInstance().downloadTrack(track);
                    } else {
                        pm_download.setSelected(false);
                        track.setDownloaded(false);
                        PlayerMusicManager.getInstance().removeDownloadedTrack(track.getPhonogramId());
                    }
                }
            }
        });

        // Composer info is offered only when the current item is a TrackVO.
        pm_more_info.setOnClickListener(view -> {
            MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
            if (current instanceof TrackVO) {
                showMoreInfoAlert((TrackVO) current);
            }
        });

        // Preview subscribers get the radio upsell. Otherwise, on a type-0 item the button toggles
        // predictive radio, seeded from the first artist id of the track, and on a type-1 item it
        // releases playback and hides the panel.
        pm_radio.setOnClickListener(view -> {
            if (MySubscription.isPreview(this)) {
                ControllerUpsellMapping.getInstance().atStartRadio(this, null);
            } else {
                MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
                if (current != null) {
                    switch (current.getMediaType()) {
                        case 0:
                            // If predictive radio is already running it is switched off first, so
                            // a second click never starts a new radio on top of it.
                            if (PlayerMusicManager.getInstance().isRadioPredictive()) {
                                PlayerMusicManager.getInstance().disableRadioPredictive();
                            } else if (current instanceof TrackVO) {
                                TrackVO track = (TrackVO) current;
                                if (track.getArtistId() != null && track.getArtistId().size() > 0) {
                                    PlayerMusicManager.getInstance().playRadioPredictive(track.getArtistId().get(0));
                                } else {
                                    //TODO: Show error
                                    GeneralLog.e(TAG, "Artist not found");
                                }
                            }
                            break;
                        case 1:
                            PlayerMusicManager.getInstance().release();
                            hidePlayer();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Guarded by hasListener so that calling it when nothing was added is harmless.
     */
    private void removePlayerListener(){
        if (PlayerMusicManager.getInstance().hasListener(listener)) {
            PlayerMusicManager.getInstance().removeListener(listener);
        }
    }

    private void addPlayerListener(){
        if (!PlayerMusicManager.getInstance().hasListener(listener)) {
            PlayerMusicManager.getInstance().addListener(listener);
        }
    }

    /**
     * Esta escondido el player
     *
     * @return {@code true} - Si esta escondido.
     * {@code false} - Si no esta escondido.
     */
    public boolean isPlayerHidden() {
        return mSlidingLayout != null && mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate order: the base layout, the DMCA rules, the media-browser connection, both
        // player layouts, the saved player choice and ticker flag, the bus registration, the
        // player listener, the sliding panel, then Waze and the metrics alarm.
        super.onCreate(savedInstanceState);
        //TODO: Move to the layout in order to avoid this call
        super.setContentView(R.layout.player_activity_layout);

        // The rules provider built here from the activity context is replaced whenever a
        // MySubscriptionUpdateEvent arrives with a new subscription.
        DmcaRulesProvider dmcaRulesProvider = new DmcaRulesProviderFactory(this).getDmcaRulesProvider();
        PlayerMusicManager.getInstance().setDmcaRulesProvider(dmcaRulesProvider);
        // On connection the service is told to refresh its listener and to hide its notification,
        // since the in-app panel is visible while this activity is in front.
        mediaBrowserHelper = new CustomMediaHelper(this){
            @Override
            public void onConnected(@NonNull final MediaControllerCompat mediaController) {
                mediaController.sendCommand("command_update_listener",
                                            null,
                                            null);

                mediaController.sendCommand("command_hide_notification",
                                            null,
                                            null);
            }
        };

        // Started here rather than in onStart, and stopped in onDestroy, so the connection spans
        // the whole life of the activity.
        mediaBrowserHelper.onStart();

        // Inflated without being attached; setNewPlayer later places one of the two into the
        // dragView container.
        newPlayer = getLayoutInflater().inflate(R.layout.player_opened_playermanager, container, false);
        oldPlayer = getLayoutInflater().inflate(R.layout.player_opened, container, false);

        // The PlayerSwitcher configuration is only the default; a saved instance state wins, so
        // rotation keeps whichever layout was showing.
        isNewPlayer = PlayerSwitcher.isNewPlayerActiveConfigWithOldPlayer();
        // On recreation the ticker flag comes from the bundle; on a fresh start it comes from
        // DiskUtility, which remembers whether the ticker was closed at login.
        if (savedInstanceState != null) {
            isNewPlayer = savedInstanceState.getBoolean(KEY_IS_NEW_PLAYER, isNewPlayer);
            isTickerClosed = savedInstanceState.getBoolean("BanderaTickerCerrado");
        } else {
            isTickerClosed = DiskUtility.getInstance().isClosedTicketAtLogin(getApplicationContext());
        }
        setNewPlayer(isNewPlayer);

        // The ticker is shown only if the controller finds one and the closed flag allows it.
        wasTickerShown = ControllerUpsellMapping.getInstance().showTickerIfAny(this, isTickerClosed);
        // Registered from here until onDestroy, so the @Subscribe handlers below also receive
        // events while the activity is stopped.
        BusProvider.getInstance().register(this);

        // Every callback of this listener updates the new layout's views; it is attached only
        // while that layout is mounted and the activity is resumed.
        listener = new PlayerManager.PlayerManagerListener() {
            @Override
            public void onPlaybackStateChange(int playbackState) {
                changePlaybackState(playbackState);
            }

            @Override
            public void onPauseByException(int exceptionType) {
                // Exception type 2 re-runs the single-play check, 3 offers to change the network
                // listen setting, 5 to 7 show a no-results toast only for type-1 items, 8 shows a
                // not-found toast, and other values are ignored.
                switch (exceptionType){
                    case 2:
                        ControllerSinglePlay.getInstance().checkSinglePlay();
                        break;
                    case 3:
                        // Accepting writes listen type 2 into the stored ConfigNetwork; cancelling
                        // changes nothing.
                        DialogUtils.getCantListenByConfig(activity, new DialogInterface() {
                            @Override
                            public void onAccept() {
                                ConfigNetwork configNet = ConfigNetworkHelper.get(activity);
                                configNet.setListenType(2);
                                ConfigNetworkHelper.set(activity, configNet);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                        break;
                    case 5:
                    case 6:
                    case 7:
                        if (PlayerMusicManager.getInstance().getCurrentMediaInfo().getMediaType() == 1) {
                            Util.openToastOnActivity(activity, ApaManager.getInstance().getMetadata().getString("no_result_radios"));
                        }
                        break;
                    case 8:
                        Util.openToastOnActivity(activity,ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"));
                        break;
                }
            }

            @Override
            public void onRelease() {
                hidePlayer();
            }

            @Override
            public void onProgress(final long total, final long elapsed) {
                // Progress may be reported off the main thread, and views may only be touched on
                // the UI thread, so the update is posted there and skipped while canUpdateSeek is
                // false.
                runOnUiThread(() -> {
                    if (canUpdateSeek) {
                        updateSongProgress(total, elapsed);
                    }
                });
            }

            @Override
            public void onPlayerChange(int changedProperty, MediaInfo current) {
                changeState(changedProperty);
            }

            // Track info is refreshed for every item; only type-0 items also post StartPlay with
            // the numeric id and set the seek bar from canSeek().
            @Override
            public void onMediaChange(MediaInfo current) {
                updateTrackInfo(current);
                if (current.getMediaType() == 0) {
                    BusProvider.getInstance().post(new StartPlay(Integer.parseInt(current.getId())));
                    pm_seek.setEnabled(PlayerMusicManager.getInstance().canSeek());
                }
            }

            @Override
            public void onListChange(List<MediaInfo> current, int type) {
                // The pager exists only once the new layout has been bound; the adapter is created
                // on first use and refilled afterwards, and the pager then jumps to the player's
                // position.
                if (pager != null) {
                    boolean showBannerPreview = MySubscription.isPreview(PlayerActivity.this) && !ApaManager.getInstance().getMetadata().hasNewExperience();
                    if (adapter == null) {
                        adapter = new CoverArtAdapter(PlayerActivity.this, current, showBannerPreview);
                    } else {
                        adapter.setShowBanner(showBannerPreview);
                        adapter.setItems(current);
                    }
                    pager.setAdapter(adapter);
                    pager.setCurrentItem(PlayerMusicManager.getInstance().getPosition(), true);
                }

                // A new list brings the panel back if it was hidden; an expanded or collapsed
                // panel is left as it is.
                if (!isExpanded() && !isPlayerCollapsed()) {
                    showPlayer();
                }
                updateTypePlaylist(type);
            }
        };
        // Must follow setNewPlayer, because the panel callbacks use the content views that call
        // binds.
        setupSlidingUpPanel();
        // Reads the Waze.fromWaze flag from the in-memory cache, defaulting to false, to decide
        // whether to open the Waze connection.
        if (MemCacheHelper.getInstance().getMemCache("Waze.fromWaze", false)){
            WazeUtils.wazeConnect(this);
        }
        setupWazeBanner();
        // Scheduled on every onCreate; FLAG_CANCEL_CURRENT replaces any earlier pending intent
        // with the same request code, so the repeating alarm is re-armed rather than duplicated.
        setupMusicMetricsAlarm();
    }

    /**
     * Offline mode overrides the list type and hides the online-only controls; otherwise types 0
     * and 1 share the playlist controls, 2 gets the radio controls, 3 the DJ controls, and other
     * values change nothing.
     */
    final void updateTypePlaylist(int type) {
        if (Connectivity.isOfflineMode(this)) {
            updatePlaylistOffline();
        } else {
            switch (type) {
                case 0:
                case 1:
                    updatePlaylistControls();
                    break;
                case 2:
                    updateRadioControls();
                    break;
                case 3:
                    updateDjControls();
                    break;
            }
        }
    }

    /**
     * Hides only the online actions; transport, shuffle and repeat controls keep whatever state
     * they had.
     */
    private void updatePlaylistOffline() {
        pm_add_to_playlist.setVisibility(View.GONE);
        if (pm_devices != null) {
            pm_devices.setVisibility(View.GONE);
        }
        pm_download.setVisibility(View.GONE);
        pm_radio.setVisibility(View.GONE);
        pm_share.setVisibility(View.GONE);
        pm_favorite.setVisibility(View.GONE);
        pm_mini_favorite.setVisibility(View.GONE);
        pm_more_info.setVisibility(View.GONE);
    }

    /**
     * Shows the full control set and takes the visibility, enabled and selected states of shuffle
     * and repeat from the ViewStatus objects the player reports.
     */
    private void updatePlaylistControls() {
        pm_favorite.setVisibility(View.VISIBLE);
        pm_mini_favorite.setVisibility(View.VISIBLE);
        pm_show_playlist.setVisibility(View.VISIBLE);
        // A shuffle status of 1 marks the button selected, matching case 1 of changeState.
        ViewStatus shuffleViewStatus = PlayerMusicManager.getInstance().getShuffleViewStatus();
        pm_shuffle.setVisibility(shuffleViewStatus.isVisible() ? View.VISIBLE : View.INVISIBLE);
        pm_shuffle.setEnabled(shuffleViewStatus.isEnable());
        pm_shuffle.setSelected(shuffleViewStatus.getStatus() == 1);
        ViewStatus repeatViewStatus = PlayerMusicManager.getInstance().getRepeatViewStatus();
        pm_repeat.setVisibility(repeatViewStatus.isVisible() ? View.VISIBLE : View.INVISIBLE);
        pm_repeat.setEnabled(repeatViewStatus.isEnable());
        // The repeat status goes through changeState, the same mapping used when onPlayerChange
        // reports a repeat change.
        changeState(repeatViewStatus.getStatus());
        if (pm_devices != null) {
            pm_devices.setSelected(true);
        }
        pm_add_to_playlist.setSelected(true);
        enableMoreControls(true);
        updateSeekBar(true, PlayerMusicManager.getInstance().canSeek());
        enableNextButton(true);
        enablePreviousButton(PlayerMusicManager.getInstance().canPlayPrevious());
        int predictiveRadioStatus = PlayerMusicManager.getInstance().getRadioPredictiveStatus();
        // Shuffle and repeat stay usable unless the predictive radio status is 6 or 8, matching
        // the two cases in changeState that disable them.
        statusRadioPredictiveButtons(predictiveRadioStatus != 8 &&
                predictiveRadioStatus != 6);
        pm_radio.setStatus(RadioPredictiveButton.fromPlayerManagerStatus(predictiveRadioStatus));
        pm_radio.setVisibility(View.VISIBLE);
    }

    /**
     * Forces repeat to status 2 and disables repeat and shuffle; the seek bar both tracks and
     * accepts drags only when the stream allows seeking, and the progress display is reset to
     * zero.
     */
    private void updateRadioControls() {
        pm_radio.setStatus(0);
        pm_radio.setVisibility(View.VISIBLE);
        pm_shuffle.setEnabled(false);
        pm_favorite.setVisibility(View.VISIBLE);
        pm_mini_favorite.setVisibility(View.VISIBLE);
        pm_show_playlist.setVisibility(View.VISIBLE);
        // Sent to the player itself, not only to the button, so the repeat mode in the player
        // changes too.
        PlayerMusicManager.getInstance().repeat(2);
        pm_repeat.setEnabled(false);
        enableMoreControls(false);
        boolean canSeek = PlayerMusicManager.getInstance().canSeek();
        updateSeekBar(canSeek, canSeek);
        updateSongProgress(0, 0);
        enableNextButton(PlayerMusicManager.getInstance().canPlayNext());
        enablePreviousButton(PlayerMusicManager.getInstance().canPlayPrevious());
    }

    /**
     * Hides the radio, favorite and playlist buttons and locks shuffle and repeat like the radio
     * case.
     */
    private void updateDjControls() {
        pm_radio.setStatus(3);
        pm_radio.setVisibility(View.GONE);
        pm_shuffle.setEnabled(false);
        PlayerMusicManager.getInstance().repeat(2);
        pm_repeat.setEnabled(false);
        pm_favorite.setVisibility(View.GONE);
        pm_mini_favorite.setVisibility(View.GONE);
        pm_show_playlist.setVisibility(View.GONE);
        enableMoreControls(false);
        // Progress keeps updating from the player but the bar cannot be dragged.
        updateSeekBar(true, false);
        updateSongProgress(0, 0);
        enableNextButton(PlayerMusicManager.getInstance().canPlayNext());
        enablePreviousButton(PlayerMusicManager.getInstance().canPlayPrevious());
    }

    /**
     * pm_devices may be absent from the layout, so it is the only control here that is
     * null-checked.
     */
    private void enableMoreControls(boolean enable) {
        if (pm_devices != null) {
            pm_devices.setEnabled(enable);
        }
        pm_add_to_playlist.setEnabled(enable);
        pm_download.setEnabled(enable);
        pm_share.setEnabled(enable);
        pm_more_info.setEnabled(enable);
    }

    /**
     * The first flag gates whether player progress moves the bar; the second decides whether the
     * user can drag it.
     */
    private void updateSeekBar(boolean canUpdateSeek, boolean enableSeekBar) {
        this.canUpdateSeek = canUpdateSeek;
        pm_seek.setEnabled(enableSeekBar);
    }

    private void enableNextButton(boolean enable) {
        pm_mini_next.setEnabled(enable);
        pm_next.setEnabled(enable);
    }

    private void enablePreviousButton(boolean enable) {
        pm_mini_prev.setEnabled(enable);
        pm_prev.setEnabled(enable);
    }

    @Override
    public void onStart() {
        super.onStart();
        GeneralLog.d(TAG, "onStart");
        // Restores a previous session only when online, when the new player is configured, and
        // when no controls are loaded yet, so an active session is never replaced.
        if (!Connectivity.isOfflineMode(getApplication()) && PlayerSwitcher.isNewPlayerActiveConfigWithOldPlayer()) {
            if (PlayerMusicManager.getInstance().getControls() == null) {
                // The first callback runs when a stored playlist is found, the second when none
                // is.
                PlayerMusicManager.getInstance().loadCurrentPlaylistFromDbIfAny(
                    mediaDescriptions -> {
                        GeneralLog.d(TAG, "Playlist found in AsyncDbManager");
                        try {
                            // The playlist must be prepared before the stored player status is
                            // applied, since that status is set on top of the prepared list.
                            PlayerMusicManager.getInstance().preparePlaylist(mediaDescriptions);
                            PlayerMusicManager.getInstance().loadPlayerStatusFromDb(playerStatusVO ->
                                PlayerMusicManager.getInstance().setCurrentPlayerStatus(playerStatusVO));
                        } catch (Exception e) {
                            // Any failure while restoring releases the player instead of leaving a
                            // half-prepared list.
                            PlayerMusicManager.getInstance().release();
                            GeneralLog.e(TAG, "Playlist corrupted", e);
                        }

                     },
                    () -> {
                        // Prefer radio first
                        Radio lastRadio = PlayerMusicManager.getInstance().getLastRadioFromDb();
                        // Without a stored playlist, a stored radio takes precedence over a stored
                        // DJ song, and if neither exists nothing is prepared.
                        if (lastRadio != null) {
                            PlayerMusicManager.getInstance().prepareRadio(lastRadio);
                        } else {
                            DjSong lastDJ = PlayerMusicManager.getInstance().getLastDjSongFromDb();
                            if (lastDJ != null) {
                                PlayerMusicManager.getInstance().prepareDjSong(lastDJ);
                            }
                        }
                });
            }
        }
    }

    /**
     * Arms a repeating wake-up alarm that broadcasts to MusicMetricsAlarmReceiver, starting now
     * and repeating every 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    private void setupMusicMetricsAlarm() {
        Intent alarmIntent = new Intent(this, MusicMetricsAlarmReceiver.class);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 9876543,
                alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Without the alarm service no alarm is set and no error is raised.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis(), 5 * 60 * 1000, pendingIntent);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Both values are read back in onCreate; the ticker flag goes under the same key that
        // onCreate uses to restore it.
        outState.putBoolean("BanderaTickerCerrado", isTickerClosed);
        outState.putBoolean(KEY_IS_NEW_PLAYER, isNewPlayer);

        super.onSaveInstanceState(outState);
    }

    /**
     * Animation drawables do not play on their own, so each is started explicitly after being set
     * on its button.
     */
    private void setButtonBuffering() {
        AnimationDrawable pm_btn_buffering = (AnimationDrawable) getResources().getDrawable(R.drawable.pm_btn_buffering);
        AnimationDrawable pm_btn_mini_buffering = (AnimationDrawable) getResources().getDrawable(R.drawable.pm_btn_mini_buffering);

        pm_play_pause.setImageDrawable(pm_btn_buffering);
        pm_mini_play_pause.setImageDrawable(pm_btn_mini_buffering);

        pm_btn_buffering.start();
        pm_btn_mini_buffering.start();
    }

    private void setButtonPause() {
        pm_play_pause.setImageDrawable(getResources().getDrawable(R.drawable.pm_btn_pause));
        pm_mini_play_pause.setImageDrawable(getResources().getDrawable(R.drawable.pm_btn_mini_pause));
    }

    private void setButtonPlay() {
        pm_play_pause.setImageDrawable(getResources().getDrawable(R.drawable.pm_btn_play));
        pm_mini_play_pause.setImageDrawable(getResources().getDrawable(R.drawable.pm_btn_mini_play));
    }

    /**
     * onCreate calls super.setContentView for the shell layout, bypassing this override; later
     * calls inflate the requested layout into the main_content_view stub, which can be inflated
     * only once because it leaves the hierarchy afterwards.
     */
    @Override
    public void setContentView(final int layoutResID) {
        ViewStub stub = findViewById(R.id.main_content_view);

        // We shouldn't inflate the view stub again
        if (layoutResID != R.layout.player_activity_layout) {
            // For any other layout the stub's resource is replaced; for the shell layout the stub
            // keeps the resource it was declared with.
            stub.setLayoutResource(layoutResID);
        }

        // Inflate the real layout for this activity.
        stub.inflate();
    }

    @Override
    public void onResume() {
        super.onResume();
        GeneralLog.d(TAG, "onResume");
        // If an audio ad was playing when the activity left the foreground, the ad is launched
        // again with its stored duration.
        if(AdUtilsSound.isPlayingAd){
            AdUtils.launchAd(AdUtilsSound.adDuration);
        }
        // The new-layout branch refreshes the whole panel only when it is expanded and the player
        // has controls, hides the service notification, reattaches the listener removed in
        // onPause, and hides the panel if there is nothing to play.
        if (isNewPlayer) {
            if ((getSlidingUpPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) &&
                    PlayerMusicManager.getInstance().getControls() != null) {
                updateUI();
            }
            if (mediaBrowserHelper.getMediaController() != null) {
                mediaBrowserHelper.getMediaController().sendCommand("command_hide_notification",
                        null,
                        null);
            }

            addPlayerListener();
            if (PlayerMusicManager.getInstance().getControls() == null) {
                hidePlayer();
            }

        } else {
            // With the old layout mounted, PlayerSwitcher initialises the old player instead.
            PlayerSwitcher.getInstance().initOldPlayer(true);
        }
        // After resuming, a StartPlay event for the current phonogram id is posted after 1500 ms;
        // a non-numeric id posts StopPlay instead, and an empty id posts StopPlay after 500 ms.
        String phonogramId = PlayerSwitcher.getInstance().getCurrentPhonogramId();
        if (!TextUtils.isEmpty(phonogramId)) {
            // TimerTask runs on the Timer's own background thread, so these events are posted off
            // the UI thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        BusProvider.getInstance().post(new StartPlay(Integer.parseInt(phonogramId)));
                    } catch (NumberFormatException e) {
                        GeneralLog.i(TAG, e.getMessage());
                        BusProvider.getInstance().post(new StopPlay());
                    }
                }
            }, 1500);
        } else {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new StopPlay());
                }
            }, 500);
        }

        setupWazeBanner();
        // Hardware volume keys then change the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Watches all of Settings.System including descendants; unregistered again in onPause.
        getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI,
                true, mVolumeSettingsObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralLog.d(PlayerActivity.class.getSimpleName(), "isPaused");
        // Paired with the registrations in onResume, so no volume or player callbacks reach a
        // paused activity.
        getContentResolver().unregisterContentObserver(mVolumeSettingsObserver);
        PlayerMusicManager.getInstance().removeListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // With the new layout, a visible panel, a connected controller and no ad playing, the
        // media service is asked to show its notification; otherwise PlayerSwitcher shows one if
        // its service is connected and the player validates.
        if (isNewPlayer && !PlayerSwitcher.getInstance().isPlayerHidden() && mediaBrowserHelper.getMediaController() != null && !PlayerSwitcher.isAdPlaying()) {
            mediaBrowserHelper.getMediaController().sendCommand("command_show_notification",
                    null,
                    null);
        } else if (PlayerSwitcher.getInstance().isServiceConnected() && PlayerSwitcher.getInstance().validatePlayer()) {
            PlayerSwitcher.getInstance().showNotification();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Lets PlayerSwitcher restore its own state after the framework restores the views.
        PlayerSwitcher.getInstance().onRestoreInstance();
    }

    public void openListaReproducao() {
        Intent intent = new Intent(this, PlayerListActivity.class);
        startActivityForResult(intent, OPEN_LISTA_REPRODUCAO_CODE);
    }

    /**
     * Converts ribbon items into the string maps that PlayerSwitcher expects, with the same keys
     * as ribbonToHashMap and booleans written as the strings true and false.
     */
    private ArrayList<HashMap<String, String>> arrayToArrayOfHashMap(List<RibbonElement> array) {
        ArrayList<HashMap<String, String>> arrayOfHash = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < array.size(); i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("artistId", array.get(i).getArtistId());
            hashMap.put("fonogramaNome", array.get(i).getFonogramaNome());
            hashMap.put("fonogramaNome_original", array.get(i).getFonogramaNombreoriginal());
            hashMap.put("artistaNome", array.get(i).getArtistName());
            hashMap.put("position", array.get(i).getPosition());
            hashMap.put("artistaFoto", array.get(i).getArtistaFoto());
            hashMap.put("isAvailable", array.get(i).isAvailable() ? "true" : "false");
            hashMap.put("albumNome", array.get(i).getAlbumName());
            hashMap.put("isFavorite", array.get(i).isFavorite() ? "true" : "false");
            hashMap.put("path_capa", array.get(i).getPathCapa());
            hashMap.put("trackNumber", array.get(i).getTrackNumber());
            hashMap.put("albumId", array.get(i).getAlbumID());
            hashMap.put("idFonograma", array.get(i).getIdFonograma());
            hashMap.put("numTracks", array.get(i).getNumTracks());
            arrayOfHash.add(hashMap);
        }
        return arrayOfHash;
    }


    /**
     * Plays a ribbon list starting at the chosen song, unless ExecutionListUtil handles the song
     * as unavailable and returns true.
     */
    public void playSimples(HashMap<String, String> songSelected, List<RibbonElement> array) {
        if(!ExecutionListUtil.treatUnavailablePhonogram(songSelected)) {
            // A position such as 4 becomes the query fragment &firstPosition=4, while a null or
            // empty position leaves it empty.
            String strPosition = songSelected.get("position");
            if (strPosition != null && strPosition.compareTo("") != 0) {
                strPosition = "&firstPosition=" + strPosition;
            } else {
                strPosition = "";
            }

            // Every item of the ribbon is sent, not only the selected one; the start point is
            // carried by the position fragment.
            ArrayList<HashMap<String, String>> arrayOfHash = arrayToArrayOfHashMap(array);

            ArrayList<Map<String, String>> songsIgen2 = new ArrayList<Map<String, String>>(arrayOfHash);
            // Passed as code 7 with ADD_TYPE_UNKNOWN, then the panel is shown through
            // PlayerSwitcher.
            PlayerSwitcher.getInstance().addMusicsList(7, songsIgen2,
                    true, PlayerSwitcher.ADD_TYPE_UNKNOWN, strPosition);

            PlayerSwitcher.getInstance().showPlayer();
        }
    }

    /**
     * Builds the same key set as arrayToArrayOfHashMap for a single ribbon item.
     */
    public HashMap<String, String> ribbonToHashMap(RibbonElement item) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("artistId", item.getArtistId());
        hashMap.put("fonogramaNome", item.getFonogramaNome());
        hashMap.put("fonogramaNome_original", item.getFonogramaNombreoriginal());
        hashMap.put("artistaNome", item.getArtistName());
        hashMap.put("position", item.getPosition());
        hashMap.put("artistaFoto", item.getArtistaFoto());
        hashMap.put("isAvailable", item.isAvailable() ? "true" : "false");
        hashMap.put("albumNome", item.getAlbumName());
        hashMap.put("isFavorite", item.isFavorite() ? "true" : "false");
        hashMap.put("path_capa", item.getPathCapa());
        hashMap.put("trackNumber", item.getTrackNumber());
        hashMap.put("albumId", item.getAlbumID());
        hashMap.put("idFonograma", item.getIdFonograma());
        hashMap.put("numTracks", item.getNumTracks());
        return hashMap;
    }

    /**
     * Receives events posted through BusProvider while the activity is registered between onCreate
     * and onDestroy.
     */
    @Subscribe
    public void onEvent(FavoriteMediaInfoEvent event){
        MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        // Only the item currently playing is updated, and only when it is of type 0 or 1; both
        // favorite buttons then follow the event's value.
        if(current != null && current.getId().equals(event.getId()) && (current.getMediaType() == 1 || current.getMediaType() == 0)) {
            current.setFavorite(event.isFavorite());
            pm_mini_favorite.setSelected(event.isFavorite());
            pm_favorite.setSelected(event.isFavorite());
        }
    }

    /**
     * Any activity that destroys the ticker also makes this one remove its own ticker.
     */
    @Subscribe
    public void onEvent(DestroyTickerEvent destroyTickerEvent) {
        GeneralLog.d("PalyerActivity", "Activity " + destroyTickerEvent.getActivity() + " has destroyed ticker");
        ControllerUpsellMapping.getInstance().destroyTicker(this);
    }

    @Subscribe
    public void onEvent(MySubscriptionUpdateEvent mySubUpdate) {
        // Rebuilds the DMCA rules from the updated subscription, so skip and play limits follow a
        // plan change without restarting the activity.
        DmcaRulesProvider dmcaRulesProvider = new DmcaRulesProviderFactory(this, mySubUpdate.getMySubscription()).getDmcaRulesProvider();
        PlayerMusicManager.getInstance().setDmcaRulesProvider(dmcaRulesProvider);
        // The preview banner is shown only for preview subscriptions without the new experience,
        // the same rule used wherever the adapter is built.
        if (adapter != null) {
            boolean showBannerPreview = mySubUpdate.getMySubscription().isPreview() && !ApaManager.getInstance().getMetadata().hasNewExperience();
            adapter.setShowBanner(showBannerPreview);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The three upsell events below each just open the matching screen of ControllerUpsellMapping.
     */
    @Subscribe
    public void onEvent(AtThreeNonFreeSongsEvent e) {
        ControllerUpsellMapping.getInstance().at3PlaylistAlbum(this, null);
    }

    @Subscribe
    public void onEvent(AtSixFreeSongsEvent e) {
        ControllerUpsellMapping.getInstance().at6FreeSongs(this, null);
    }

    @Subscribe
    public void onEvent(AtPlayFreePlaylistEvent e) {
        ControllerUpsellMapping.getInstance().atPlayFreePlaylist(this, null);
    }

    /**
     * Clears the download mark only if the deleted phonogram is the track now playing.
     */
    @Subscribe
    public void onEvent(DeletePhonogram phonogram) {
        MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        if (current instanceof TrackVO) {
            TrackVO track = (TrackVO) current;
            if (track.getPhonogramId() == phonogram.getPhonogram_id()) {
                if (pm_download != null) {
                    pm_download.setSelected(false);
                }
            }
        }
    }

    /**
     * Marks the download button only if the finished phonogram is the track now playing.
     */
    @Subscribe
    public void onEvent(FinishDownload downloadInfo) {
        MediaInfo current = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        if (current instanceof TrackVO) {
            TrackVO track = (TrackVO) current;
            if (track.getPhonogramId() == downloadInfo.getPhonogramId()) {
                if (pm_download != null) {
                    pm_download.setSelected(true);
                }
            }
        }
    }

    @Subscribe
    public void onEvent(CanNotDownloadEvent event) {
        // A new dialog is built only when none exists or the previous one was closed.
        if (canNotDownloadDialog == null || !canNotDownloadDialog.isShowing()) {
            canNotDownloadDialog = DialogUtils.getCantDownloadByConfig(this, new DialogInterface() {
                @Override
                public void onAccept() {
                    // Accepting stores download type 2 in ConfigNetwork and resumes the downloads
                    // that were queued while downloading was not allowed.
                    ConfigNetwork configNet = ConfigNetworkHelper.get(PlayerActivity.this);
                    configNet.setDownloadType(2);
                    ConfigNetworkHelper.set(PlayerActivity.this, configNet);
                    PlayerMusicManager.getInstance().resumeEnqueuedDownloads();
                }

                @Override
                public void onCancel() {
                    canNotDownloadDialog.dismiss();
                }
            });
            canNotDownloadDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no bus event reaches views that are being torn down.
        BusProvider.getInstance().unregister(this);
        // The flag is set elsewhere in the in-memory cache while the connectivity mode changes; it
        // is deleted below on every destroy, so it spares only one destroy.
        Boolean isChangingConnectivityMode = MemCacheHelper.getInstance().getMemCache("changingConnectivityMode", false);
        // A full shutdown happens only when the activity is really finishing, not for a
        // configuration change, a connectivity mode change or a playing ad: notification hidden,
        // Waze disconnected, player stopped, service finished and every activity of the task
        // closed.
        if (!isChangingConfigurations() && !isChangingConnectivityMode && !AdUtilsSound.isPlayingAd) {
            if (mediaBrowserHelper.getMediaController() != null) {
                mediaBrowserHelper.getMediaController().sendCommand("command_hide_notification",
                                                                    null,
                                                                    null);
            }
            WazeUtils.wazeDisconnect(this);
            PlayerSwitcher.getInstance().forceStop();
            PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
            ActivityCompat.finishAffinity(PlayerActivity.this);
        }

        MemCacheHelper.getInstance().deleteFromCache("changingConnectivityMode");
        // Ends the media-browser connection opened in onCreate.
        mediaBrowserHelper.onStop();
        super.onDestroy();
    }

    /**
     * Rebinds the new layout and redraws every part of the panel from the player's current state;
     * onResume calls it only when controls exist, which the getControls() calls below depend on.
     */
    private void updateUI() {
        // Binds views and handlers again, so anything changed while paused is reflected and the
        // pager gets a fresh adapter.
        setNewPlayer(true);
        refreshSliding(mSlidingLayout.getPanelState());
        PlayerMusicManager instance = PlayerMusicManager.getInstance();
        boolean showBannerPreview = MySubscription.isPreview(this) && !ApaManager.getInstance().getMetadata().hasNewExperience();
        if (adapter == null) {
            adapter = new CoverArtAdapter(this, instance.getControls().getTracks(), showBannerPreview);
        } else {
            adapter.setShowBanner(showBannerPreview);
            adapter.setItems(instance.getControls().getTracks());
        }
        pager.setAdapter(adapter);
        pager.setCurrentItem(PlayerMusicManager.getInstance().getPosition(), true);

        updateTypePlaylist(instance.getControls().getControlType());
        updateTrackInfo(instance.getControls().getCurrent());
        // Shuffle and repeat statuses share the code space of changeState, so each can be applied
        // directly.
        changeState(instance.getShuffleStatus());
        changeState(instance.getRepeatStatus());
        changePlaybackState(instance.getPlayBackState());
    }

    /**
     * Maps a changed-property code to button states: 0 and 1 set shuffle, 2 to 4 set repeat, 5
     * reloads favorites from the current item, and 6 to 8 set the radio button and enable shuffle
     * and repeat only for 7.
     */
    final void changeState(int changedProperty) {
        switch (changedProperty) {
            case 0:
                pm_shuffle.setSelected(false);
                break;
            case 1:
                pm_shuffle.setSelected(true);
                break;
            // Repeat uses two view states: 2 clears both, 3 sets activated and leaves selected
            // alone, and 4 swaps to selected. In the 2 to 3 to 4 cycle, selected is already
            // cleared when 3 arrives.
            case 2:
                pm_repeat.setActivated(false);
                pm_repeat.setSelected(false);
                break;
            case 3:
                pm_repeat.setActivated(true);
                break;
            case 4:
                pm_repeat.setActivated(false);
                pm_repeat.setSelected(true);
                break;
            // Reads the favorite flag from the current item, which the player has already updated
            // when it reports this change.
            case 5:
                MediaInfo info = PlayerMusicManager.getInstance().getCurrentMediaInfo();
                pm_favorite.setSelected(info.isFavorite());
                pm_mini_favorite.setSelected(info.isFavorite());
                break;
            // Codes 6, 7 and 8 set radio status 0, 1 and 2 respectively.
            case 6:
                pm_radio.setStatus(0);
                statusRadioPredictiveButtons(false);
                break;
            case 7:
                pm_radio.setStatus(1);
                statusRadioPredictiveButtons(true);
                break;
            case 8:
                pm_radio.setStatus(2);
                statusRadioPredictiveButtons(false);
                break;
        }
    }

    private void statusRadioPredictiveButtons(boolean isEnable) {
        pm_shuffle.setEnabled(isEnable);
        pm_repeat.setEnabled(isEnable);
    }

    /**
     * State 2 animates the buffering icon, 3 shows pause, handles single play and reopens a hidden
     * panel, 4 shows play, and any other state leaves the button as it is.
     */
    final void changePlaybackState(int state) {
        switch (state) {
            case 2:
                setButtonBuffering();
                break;
            // Single play is validated before the pause icon is set and checked after it, so a
            // first play is registered with PlayerSwitcher before its check runs.
            case 3:
                validateSinglePlay();
                if (isPlayerHidden()) {
                    showPlayer();
                }
                setButtonPause();
                checkSinglePlay();
                break;
            case 4:
                setButtonPlay();
                break;
        }
    }

    private void checkSinglePlay() {
        PlayerSwitcher.getInstance().checkSinglePlay();
    }

    /**
     * Only the first play reported by ControllerSinglePlay switches PlayerSwitcher to single play.
     */
    private void validateSinglePlay() {
        if (ControllerSinglePlay.getInstance().isFirstPlay(getApplicationContext())) {
            PlayerSwitcher.getInstance().setSinglePlay();
            ControllerSinglePlay.getInstance().getControlSinglePlay();
        }
    }

    /**
     * Refreshes cover, texts and favorite state for any item, then adds the download state and the
     * tappable artist, album and playlist texts for type-0 items, which are treated as TrackVO.
     */
    final void updateTrackInfo(MediaInfo current) {

        updateImageCover(current.getCoverPhoto());

        // Clears old click handlers and the playlist subtitle before configClicksForTrack may set
        // new ones, so an item of another type keeps no links from the previous track.
        updateDefaultMediaInfo(current);

        updateFavoriteInfo(current.isFavorite());

        if (pager != null) {
            pager.setCurrentItem(PlayerMusicManager.getInstance().getPosition(), true);
        }
        // The pager is only moved when it exists, that is, once the new layout has been bound.
        if (current.getMediaType() == 0) {
            TrackVO track = (TrackVO) current;
            pm_download.setSelected(track.isDownloaded() || PlayerMusicManager.getInstance().isOfflineTrack(track));
            configClicksForTrack(track);
        }
    }

    /**
     * Makes the track texts tappable: the subtitle opens the artist, the title the album and the
     * second subtitle the playlist.
     */
    private void configClicksForTrack(TrackVO track) {
        // With exactly one artist the subtitle opens that artist directly; with any other count it
        // opens a dialog listing all artist ids and names.
        if (track.getArtistId().size() == 1) {
            final String artistId = track.getArtistId().get(0);
            pm_subtitle.setOnClickListener(v -> showArtistDetail(artistId));
        } else {
            final List<String> artistsId = track.getArtistId();
            final List<String> artistsName = track.getArtistName();
            pm_subtitle.setOnClickListener(v -> showArtistsAlert(artistsId, artistsName));
        }

        final String albumId = track.getAlbumId();
        // The album link is set only for a non-empty album id.
        if(Util.isNotEmpty(albumId)) {
            pm_title.setOnClickListener(v -> showAlbumDetail(albumId));
        }

        final String playlistName = track.getPlaylistName();
        final int playlistId = track.getPlaylistId();
        // The playlist subtitle and hyphen appear only when the track carries a non-zero playlist
        // id and a non-empty name.
        if (playlistId != 0 && Util.isNotEmpty(playlistName)) {
            pm_subtitle_2.setVisibility(View.VISIBLE);
            pm_subtitle_2.setText(track.getPlaylistName());
            pm_subtitle_2.setOnClickListener(v -> showPlaylistDetail(playlistId));
            if (pm_hyphen != null) {
                pm_hyphen.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Navigation runs only when this activity is a ResponsiveUIActivity; the panel is collapsed
     * first so the artist screen is visible.
     */
    private void showArtistDetail(String artistId){
        if(this instanceof ResponsiveUIActivity){
            collapsePlayer();
            ResponsiveUIActivity responsiveUIActivity = (ResponsiveUIActivity)this;
            Bundle bundle = new Bundle();
            bundle.putString("artistId", artistId);
            responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(bundle));
        }
    }

    /**
     * The dialog gets parallel arrays of ids and names; a null dialog is ignored.
     */
    private void showArtistsAlert(List<String> artistsId, List<String> artistsNames){
        Dialog dialog = DialogUtils.getArtistDialog(this, artistsId.toArray(new String[artistsId.size()]), artistsNames.toArray(new String[artistsNames.size()]));
        if(dialog != null){
            dialog.show();
        }
    }

    private void showPlaylistDetail(int playlistId){
        if(this instanceof ResponsiveUIActivity){
            collapsePlayer();
            ResponsiveUIActivity responsiveUIActivity = (ResponsiveUIActivity)this;
            Bundle bundle = new Bundle();
            bundle.putString("plId", String.valueOf(playlistId));
            responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
        }
    }

    private void showAlbumDetail(String albumId){
        if(this instanceof ResponsiveUIActivity){
            collapsePlayer();
            ResponsiveUIActivity responsiveUIActivity = (ResponsiveUIActivity)this;
            Bundle bundle = new Bundle();
            bundle.putString("albumId", albumId);
            responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
        }
    }

    /**
     * The phonogram id is passed as a string to the composer info dialog.
     */
    private void showMoreInfoAlert(TrackVO track){
        ViewAlert.showDialogInfoComposers(this, String.valueOf(track.getPhonogramId()));
    }

    private void updateFavoriteInfo(boolean isFavorite) {
        pm_favorite.setSelected(isFavorite);
        pm_mini_favorite.setSelected(isFavorite);
    }

    /**
     * Writes title and subtitle to both the mini and the full views and resets what
     * configClicksForTrack may have set for the previous item.
     */
    private void updateDefaultMediaInfo(MediaInfo current) {
        pm_mini_subtitle.setText(current.getSubtitle());
        pm_subtitle.setText(current.getSubtitle());
        pm_subtitle.setOnClickListener(null);
        pm_mini_title.setText(current.getTitle());
        pm_title.setText(current.getTitle());
        pm_title.setOnClickListener(null);
        pm_subtitle_2.setVisibility(View.GONE);
        pm_subtitle_2.setOnClickListener(null);
        if (pm_hyphen != null) {
            pm_hyphen.setVisibility(View.GONE);
        }
    }

    /**
     * Only the mini cover is set here; the large covers come from the pager adapter, and the album
     * placeholder is shown until the image loads.
     */
    private void updateImageCover(String imageUrl) {
        ImageManager.getInstance().setImage(ImageManager.getImageUrl(imageUrl),
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.placeholder_album),
                pm_mini_cover_art);
    }

    /**
     * Anonymous users are sent to login, through the tag flow in the European flavour and
     * otherwise through the LOGIN_ANONYMOUS state with the store's country code; signed-in users
     * with complete data get the add-to-playlist alert.
     */
    private void onAddToPlaylistClick(TrackVO track) {
        if (LoginRegisterReq.isAnonymous(this)) {
            if (Util.isEuropeanFlavor()) {
                ActivityUtils.launchTAGFlow(this, "MULTI_LOGIN");
            } else {
                ResponsiveUIActivity responsiveUIActivity;
                if(this instanceof ResponsiveUIActivity){
                    responsiveUIActivity = (ResponsiveUIActivity)this;
                } else {
                    // When this activity is not itself a ResponsiveUIActivity, the reference held
                    // by MyApplication is used to switch state.
                    responsiveUIActivity = MyApplication.getResponsiveUIActivityReference();
                }
                Bundle bundle = new Bundle();
                String cc = Store.getCountryCode(this);
                bundle.putString("current_country_landing_ui", cc);
                responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundle));
            }
        } else {
            if (getCurrentFragment() != null && UserUtils.userHasCompleteDataWithDialog(getCurrentFragment(), 7)) {
                HashMap<String, String> trackHashMap = track.getOriginalData();
                // The phonogram id is added under imk_music_id to the track's original data before
                // the alert opens.
                trackHashMap.put("imk_music_id", String.valueOf(track.getPhonogramId()));
                ((ViewCommon) getCurrentFragment()).openAlertAdd(trackHashMap);
            }
        }
    }

    /**
     * Resets the seek bar and time labels to zero for the newly bound layout and installs the drag
     * handling.
     */
    private void setupPlaybackControls() {
        // The bar works in whole seconds; updateSongProgress later sets the real maximum from the
        // track length.
        pm_seek.setMax(0);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            pm_seek.setProgress(0, true);
        } else {
            pm_seek.setProgress(0);
        }
        pm_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, the labels follow the thumb: at 90 of 215 seconds the call
                // receives 215000 and 90000 ms, so the elapsed label shows 90 s and the remaining
                // label 125 s.
                if (fromUser) {
                    updateSongProgress(seekBar.getMax() * 1000, pm_seek.getProgress() * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops player progress from moving the thumb while the user holds it.
                canUpdateSeek = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek position goes back in milliseconds, so 90 becomes seekTo(90000), and
                // player progress is then allowed to move the bar again.
                PlayerMusicManager.getInstance().seekTo(seekBar.getProgress() * 1000);
                canUpdateSeek = true;
            }
        });
        // The remaining time is always shown with a leading minus sign.
        pm_time_left.setText(String.format("-%s", Utils.stringForTime(0)));
        pm_time_elapsed.setText(String.format("%s", Utils.stringForTime(0)));
    }

    /**
     * Sets the panel to push content instead of covering it, with the collapsed height equal to
     * the old layout's collapsed bar.
     */
    private void setupSlidingUpPanel() {
        mSlidingLayout = findViewById(R.id.sliding_layout);
        mSlidingLayout.setOverlayed(false);
        mSlidingLayout.setPanelHeight((int) getResources().getDimension(R.dimen.height_player_closed));
        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {


            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Cross-fades the two halves while dragging: at slideOffset 0.3 the collapsed bar
                // has alpha 0.7 and the expanded content 0.3.
                if (collapsedContent != null) {
                    collapsedContent.setVisibility(View.VISIBLE);
                    collapsedContent.setAlpha(1 - slideOffset);
                }
                if (expandedContent != null) {
                    expandedContent.setVisibility(View.VISIBLE);
                    expandedContent.setAlpha(slideOffset);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                refreshSliding(newState);
            }
        });
    }

    /**
     * Settles visibility, clickability and alpha for the final state, so that only the visible
     * half takes touches; also called from updateUI so a rebound layout matches the current panel
     * state.
     */
    private void refreshSliding(SlidingUpPanelLayout.PanelState newState) {
        switch (newState) {
            // While dragging, the collapsed bar is removed and the expanded content shown, and
            // onPanelSlide sets the alphas.
            case DRAGGING:
                if (collapsedContent != null) {
                    collapsedContent.setVisibility(View.GONE);
                }
                if (expandedContent != null) {
                    expandedContent.setVisibility(View.VISIBLE);
                }
                break;
            case EXPANDED:
                if (collapsedContent != null) {
                    collapsedContent.setVisibility(View.GONE);
                    collapsedContent.setClickable(false);
                    collapsedContent.setAlpha(0.0F);
                }
                if (expandedContent != null) {
                    expandedContent.setVisibility(View.VISIBLE);
                    expandedContent.setClickable(true);
                    expandedContent.setAlpha(1.0F);
                }
                break;
            case COLLAPSED:
                if (collapsedContent != null) {
                    collapsedContent.setVisibility(View.VISIBLE);
                    collapsedContent.setClickable(true);
                    collapsedContent.setAlpha(1.0F);
                }
                if (expandedContent != null) {
                    expandedContent.setVisibility(View.GONE);
                    expandedContent.setClickable(false);
                    expandedContent.setAlpha(0.0F);
                }
                // Once collapsed or hidden, the content scroll view recalculates its height for
                // the space the panel no longer covers.
                updateScrollViews();
                break;
            case HIDDEN:
                updateScrollViews();
                break;
        }
    }

    /**
     * The scroll view may not exist in the subclass layout; its height update is posted so it runs
     * after the current layout pass.
     */
    private void updateScrollViews() {
        final ImuScrollViewVerticalToolbar v = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);
        new Handler().post(() -> {
            if (v != null) {
                v.updateHeightContent();
            }
        });

    }

    /**
     * Builds an empty cover adapter for the new layout; onListChange or updateUI fills it with the
     * player's list.
     */
    private void setupViewPager() {
        pager = findViewById(R.id.pm_cover_art);
        // Keeps seven pages on each side of the current one alive, so covers near the current item
        // are not rebuilt while swiping.
        pager.setOffscreenPageLimit(7);
        pager.setPageTransformer(false, new CoverArtTransformer(pager));
        boolean showBannerPreview = MySubscription.isPreview(this) && !ApaManager.getInstance().getMetadata().hasNewExperience();
        adapter = new CoverArtAdapter(this, showBannerPreview);
        pager.setAdapter(adapter);
        // Removes the old listener before adding the new one, so a pager bound again does not run
        // two listeners per swipe.
        if (coverArtPageListener != null) {
            pager.removeOnPageChangeListener(coverArtPageListener);
        }
        coverArtPageListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int dragState) {
                switch (dragState) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        L.i(TAG,"CoverArt IDLE");
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        L.i(TAG,"CoverArt DRAGGING");
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        L.i(TAG,"CoverArt SETTLING");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int newPosition) {
                // A swipe to position+1 goes through playNextAvailable and its dialogs, any other
                // new position through playByPosition, and a swipe that starts nothing snaps the
                // pager back.
                boolean playbackStarted = false;
                int currentPosition = PlayerMusicManager.getInstance().getPosition();
                // Example: at position 3, a swipe to 4 calls playNextAvailable(), to 2 calls
                // playByPosition(2), and a jump to 7 calls playByPosition(7).
                if (newPosition == currentPosition + 1) {
                    if (playNextAvailable()) {
                        playbackStarted = true;
                    }
                } else if (newPosition == currentPosition - 1) {
                    if (playByPosition(newPosition)) {
                        playbackStarted = true;
                    }
                } else if (newPosition != currentPosition) {
                    if (playByPosition(newPosition)) {
                        playbackStarted = true;
                    }
                }

                // Without this the pager would show a cover that is not playing.
                if(!playbackStarted){
                    pager.setCurrentItem(currentPosition);
                }
            }
        };
        pager.addOnPageChangeListener(coverArtPageListener);
    }

    /**
     * Sets the slider range and value from AudioUtils; user drags set the volume directly, and the
     * plus and minus buttons step it through AudioUtils.
     */
    private void setupVolumeControls() {
        pm_volume.setMax(AudioUtils.getMaxVolume(this));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            pm_volume.setProgress(AudioUtils.getVolume(this), true);
        } else {
            pm_volume.setProgress(AudioUtils.getVolume(this));
        }

        pm_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write the volume; programmatic updates from updateVolume do not
                // call back into AudioUtils.
                if (fromUser) {
                    AudioUtils.setVolume(PlayerActivity.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        pm_increase_volume.setOnClickListener(view -> AudioUtils.increaseVolume(PlayerActivity.this));
        pm_decrease_volume.setOnClickListener(view -> AudioUtils.decreaseVolume(PlayerActivity.this));
    }

    /**
     * Only reopens a hidden panel, to COLLAPSED, leaving expanded or collapsed panels as they are.
     */
    public void showPlayer() {
        if (mSlidingLayout != null) {
            if (mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                mSlidingLayout.post(() -> mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
            }
        }
    }

    /**
     * Takes total and elapsed in milliseconds and shows them in whole seconds on the bar; calls
     * that arrive before the new layout is bound do nothing.
     */
    final void updateSongProgress(final long total, final long elapsed) {
        if (pm_seek != null && pm_time_left != null && pm_time_elapsed != null) {
            // Example: total 215000 and elapsed 60000 give max 215 and progress 60, and the
            // remaining label gets 155000 formatted by Utils.stringForTime.
            pm_seek.setMax((int) (total / 1000));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                pm_seek.setProgress((int) (elapsed / 1000), true);
            } else {
                pm_seek.setProgress((int) (elapsed / 1000));
            }

            pm_time_left.setText(String.format("-%s", Utils.stringForTime(total - elapsed)));
            pm_time_elapsed.setText(String.format("%s", Utils.stringForTime(elapsed)));
        }
    }

    /**
     * Runs when the settings observer fires, so the slider follows volume changes made outside
     * this screen.
     */
    private void updateVolume() {
        if (pm_volume != null) {
            pm_volume.setMax(AudioUtils.getMaxVolume(this));
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                pm_volume.setProgress(AudioUtils.getVolume(this), true);
            } else {
                pm_volume.setProgress(AudioUtils.getVolume(this));
            }
        }
    }

    /**
     * Checks run in order: network listening forbidden reports error 3 to the player, the last
     * song of the playlist shows its dialog, and the skip limit shows the DMCA dialog. Only then
     * is the next item tried.
     */
    private boolean playNextAvailable() {
        PlayerMusicManager player = PlayerMusicManager.getInstance();
        if (player.isNetworkListenForbidden()) {
            player.setErrorListener(3);
            return false;
        } else {
            if (player.isLastSongByPlaylist()) {
                DialogUtils.getDialogLastSong(this).show();
                return false;
            } else if (!player.canPlayNext()) {
                DMCAUtils.showLimitSkipsReachedDialog(this);
                return false;
            }
        }
        // When the player finds no next item it can play, the not-available dialog is shown and
        // false is returned, which makes onPageSelected snap the pager back.
        boolean playbackStarted = player.playNextAvailable();
        if (!playbackStarted) {
            DMCAUtils.showNotAvailableContentDialog(this);
        }
        return playbackStarted;
    }

    /**
     * Steps back only when listening over the network is allowed and the player allows a previous
     * item; otherwise it returns false and shows no dialog.
     */
    private boolean playPrevious() {
        PlayerMusicManager player = PlayerMusicManager.getInstance();
        if (player.isNetworkListenForbidden()) {
            player.setErrorListener(3);
            return false;
        } else if (player.canPlayPrevious()) {
            player.previous();
            return true;
        }
        return false;
    }

    private boolean playByPosition(int newPosition) {
        PlayerMusicManager player = PlayerMusicManager.getInstance();
        // Checks in order: any forward move needs canPlayNext, a jump more than one ahead also
        // needs canSkipMany, a backward move needs canPlayPrevious, and the target itself must
        // pass canPlayPosition. Example: from 3 to 6, after canPlayNext, canSkipMany(6) is checked
        // because 6 is above 4.
        if (newPosition > player.getPosition() && !player.canPlayNext()) {
            DMCAUtils.showLimitSkipsReachedDialog(this);
            return false;
        } else if (newPosition > player.getPosition() + 1 && !player.canSkipMany(newPosition)) {
            return false;
        } else if (newPosition < player.getPosition() && !player.canPlayPrevious()) {
            return false;
        } else {
            // Only a playable target is started; an unplayable one shows the not-available dialog
            // and returns false.
            if (player.canPlayPosition(newPosition)) {
                player.playByPosition(newPosition, false);
            } else {
                DMCAUtils.showNotAvailableContentDialog(this);
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the media service to refresh its listener; nothing is sent before the media browser has
     * connected.
     */
    public void updateListener() {
        if (mediaBrowserHelper != null && mediaBrowserHelper.getMediaController() != null) {
            mediaBrowserHelper.getMediaController().sendCommand("command_update_listener",
                    null,
                    null);
        }
    }
}
