/*
 * Drives the slide-up player's two layouts, condensed and opened, holding the views looked up from
 * the activity. setPreLoading fills both layouts' titles and covers and spins a loading wheel on
 * both play buttons while media loads. setContent writes the final titles and covers and tags the
 * cover images with the content key. setBtnPlay switches both buttons to the play icon and, for
 * the old player, updates the notification. View updates are posted with runOnUiThread, so these
 * calls may come from any thread.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrarix.managers.ImageManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.notifications.PlayerNotification;
import com.draralor.imk.utils.Util;

public class ViewImuPlayer {

    Activity activity;

    SeekBar seekBar;

    TextView title,
            subtitle,
            titlePlusSubtitle,
            titleOpen,
            subtitleOpen;

    private OnImuPlayer onImuPlayer;

    ImageView btnPlayPause,
            cover,
            coverOpenned,
            btnaPlayPauseOpen;

    /**
     * The player layout's other views, which only ViewImuPlayer$$ViewBinder binds.
     */
    ImageView btnBack, btnNext, iconRadio, btnCloseOpenPayer, listExec, coverOpennedGradient, moreOption,
            iconRadioOpen, btnBackOpen, btnNextOpen, btnRepeat, btnShuffle;
    TextView progressFirstTime, progressLastTime;
    SlidingUpPanelLayout slidingPaneLayout;
    RelativeLayout condensedContent;
    LinearLayout openedContent;

    /**
     * The activity's layout must already hold the player views, since they are looked up by id
     * here; an id that is missing leaves its field null.
     */
    public ViewImuPlayer(Activity activity) {
        this.activity = activity;
        seekBar = (SeekBar) activity.findViewById(R.id.seekBar1);
        btnPlayPause = (ImageView) activity.findViewById(R.id.btn_player_play_pause);
        title = (TextView) activity.findViewById(R.id.txt_player_title);
        subtitle = (TextView) activity.findViewById(R.id.txt_player_subtitle);
        cover = (ImageView) activity.findViewById(R.id.img_player_cover);
        titlePlusSubtitle = (TextView) activity.findViewById(R.id.txt_player_opened_desc_1);
        coverOpenned = (ImageView) activity.findViewById(R.id.img_player_opened_picture);
        titleOpen = (TextView) activity.findViewById(R.id.txt_player_opened_desc_2);
        subtitleOpen = (TextView) activity.findViewById(R.id.txt_player_opened_desc_3);
        btnaPlayPauseOpen = (ImageView) activity.findViewById(R.id.btn_player_opened_play_pause);

        if (Util.isEuropeanFlavor()) {
            TextViewFunctions.setTypeFaceTitle(activity, titleOpen);
        }
    }

    /**
     * Only releasing the thumb is reported, with the bar's progress at that moment; onImuPlayer
     * must be non-null by then.
     */
    private void initSeekBar() {
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    onImuPlayer.onStopSeekBar(seekBar.getProgress());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                }
            });
        }
    }

    /**
     * Receives the seek bar progress when the user finishes dragging.
     */
    public interface OnImuPlayer {
        void onStopSeekBar(int progress);
    }

    /**
     * Uses the activity passed in, not the field, to run on the UI thread and load drawables;
     * delectedContentKey is not used here.
     */
    public void setPreLoading(final Activity activity, final String tilePlayer, final String subTitlePlayer,
                              final String delectedContentKey, final String imageCoverUrl, final String imageCoverOpenedUrl) {

        activity.runOnUiThread(() -> {
            title.setText(tilePlayer);
            subtitle.setText(subTitlePlayer);

            titleOpen.setText(tilePlayer);
            subtitleOpen.setText(subTitlePlayer);

            // The opened layout also shows both strings joined, e.g. "Song - Artist".
            titlePlusSubtitle.setText(tilePlayer + " - " + subTitlePlayer);

            // Each play button gets its own fetched drawable, and each animation is started.
            AnimationDrawable frameAnimation = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.loading_wheel);
            btnPlayPause.setImageDrawable(frameAnimation);
            frameAnimation.start();

            AnimationDrawable frameAnimationOpen = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.loading_wheel);
            btnaPlayPauseOpen.setImageDrawable(frameAnimationOpen);
            frameAnimationOpen.start();

            // While the image loads or if it fails, the offline album cover drawable is used.
            ImageManager.getInstance().setImage(imageCoverUrl, ImageManager.getInstance().resourceIdToDrawable(R.drawable.capa_album_offline), cover);
            // Cover tags are cleared to empty strings while loading; setContent later sets them to
            // the content key.
            cover.setTag(R.string.key_image_id, "");
            cover.setTag(R.string.key_image_source, "");

            ImageManager.getInstance().setImage(imageCoverOpenedUrl, ImageManager.getInstance().resourceIdToDrawable(R.drawable.capa_album_offline), coverOpenned);
            coverOpenned.setTag(R.string.key_image_id, "");
            coverOpenned.setTag(R.string.key_image_source, "");
        });
    }

    public void setContent(final String tilePlayer, final String subTitlePlayer,
                           final String delectedContentKey, final String imageCoverUrl, final String imageCoverOpenedUrl) {
        activity.runOnUiThread(() -> {
            title.setText(tilePlayer);
            subtitle.setText(subTitlePlayer);

            titleOpen.setText(tilePlayer);
            subtitleOpen.setText(subTitlePlayer);

            titlePlusSubtitle.setText(tilePlayer + " - " + subTitlePlayer);

            ImageManager.getInstance().setImage(imageCoverUrl, ImageManager.getInstance().resourceIdToDrawable(R.drawable.capa_album_offline), cover);
            // Both tags on both covers hold the same content key.
            cover.setTag(R.string.key_image_id, delectedContentKey);
            cover.setTag(R.string.key_image_source, delectedContentKey);

            ImageManager.getInstance().setImage(imageCoverOpenedUrl, ImageManager.getInstance().resourceIdToDrawable(R.drawable.capa_album_offline), coverOpenned);
            coverOpenned.setTag(R.string.key_image_id, delectedContentKey);
            coverOpenned.setTag(R.string.key_image_source, delectedContentKey);
        });
    }

    public void setBtnPlay() {
        activity.runOnUiThread(() -> {
            btnPlayPause.setImageResource(R.drawable.sel_bt_player_play);
            btnaPlayPauseOpen.setImageResource(R.drawable.sel_bt_player_play);
        });
        // Unlike the button change, the notification update runs on the calling thread, and only
        // when an instance exists and the old player is active.
        PlayerNotification pn = PlayerNotification.getInstance(activity);
        if (pn != null && PlayerSwitcher.isOldPlayerActive()) {
            pn.setPlay(true).doNotify();
        }
    }
}
