/*
 * Shows a full-window list of cast routes the user can pick from. The media router's routes are
 * filtered against the current selector and ordered by a stored usage score before they are shown.
 * Router callbacks trigger a refresh while the dialog is attached to its window. Each refresh
 * snapshots and filters the routes on the main thread, loads scores in an AsyncTask and publishes
 * the sorted list into the adapter's backing list. A click persists decayed scores in the
 * background, then selects the route, and the selection callback dismisses the dialog.
 */
package com.draralor.imk.chromecast.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.lib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class CustomMediaRouteChooserDialog extends MediaRouteChooserDialog implements View.OnClickListener {
    /**
     * Adapter over mRoutes; it also serves as the list's item click listener.
     */
    CustomMediaRouteChooserDialog.RouteAdapter mAdapter;
    MediaRouter mRouter;
    /**
     * Non-null while a click is being processed; onItemClick uses it to ignore further clicks
     * until ClickRouteTask finishes.
     */
    AsyncTask<Void, Void, Void> mOnItemClickTask;
    private MediaRouteSelector mSelector;
    private CustomMediaRouteChooserDialog.MediaRouterCallback mCallback;
    private ListView mListView;
    private ImageView btnCloseDevices;
    private ImageView btnChromecast;
    private TextView labelTest;
    private TextView title_connect_to_device;
    private TextView mr_chooser_searching;
    /**
     * Guards router registration and refreshes; it is true only between onAttachedToWindow and
     * onDetachedFromWindow.
     */
    private boolean mAttachedToWindow;
    /**
     * The refresh in flight, if any; refreshRoutes cancels it before starting another, and
     * onPostExecute clears it.
     */
    AsyncTask<Void, Void, Void> mRefreshRoutesTask;
    /**
     * Backing list shared with mAdapter, created in onCreate; refresh results are copied into it
     * in place rather than replacing it.
     */
    ArrayList<MediaRouter.RouteInfo> mRoutes;
    private static final String TAG = "MediaRouteChooserDialog";

    @NonNull
    public MediaRouteSelector getRouteSelector() {
        return this.mSelector;
    }

    /**
     * An equal selector is ignored. A new one re-registers the callback only while attached,
     * because a detached dialog has no callback registered. refreshRoutes does nothing until the
     * dialog is attached, and onAttachedToWindow then refreshes with the stored selector.
     */
    public void setRouteSelector(@NonNull MediaRouteSelector selector) {
        if(selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        } else {
            if(!this.mSelector.equals(selector)) {
                this.mSelector = selector;
                if(this.mAttachedToWindow) {
                    this.mRouter.removeCallback(this.mCallback);
                    this.mRouter.addCallback(this.mSelector, this.mCallback, 1);
                }

                this.refreshRoutes();
            }

        }
    }

    public CustomMediaRouteChooserDialog(Context context) {
        super(context);
        // Starting from EMPTY rather than null lets the equals check in setRouteSelector run on
        // the first call.
        this.mSelector = MediaRouteSelector.EMPTY;
        this.mRouter = MediaRouter.getInstance(this.getContext());
        this.mCallback = new CustomMediaRouteChooserDialog.MediaRouterCallback();
    }

    public CustomMediaRouteChooserDialog(Context context, int theme) {
        super(context, theme);
        this.mSelector = MediaRouteSelector.EMPTY;
        this.mRouter = MediaRouter.getInstance(this.getContext());
        this.mCallback = new CustomMediaRouteChooserDialog.MediaRouterCallback();
    }

    public void onFilterRoutes(@NonNull List<MediaRouter.RouteInfo> routes) {
        // Walk backwards so removals don't shift the indices still to be visited
        for(int i = routes.size(); i-- > 0; ) {
            if(!this.onFilterRoute(routes.get(i))) {
                routes.remove(i);
            }
        }

    }

    /**
     * Keeps a route only if it is not the default route, is enabled and matches the current
     * selector.
     */
    public boolean onFilterRoute(@NonNull MediaRouter.RouteInfo route) {
        return !route.isDefault() && route.isEnabled() && route.matchesSelector(this.mSelector);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView install the
        // content.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.mr_chooser_dialog);
        this.setTitle("");
        // Created before the adapter so that both share this one list instance; RefreshRoutesTask
        // later clears and refills it.
        this.mRoutes = new ArrayList();
        this.mAdapter = new CustomMediaRouteChooserDialog.RouteAdapter(this.getContext(), this.mRoutes);
        this.mListView = (ListView)this.findViewById(R.id.mr_chooser_list);
        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(this.mAdapter);
        // The empty view is shown whenever the adapter has no routes, for example before the first
        // refresh completes.
        this.mListView.setEmptyView(this.findViewById(android.R.id.empty));
        this.btnCloseDevices = (ImageView)this.findViewById(R.id.btn_close_devices);
        this.btnChromecast = (ImageView)this.findViewById(R.id.btn_chromecast);
        this.labelTest = (TextView)this.findViewById(R.id.labelTest);
        // The three label texts come from ApaManager metadata under the keys given here, not from
        // string resources.
        this.labelTest.setText(ApaManager.getInstance().getMetadata().getString("title_devices"));
        this.title_connect_to_device = (TextView)this.findViewById(R.id.title_connect_to_device);
        this.title_connect_to_device.setText(ApaManager.getInstance().getMetadata().getString("title_connect_to_device"));
        this.mr_chooser_searching = (TextView)this.findViewById(R.id.mr_chooser_searching);
        this.mr_chooser_searching.setText(ApaManager.getInstance().getMetadata().getString("mr_chooser_searching"));
        // Both buttons route to onClick, which acts only on the close button.
        this.btnCloseDevices.setOnClickListener(this);
        this.btnChromecast.setOnClickListener(this);
        this.updateLayout();
    }

    public void updateLayout() {
        this.getWindow().setLayout(-1, -1);
    }

    public void onAttachedToWindow() {
        // The flag is set before refreshRoutes, which returns early while it is false.
        super.onAttachedToWindow();
        this.mAttachedToWindow = true;
        this.mRouter.addCallback(this.mSelector, this.mCallback, 1);
        this.refreshRoutes();
    }

    public void onDetachedFromWindow() {
        // Unregistering stops router events from calling refreshRoutes on a dialog that is no
        // longer shown.
        this.mAttachedToWindow = false;
        this.mRouter.removeCallback(this.mCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public void refreshRoutes() {
        if(this.mAttachedToWindow) {
            // Cancelling the pending task means an older snapshot can't overwrite a newer one when
            // the two finish out of order.
            if(this.mRefreshRoutesTask != null) {
                this.mRefreshRoutesTask.cancel(true);
                this.mRefreshRoutesTask = null;
            }

            // The task's constructor copies and filters the router's routes right here, on the
            // calling thread.
            CustomMediaRouteChooserDialog.RefreshRoutesTask task = new CustomMediaRouteChooserDialog.RefreshRoutesTask();
            Void[] params = new Void[0];
            // The task is started through the AsyncTaskInstrumentation wrapper, and the returned
            // handle is kept so that a later refresh can cancel it.
            this.mRefreshRoutesTask = !(task instanceof AsyncTask)?task.execute(params):AsyncTaskInstrumentation.execute((AsyncTask)task, params);
        }
    }

    public void onClick(View view) {
        if(view.getId() == R.id.btn_close_devices) {
            this.dismiss();
        }
    }

    /**
     * Background job that loads the usage scores off the main thread; the routes are read, sorted
     * and published on the main thread. A task cancelled by refreshRoutes never reaches
     * onPostExecute, so only the latest result is shown.
     */
    final class RefreshRoutesTask extends AsyncTask<Void, Void, Void> {
        private List<MediaRouter.RouteInfo> mResult;
        private final List<MediaRouter.RouteInfo> mRouteList;

        RefreshRoutesTask() {
            // Copied because onFilterRoutes removes entries in place, and the router's own list
            // must stay untouched. The router is read only on the main thread.
            mRouteList = new ArrayList<>(CustomMediaRouteChooserDialog.this.mRouter.getRoutes());
            CustomMediaRouteChooserDialog.this.onFilterRoutes(mRouteList);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // mRoutes is null until onCreate runs. In that case mResult stays null, and
            // onPostExecute only notifies the adapter and clears the task field.
            if(CustomMediaRouteChooserDialog.this.mRoutes == null) {
                return null;
            } else {
                // Scores go into the static map that the comparator reads, so they must be loaded
                // before the sort in onPostExecute.
                CustomMediaRouteChooserDialog.RouteComparator.loadRouteUsageScores(CustomMediaRouteChooserDialog.this.getContext(), mRouteList);
                this.mResult = mRouteList;

                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if(this.mResult != null) {
                // Sorting happens here, after the scores are loaded. Clearing and refilling the
                // shared list keeps the adapter bound to the same instance.
                Collections.sort(this.mResult, CustomMediaRouteChooserDialog.RouteComparator.sInstance);
                CustomMediaRouteChooserDialog.this.mRoutes.clear();
                CustomMediaRouteChooserDialog.this.mRoutes.addAll(this.mResult);
            }
            CustomMediaRouteChooserDialog.this.mAdapter.notifyDataSetChanged();
            CustomMediaRouteChooserDialog.this.mRefreshRoutesTask = null;
        }
    }

    /**
     * Orders routes for display: null entries first and default or Bluetooth routes last. The rest
     * go by descending usage score, then by name.
     */
    static final class RouteComparator implements Comparator<MediaRouter.RouteInfo> {
        public static final CustomMediaRouteChooserDialog.RouteComparator sInstance = new CustomMediaRouteChooserDialog.RouteComparator();
        /**
         * Route id to score, refilled by loadRouteUsageScores for each refresh; ids with no entry
         * count as 0.
         */
        public static final HashMap<String, Float> sRouteUsageScoreMap = new HashMap();
        /**
         * Each selection multiplies every known score by this factor before adding 1 to the
         * selected route.
         */
        private static final float USAGE_SCORE_DECAY_FACTOR = 0.95F;
        /**
         * Scores that decay below this are deleted from preferences along with their id.
         */
        private static final float MIN_USAGE_SCORE = 0.1F;
        /**
         * Preference key holding the known route ids as one comma-separated string.
         */
        private static final String PREF_ROUTE_IDS = "android.support.v7.app.MediaRouteChooserDialog_route_ids";
        private static final String PREF_USAGE_SCORE_PREFIX = "android.support.v7.app.MediaRouteChooserDialog_route_usage_score_";

        private RouteComparator() {
        }

        @Override
        public int compare(MediaRouter.RouteInfo lhs, MediaRouter.RouteInfo rhs) {
            if(lhs == null) {
                // Two nulls compare equal; a null sorts before any non-null route.
                return rhs == null?0:-1;
            } else if(rhs == null) {
                return 1;
            } else if(lhs.isDefaultOrBluetooth()) {
                if(!rhs.isDefaultOrBluetooth()) {
                    return 1;
                }
            } else if(rhs.isDefaultOrBluetooth()) {
                return -1;
            }

            Float lhsUsage = sRouteUsageScoreMap.get(lhs.getId());
            if(lhsUsage == null) {
                lhsUsage = Float.valueOf(0.0F);
            }

            Float rhsUsage = sRouteUsageScoreMap.get(rhs.getId());
            if(rhsUsage == null) {
                rhsUsage = Float.valueOf(0.0F);
            }

            // The higher score sorts first: scores 1.9 and 1.0 give -1, so the 1.9 route leads.
            // Equal scores fall back to comparing route names.
            return !lhsUsage.equals(rhsUsage)?(lhsUsage.floatValue() > rhsUsage.floatValue()?-1:1):lhs.getName().compareTo(rhs.getName());
        }

        static void loadRouteUsageScores(Context context, List<MediaRouter.RouteInfo> routes) {
            // Clearing first drops scores of routes not in this list, so the map holds only the
            // routes being sorted.
            sRouteUsageScoreMap.clear();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            for(MediaRouter.RouteInfo route:routes) {
               // A route with no stored score gets 0.
               float score = prefs.getFloat("android.support.v7.app.MediaRouteChooserDialog_route_usage_score_" + route.getId(), 0.0F);
                sRouteUsageScoreMap.put(route.getId(), Float.valueOf(score));
            }

        }

        /**
         * Runs on ClickRouteTask's background thread. It updates every known id's score in one
         * editor and writes the pruned id list back.
         */
        static void storeRouteUsageScores(Context context, String selectedId) {
           SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            android.content.SharedPreferences.Editor editor = prefs.edit();
            // The stored string is split on commas into a mutable list so that the selected id can
            // be appended when it is new.
            List<String> knownIds = new ArrayList(Arrays.asList(prefs.getString("android.support.v7.app.MediaRouteChooserDialog_route_ids", "").split(",")));
            if(!knownIds.contains(selectedId)) {
                knownIds.add(selectedId);
            }

            StringBuilder newKnownIds = new StringBuilder();

            // Decay every known score, boost the selected one and forget routes that fell below the minimum
            for(String id : knownIds) {
                String key = "android.support.v7.app.MediaRouteChooserDialog_route_usage_score_" + id;
                // For example, a stored 2.0 becomes 1.9, or 2.9 if this id was selected. A newly
                // selected id starts at 0 and becomes 1.0.
                float score = prefs.getFloat(key, 0.0F) * 0.95F;
                if(selectedId.equals(id)) {
                    ++score;
                }

                // For example, 0.105 decays to about 0.0998. That is below 0.1, so its key is
                // removed and its id is left out of the rebuilt list.
                if(score < 0.1F) {
                    editor.remove(key);
                    continue;
                }

                editor.putFloat(key, score);
                if(newKnownIds.length() > 0) {
                    newKnownIds.append(',');
                }

                newKnownIds.append(id);
            }

            editor.putString("android.support.v7.app.MediaRouteChooserDialog_route_ids", newKnownIds.toString());
            // apply commits the edits to memory at once and writes them to disk asynchronously.
            editor.apply();
        }
    }

    /**
     * Any route being added, removed or changed triggers a full refresh rather than an incremental
     * update. Selection of any route closes the dialog.
     */
    final class MediaRouterCallback extends MediaRouter.Callback {
        MediaRouterCallback() {
        }

        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            CustomMediaRouteChooserDialog.this.refreshRoutes();
        }

        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            CustomMediaRouteChooserDialog.this.refreshRoutes();
        }

        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            CustomMediaRouteChooserDialog.this.refreshRoutes();
        }

        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            // This also fires for the select call made by ClickRouteTask, which is how a click
            // closes the dialog.
            CustomMediaRouteChooserDialog.this.dismiss();
        }
    }

    @Instrumented
    final class RouteAdapter extends ArrayAdapter<MediaRouter.RouteInfo> implements AdapterView.OnItemClickListener {
        private final LayoutInflater mInflater;
        private final Drawable mDefaultIcon;
        private final Drawable mTvIcon;
        private final Drawable mSpeakerIcon;
        private final Drawable mSpeakerGroupIcon;

        public RouteAdapter(Context context, List<MediaRouter.RouteInfo> routes) {
            super(context, 0, routes);
            this.mInflater = LayoutInflater.from(context);
            // The indices read below follow the order of the attributes in this array; the
            // TypedArray is recycled once all four drawables are read.
            TypedArray a = this.getContext().obtainStyledAttributes(new int[]{R.attr.mediaRouteDefaultIconDrawable, R.attr.mediaRouteTvIconDrawable, R.attr.mediaRouteSpeakerIconDrawable, R.attr.mediaRouteSpeakerGroupIconDrawable});
            this.mDefaultIcon = a.getDrawable(0);
            this.mTvIcon = a.getDrawable(1);
            this.mSpeakerIcon = a.getDrawable(2);
            this.mSpeakerGroupIcon = a.getDrawable(3);
            a.recycle();
        }

        /**
         * Returning false makes the list ask isEnabled per row, so rows for disabled routes are
         * not clickable.
         */
        public boolean areAllItemsEnabled() {
            return false;
        }

        public boolean isEnabled(int position) {
            MediaRouter.RouteInfo route = this.getItem(position);
            return route.isEnabled();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated only when there is no recycled row to reuse.
            if(convertView == null) {
                convertView = this.mInflater.inflate(R.layout.mr_chooser_list_item, parent, false);
            }

            MediaRouter.RouteInfo route = this.getItem(position);
            TextView text1 = (TextView)convertView.findViewById(R.id.mr_chooser_route_name);
            TextView text2 = (TextView)convertView.findViewById(R.id.mr_chooser_route_desc);
            text1.setText(route.getName());
            String description = route.getDescription();
            boolean isDisplayingDescription = false;
            // The description is shown only for a route that is connected or connecting and has
            // non-empty description text.
            if((route.getConnectionState() == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED || route.getConnectionState() == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING) && !TextUtils.isEmpty(description)) {
                isDisplayingDescription = true;
            }

            if(isDisplayingDescription) {
                text1.setGravity(80);
                text2.setVisibility(View.VISIBLE);
                text2.setText(description);
            } else {
                text1.setGravity(16);
                text2.setVisibility(View.GONE);
                // Clearing the text keeps a reused row from holding an earlier route's description
                // while hidden.
                text2.setText("");
            }

            convertView.setEnabled(route.isEnabled());
            ImageView iconView = (ImageView)convertView.findViewById(R.id.mr_chooser_route_icon);
            // The icon view may be absent from the layout, in which case no icon is set.
            if(iconView != null) {
                iconView.setImageDrawable(this.getIconDrawable(route));
            }

            return convertView;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaRouter.RouteInfo route = this.getItem(position);
            // Disabled routes and clicks made while a previous click is still pending are ignored.
            if(route.isEnabled() && CustomMediaRouteChooserDialog.this.mOnItemClickTask == null) {
                CustomMediaRouteChooserDialog.RouteAdapter.ClickRouteTask task = new CustomMediaRouteChooserDialog.RouteAdapter.ClickRouteTask(route);
                Void[] params = new Void[0];
                CustomMediaRouteChooserDialog.this.mOnItemClickTask = !(task instanceof AsyncTask)?task.execute(params):AsyncTaskInstrumentation.execute((AsyncTask)task, params);
            }

        }

        /**
         * Uses the route's own icon when its URI opens and decodes. A null URI, a decode that
         * returns null or an IOException all fall back to the device-type icon. try-with-resources
         * closes the stream in every case.
         */
        private Drawable getIconDrawable(MediaRouter.RouteInfo route) {
            Uri iconUri = route.getIconUri();
            if(iconUri != null) {
                try (InputStream stream = this.getContext().getContentResolver().openInputStream(iconUri)) {
                    Drawable icon = Drawable.createFromStream(stream, (String)null);
                    if(icon != null) {
                        return icon;
                    }
                } catch (IOException e) {
                    GeneralLog.w("MediaRouteChooserDialog", "Failed to load " + iconUri, new Object[]{e});
                }
            }

            return this.getDefaultIconDrawable(route);
        }

        private Drawable getDefaultIconDrawable(MediaRouter.RouteInfo route) {
            // Device type 1 gets the TV icon and 2 the speaker icon. Any other type gets the group
            // icon for a group route, otherwise the default icon.
            switch(route.getDeviceType()) {
                case 1:
                    return this.mTvIcon;
                case 2:
                    return this.mSpeakerIcon;
                default:
                    return route.isGroup()?this.mSpeakerGroupIcon:this.mDefaultIcon;
            }
        }

        /**
         * Records the click's usage score off the main thread, then selects the route on the main
         * thread.
         */
        final class ClickRouteTask extends AsyncTask<Void, Void, Void> {
            final MediaRouter.RouteInfo mRoute;

            public ClickRouteTask(MediaRouter.RouteInfo route) {
                this.mRoute = route;
            }

            @Override
            protected Void doInBackground(Void... params) {
                CustomMediaRouteChooserDialog.RouteComparator.storeRouteUsageScores(CustomMediaRouteChooserDialog.this.getContext(), this.mRoute.getId());

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Selecting triggers onRouteSelected, which dismisses the dialog. Clearing the
                // field re-enables clicks if the dialog stays open.
                this.mRoute.select();
                CustomMediaRouteChooserDialog.this.mOnItemClickTask = null;
            }
        }
    }
}
