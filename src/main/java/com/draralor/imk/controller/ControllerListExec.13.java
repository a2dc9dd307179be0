package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.widget.RelativeLayout;

import com.alrarix.activities.BaseActivity;
import com.alrarix.interfaces.player.OnAdFinishListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerSecondary;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.Advertising;
import com.draralor.imk.beans.ControllersInfo;
import com.draralor.imk.beans.GearResponse;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.helpers.PlayerQueenInfo;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.notifications.PlayerNotification;
import com.draralor.imk.services.gear.GearService;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements
        AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    private boolean repeatEnabled = true;
    private int repeatMode;

    //SERVICE
    private GearService mGearService;

    @Override
    public void sendPlaylistToGear(ArrayList<HashMap<String, String>> values) {
        List<PlayerQueenInfo> items = new ArrayList<>();
        Gson gson = GsonSingleton.getInstanceGson();
        GearResponse response = new GearResponse();
        try {
            // With a null list the default empty GearResponse is still sent from the finally
            // block.
            if (values != null) {
                PlayerQueenInfo track;
                for (int i = 0; i < values.size(); i++) {
                    HashMap<String, String> valuesToParse = values.get(i);
                    // Each map is written to JSON and read back so its string keys bind to
                    // PlayerQueenInfo fields. Entries that come back null are skipped.
                    Gson gsonAux = new Gson();
                    String JsonTrack = gsonAux.toJson(valuesToParse);
                    track = gson.fromJson(JsonTrack, PlayerQueenInfo.class);
                    if (track != null) {
                        // The stored picture value is replaced with the ImageManager URL before
                        // the queue is sent.
                        track.setPlayerPicture(ImageManager.getImageUrl(track.getPlayerPicture()));
                        items.add(track);
                    }
                }
                GeneralLog.d(GearService.TAG, " size: " + items.size());
                response = new GearResponse("PLAYER_QUEUE_MUSIC", "OK", items);
            }
        } catch (Exception err) {
            GeneralLog.e(GearService.TAG, err.getMessage());
            response = new GearResponse("PLAYER_QUEUE_MUSIC", "FAIL");
        } finally {
            // The reply is built and sent only when a Gear service is attached. Otherwise the
            // result is discarded.
            if (mGearService != null) {
                Gson gson2 = new Gson();
                String toGean = gson2.toJson(response);
                GeneralLog.d(GearService.TAG, toGean);
                mGearService.sendData(toGean);
            }
        }
    }

    @Override
    public void setGraceNote() {
        MyApplication.getResponsiveUIActivityReference().launchMusicIdListener();
    }

    @Override
    public void getCurrentStatus() {
        String action = this.getAction();
        GearResponse response = new GearResponse();
        try {
            int volume = getVolume();
            String repeat = getActionByKey("REPEAT_MODE", "REPEAT_OFF");
            String shuffle = getActionByKey("SHUFFLE_MODE", "SHUFFLE_OFF");
            String timeElapsed = getActionByKey("TIME_ELAPSED", "00:00");
            String advertising = getActionByKey("ADVERTISING_MODE", "ADVERTISING_PLAY");

            ControllersInfo controllersInfo = new ControllersInfo(volume, repeat, shuffle, "00:00");
            if (isPlayerHidden()) {
                // Hidden is checked before advertising, so a hidden player reports INACTIVE even
                // while an ad plays. These early replies carry no player info and an elapsed time
                // of "00:00".
                response = new GearResponse(action, "OK", "INACTIVE", null, controllersInfo);
                return;
            }
            // A return inside the try still runs the finally block, so the INACTIVE reply is still
            // sent to the Gear service.
            if (isAdvertisingPlaying) {
                response = new GearResponse(action, "OK", advertising, null, controllersInfo);
                return;
            }

            PlayerInfo playerInfo = PlayerInfoHelper.get(context);
            controllersInfo = new ControllersInfo(volume, repeat, shuffle, timeElapsed);
            String currentStatus = crossfadeHelper.isPlaying() ? "PLAY" : "PAUSE";
            if (!currentStatus.isEmpty()) {
                // The duration is divided by 1000 before formatting, so whole seconds are passed,
                // e.g. 215400 becomes 215. Integer division drops the remainder.
                playerInfo.setLeftTime(formatTime(crossfadeHelper.getDuration() / 1000));
                response = new GearResponse(action, "OK", currentStatus, playerInfo, controllersInfo);
            } else {
                response = new GearResponse(action, "OK", "INACTIVE", playerInfo, controllersInfo);
            }
        } catch (Exception err) {
            GeneralLog.e(GearService.TAG, err.getMessage());
            response = new GearResponse(action, "FAIL");
        } finally {
            String toSend = convertJSON(response);
            if (mGearService != null) {
                mGearService.sendData(toSend);
            }
        }
    }

    @Override
    public void sendAdvertising() {
        String action = getActionByKey("ADVERTISING_MODE", "ADVERTISING");
        String adImage = getActionByKey("ADVER_IMAGE", null);
        GearResponse response = new GearResponse();
        PlayerInfo playerInfo = new PlayerInfo(adImage);
        Advertising advertising = new Advertising();
        try {
            // OK is sent only when both the mode and the ad image are present. The image defaults
            // to null, so a missing image gives FAIL.
            if (action != null) {
                advertising.setStatus(action);
                if (adImage != null) {
                    response = new GearResponse(action, "OK", playerInfo);
                } else {
                    response = new GearResponse(action, "FAIL");
                }
            } else {
                response = new GearResponse(action, "FAIL");
            }
        } catch (Exception err) {
            GeneralLog.e(GearService.TAG, err.getMessage());
            response = new GearResponse(action, "FAIL");
        } finally {
            String toGean = convertJSON(response);
            if (mGearService != null) {
                mGearService.sendData(toGean);
            }
        }
    }

    public String getTextBanner() {
        String bannerText = "";
        // Anonymous users are checked before preview subscribers. Any other user gets an empty
        // banner.
        if (LoginRegisterReq.isAnonymous(context)) {
            bannerText = ApaManager.getInstance().getMetadata().getParamComerciales().getFullScreenPlayerText().getTextBannerAnonymous();
        } else if (MySubscription.isPreview(context)) {
            bannerText = ApaManager.getInstance().getMetadata().getParamComerciales().getFullScreenPlayerText().getTextBannerFree();
        }
        return bannerText;
    }

    // UI VALUES
    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean getRepeatEnabled() {
        return repeatEnabled;
    }

    private void refreshDataPlayer(Long trackId) {
        try {

            // A null id skips saving player info, but the components are still refreshed.
            if (null != trackId) {
                String idTrack = String.valueOf(trackId);
                getInstance().savePlayerInfo(idTrack);
            }

            getInstance().refreshComponents();

        } catch (Exception e) {
            GeneralLog.e(TAG, "error parse phonogramId");
        }
    }

    public boolean isDj() {
        return PlayerInfoHelper.get(context).isDJ();
    }

    private boolean isPodcast() {
        return PlayerInfoHelper.get(context).isPodcast();
    }

    private boolean isAdvertisingPlaying;
    private RelativeLayout openedContent;
    private OnAdFinishListener onAdFinishListener;

    private ListExecutionMusic mListExecutionMusic;

    static final String TAG;
    private static ControllerListExec _instance;
    Context context;
    BaseActivity activity;
    ArrayList<HashMap<String, String>> originalValuesMusic;
    private ArrayList<HashMap<String, String>> executionValuesMusic;
    DataHelper dt;
    CrossfadeHelper crossfadeHelper;

    IMPlayer player;
    IMPlayerSecondary playerSecondary;

    public boolean isPlayingCrossfade() {
        return crossfadeHelper.isPlayingCrossfade();
    }


    public void showNotification() {
        // calling notification
        PlayerNotification notification = PlayerNotification.getInstance(activity);

        if (notification != null) {
            notification.doNotifyDelayed();
        }
    }

    /**
     * setmListExecutionMusic must be called first, because the queue is read straight from that
     * field.
     */
    public LinkedList<ListExecutionItemMusic> getPlaylistQueue() {
        return mListExecutionMusic.getListExecutionItemMusic();
    }

    public ListExecutionMusic getmListExecutionMusic() {
        return mListExecutionMusic;
    }

    public void setmListExecutionMusic(ListExecutionMusic mListExecutionMusic) {
        this.mListExecutionMusic = mListExecutionMusic;
    }

    public void setDataHelper(DataHelper dataHelper) {
        this.dt = dataHelper;
    }

    public void setOpenedContent(RelativeLayout content) {
        this.openedContent = content;
    }

    public void setOriginalValuesMusic(ArrayList<HashMap<String, String>> originalValuesMusic) {
        this.originalValuesMusic = originalValuesMusic;
    }

    public void setExecutionValuesMusic(ArrayList<HashMap<String, String>> executionValuesMusic) {
        this.executionValuesMusic = executionValuesMusic;
    }

    public ArrayList<HashMap<String, String>> getOriginalValuesMusic() {
        return this.originalValuesMusic;
    }

    public ArrayList<HashMap<String, String>> getExecutionValuesMusic() {
        return this.executionValuesMusic;
    }

    //*******************************
    // third party Notification
    //*******************************
    public void startNotification(Notification notification, String notificationChannelID) {
        // Only one player gets the notification, and the primary player is preferred.
        if (player != null) {
            player.startNotification(notification, notificationChannelID);
        } else if (playerSecondary != null) {
            playerSecondary.startNotification(notification, notificationChannelID);
        }
    }


    /**
     * Stopping goes to both players, since either one may have started it.
     */
    public void stopNotification() {
        if (player != null) {
            player.stopNotification();
        }
        if (playerSecondary != null) {
            playerSecondary.stopNotification();
        }
    }

    public OnAdFinishListener getOnAdFinishListener() {
        return onAdFinishListener;
    }


    /**
     * Reports whether the shared instance has been created yet.
     */
    public static boolean isNull() {
        return _instance == null;
    }

    /**
     * Type 8 is also accepted by isAddTypePlaylist, so one add type can match both checks.
     */
    public static boolean isAddTypeAlbum(int typeAdd) {
        return typeAdd == 8;
    }

    public static boolean isAddTypePlaylist(int typeAdd) {
        return (typeAdd == 5 ||
                typeAdd == 3 ||
                typeAdd == 4 ||
                typeAdd == 8);
    }

    public static boolean isAddTypeRadio(int typeAdd) {
        return (typeAdd == 1 ||
                typeAdd == 2);
    }

    public void showTicker() {

    }

    public void hiddenTicker() {

    }
}
