/*
 * Drives the charts home list: the first position is drawn as a header row and every other
 * position as a normal row, each with a cover image, a play button and a follow button whose look
 * comes from the chart's following flag. A follow tap goes through the upsell mapping callback
 * into save(), which chooses between following, unfollowing, showing a limit or date alert, or
 * showing a milestone dialog, depending on the stored charts table and the subscription state.
 * Follow changes update the tb_following_charts rows through DataHelper, start or load playlist
 * detail downloads through ControllerCharts, and then call notifyDataSetChanged so the rows
 * redraw. The adapter shares the list in data with its caller, and the dialog fields hold the open
 * dialog so that its anonymous button listeners can close it.
 */
package com.draralor.imk.adapters.charts;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCharts;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PlaylistChart;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.view.ICallbackEventAssigment;
import com.draralor.imk.view.ViewChartsHome;
import com.draralor.imk.view.ViewCommon;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChartsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared by reference with whoever passed it in; position 0 is always bound as
     * the header item.
     */
    private List<PlaylistChart> data = new ArrayList<>();
    private ViewCommon viewCommon;
    /**
     * Held in a field rather than a local so the anonymous confirm and cancel listeners in
     * showMessageFollow can dismiss the dialog that is created around them.
     */
    private Dialog alertMessageCharts;
    /**
     * Set by openAlertDeleteAll; both of its button listeners dismiss whatever dialog this field
     * holds when they run.
     */
    private DialogCustom alertDelete = null;
    /**
     * Read only through isPermittedUnfollow(); nothing else in this adapter checks it.
     */
    private boolean isPermittedUnfollow = false;
    /**
     * Shared image loader used both to load covers and flag icons and to drop a cover from its
     * cache when the photo is touched.
     */
    private ImageManager imageManager = ImageManager.getInstance();

    /**
     * Keeps the given list and view without copying them. Every branch below sets
     * isPermittedUnfollow to true, so a new adapter always starts with unfollowing permitted; the
     * subscription checks only decide whether the expiration date is logged.
     */
    public ChartsAdapter(List<PlaylistChart> _data, ViewCommon _viewCommon) {
        data = _data;
        viewCommon = _viewCommon;

        if(MySubscription.isCharts(_viewCommon.getContext())) {
            String dtExpiration = MySubscription.getInstance(_viewCommon.getContext()).getDtExpiration();
            if(dtExpiration!=null && !dtExpiration.isEmpty()) {
                GeneralLog.d("TAG", dtExpiration);
                setIsPermittedUnfollow(true);
            } else {
                setIsPermittedUnfollow(true);
            }
        }
        else
        {
            setIsPermittedUnfollow(true);
        }
    }

    public List<PlaylistChart> getData() {
        return data;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so a caller must call
     * notifyDataSetChanged afterwards for the new rows to appear.
     */
    public void setData(List<PlaylistChart> _data) {
        data = _data;
    }

    public boolean isPermittedUnfollow() {
        return isPermittedUnfollow;
    }

    public void setIsPermittedUnfollow(boolean isPermittedUnfollow) {
        this.isPermittedUnfollow = isPermittedUnfollow;
    }

    /**
     * Toggles the follow state of one chart. If the chart already has a stored row, a followed
     * chart goes down the unfollow path and an unfollowed one is followed again by updating that
     * row. If there is no row, a new one is inserted while under the limit. An empty store skips
     * the limit check. The downloaded flag only matters on unfollow, where true asks for
     * confirmation first.
     */
    private void save(final PlaylistChart c, boolean downloaded) {

        ArrayList<PlaylistChart> playlistChartsList = DataHelper.getInstance().getAllPlaylistCharts(false);
        // Count taken before anything changes; showMessageFollow uses it to decide whether this
        // follow reaches a milestone that gets a dialog.
        final int currentTotalPlaylistsF = DataHelper.getInstance().getFollowingPlaylistCharts(false).size();

        boolean rowFound = false;

        // The loop does not stop at the first match, so each stored row with this playlist id is
        // handled.
        if (playlistChartsList.size() > 0) {
            for (int i = 0; i < playlistChartsList.size(); i++) {
                PlaylistChart _currentRow = playlistChartsList.get(i);
                final String playlistId = c.getPlaylistId();
                if (_currentRow.getPlaylistId().equals(playlistId)) {
                    rowFound = true;
                    final HashMap<String, String> where = new HashMap<>();

                    // Unfollow path. For preview users the stored row date is compared with the
                    // current subscription expiration. saveFollowPlaylist writes that expiration
                    // into the date column when it updates a row, so a row followed under
                    // expiration E can be unfollowed only after the expiration has moved past E.
                    if (_currentRow.getIsFollowing() == PlaylistChart.IS_FOLLOWING) {

                        if(MySubscription.isPreview(viewCommon.getContext()))
                        {
                            String strdtExpiration = MySubscription.getInstance(viewCommon.getContext()).getDtExpiration();
                            String strfollowDate = _currentRow.getDate();

                            GeneralLog.d("TAG", strdtExpiration);
                            GeneralLog.d("TAG", strfollowDate);

                            // Both strings must match this pattern. If either one fails to parse,
                            // the exception is only printed, a date stays null, and neither the
                            // unfollow nor an alert happens.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dtExpiration = null;
                            Date followDate = null;
                            try
                            {
                               followDate = format.parse(strfollowDate);
                                dtExpiration = format.parse(strdtExpiration);
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }

                            if(followDate!=null && dtExpiration!=null)
                            {
                                // Example: follow date 2020-01-01 00:00:00 and expiration
                                // 2020-02-01 00:00:00 means before, so the unfollow goes ahead.
                                // With equal dates, or a later follow date, the date alert is
                                // shown and save returns without touching any further rows.
                                if(followDate.before(dtExpiration))
                                {
                                    GeneralLog.d("TAG", "User renewed charts plan or its premium");
                                    deleteDownloadedChartPlaylist(c, downloaded, viewCommon.getContext().getString(R.string.imu_unfollow_playlist));
                                }
                                else if(followDate.after(dtExpiration))
                                {
                                    GeneralLog.d("TAG", "Charts subscription ended, now it's free user");
                                    openAlertConfirm();
                                    return;
                                }
                                else
                                {
                                    openAlertConfirm();
                                    return;
                                }
                            }
                        }
                        else
                        {
                            deleteDownloadedChartPlaylist(c, downloaded, viewCommon.getContext().getString(R.string.imu_unfollow_playlist));
                        }

                    }

                    else {
                        // Refollow of a chart that already has a row: the where map targets that
                        // row, so saveFollowPlaylist updates it instead of inserting a duplicate.
                        ClickAnalitcs.HOME_CHARTS.addCategoryParams("Inicio charts")
                                .addActionParams(c.getName())
                                .addLabelParams("seguir")
                                .doAnalitics(viewCommon.getContext());

                        final HashMap<String, String> hmWhere = new HashMap<>();

                        hmWhere.put("playlist_id", playlistId);

                        // Preview users go through showMessageFollow, which may show a milestone
                        // dialog or skip the save when they are above the limit. Other users are
                        // saved at once.
                        if(MySubscription.isPreview(viewCommon.getContext())) {
                            showMessageFollow(currentTotalPlaylistsF, c, hmWhere);
                        } else {
                            saveFollowPlaylist(c, hmWhere);


                        }

                    }
                }
            }
            // New chart. Users who are neither preview nor charts subscribers get a 10000 cap. The
            // other two groups use the stored chartsListsMaxFollow value, which defaults to 7.
            if (!rowFound) {
                SharedPreferences sp = DiskUtility.getInstance().getSharedPreference(viewCommon.getContext());
                int chartsListsMaxFollow = 10000;
                if(MySubscription.isPreview(viewCommon.getContext()) || MySubscription.isCharts(viewCommon.getContext()) ) {
                    chartsListsMaxFollow = sp.getInt("chartsListsMaxFollow", 7);
                }

                int following = DataHelper.getInstance().getFollowingPlaylistCharts(false).size();
                // Strict comparison: with the default cap of 7, a user who already follows 6
                // charts may add one more, while a user at 7 gets the limit dialog.
                if (following < chartsListsMaxFollow) {

                    if(MySubscription.isPreview(viewCommon.getContext())) {
                        showMessageFollow(currentTotalPlaylistsF, c, null);
                    } else {
                        ClickAnalitcs.HOME_CHARTS.addCategoryParams("Inicio charts")
                                .addActionParams(c.getName())
                                .addLabelParams("seguir")
                                .doAnalitics(viewCommon.getContext());

                        saveFollowPlaylist(c, null);

                    }

                } else {
                    showLimitPlaylistReached();
                }

            }
        } else

        {                   ClickAnalitcs.HOME_CHARTS.addCategoryParams("Inicio charts")
                    .addActionParams(c.getName())
                    .addLabelParams("seguir")
                    .doAnalitics(viewCommon.getContext());

            // Store has no rows at all: the chart is inserted and its detail download starts with
            // no limit check, no milestone dialog and no list refresh.
            c.setIsFollowing(PlaylistChart.IS_FOLLOWING);
            DataHelper.getInstance().addFollowingPlaylistCharts(c);

            ControllerCharts cc = new ControllerCharts(viewCommon.getContext(), viewCommon);
            cc.downloadPlaylistDetailCharts(c.getPlaylistId());


        }
    }

    /**
     * Follows a chart for a preview user, optionally after a dialog. Counts of 1, 6 and 9 get a
     * titled message from ControllerCharts before saving. Other counts up to the limit are saved
     * directly. Counts above the limit do nothing. hmWhere is passed through to
     * saveFollowPlaylist, so null means insert and non-null means update.
     */
    void showMessageFollow(final int currentTotalPlaylistsF, final PlaylistChart c, final HashMap<String, String> hmWhere)
    {
        try {
            // Falls back to 7 when no limit is stored. With that value a count of 9 never passes
            // the check below, so the 9 milestone dialog appears only when the stored limit is at
            // least 9.
            int chartsListsMaxFollow = DiskUtility.getInstance().getValueDataStorage(viewCommon.getContext(), "chartsListsMaxFollow", 7);
            if (currentTotalPlaylistsF <= chartsListsMaxFollow)
            {
                if (currentTotalPlaylistsF == 1 || currentTotalPlaylistsF == 6 || currentTotalPlaylistsF == 9)
                {
                    ControllerCharts cc = new ControllerCharts(viewCommon.getContext(), viewCommon);
                    // The caller relies on element 0 being the title and element 1 being the body;
                    // a shorter array throws and ends up in the catch below.
                    String[] messages = cc.getMessages(currentTotalPlaylistsF);
                    String title = messages[0];
                    String bodyMessage = messages[1];

                    alertMessageCharts = DialogCustom.dialogAlertCharts(viewCommon.getActivity(), title, bodyMessage,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Confirm path: the follow is saved only here, after the
                                    // dialog closes. updateMovements runs only when the host view
                                    // is the charts home view.
                                    alertMessageCharts.dismiss();
                                    ClickAnalitcs.HOME_CHARTS.addCategoryParams("Inicio charts")
                                            .addActionParams(c.getName())
                                            .addLabelParams("seguir")
                                            .doAnalitics(viewCommon.getContext());

                                    saveFollowPlaylist(c, hmWhere);

                                    if(viewCommon instanceof ViewChartsHome)
                                        ((ViewChartsHome) viewCommon).updateMovements();

                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Cancel leaves the chart unfollowed and writes nothing.
                                    alertMessageCharts.dismiss();
                                }
                            });


                }
                else {

                    ClickAnalitcs.HOME_CHARTS.addCategoryParams("Inicio charts")
                            .addActionParams(c.getName())
                            .addLabelParams("seguir")
                            .doAnalitics(viewCommon.getContext());

                    // Non-milestone counts skip the dialog but still log the same "seguir"
                    // analytics event and refresh movements as the confirm path.
                    saveFollowPlaylist(c, hmWhere);

                    if(viewCommon instanceof ViewChartsHome)
                        ((ViewChartsHome) viewCommon).updateMovements();


                }


            }
        }
        catch (Exception e)
        {
            // Any failure here, including a bad message array or a dialog error, is logged as a
            // warning and the follow is silently not made.
            GeneralLog.w("ERROR::"+e.getMessage());
        }
    }

    /**
     * Marks the chart as followed in memory and in storage, starts the download of its playlist
     * detail, and redraws the list. A non-null where updates the matching tb_following_charts row;
     * null inserts a new one.
     */
    void saveFollowPlaylist(PlaylistChart c, HashMap<String, String> where) {
        try {
            c.setIsFollowing(PlaylistChart.IS_FOLLOWING);

            if (where != null) {
                HashMap<String, String> updateRow = new HashMap<>();
                updateRow.put("is_following", String.valueOf(PlaylistChart.IS_FOLLOWING));
                // The date column gets the current subscription expiration wrapped in single
                // quotes, while is_following is stored as its plain number. save later reads this
                // column back as the follow date.
                updateRow.put("date", "'" + MySubscription.getInstance(viewCommon.getContext()).getDtExpiration() + "'");
                DataHelper.getInstance().updateWhere(updateRow,
                        where, "tb_following_charts");
            } else {
                DataHelper.getInstance().addFollowingPlaylistCharts(c);
            }

            ControllerCharts cc = new ControllerCharts(viewCommon.getContext(), viewCommon);
            cc.downloadPlaylistDetailCharts(c.getPlaylistId());

            // Runs last so the rows redraw with the flag set above; if an earlier step throws, the
            // in-memory flag may already be changed while the list is not refreshed.
            notifyDataSetChanged();
        } catch (Exception e) {
            // Errors are logged at debug level only, so a failed insert or update gives no
            // feedback to the user.
            GeneralLog.d("saveFollowPlaylist: " + e.getMessage());

        }
    }

    /**
     * Registers the chart as a user playlist for syncing. An existing entry has its synchronized
     * flag set to 1; otherwise a new entry is built from getPlaylistDatasToSaveInDatabase. The
     * loading indicator is shown in both cases.
     */
    private void download(PlaylistChart c) {
        if(ControllerUserPlaylist.playlistExists(viewCommon.getActivity().getApplicationContext(), c.getPlaylistId())) {
            ControllerUserPlaylist.updatePlaylistSynchronizedFlag(viewCommon.getActivity().getApplicationContext(), c.getPlaylistId(), 1);
        } else {
            ControllerUserPlaylist.formatAndSavePlaylistToDatabase(viewCommon.getContext(), getPlaylistDatasToSaveInDatabase(c), "1", 0);
        }

        viewCommon.showLoading();
    }

    /**
     * Maps chart fields to the keys that ControllerUserPlaylist.formatAndSavePlaylistToDatabase
     * reads. Numbers and flags are stored as strings, for example an int type of 2 becomes "2".
     */
    protected HashMap<String, String> getPlaylistDatasToSaveInDatabase(PlaylistChart c) {
        HashMap<String, String> map = new HashMap<>();

        map.put("Id", c.getPlaylistId());
        map.put("Title", c.getTitle());
        map.put("numTracks", String.valueOf(c.getNumberOfTracks()));
        map.put("user_id", c.getUserId());
        map.put("user_first_name", c.getUserName());
        map.put("user_last_name", c.getUserName());
        map.put("covers", c.getCovers());
        map.put("coversId", c.getCovers());
        map.put("playlist_type", String.valueOf(c.getType()));
        // Fixed values mark the entry as a system playlist and not a user playlist, whatever the
        // chart holds.
        map.put("playlistType", "system");
        map.put("isFollowing", String.valueOf(c.getIsFollowing()));
        map.put("is_user_playlist", String.valueOf(false));

        return map;
    }

    /**
     * Unfollows a chart. When downloaded is true the user confirms first in openAlertDeleteAll,
     * which then does the same work plus a list refresh. When it is false the unfollow happens
     * immediately, with no list refresh here.
     */
    private void deleteDownloadedChartPlaylist(PlaylistChart c, boolean downloaded, String messageAlert) {
        if (downloaded) {
            openAlertDeleteAll(c, messageAlert);
        } else {
            int isFollowing = PlaylistChart.IS_NOT_FOLLOWING;
            ControllerCharts cc = new ControllerCharts(viewCommon.getContext(), viewCommon);
            // Hands the playlist id to ControllerCharts before the stored flag is cleared; the
            // confirm path in openAlertDeleteAll keeps the same order.
            cc.loadForDeletePlaylistDetailCharts(c.getPlaylistId());
            c.setIsFollowing(isFollowing);

            HashMap<String, String> updateRow = new HashMap<>();
            updateRow.put("is_following", String.valueOf(isFollowing));

            HashMap<String, String> where = new HashMap<>();
            where.put("playlist_id", c.getPlaylistId());

            // Only is_following is changed; the stored date is left as it was.
            DataHelper.getInstance().updateWhere(updateRow,
                    where, "tb_following_charts");

            ClickAnalitcs.HOME_CHARTS.addActionParams(c.getName())
                            .addLabelParams("dejar de seguir")
                            .doAnalitics(viewCommon.getContext());

        }


    }

    /**
     * Information-only dialog for a preview user whose follow date does not come before the
     * current expiration; closing it changes nothing.
     */
    protected void openAlertConfirm() {
        View content = viewCommon.getActivity().getLayoutInflater().inflate(R.layout.alert_ok, null);
        TextView tvMessage = (TextView) content.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.playlist_unfollow_date);
        final DialogCustom dialog = new DialogCustom(viewCommon.getActivity(), content, false);

        View btnConfirm = content.findViewById(R.id.btn_alert_confirm);

        // The close listener is attached only if the inflated layout has the confirm button;
        // otherwise the dialog is shown without one.
        if(btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Confirmation dialog for unfollowing a downloaded chart, which the user can cancel by back
     * press or by touching outside. messageAlert is shown in the layout's description text view.
     */
    protected void openAlertDeleteAll(final PlaylistChart c, String messageAlert) {
        View content = viewCommon.getActivity().getLayoutInflater().inflate(R.layout.alert_delete_playlist_charts, null);

        if (content != null) {
            TextView tvMessage = ((TextView) content.findViewById(R.id.pincode_description1));
            tvMessage.setText(messageAlert);

            // Assigned to the field before the listeners run, because they close the dialog
            // through alertDelete and not through a local variable.
            alertDelete = new DialogCustom(viewCommon.getActivity(), content, false);
            alertDelete.setCancelable(true);
            alertDelete.setCanceledOnTouchOutside(true);
            alertDelete.show();

            View clickCancelar = content.findViewById(R.id.btn_alert_cancel);
            if (clickCancelar != null) {
                clickCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel refreshes the list so the row is drawn again with its unchanged
                        // following state.
                        notifyDataSetChanged();
                        alertDelete.dismiss();
                        alertDelete.cancel();
                    }
                });
            }

            View clickSiguiente = content.findViewById(R.id.btn_alert_confirm);
            if (clickSiguiente != null) {
                clickSiguiente.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm repeats the immediate unfollow of deleteDownloadedChartPlaylist,
                        // but with the category parameter on the analytics event, a list refresh,
                        // and updateMovements on the charts home view.
                        int isFollowing = PlaylistChart.IS_NOT_FOLLOWING;

                        ControllerCharts cc = new ControllerCharts(viewCommon.getContext(), viewCommon);
                        cc.loadForDeletePlaylistDetailCharts(c.getPlaylistId());
                        c.setIsFollowing(isFollowing);

                        HashMap<String, String> updateRow = new HashMap<>();
                        updateRow.put("is_following", String.valueOf(isFollowing));

                        HashMap<String, String> where = new HashMap<>();
                        where.put("playlist_id", c.getPlaylistId());

                        DataHelper.getInstance().updateWhere(updateRow,
                                where, "tb_following_charts");

                        ClickAnalitcs.HOME_CHARTS.addCategoryParams("Inicio charts")
                                .addActionParams(c.getName())
                                .addLabelParams("dejar de seguir")
                                .doAnalitics(viewCommon.getContext());

                        notifyDataSetChanged();

                        if(viewCommon instanceof ViewChartsHome)
                            ((ViewChartsHome) viewCommon).updateMovements();

                        alertDelete.dismiss();
                        alertDelete.cancel();
                    }
                });
            }

        }

    }

    /**
     * Shown by save when a new follow would go over chartsListsMaxFollow; nothing is stored.
     */
    private void showLimitPlaylistReached() {
        View content = viewCommon.getActivity().getLayoutInflater().inflate(R.layout.alert_ok, null);
        TextView tvMessage = (TextView) content.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.playlist_limit_reached);
        final DialogCustom dialog = new DialogCustom(viewCommon.getActivity(), content, false);

        View btnConfirm = content.findViewById(R.id.btn_alert_confirm);

        if(btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Shown when a charts subscriber taps follow on the header row, where save is not called.
     */
    private void showUnfollowAlert() {
        View content = viewCommon.getActivity().getLayoutInflater().inflate(R.layout.alert_ok, null);
        TextView tvMessage = (TextView) content.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.playlist_unfollow_alert);
        final DialogCustom dialog = new DialogCustom(viewCommon.getActivity(), content, false);

        View btnConfirm = content.findViewById(R.id.btn_alert_confirm);

        if(btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Inflates the header or normal row layout for the type given by getItemViewType and applies
     * the app fonts to every view inside it. Any other view type leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewholder = null;
        switch (viewType) {
            case VIEW_TYPES.Normal:
                View v2 = inflater.inflate(R.layout.row_charts_home, parent, false);
                TextViewFunctions.setFontView(parent.getContext(), (ViewGroup) v2);
                viewholder = new ViewHolderContent(v2);
                break;
            case VIEW_TYPES.Header:
                View v1 = inflater.inflate(R.layout.row_header_charts_home, parent, false);
                TextViewFunctions.setFontView(parent.getContext(), (ViewGroup) v1);
                viewholder = new ViewHolderContentHeader(v1);
                break;
        }
        return viewholder;
    }

    /**
     * Binds one row. The click and touch listeners are set again on every bind, so each one
     * captures the chart at the current position instead of one from a recycled row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPES.Normal:
                ViewHolderContent vh = (ViewHolderContent) holder;
                // The element is read by position, so the list must not shrink between a change
                // and the refresh that follows it.
                final PlaylistChart currentElement = data.get(position);

                final ImageView photo = vh.photo;
                CircleImageView play_button = (CircleImageView) vh.play_button;
                final Button button_follow_charts = vh.button_follow_charts;
                final ImageView follow_image = vh.follow_image;
                final TextView following_label = vh.following_label;

                // Followed rows show the following label at 8sp with the blue flag and a visible
                // play button. Unfollowed rows show the follow label at 12sp with the grey flag
                // and hide the play button, so only followed charts can be played from here.
                if (data.get(position).getIsFollowing() == PlaylistChart.IS_FOLLOWING) {
                    following_label.setText(R.string.charts_siguiendo);
                    following_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
                    imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.icone_social_flag_blue), follow_image);
                    play_button.setVisibility(View.VISIBLE);
                } else {
                    following_label.setText(R.string.seguir);
                    following_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                    imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.icone_social_flag_grey), follow_image);
                    play_button.setVisibility(View.GONE);
                }

                imageManager.setImage(currentElement.getImage(), imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), photo);

                // Logs a "play" event and asks ControllerCharts to load the chart's playlist
                // detail.
                play_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAnalitcs.HOME_CHARTS.addCategoryParams("Inicio charts")
                                .addActionParams(currentElement.getName())
                                .addLabelParams("play")
                                .doAnalitics(viewCommon.getContext());

                        ControllerCharts cc = new ControllerCharts(viewCommon.getContext(), viewCommon);
                        cc.loadPlaylistDetailCharts(currentElement.getPlaylistId());

                    }
                });


                // Returning false leaves the event unconsumed, so the click listener below still
                // fires. Releasing the finger or scrolling drops the cover from the image cache.
                vh.photo.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                GeneralLog.d("long pressed", "down");
                                break;

                            case MotionEvent.ACTION_UP:
                                GeneralLog.d("long pressed", "up");
                                imageManager.invalidateImage(currentElement.getImage());

                                break;
                            case MotionEvent.ACTION_SCROLL:
                                GeneralLog.d("long pressed", "scroll");
                                imageManager.invalidateImage(currentElement.getImage());

                                break;

                        }
                        return false;
                    }
                });

                // Opens the playlist detail screen. The bundle carries the id, name, cover and
                // follow state, and the menu background is switched to this chart's cover first.
                vh.photo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle playlist = new Bundle();
                        playlist.putString("plId", currentElement.getPlaylistId());
                        GeneralLog.d("playlist id", currentElement.getPlaylistId());
                        playlist.putString("userPlaylist", "false");
                        playlist.putString("plTitle", currentElement.getName());
                        playlist.putString("plPathCover", currentElement.getImage());

                        ((ResponsiveUIActivity) viewCommon.getActivity()).setMenuBackground(currentElement.getImage());
                        ((ResponsiveUIActivity) viewCommon.getActivity()).loadMenuBackground();

                        // playlist_type is sent as "2" for every chart, not taken from the chart's
                        // own type.
                        playlist.putString("playlist_type", String.valueOf(2));
                        playlist.putString("playlistType", "system");

                        if (currentElement.getIsFollowing() == PlaylistChart.IS_FOLLOWING) {
                            playlist.putBoolean("isFollowing", true);
                        } else {
                            playlist.putBoolean("isFollowing", false);
                        }
                        ((ResponsiveUIActivity) MyApplication.currentActivity())
                                .alteraEstadoEExecuta(ResponsiveUIState.CHARTS_PLAYLIST_DETAIL.setBundle(playlist));

                        GeneralLog.d("nombre carrucel: ", currentElement.getTitle());

                    }
                });

                // The follow tap first goes to the upsell mapping. The local follow logic runs
                // only from onEmptyEventAssignment; a success callback does nothing here.
                button_follow_charts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ControllerUpsellMapping.getInstance().atFollowCharts(viewCommon.getActivity(), new ICallbackEventAssigment() {
                            @Override
                            public void onSuccessEventAssigment() {
                            }

                            @Override
                            public void onEmptyEventAssignment() {
                                // Continues only when validCompleteData(4) passes. Users in
                                // preview without a charts subscription are then stopped by the
                                // next check, so their follow taps on normal rows do nothing.
                                if(viewCommon.validCompleteData(4)) {
                                    if(!MySubscription.isPreview(viewCommon.getContext()) || MySubscription.isCharts(viewCommon.getContext())) {
                                        if(!MySubscription.isCharts(viewCommon.getContext())) {
                                            // Passes downloaded as true, so unfollowing a normal
                                            // row always asks for confirmation. Only
                                            // non-subscribers get the extra refresh here.
                                            save(currentElement, true);
                                            notifyDataSetChanged();
                                        } else {
                                            save(currentElement, true);
                                        }
                                    }
                                }
                            }
                        });

                    }
                });
                break;

            // Header row. For a charts subscriber, binding an unfollowed header also follows it:
            // the chart is stored, its detail download starts, and its id is saved as the default
            // followed playlist. Binding therefore changes storage, not just the view.
            case VIEW_TYPES.Header:
                ViewHolderContentHeader vh1 = (ViewHolderContentHeader) holder;
                final PlaylistChart currentElement1 = data.get(position);
                final ImageView header_photo = vh1.photo;
                final Button button_follow_charts1 = vh1.button_follow_charts;
                CircleImageView play_button1 = (CircleImageView) vh1.play_button;
                final TextView following_label1 = vh1.following_label;
                final ImageView follow_image1 = vh1.follow_image;

                if (currentElement1.getIsFollowing() == PlaylistChart.IS_FOLLOWING) {
                    following_label1.setText(R.string.charts_siguiendo);
                    imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.icone_social_flag_blue), follow_image1);
                    play_button1.setVisibility(View.VISIBLE);
                } else {
                    if(MySubscription.isCharts(viewCommon.getContext())) {
                        String pastOne = DiskUtility.getInstance().getValueDataStorage(viewCommon.getContext(), ViewChartsHome.KEY_PAST_DEFAULT_FOLLOWED_PLAYLIST );

                        // If a different chart was the earlier default, every matching row in the
                        // current list is unfollowed at once, without confirmation, before the new
                        // header is followed.
                        if(pastOne!=null && !pastOne.equals(currentElement1.getPlaylistId())) {

                            for (int i = 0; i < data.size(); i++) {
                                PlaylistChart pc = data.get(i);
                                if (pc.getPlaylistId().equals(pastOne)) {
                                    deleteDownloadedChartPlaylist(pc, false, viewCommon.getContext().getString(R.string.imu_offline_playlist));
                                }
                            }
                        }

                        currentElement1.setIsFollowing(PlaylistChart.IS_FOLLOWING);
                        DataHelper.getInstance().addFollowingPlaylistCharts(currentElement1);

                        ControllerCharts cc = new ControllerCharts(viewCommon.getContext(), viewCommon);
                        cc.downloadPlaylistDetailCharts(currentElement1.getPlaylistId());


                        following_label1.setText(R.string.charts_siguiendo);
                        // Saved under the current default key, while the previous default was read
                        // from the past key above; which id ends up under the past key depends on
                        // code outside this adapter.
                        DiskUtility.getInstance().setValueDataStorage(viewCommon.getContext(), ViewChartsHome.KEY_DEFAULT_FOLLOWED_PLAYLIST, currentElement1.getPlaylistId());

                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.icone_social_flag_blue), follow_image1);
                        play_button1.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        following_label1.setText(R.string.seguir);
                        imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.icone_social_flag_grey), follow_image1);
                        play_button1.setVisibility(View.GONE);
                    }
                }

                // Besides loading the detail, a header play tap triggers two upsell events with no
                // callback.
                play_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAnalitcs.HOME_CHARTS.addCategoryParams("Inicio charts")
                                .addActionParams(currentElement1.getName())
                                .addLabelParams("play")
                                .doAnalitics(viewCommon.getContext());

                        ControllerCharts cc = new ControllerCharts(viewCommon.getContext(), viewCommon);
                        cc.loadPlaylistDetailCharts(currentElement1.getPlaylistId());

                        //Esta llamando para premium y para free
                        ControllerUpsellMapping.getInstance().atStarting1PlayCharts(viewCommon.getActivity(), null);
                        //Esta llamando y para premium y para free
                            ControllerUpsellMapping.getInstance().atPlayCharts(viewCommon.getActivity(), null);

                    }
                });
                imageManager.setImage(currentElement1.getImage(), imageManager.resourceIdToDrawable(R.drawable.placeholder_destacados_playlist), header_photo);

                // Crops the header cover to fill its view rather than fitting it.
                header_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

                header_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle playlist = new Bundle();
                        playlist.putString("plId", currentElement1.getPlaylistId());
                        GeneralLog.d("playlist id", currentElement1.getPlaylistId());
                        playlist.putString("userPlaylist", "false");
                        playlist.putString("plTitle", currentElement1.getName());
                        playlist.putString("plPathCover", currentElement1.getImage());

                        ((ResponsiveUIActivity) viewCommon.getActivity()).setMenuBackground(currentElement1.getImage());
                        ((ResponsiveUIActivity) viewCommon.getActivity()).loadMenuBackground();

                        playlist.putString("playlist_type", String.valueOf(2));
                        playlist.putString("playlistType", "system");

                        if (currentElement1.getIsFollowing() == PlaylistChart.IS_FOLLOWING) {
                            playlist.putBoolean("isFollowing", true);
                        } else {
                            playlist.putBoolean("isFollowing", false);
                        }
                        ((ResponsiveUIActivity) MyApplication.currentActivity())
                                .alteraEstadoEExecuta(ResponsiveUIState.CHARTS_PLAYLIST_DETAIL.setBundle(playlist));

                        GeneralLog.d("nombre carrucel: ", currentElement1.getTitle());
                    }
                });

                // Header follow tap. After the same upsell and data checks as normal rows, charts
                // subscribers only get the unfollow alert, while other allowed users go through
                // save with confirmation on unfollow.
                button_follow_charts1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ControllerUpsellMapping.getInstance().atFollowCharts(viewCommon.getActivity(), new ICallbackEventAssigment() {
                            @Override
                            public void onSuccessEventAssigment() {
                            }

                            @Override
                            public void onEmptyEventAssignment() {
                                if(viewCommon.validCompleteData(4)) {
                                    if(!MySubscription.isPreview(viewCommon.getContext()) || MySubscription.isCharts(viewCommon.getContext())) {
                                        if(!MySubscription.isCharts(viewCommon.getContext())) {
                                            save(currentElement1, true);
                                        }
                                        else
                                        {
                                            showUnfollowAlert();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Counts every element, the header included.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Position 0 is the header and every other position is normal, on phones and tablets alike and
     * in both orientations.
     */
    @Override
    public int getItemViewType(int position){
        if (MyApplication.isTablet()) {
            if (MyApplication.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (position == 0) {
                    return VIEW_TYPES.Header;
                } else {
                    return VIEW_TYPES.Normal;
                }
            } else {
                if (position == 0) {
                    return VIEW_TYPES.Header;
                } else {
                    return VIEW_TYPES.Normal;
                }
            }
        }else if (position == 0) {
            return VIEW_TYPES.Header;
        }
        return VIEW_TYPES.Normal;
    }

    /**
     * Caches the child views of a normal row so that binding does not search the layout again.
     * play_button is cast to CircleImageView when bound, so the layout must use that view type.
     */
    class ViewHolderContent extends RecyclerView.ViewHolder {

        public ImageView photo;
        public ImageView play_button;
        public Button button_follow_charts;
        public TextView following_label;
        public ImageView background;
        public ImageView follow_image;


        /**
         * Any id missing from the inflated layout leaves its field null.
         */
        public ViewHolderContent(View v) {
            super(v);

            background = (ImageView) v.findViewById(R.id.background);
            photo = (ImageView) v.findViewById(R.id.photo);
            play_button = (ImageView) v.findViewById(R.id.play_button);
            button_follow_charts = (Button) v.findViewById(R.id.button_follow_charts);
            following_label = (TextView) v.findViewById(R.id.following_label);
            follow_image = (ImageView) v.findViewById(R.id.follow_image);

        }

    }

    /**
     * Same view lookups as the normal holder, applied to the header layout.
     */
    class ViewHolderContentHeader extends RecyclerView.ViewHolder {

        public ImageView photo;
        public ImageView play_button;
        public Button button_follow_charts;
        public TextView following_label;
        public ImageView background;
        public ImageView follow_image;


        public ViewHolderContentHeader(View v) {
            super(v);

            background = (ImageView) v.findViewById(R.id.background);
            photo = (ImageView) v.findViewById(R.id.photo);
            play_button = (ImageView) v.findViewById(R.id.play_button);
            button_follow_charts = (Button) v.findViewById(R.id.button_follow_charts);
            following_label = (TextView) v.findViewById(R.id.following_label);
            follow_image = (ImageView) v.findViewById(R.id.follow_image);

        }

    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct.
     */
    private class VIEW_TYPES {
        public static final int Normal = 2;
        public static final int Header = 1;
    }

}
