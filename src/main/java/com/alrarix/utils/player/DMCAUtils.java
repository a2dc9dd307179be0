/*
 * Enforces free-tier playback limits and shows the messages tied to them. Skips are stored as
 * timestamped rows through DataHelper; they are expired by age with isAfterRule and counted
 * against NUMBER_SKIPS. Album repetition and ad-rule choice both read DataHelper's effective time.
 * The index of the last applied ad rule persists in DiskUtility under CURRENT_SPOT_RULE. The
 * dialog and snackbar methods cast the activity to PlayerActivity and ResponsiveUIActivity, and
 * getBaseView and getValueMarginContainer pick the host view and bottom offset.
 */
package com.alrarix.utils.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.activities.PlayerActivity;
import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.AdRule;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMCAUtils {

    /**
     * Fetched once when the class loads; only ubicaPuntero uses it.
     */
    private static DataHelper dt = DataHelper.getInstance();
    /**
     * isValidSkip compares with <=, so zero to five stored rows count as valid.
     */
    private static final int NUMBER_SKIPS = 5;
    /**
     * One hour in seconds, compared with DataHelper's effective time.
     */
    private static final int UNA_HORA_S = 60 * 60;
    /**
     * Age in milliseconds a Free skip row must reach before canFreeSkip deletes it.
     */
    private static final int TRES_HORAS_MS = 3 * 60 * 60 * 1000;
    private static final int UNA_HORA_MS = 60 * 60 * 1000;
    /**
     * playlist_id value that marks a free-skip row.
     */
    private static final String SKIP_FREE = "Free";
    public static final String SHUFFLE_DIALOG_SHOWED = "shuffleDialogShowed";
    public static final String SKIP_RANDOM = "PlayList";
    /**
     * Storage key for the index of the last applied ad rule, where -1 means none.
     */
    public final static String CURRENT_SPOT_RULE = "CURRENT_SPOT_RULE";

    @Deprecated
    public static boolean canSkipTrack() {
        final DataHelper dataHelper = DataHelper.getInstance();
        List<Map<String, String>> skipTrackRows = dataHelper.getAllFreePlaylist();
        for (int index = 0; index < skipTrackRows.size(); index++) {
            Map<String, String> skipRow = skipTrackRows.get(index);
            if (isAfterRule(skipRow.get("timestamp"),
                    UNA_HORA_MS)) {
                dataHelper.deleteFreePlaylist(Integer.parseInt(skipRow.get("id")));
            } else
                break;
        }
        return isValidSkip();
    }

    /**
     * Only Free rows are examined: each one at least three hours old is deleted, and the scan
     * stops at the first younger Free row, which leaves auxiliarValidateTimeFree false. The flag
     * starts true, so an empty table or one with no Free rows allows the skip.
     */
    public static boolean canFreeSkip() {
        final DataHelper dataHelper = DataHelper.getInstance();
        List<Map<String, String>> skipTrackRows = dataHelper.getAllFreePlaylist();
        boolean auxiliarValidateTimeFree = true;
        if(skipTrackRows.size() > 0){
            for (int index = 0, size = skipTrackRows.size(); index < size; index++) {
                Map<String, String> skipRow = skipTrackRows.get(index);
                if (skipRow.get("playlist_id").equals(SKIP_FREE)) {
                    auxiliarValidateTimeFree = isAfterRule(skipRow.get("timestamp"), TRES_HORAS_MS);
                    if (auxiliarValidateTimeFree) {
                        dataHelper.deleteFreePlaylist(Integer.parseInt(skipRow.get("id")));
                    } else
                        break;
                }
            }
        }
        // The count is taken after the deletions above, and a new Free skip is recorded only when
        // that count is valid and no recent Free row blocked it.
        if (isValidSkip() && auxiliarValidateTimeFree) {
            addOneSkip(SKIP_FREE);
        }
        // New free-experience users always get false, even when a skip was just recorded above.
        return !Util.isNewFreeExperienceUser(MyApplication.getAppContext()) && auxiliarValidateTimeFree;
    }

    /**
     * Moves now back by allowedTime and returns true when that cutoff is not before the parsed
     * timestamp, meaning the row is at least allowedTime old. With one hour at 12:00:00, a row at
     * 10:30:00 gives cutoff 11:00:00 and true, while a row at 11:30:00 gives false. An unparseable
     * timestamp is logged and returns false.
     */
    private static boolean isAfterRule(String skipTimestamp, int allowedTime) {
        boolean auxiliarValidateTimeFree = false;
        Date date = new Date();
        SimpleDateFormat dt1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        date.setTime(date.getTime()- allowedTime);
        dt1.format(date);
        try {
            // Same pattern that addOneSkip writes, parsed in the default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            auxiliarValidateTimeFree = !date.before(sdf.parse(skipTimestamp));
        } catch (ParseException pe) {
            GeneralLog.e(pe);
        }
        return auxiliarValidateTimeFree;
    }

    private static boolean isValidSkip() {
        return getCurrentSkips() <= NUMBER_SKIPS;
    }

    /**
     * When this album already has six or more counted rows, only effective time decides: above
     * 3600 it is valid, otherwise it is not. Below that, consecutive requests for the album stored
     * as last increment the shared counter. When the last album is "A" and "A" is asked three
     * times at 1800, the counter reaches 1, 2, then 3, and the third call returns false.
     */
    public static boolean isValidAlbumId(String album_id) {
        boolean isValid = true;
        final DataHelper dataHelper = DataHelper.getInstance();
        String lastAlbum = dataHelper.getLastAlbum();
        int effectiveTime = dataHelper.getTiempoEfectivo();
        int countAlbums = dataHelper.getCountAlbums(album_id);
        if (countAlbums >= 6 && effectiveTime > UNA_HORA_S)
            return true;
        else if (countAlbums >= 6 && effectiveTime <= UNA_HORA_S)
            return false;
        if (!lastAlbum.equals(album_id)) {
            // A different album restarts the repeat count; the early returns above leave the
            // counter untouched.
            nextPlayerAlbumCount = 0;
            isValid = true;
        } else {
            nextPlayerAlbumCount++;
            if (nextPlayerAlbumCount >=3 && effectiveTime <= UNA_HORA_S) {
                isValid = false;
            }
        }
        return isValid;
    }

    @Deprecated
    public static boolean isMagicRule(){
        List<AdRule> lReglas = ApaManager.getInstance().getMetadata().getSpotConfig().getAdRules();
        int posPuntero = ubicaPuntero(lReglas);
        int ultimaReglaAplicada = DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), CURRENT_SPOT_RULE, -1);
        GeneralLog.d("DMCA", "Regla de publicidad que aplica = " + posPuntero );
        GeneralLog.d("DMCA", "Ultima regla aplicada = " + ultimaReglaAplicada);
        if(ultimaReglaAplicada != posPuntero){
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), CURRENT_SPOT_RULE, posPuntero);
            return true;
        }else
            return false;
    }

    /**
     * Starts from the stored index, or -1, and returns the first later rule whose adTime is at
     * most the effective time. If none qualifies, the stored index comes back unchanged. With
     * adTimes [0, 600, 1200], effective time 700 and nothing stored, it returns 0; once 0 is
     * stored, the next call returns 1. It never writes storage itself.
     */
    private static int ubicaPuntero(List<AdRule> lReglas) {
        int puntero = DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), CURRENT_SPOT_RULE, -1);
        int tiempoEfectivo = dt.getTiempoEfectivo();
        for (int x = 0; x < lReglas.size(); x++) {
            if (tiempoEfectivo >= lReglas.get(x).getAdTime()) {
                if (x > puntero) {
                    puntero = x;
                    break;
                }
            }
        }
        GeneralLog.d("DMCA", "Current rule = " + puntero);
        return puntero;
    }

    @Deprecated
    public static int determineAdDuration(List<AdRule> lAdRules) {
        int adDuration = 0;
        if(!lAdRules.isEmpty()) {
            int ruleIndex = ubicaPuntero(lAdRules);
            adDuration = ruleIndex != -1 ? lAdRules.get(ruleIndex).getAdDuration() : lAdRules.get(0).getAdDuration();
        }
        return adDuration;
    }

    @Deprecated
    private static boolean resetTiempoEfectivo() {
        boolean isEffectiveTimeReseted = false;
        DataHelper dataHelper = DataHelper.getInstance();
        if(dataHelper.getTiempoEfectivo() > UNA_HORA_S){
            dataHelper.deleteFreePlaylistTime();
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), CURRENT_SPOT_RULE, -1);
            GeneralLog.d("DMCA", "Reseting play time and spot pointer");
            isEffectiveTimeReseted = true;
        }
        return isEffectiveTimeReseted;
    }

    @Deprecated
    public static boolean isInvalidFonogramaId(String FonogramaId){
        DataHelper dataHelper = DataHelper.getInstance();
        List<HashMap<String, String>> list_id_fonograma = dataHelper.getAllFonogramasDMCAFaseTres();
        int size = list_id_fonograma.size();
        boolean isValidFonogramaId = false;
        for(int i = 0; i < size; i++) {
            if (list_id_fonograma.get(i).get("playlist_id").equals(FonogramaId)) {
                return resetTiempoEfectivo() ? false : true;
            }else if(dataHelper.getTiempoEfectivo() >= UNA_HORA_S) {
                return  resetTiempoEfectivo()? false : true;
            }
        }

        return isValidFonogramaId;
    }

    @Deprecated
    public static void addOneSkip(String playlistId) {
        // Writes the current time in the same pattern that isAfterRule parses.
        DataHelper.getInstance().addFreePlaylist(playlistId, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
    }

    public static void addFonogramaIdToDataBase(String idFonograma, String nombreFonograma, int durationFonograma) {
        Date date = new Date();
        // Stores the track id, name, duration and current timestamp as a play-time row.
        DataHelper.getInstance().addFreePlaylistTime(idFonograma, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date), durationFonograma, nombreFonograma);
    }

    /**
     * Counts rows of every playlist_id, not just Free ones.
     */
    private static int getCurrentSkips() {
        DataHelper dataHelper = DataHelper.getInstance();
        List<Map<String, String>> skipTrackRows = dataHelper.getAllFreePlaylist();
        return skipTrackRows.size();
    }

    public static void showSkipsWarningSnackBar(Activity activity, boolean isAutomaticCall) {
        if(activity==null)
            return;

        String continueMsg =  ApaManager.getInstance().getMetadata().getString("playlist_skip_warning");

        View viewBase = getBaseView(activity);
        int snackBarMargin = getValueMarginContainer(activity);
        // The cast requires a PlayerActivity, and getBaseView further casts to
        // ResponsiveUIActivity; the last argument is 1 for manual calls and 0 for automatic ones.
        PlayerActivity la = (PlayerActivity)activity;
        la.showCustomSnackBar(viewBase, continueMsg, snackBarMargin, !isAutomaticCall ? 1 : 0);
    }

    public static void showLimitSkipsReachedDialog(Activity activity) {
        if(activity==null)
            return;

        // Other users get a modal dialog whose OK button only dismisses it; new free-experience
        // users get snackbar type 2 instead.
        if(!Util.isNewFreeExperienceUser(activity)) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View diagView = inflater.inflate(R.layout.alert_ok, null);
            TextView messageTextView = diagView.findViewById(R.id.tv_message);
            Button acceptBtn = diagView.findViewById(R.id.btn_alert_confirm);

            messageTextView.setText(ApaManager.getInstance().getMetadata().getString("playlist_skip_reached"));
            acceptBtn.setText(ApaManager.getInstance().getMetadata().getString("imu_ok"));

            final DialogCustom errorDialog = new DialogCustom(activity, diagView, false);

            acceptBtn.setOnClickListener(v -> errorDialog.dismiss());

            errorDialog.show();
        }
        else{
            String skipLimitReached =  ApaManager.getInstance().getMetadata().getString("playlist_skip_reached_new");

            View viewBase = getBaseView(activity);
            int snackBarMargin = getValueMarginContainer(activity);
            PlayerActivity pa =  (PlayerActivity) activity ;
            pa.showCustomSnackBar(viewBase, skipLimitReached, snackBarMargin, 2);
        }
    }

    /**
     * An expanded player hosts the snackbar on its background view, otherwise on the snackbar
     * container.
     */
    public static View getBaseView(Activity activity) {
        View viewBase;
        if(((PlayerActivity) activity).isPlayerExpanded())
            viewBase =  ((ResponsiveUIActivity) activity).getBackgroundView();
        else
            viewBase = ((ResponsiveUIActivity) activity).getSnackBarContainer();
        return viewBase;
    }

    /**
     * Gives 0 for anything other than a PlayerActivity or when the player is expanded. When the
     * player is collapsed, the ticker height is always added, and the collapsed content height is
     * added when the player is visible. A visible collapsed player at 120 with a 40 ticker gives
     * 160; a hidden one gives 40.
     */
    public static int getValueMarginContainer(Activity activity){
        int distMarginInf = 0;
        if(activity instanceof PlayerActivity){
            PlayerActivity la = (PlayerActivity)activity;

            if(!la.isPlayerExpanded()){
                if(!la.isPlayerHidden())
                    distMarginInf = la.getCollapsedContent().getHeight();

                ControllerUpsellMapping controllerUpsellMapping = ControllerUpsellMapping.getInstance();
                distMarginInf += controllerUpsellMapping.getTickerViewHeight();
            }
        }
        return distMarginInf;
    }

    public static void showOnlyShufflePlayingNEDialog(Activity activity) {
        if(activity==null)
            return;

        // Shown at most once: the flag is stored before the snackbar appears, and older users,
        // non-ResponsiveUIActivity hosts or a set flag show nothing.
        if(activity instanceof ResponsiveUIActivity && Util.isNewFreeExperienceUser(activity) && !wasShuffleDialogShowed(activity)){
            String shuffleFree =  ApaManager.getInstance().getMetadata().getString("dmca_shuffle_play_new");
            DiskUtility.getInstance().setValueDataStorage(activity,SHUFFLE_DIALOG_SHOWED,true);

            int snackBarMargin = getValueMarginContainer(activity);
            // Always uses the snackbar container here, unlike getBaseView.
            View viewBase = ((ResponsiveUIActivity)activity).getSnackBarContainer();
            PlayerActivity pa =  (PlayerActivity) activity ;
            pa.showCustomSnackBar(viewBase, shuffleFree, snackBarMargin, 3);
        }
    }

    public static boolean wasShuffleDialogShowed(Activity activity){
        DiskUtility disk = DiskUtility.getInstance();
        return disk.getBooleanValueDataStorage(activity, SHUFFLE_DIALOG_SHOWED);
    }

    public static void showNotAvailableContentDialog(Activity activity){
        if(activity == null)
            return;

        // New free-experience users get snackbar type 4; others get an AlertDialog whose null
        // positive listener just dismisses it.
        if(Util.isNewFreeExperienceUser(activity)){

            String continueMsg =  ApaManager.getInstance().getMetadata().getString("dmca_play_hour_new");
            int snackBarMargin = getValueMarginContainer(activity);
            View viewBase = ((ResponsiveUIActivity)activity).getSnackBarContainer();
            PlayerActivity pa =  (PlayerActivity) activity ;
            pa.showCustomSnackBar(viewBase, continueMsg, snackBarMargin, 4);

        }else{
            String message = ApaManager.getInstance().getMetadata().getString("not_available_content_message");
            new AlertDialog.Builder(activity)
                    .setTitle( ApaManager.getInstance().getMetadata().getString("dmca_not_available_content_title"))
                    .setMessage(message)
                    .setPositiveButton( ApaManager.getInstance().getMetadata().getString("accept"), null)
                    .create()
                    .show();
        }
    }

    public static void showCannotPlaySameTrackInHourDialog(Activity activity){
        if(activity == null)
            return;

        // Same type 4 snackbar and message as the new-experience branch above, but shown to every
        // user.
        String message = ApaManager.getInstance().getMetadata().getString("dmca_play_hour_new");
        int snackBarMargin = getValueMarginContainer(activity);
        View viewBase = ((ResponsiveUIActivity)activity).getSnackBarContainer();

        PlayerActivity la = (PlayerActivity)activity;
        la.showCustomSnackBar(viewBase, message, snackBarMargin, 4);
    }

    /**
     * Static repeat counter shared by all isValidAlbumId calls; it starts at 0 and resets only
     * when a different album is checked.
     */
    private static int nextPlayerAlbumCount;
}
