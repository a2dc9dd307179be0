/*
 * Turns a list of music rows (string maps) into list item views. It tags each row with its
 * download state and marks the row that is currently playing. It also wires the play, download,
 * cancel and delete actions to the shared player controller. The constructors, updateView and
 * refreshDownloading run treatValues, which reads downloaded and queued ids from the local
 * database and writes a "status_downloading" tag into every item map. getView then reads those
 * maps to ghost unavailable rows and to show either a number or an animated playing indicator. The
 * status-changing methods edit the same maps and post notifyDataSetChanged to the UI thread.
 */
package com.draralor.imk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Music;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;
import com.draralor.imk.view.MusicIdHistoryListView;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewUsersPerfil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class ListAdapterMusicas extends ListAdapter {

    /**
     * Item-map key for the playing state; treatValuesPlaying writes either TAG_PLAYING or
     * TAG_PLAYING_FREE under it.
     */
    public static final String TAG_STATUS_PLAYING = "status_playing";

    public static final String TAG_PLAYING = "TAG_PLAYING";
    public static final String TAG_PLAYING_FREE = "TAG_PLAYING_FREE";

    /**
     * Index of the row that treatValuesPlaying last tagged as playing, so that row can be reset
     * before another is tagged; -1 means none.
     */
    private int playing_pos = -1;

    /**
     * Loaded once per adapter; the same Animation instance is started on whichever row shows the
     * playing indicator.
     */
    private final Animation mAnimationPlaying;
    /**
     * Set only through valuesAnalitcs, which turns null into "", so item clicks can test it with
     * equals without a null check.
     */
    protected String valueName = "";
    /**
     * When true, rows show the album cover instead of a track number and never get the playing
     * animation.
     */
    private boolean isGraceNoteView;
    /**
     * Computed once at construction; it hides the play button and, on a profile view, redirects
     * row clicks to the album detail.
     */
    protected boolean hasNewExperience;

    public ListAdapterMusicas(ViewCommon viewCommon, LayoutInflater inflater, TabInfo info, ListView listView) {
        super(viewCommon, inflater, info, listView, true);
        hasNewExperience = Util.isNewFreeExperienceUser(viewCommon.getContext());

        Activity activity = viewCommon.getActivity();
        // The animation needs a context, so a view without an activity falls back to the
        // application's current activity.
        if (activity == null) {
            activity = MyApplication.currentActivity();
        }

        mAnimationPlaying = AnimationUtils.loadAnimation(activity, R.anim.anim_playing);

        // Status tags are computed before the first getView, so rows are drawn with their download
        // state from the start.
        treatValues();
        setParamsMenuMusic();
    }

    /**
     * Used by grace note
     */
    public ListAdapterMusicas(ViewCommon viewCommon, LayoutInflater inflater, TabInfo info, ListView listView,
                              boolean isGraceNoteView) {
        super(viewCommon, inflater, info, listView, true);
        hasNewExperience = Util.isNewFreeExperienceUser(viewCommon.getContext());

        Activity activity = viewCommon.getActivity();
        if (activity == null) {
            activity = MyApplication.currentActivity();
        }

        this.isGraceNoteView = isGraceNoteView;
        mAnimationPlaying = AnimationUtils.loadAnimation(activity, R.anim.anim_playing);

        treatValues();
        setParamsMenuMusic();
    }

    /**
     * The ids string goes into the IN clause as given, so it must already be a comma-separated id
     * list; for example "12,34" queries IN (12,34). The result map is keyed by music_id.
     */
    protected HashMap<String, String> getDownloads(String ids) {
        String select = "select music_id from tb_downloads where music_id IN (" + ids + ")";
        return dt.dtSelectMusicsDownload(select);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Positions at or past the item count keep the base view without any of the styling below.
        if (info.items.size() > position) {
            HashMap<String, String> data = info.items.get(position);

            TextView txtPosition = view.findViewById(R.id.lnt_no_playing);
            TextView txtTitle = view.findViewById(R.id.txt_list_item_title);
            TextView txtSubTitle = view.findViewById(R.id.txt_list_item_subtitle);
            TextView txtSubTitle2 = view.findViewById(R.id.txt_list_item_subtitle2);
            View menuContent = view.findViewById(R.id.menuContent);
            ImageView imgPosition = view.findViewById(R.id.lnt_playing);
            View takedownInfo = view.findViewById(R.id.takedownInfoContent);

            Util.setEuropeanTitle(viewCommon.getContext(), txtTitle);

            // A row is ghosted only when "isAvailable" is present and does not parse as true;
            // parseBoolean accepts only "true" in any letter case, so "false" or any other value
            // ghosts the row, while a missing key leaves it normal.
            if (data.containsKey("isAvailable") &&
                    !Boolean.parseBoolean(data.get("isAvailable"))) {

                txtTitle.setTextColor(viewCommon.getResources().getColor(R.color.color_list_item_ghost));
                txtSubTitle.setTextColor(viewCommon.getResources().getColor(R.color.color_list_item_ghost));

                if (menuContent != null) {
                    menuContent.setVisibility(View.INVISIBLE);
                }

                View lnt_item_menu = view.findViewById(R.id.lnt_item_menu);
                if (lnt_item_menu != null) {
                    lnt_item_menu.setVisibility(View.GONE);
                }

                if (takedownInfo != null) {
                    takedownInfo.setVisibility(View.VISIBLE);
                    // Tapping the takedown marker shows the metadata-provided takedown message as
                    // a toast.
                    takedownInfo.setOnClickListener(view1 -> viewCommon.openToast(ApaManager.getInstance().getMetadata().getString("imu_msg_toast_info_takedown")));
                }
            } else {
                // Colors and visibilities are set explicitly because a recycled convertView may
                // still carry the ghost styling of an unavailable row.
                txtTitle.setTextColor(ContextCompat.getColor(viewCommon.getContext(), R.color.playlist_title));
                txtSubTitle.setTextColor(ContextCompat.getColor(viewCommon.getContext(), R.color.playlist_subtitle));
                txtPosition.setTextColor(ContextCompat.getColor(viewCommon.getContext(), R.color.playlist_number));

                if (txtSubTitle2 != null) {
                    txtSubTitle2.setTextColor(ContextCompat.getColor(viewCommon.getContext(), R.color.playlist_subtitle_2));
                }

                if (menuContent != null) {
                    menuContent.setVisibility(View.VISIBLE);
                }

                View lnt_item_menu = view.findViewById(R.id.lnt_item_menu);
                if (lnt_item_menu != null) {
                    // The inline item menu shows only in landscape; in portrait it stays hidden.
                    int orientation = viewCommon.getActivity().getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        lnt_item_menu.setVisibility(View.VISIBLE);
                    } else {
                        lnt_item_menu.setVisibility(View.GONE);
                    }
                }

                if (takedownInfo != null) {
                    takedownInfo.setVisibility(View.GONE);
                }
            }

            // The grace note view loads the album cover into the indicator image; other views show
            // a 1-based number, so position 0 shows "1".
            if (isGraceNoteView) {
                String url = ImageManager.getImageUrl(info.items.get(position).get("albumCover"));
                imageManager.setImage(url, imageManager.resourceIdToDrawable(R.drawable.placeholder_album), imgPosition);
            } else {
                txtPosition.setText(String.valueOf(position + 1));
            }

            // compareTo equal to 0 is string equality with the current phonogram id; grace note
            // rows always take disablePlaying, which keeps their cover visible.
            if (PlayerSwitcher.getInstance().getCurrentPhonogramId().compareTo(Music.getId(data)) == 0
                    && !isGraceNoteView) {
                enablePlaying(view);
            } else {
                disablePlaying(view);
            }
        }

        // isNewExperience comes from the base adapter and is separate from hasNewExperience.
        if (isNewExperience) {
            setNewExperience(view);
        }

        // The options menu is reopened on the row recorded by itemOptions, so recycling that row
        // does not close an open menu.
        if (itemOptions.getLastPos() == position) {
            itemOptions.openMenu(view, false);
        }

        return view;
    }

    /**
     * Does nothing unless the layout has both the number and the indicator views; the indicator
     * then replaces the number and starts the shared animation.
     */
    protected void enablePlaying(View view) {
        View txt_no_playing = view.findViewById(R.id.lnt_no_playing);
        View lnt_playing = view.findViewById(R.id.lnt_playing);

        if (txt_no_playing != null && lnt_playing != null) {
            txt_no_playing.setVisibility(View.INVISIBLE);
            lnt_playing.setVisibility(View.VISIBLE);
            if (mAnimationPlaying != null) {
                lnt_playing.startAnimation(mAnimationPlaying);
            }
        }
    }

    protected void disablePlaying(View view) {
        View txt_no_playing = view.findViewById(R.id.lnt_no_playing);
        View lnt_playing = view.findViewById(R.id.lnt_playing);

        // Normal rows show the number again and stop the animation. Grace note rows instead keep
        // the indicator visible, because it holds the album art.
        if (txt_no_playing != null && lnt_playing != null && !isGraceNoteView) {
            txt_no_playing.setVisibility(View.VISIBLE);
            lnt_playing.setVisibility(View.INVISIBLE);
            lnt_playing.clearAnimation();

        } else if (txt_no_playing != null && lnt_playing != null) {
            lnt_playing.setVisibility(View.VISIBLE);
            txt_no_playing.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateView(ArrayList<HashMap<String, String>> alPhonograms, boolean isNextPage) {
        // After the base merges the new items (a new page when isNextPage is set), status tags are
        // recomputed for the whole list before the redraw.
        super.updateView(alPhonograms, isNextPage);
        treatValues();

        // The redraw is posted to the UI thread, so callers may run this on another thread.
        viewCommon.getActivity().runOnUiThread((Runnable) ListAdapterMusicas.this::notifyDataSetChanged);
    }

    @Override
    protected View.OnClickListener getClickCancel(final String id) {
        // The id is parsed when the listener is built, so a non-numeric id throws
        // NumberFormatException here rather than on click.
        final int music_id = Integer.valueOf(id);
        return view -> {
            // The cancel action clears the album's synchronized flag, drops the queued download,
            // broadcasts a FreeDownload event, resets the row to free and closes the open menu.
            DataHelper.getInstance().updateAlbumSynchronizedFlagWhenDeletedSong(id);
            PlayerSwitcher.getInstance().removeDownload(music_id);
            PlayerSwitcher.getInstance().notifyEvent(new FreeDownload(DataType.MUSIC, Integer.parseInt(id)));
            changeStatusDownload(Integer.parseInt(id), "TAG_DOWNLOAD_FREE");
            closeItems();
        };
    }

    @Override
    protected View.OnClickListener getClickDelete(final String id) {
        return (View view) -> {
            // Inflation or dialog errors are logged and no dialog appears; nothing is deleted
            // until the confirm button is pressed.
            try {
                LayoutInflater linflater = viewCommon.getActivity().getLayoutInflater();

                final View alert = linflater.inflate(R.layout.alert_delete_music, null);
                TextView label1 = alert.findViewById(R.id.pincode_description1);
                Button btn_alert_cancel = alert.findViewById(R.id.btn_alert_cancel);
                Button btn_alert_confirm = alert.findViewById(R.id.btn_alert_confirm);

                label1.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_music"));
                btn_alert_cancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
                btn_alert_confirm.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

                final DialogCustom dialog = new DialogCustom(viewCommon.getActivity(), alert, false);

                // Both buttons are looked up through the dialog; if one is missing it gets no
                // listener and the dialog is still shown.
                View confirmarButton = dialog.findViewById(R.id.btn_alert_confirm);
                if (confirmarButton != null) {
                    confirmarButton.setOnClickListener(view12 -> {
                        // Confirming resets the row tag before deleting, then broadcasts
                        // DeletePhonogram so other screens can drop the track.
                        DataHelper.getInstance().updateAlbumSynchronizedFlagWhenDeletedSong(id);
                        changeStatusDownload(Integer.parseInt(id), "TAG_DOWNLOAD_FREE");
                        PlayerSwitcher.getInstance().deleteMusic(id, PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
                        PlayerSwitcher.getInstance().notifyEvent(new DeletePhonogram(Integer.parseInt(id)));
                        closeItems();
                        dialog.dismiss();
                    });
                }

                confirmarButton = dialog.findViewById(R.id.btn_alert_cancel);
                if (confirmarButton != null) {
                    confirmarButton.setOnClickListener(view1 -> dialog.dismiss());
                }

                dialog.show();
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        };
    }

    @Override
    protected View.OnClickListener getClickDownload(final String id, final HashMap<String, String> item) {
        return view -> {
            // Only non-anonymous users with incomplete data are stopped here, after the helper's
            // dialog. Anonymous users fall through to the upsell below, so an anonymous tap always
            // ends at the premium offer.
            if (!UserUtils.userHasCompleteDataWithDialog(viewCommon, 7) &&
                    !LoginRegisterReq.isAnonymous(context)) {
                return;
            }

            if (LoginRegisterReq.isAnonymous(context) || MySubscription.isPreview(context)) {
                ControllerUpsellMapping.getInstance().atDownloadPremium(viewCommon.getActivity(), null);
                return;
            }
            // The row is tagged as queued before the download starts, so it shows the queued state
            // straight away.
            changeStatusDownload(Integer.valueOf(id), "TAG_DOWNLOAD_LIST");
            PlayerSwitcher.getInstance().downloadMusic(item, PlayerSwitcher.ADD_TYPE_UNKNOWN, "");
            closeItems();
        };
    }

    /**
     * Ids not in the list are ignored. Otherwise the item becomes unavailable and its download tag
     * returns to free, so the next getView ghosts it.
     */
    public void takeDown(Long id) {
        HashMap<String, String> data = getItemById(id.intValue());

        if (data == null) {
            return;
        }

        data.put("isAvailable", "false");

        changeStatusDownload(id.intValue(), "TAG_DOWNLOAD_FREE");
    }

    @Override
    public void refreshDownloading() {
        // Re-reads the download tables and redraws; updateView does the same after loading new
        // items.
        treatValues();
        viewCommon.getActivity().runOnUiThread((Runnable) ListAdapterMusicas.this::notifyDataSetChanged);
    }

    private void treatValues() {
        this.treatValues(info.items);
    }

    /**
     * Each item gets one tag in priority order: complete, then downloading, then queued, then
     * free. An id that is both downloaded and queued becomes TAG_DOWNLOAD_COMPLETE. Queued items
     * explicitly marked unavailable ("isAvailable" present but not "true") get TAG_DOWNLOAD_FREE
     * instead.
     */
    private void treatValues(ArrayList<HashMap<String, String>> items) {
        String ids = getIds();
        HashMap<String, String> downloads = getDownloads(ids);
        HashMap<String, String> listaDownloads = getListaDownloads(ids);
        // The in-progress map is derived from the queued map, so downloading is checked against
        // queued ids only.
        HashMap<String, String> downloading = getDownloading(listaDownloads);

        for (HashMap<String, String> item : items) {
            String id = item.get(info.key_id);
            if (downloads.containsKey(id)) {
                item.put("status_downloading", "TAG_DOWNLOAD_COMPLETE");
            } else if (downloading.containsKey(id)) {
                item.put("status_downloading", "TAG_DOWNLOADING");
            } else if (listaDownloads.containsKey(id)) {
                String value = item.get("isAvailable");
                if (value != null) {
                    if (value.equals("true")) {
                        item.put("status_downloading", "TAG_DOWNLOAD_LIST");
                    } else {
                        item.put("status_downloading", "TAG_DOWNLOAD_FREE");
                    }
                } else {
                    item.put("status_downloading", "TAG_DOWNLOAD_LIST");
                }
            } else {
                item.put("status_downloading", "TAG_DOWNLOAD_FREE");
            }
        }

        String phonoId = PlayerSwitcher.getInstance().getCurrentPhonogramId();

        // An empty phonogram id means nothing is playing; any other value must parse as an
        // integer.
        if (!phonoId.isEmpty()) {
            treatValuesPlaying(Integer.parseInt(phonoId), TAG_PLAYING);
        }
    }

    /**
     * Negative ids are ignored. The previously tagged row is reset first; if the new id is not in
     * the list the method returns there and playing_pos keeps its old index. Any status other than
     * TAG_PLAYING sets playing_pos to -1 without tagging.
     */
    private void treatValuesPlaying(int id, String status) {
        if (id < 0) {
            return;
        }

        if (playing_pos >= 0) {
            HashMap<String, String> item = (HashMap<String, String>) getItem(playing_pos);
            if (item != null) {
                item.put(TAG_STATUS_PLAYING, TAG_PLAYING_FREE);
            }
        }

        HashMap<String, String> item = getItemById(id);
        if (item == null) {
            return;
        }

        if (status.equals(TAG_PLAYING)) {
            item.put(TAG_STATUS_PLAYING, TAG_PLAYING);
            playing_pos = getItemPosById(id);
        } else {
            playing_pos = -1;
        }
    }

    /**
     * Stops at the first row whose id matches. If the status is already set, it returns without a
     * redraw; otherwise it updates the row and redraws. If no row matches, it still redraws. For
     * example, phonogramId "42" tagged TAG_DOWNLOAD_LIST and a call with 42 and TAG_DOWNLOADING
     * updates that row and redraws.
     */
    public void changeStatus(int music_id, String status) {
        for (HashMap<String, String> item : info.items) {
            String id = item.get("phonogramId");

            if (id != null) {
                if (Integer.parseInt(id) == music_id) {
                    if (status.equals(item.get("status_downloading"))) {
                        return;
                    } else {
                        item.put("status_downloading", status);
                        break;
                    }
                }
            } else {
                // Rows without "phonogramId" are matched by their "music_id" field instead.
                id = item.get("music_id");
                if (id != null && Integer.parseInt(id) == music_id) {
                    if (status.equals(item.get("status_downloading"))) {
                        return;
                    } else {
                        item.put("status_downloading", status);
                        break;
                    }
                }
            }
        }

        viewCommon.getActivity().runOnUiThread((Runnable) ListAdapterMusicas.this::notifyDataSetChanged);
    }

    public void changeStatusAll(String status) {
        // "TAG_DOWNLOAD_LIST" means queue all: rows already complete or downloading are kept, and
        // rows explicitly unavailable are skipped. Any other status overwrites every row. For
        // example, rows tagged COMPLETE, FREE, and FREE with "isAvailable" "false" leave only the
        // second as TAG_DOWNLOAD_LIST.
        boolean todos = status.equals("TAG_DOWNLOAD_LIST");
        for (HashMap<String, String> item : info.items) {
            if (todos) {
                String valor = item.get("status_downloading");
                if (!(valor.equals("TAG_DOWNLOAD_COMPLETE") || valor.equals("TAG_DOWNLOADING"))) {
                    // a missing "isAvailable" counts as available
                    String available = item.get("isAvailable");
                    if (available == null || available.equals("true"))
                        item.put("status_downloading", status);
                }
            } else {
                item.put("status_downloading", status);
            }
        }
        viewCommon.getActivity().runOnUiThread((Runnable) ListAdapterMusicas.this::notifyDataSetChanged);
    }

    @Override
    protected void configClickPlay(View view, final String id, final HashMap<String, String> item, int position) {
        View imgBtn = view.findViewById(R.id.btn_list_item_tocar);

        if (imgBtn == null) {
            return;
        }

        // With the new free experience the row has no play button at all, so no listener is
        // attached.
        if (hasNewExperience) {
            imgBtn.setVisibility(View.GONE);
            return;
        }

        imgBtn.setOnClickListener(view1 -> {
            // The current player is stopped before the list is queued again from the tapped row.
            closeItems();
            PlayerSwitcher.getInstance().stop();
            playSimples(id, item, position);
        });
    }

    @Override
    protected void configClickItem(View view, final String id, final HashMap<String, String> item, final int position) {
        // Recycled rows start unclickable, so only rows whose phonogram is available get a click
        // action.
        view.setClickable(false);
        if (ExecutionListUtil.isAvailablePhonogram(item)) {
            view.setClickable(true);
            view.setOnClickListener(view12 -> {
                if (!valueName.equals("")) {
                    sendVIPplayAnalitcs(item, valueName);
                }

                sendAnalitcs(item);

                // On a profile view with the new experience, a tap opens the album of the tapped
                // row instead of playing it; the activity must be a ResponsiveUIActivity for the
                // cast.
                if (hasNewExperience && viewCommon instanceof ViewUsersPerfil) {
                    Bundle bundle = new Bundle();
                    bundle.putString("albumId", info.items.get(position).get("albumId"));
                    ((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                } else {
                    // Shuffle is turned off so the list plays in its shown order from the tapped
                    // row.
                    PlayerSwitcher.getInstance().setShuffle(false);
                    playSimples(id, item, position);
                }

                // On the history list the activity is closed once the tap has been handled.
                if (viewCommon instanceof MusicIdHistoryListView) {
                    viewCommon.getActivity().finish();
                }
            });
        }
    }

    protected void playSimples(String music_id, HashMap<String, String> item, int position) {
        GeneralLog.d("PlaySimples ", item.toString());
        // Unavailable items are handled by the helper, and nothing is queued.
        if (ExecutionListUtil.treatUnavailablePhonogram(item)) {
            //do nothing
            return;
        }

        String queryString = "";
        // The item's "position" field becomes the start point; for example "3" yields
        // "&firstPosition=3", while null or empty adds nothing.
        String firstPosition = item.get("position");

        if (firstPosition != null && firstPosition.compareTo("") != 0) {
            queryString += "&firstPosition=" + firstPosition;
        }

        // salva o id atual
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", music_id);

        // The whole adapter list is queued; offline mode uses the system-playlist add type, and
        // online uses the unknown type.
        if (Connectivity.isOfflineMode(context)) {
            PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs,
                    info.items, true, PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM, queryString);
        } else {
            PlayerSwitcher.getInstance().addMusicsList(7, info.clickAnalitcs,
                    info.items, true, PlayerSwitcher.ADD_TYPE_UNKNOWN, queryString);
        }
    }

    public void playSimplesShuffle() {
        int numElements = info.items.size();

        String queryString = "";
        queryString += "&firstPosition=1";

        // The adapter's list is copied, so shuffling does not reorder the visible rows. subList(0,
        // size) keeps every item, and "&firstPosition=1" starts at the first shuffled track.
        ArrayList<HashMap<String, String>> items = new ArrayList<>(info.items);

        // A nanoTime seed gives a different order on each call.
        long seed = System.nanoTime();
        Collections.shuffle(items, new Random(seed));
        ArrayList<HashMap<String, String>> itemsFinal = new ArrayList<>(
                items.subList(0, numElements));

        PlayerSwitcher.getInstance().addMusicsList(7,
                itemsFinal, true, PlayerSwitcher.ADD_TYPE_UNKNOWN, queryString);
    }

    /**
     * Stores the analytics name for later row clicks and returns it, with null turned into "".
     */
    public String valuesAnalitcs(String valueName) {
        if (valueName == null) {
            valueName = "";
        }

        this.valueName = valueName;
        return valueName;
    }
}
