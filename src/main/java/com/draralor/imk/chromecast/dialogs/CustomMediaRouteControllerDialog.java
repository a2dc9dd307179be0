/*
 * Shows a full-screen dialog that lists selectable media routes, plus a volume slider for the
 * route that was selected when the dialog was built. While the dialog is attached to a window, a
 * router callback with active scanning is registered. Each route add, remove or change rebuilds
 * the list: the router's routes are filtered on the UI thread, names containing "Cast" are dropped
 * in a background task, and the result is published into the adapter's backing list. Tapping an
 * enabled row selects that route through the router, and the callback's selection event then
 * dismisses the dialog. A nested comparator ranks routes by decaying per-route usage scores kept
 * in default shared preferences.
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
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CustomMediaRouteControllerDialog extends MediaRouteControllerDialog implements android.view.View.OnClickListener {
    private static final int VOLUME_UPDATE_DELAY_MILLIS = 500;
    private ImageView btnChromecast;
    private ImageView btnCloseDevices;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; refreshRoutes and setRouteSelector
     * touch the router only while it is set, so a refresh before attachment does nothing.
     */
    private boolean mAttachedToWindow;
    private SeekBar mVolumeSlider;
    /**
     * Set when a drag starts and cleared 500 ms after it ends; while set, updateVolume leaves the
     * slider alone so route updates do not move the thumb under the finger.
     */
    private boolean mVolumeSliderTouched;
    /**
     * Created in onCreate over mRoutes itself, so refreshRoutes changes mRoutes and then only has
     * to notify the adapter.
     */
    RouteAdapter mAdapter;
    private ListView mListView;
    private LinearLayout mVolumeLayout;
    /**
     * Starts as the empty selector until setRouteSelector supplies another one.
     */
    private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;
    private boolean mVolumeControlEnabled = true;

    MediaRouter mRouter;
    private CustomMediaRouteControllerDialog.MediaRouterCallback mCallback;
    /**
     * Captured once in the constructor from the router's selection at that moment; the slider and
     * volume keys keep acting on this route even if the selection later changes.
     */
    private final MediaRouter.RouteInfo mRoute;
    /**
     * Holds the pending refresh so that a newer refresh can cancel it before its result is posted.
     */
    AsyncTask<Void, Void, Void> mRefreshRoutesTask;
    /**
     * Non-null while a tapped route is waiting to be selected; further taps are ignored until
     * onPostExecute clears it, so rapid taps select only once.
     */
    AsyncTask<Void, Void, Void> mOnItemClickTask;
    ArrayList<MediaRouter.RouteInfo> mRoutes;
    private static final String TAG = "MediaRouteChooserDialog";

    /**
     * Both constructors take the router singleton for the dialog's context and capture the
     * selected route; no views exist until onCreate runs.
     */
    public CustomMediaRouteControllerDialog(Context context) {
        super(context);
        mRouter = MediaRouter.getInstance(getContext());
        mCallback = new CustomMediaRouteControllerDialog.MediaRouterCallback();
        mRoute = mRouter.getSelectedRoute();
    }

    public CustomMediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
        mRouter = MediaRouter.getInstance(getContext());
        mCallback = new CustomMediaRouteControllerDialog.MediaRouterCallback();
        mRoute = mRouter.getSelectedRoute();
    }

    @NonNull
    public MediaRouteSelector getRouteSelector() {
        return mSelector;
    }

    /**
     * A selector equal to the current one changes nothing. Otherwise, when attached, the callback
     * is re-registered so scanning follows the new selector, then the list is refreshed.
     */
    public void setRouteSelector(@NonNull MediaRouteSelector selector) {
        if(selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        } else {
            if(!mSelector.equals(selector)) {
                mSelector = selector;
                if(mAttachedToWindow) {
                    mRouter.removeCallback(mCallback);
                    mRouter.addCallback(mSelector, mCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
                }

                this.refreshRoutes();
            }

        }
    }

    public void onFilterRoutes(@NonNull List<MediaRouter.RouteInfo> routes) {
        int i = routes.size();

        // Walks backwards so that removing index i never shifts an index still to be visited; with
        // 3 routes it checks 2, then 1, then 0, changing the list in place.
        while(i-- > 0) {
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
        return !route.isDefault() && route.isEnabled() && route.matchesSelector(mSelector);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before super.onCreate and
        // setContentView install the window decor.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.mr_chooser_dialog);
        this.setTitle("");
        this.mRoutes = new ArrayList<>();
        this.mAdapter = new RouteAdapter(this.getContext(), this.mRoutes);
        this.mListView = (ListView)this.findViewById(R.id.mr_chooser_list);
        this.mListView.setAdapter(this.mAdapter);
        // The adapter is also the click listener, so row taps go to RouteAdapter.onItemClick.
        this.mListView.setOnItemClickListener(this.mAdapter);
        this.mListView.setEmptyView(this.findViewById(android.R.id.empty));

        btnCloseDevices = (ImageView)this.findViewById(R.id.btn_close_devices);
        btnChromecast = (ImageView)this.findViewById(R.id.btn_chromecast);

        btnCloseDevices.setOnClickListener(this);
        btnChromecast.setOnClickListener(this);

        mVolumeLayout = (LinearLayout)this.findViewById(R.id.media_route_volume_layout);
        mVolumeSlider = (SeekBar)this.findViewById(R.id.media_route_volume_slider);
        // The slider views must be found before setupVolumeSlider and updateVolume use them;
        // updateVolume then syncs the slider from the route and may hide the layout again.
        this.updateLayout();
        setupVolumeSlider();
        updateVolume();
    }

       private void setupVolumeSlider() {
        mVolumeLayout.setVisibility(View.VISIBLE);
        mVolumeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Runs 500 ms after a touch ends; it clears the touched flag and pulls the route's
            // current volume back into the slider.
            private final Runnable mStopTrackingTouch = new Runnable() {
                public void run() {
                    if(mVolumeSliderTouched) {
                        mVolumeSliderTouched = false;
                        updateVolume();
                    }

                }
            };

            public void onStartTrackingTouch(SeekBar seekBar) {
                // A new touch that starts before the delayed runnable has fired cancels it, so the
                // flag stays set across back-to-back drags.
                if(mVolumeSliderTouched) {
                    mVolumeSlider.removeCallbacks(mStopTrackingTouch);
                } else {
                    mVolumeSliderTouched = true;
                }

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                mVolumeSlider.postDelayed(mStopTrackingTouch, 500L);
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags send a volume request; the setProgress calls in updateVolume and
                // onKeyDown report fromUser false, so they are not echoed back to the route.
                if(fromUser) {
                    mRoute.requestSetVolume(progress);
                }

            }
        });

    }

    private void updateVolume() {
        if(!this.mVolumeSliderTouched) {
            if(this.isVolumeControlAvailable()) {
                this.mVolumeLayout.setVisibility(View.VISIBLE);
                // The max is set before the progress because the SeekBar clamps progress to its
                // current max: with the default max of 100, a route max of 200 and a volume of
                // 150, setting the progress first would leave 100.
                this.mVolumeSlider.setMax(this.mRoute.getVolumeMax());
                this.mVolumeSlider.setProgress(this.mRoute.getVolume());
            } else {
                this.mVolumeLayout.setVisibility(View.GONE);
            }

        }
    }

    private boolean isVolumeControlAvailable() {
        // Volume handling 1 is PLAYBACK_VOLUME_VARIABLE; routes with fixed volume get the slider
        // hidden.
        return this.mVolumeControlEnabled && this.mRoute.getVolumeHandling() == 1;
    }

    void updateLayout() {
        Window window = this.getWindow();
        // -1 is MATCH_PARENT for both width and height, so the dialog fills the screen.
        window.setLayout(-1, -1);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mAttachedToWindow = true;
        // Active scanning starts here and stops in onDetachedFromWindow, so discovery runs only
        // while the dialog is shown.
        this.mRouter.addCallback(this.mSelector, this.mCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        this.refreshRoutes();
    }

    public void onDetachedFromWindow() {
        // The flag is cleared first, so any refresh triggered during teardown returns at once.
        this.mAttachedToWindow = false;
        this.mRouter.removeCallback(this.mCallback);
        super.onDetachedFromWindow();
    }

    public void refreshRoutes() {
        if(this.mAttachedToWindow) {
            if(this.mRefreshRoutesTask != null) {
                // A cancelled task does not get onPostExecute, so an older, slower result cannot
                // overwrite a newer list.
                this.mRefreshRoutesTask.cancel(true);
                this.mRefreshRoutesTask = null;
            }

            // Filters a copy on the UI thread so the router's own list is not modified.
            final ArrayList filteredRoutes = new ArrayList(this.mRouter.getRoutes());
            this.onFilterRoutes(filteredRoutes);
            this.mRefreshRoutesTask = new AsyncTask() {
                protected Object doInBackground(Object... params) {
                    ArrayList routes = filteredRoutes;
                    // Routes whose name contains "Cast" are hidden from the list
                    if(routes != null) {
                        // After a removal i is stepped back so the element shifted into slot i is
                        // still examined; for names "A Cast", "B Cast", "C", both Cast entries go
                        // and only "C" is left.
                        for (int i = 0; i < routes.size(); i++) {
                            MediaRouter.RouteInfo route = (MediaRouter.RouteInfo) routes.get(i);
                            if (route != null && route.getName() != null && route != null && route.getName().contains("Cast"))
                            {
                                routes.remove(i);
                                i--;
                            }
                        }
                    }
                    return routes;
                }

                // Runs on the UI thread, where the ListView expects its data to change; it
                // replaces the whole shared list in one step and then notifies the adapter.
                protected void onPostExecute(Object routes) {
                    CustomMediaRouteControllerDialog.this.mRoutes.clear();
                    CustomMediaRouteControllerDialog.this.mRoutes.addAll((java.util.Collection<? extends MediaRouter.RouteInfo>) routes);
                    CustomMediaRouteControllerDialog.this.mAdapter.notifyDataSetChanged();
                }
            };
            AsyncTask task = this.mRefreshRoutesTask;
            Void[] params = new Void[0];
            if(!(task instanceof AsyncTask)) {
                task.execute(params);
            } else {
                AsyncTaskInstrumentation.execute(task, params);
            }
        }

    }

    /**
     * The close button dismisses the dialog; taps on the cast button fall into a case that does
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close_devices:
                this.dismiss();
                break;
            case R.id.btn_chromecast:
                break;
        }
    }

    /**
     * Volume keys re-sync the slider from the captured route and still pass the key to the base
     * dialog, so its own handling also runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
            return super.onKeyDown(keyCode, event);
        } else {
            this.mVolumeSlider.setMax(this.mRoute.getVolumeMax());
            this.mVolumeSlider.setProgress(this.mRoute.getVolume());
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Binds routes to list rows and handles row taps; the fallback icons for four kinds of route
     * are read once from theme attributes.
     */
    final class RouteAdapter extends ArrayAdapter<MediaRouter.RouteInfo> implements AdapterView.OnItemClickListener {
        private final LayoutInflater mInflater;
        private final Drawable mDefaultIcon;
        private final Drawable mTvIcon;
        private final Drawable mSpeakerIcon;
        private final Drawable mSpeakerGroupIcon;

        public RouteAdapter(Context context, List<MediaRouter.RouteInfo> routes) {
            super(context, 0, routes);
            this.mInflater = LayoutInflater.from(context);
            // The order of this array fixes the indexes read below: 0 default, 1 TV, 2 speaker, 3
            // speaker group; recycle releases the array after the drawables are read.
            TypedArray styledAttributes = this.getContext().obtainStyledAttributes(new int[]{R.attr.mediaRouteDefaultIconDrawable, R.attr.mediaRouteTvIconDrawable, R.attr.mediaRouteSpeakerIconDrawable, R.attr.mediaRouteSpeakerGroupIconDrawable});
            this.mDefaultIcon = styledAttributes.getDrawable(0);
            this.mTvIcon = styledAttributes.getDrawable(1);
            this.mSpeakerIcon = styledAttributes.getDrawable(2);
            this.mSpeakerGroupIcon = styledAttributes.getDrawable(3);
            styledAttributes.recycle();
        }

        /**
         * Returning false makes the ListView ask isEnabled for each row, so rows of disabled
         * routes cannot be clicked.
         */
        public boolean areAllItemsEnabled() {
            return false;
        }

        public boolean isEnabled(int position) {
            return this.getItem(position).isEnabled();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; otherwise inflates one against the parent
            // without attaching it.
            if(convertView == null) {
                convertView = this.mInflater.inflate(R.layout.mr_chooser_list_item, parent, false);
            }

            MediaRouter.RouteInfo route = this.getItem(position);
            TextView text1 = (TextView)convertView.findViewById(R.id.mr_chooser_route_name);
            TextView text2 = (TextView)convertView.findViewById(R.id.mr_chooser_route_desc);
            // A route whose id ends with "DEFAULT_ROUTE" is labelled with the app's "my device"
            // string instead of its own name.
            if(route.getId().endsWith("DEFAULT_ROUTE"))
                text1.setText(MyApplication.getAppContext().getString(R.string.title_my_device));
            else
                text1.setText(route.getName());

            String subText = route.getDescription();
            // The description shows only while the route is connecting or connected, and
            // only if it is non-empty. Gravity 80 is BOTTOM and 16 is CENTER_VERTICAL.
            boolean isConnectedOrConnecting = route.getConnectionState() == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED || route.getConnectionState() == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING;
            boolean showSubText = isConnectedOrConnecting && !TextUtils.isEmpty(subText);
            if(showSubText) {
                text1.setGravity(80);
                text2.setVisibility(View.VISIBLE);
                text2.setText(subText);
            } else {
                text1.setGravity(16);
                text2.setVisibility(View.GONE);
                text2.setText("");
            }

            // Each row's enabled state follows its route, matching isEnabled above.
            convertView.setEnabled(route.isEnabled());
            ImageView iconView = (ImageView)convertView.findViewById(R.id.mr_chooser_route_icon);
            if(iconView != null) {
                iconView.setImageDrawable(this.getIconDrawable(route));
            }

            return convertView;
        }

        /**
         * Clicks on disabled routes are ignored. Selection runs on the UI thread, and the
         * onRouteSelected callback then dismisses the dialog.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final MediaRouter.RouteInfo route = this.getItem(position);
            if(route.isEnabled()) {
                if(mOnItemClickTask == null) {
                    // The background step does no work; the task only defers selectRoute to a
                    // later UI-thread callback, and clearing the field first lets later taps start
                    // again.
                    mOnItemClickTask = new AsyncTask<Void, Void, Void>() {
                        protected Void doInBackground(Void... voids) {
                            return null;
                        }

                        protected void onPostExecute(Void result) {
                            mOnItemClickTask = null;
                            mRouter.selectRoute(route);
                        }
                    };
                    AsyncTask task = mOnItemClickTask;
                    Void[] params = new Void[0];
                    if(!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        AsyncTaskInstrumentation.execute(task, params);
                    }
                }
            }

        }

        /**
         * Tries to decode the route's own icon through the content resolver, with the stream
         * closed by try-with-resources; a null decode or an IOException falls back to the
         * type-based default icon.
         */
        private Drawable getIconDrawable(MediaRouter.RouteInfo route) {
            Uri iconUri = route.getIconUri();
            if(iconUri != null) {
                try (InputStream drawable = this.getContext().getContentResolver().openInputStream(iconUri)) {
                    Drawable icon = Drawable.createFromStream(drawable, (String)null);
                    if(icon != null) {
                        return icon;
                    }
                } catch (IOException e) {
                    GeneralLog.w(TAG, "Failed to load " + iconUri, new Object[]{e});
                }
            }

            return this.getDefaultIconDrawable(route);
        }

        private Drawable getDefaultIconDrawable(MediaRouter.RouteInfo route) {
            // Device type 1 is DEVICE_TYPE_TV and 2 is DEVICE_TYPE_SPEAKER; any other type gets
            // the group icon if the route is a group, else the default icon.
            switch(route.getDeviceType()) {
                case 1:
                    return this.mTvIcon;
                case 2:
                    return this.mSpeakerIcon;
                default:
                    return route.isGroup()?this.mSpeakerGroupIcon:this.mDefaultIcon;
            }
        }
    }

    /**
     * Each route add, remove or change rebuilds the list in full, and a route selection from any
     * source while the dialog is open closes it.
     */
    private final class MediaRouterCallback extends MediaRouter.Callback {
        private MediaRouterCallback() {

        }

        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            refreshRoutes();
        }

        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
            dismiss();
        }
    }

    /**
     * Sorts nulls first, then routes that are neither default nor Bluetooth ahead of those that
     * are, then higher usage score first, and equal scores by name; with scores A 1.9 and B 0.95,
     * A comes before B.
     */
    static final class RouteComparator implements Comparator<MediaRouter.RouteInfo> {
        public static final RouteComparator sInstance = new RouteComparator();
        /**
         * Shared static map that loadRouteUsageScores fills and compare reads; an id with no entry
         * counts as a score of 0.
         */
        public static final HashMap<String, Float> sRouteUsageScoreMap = new HashMap();
        private static final float MIN_USAGE_SCORE = 0.1F;
        private static final float USAGE_SCORE_DECAY_FACTOR = 0.95F;
        private static final String PREF_ROUTE_IDS = "android.support.v7.app.MediaRouteChooserDialog_route_ids";
        private static final String PREF_USAGE_SCORE_PREFIX = "android.support.v7.app.MediaRouteChooserDialog_route_usage_score_";

        private RouteComparator() {
        }

        public int compare(MediaRouter.RouteInfo lhs, MediaRouter.RouteInfo rhs) {
            if(lhs == null) {
                return rhs == null?0:-1;
            } else if(rhs == null) {
                return 1;
            } else {
                Float lhsUsageScore;
                if(lhs.isDefaultOrBluetooth()) {
                    if(!rhs.isDefaultOrBluetooth()) {
                        return 1;
                    }
                } else if(rhs.isDefaultOrBluetooth()) {
                    return -1;
                }

                lhsUsageScore = sRouteUsageScoreMap.get(lhs.getId());
                if(lhsUsageScore == null) {
                    lhsUsageScore = Float.valueOf(0.0F);
                }

                Float rhsUsageScore = sRouteUsageScoreMap.get(rhs.getId());
                if(rhsUsageScore == null) {
                    rhsUsageScore = Float.valueOf(0.0F);
                }

                return !lhsUsageScore.equals(rhsUsageScore)?(lhsUsageScore.floatValue() > rhsUsageScore.floatValue()?-1:1):lhs.getName().compareTo(rhs.getName());
            }
        }

        static void loadRouteUsageScores(Context context, List<MediaRouter.RouteInfo> routes) {
            // Cleared first so that only the given routes have scores; a route with no stored
            // score is given 0.
            sRouteUsageScoreMap.clear();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            Iterator iterator = routes.iterator();

            while(iterator.hasNext()) {
                MediaRouter.RouteInfo route = (MediaRouter.RouteInfo)iterator.next();
                sRouteUsageScoreMap.put(route.getId(), Float.valueOf(pref.getFloat("android.support.v7.app.MediaRouteChooserDialog_route_usage_score_" + route.getId(), 0.0F)));
            }

        }

        /**
         * Multiplies every known route's stored score by 0.95 and adds 1 to the selected route's
         * score. Scores under 0.1 are dropped from the preferences and from the id list, then the
         * comma-separated list is rewritten. A selected route at 1.0 becomes 1.95; an unselected
         * route at 0.1 falls to 0.095 and is removed.
         */
        static void storeRouteUsageScores(Context context, String selectedRouteId) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefEditor = pref.edit();
            String allRouteIds = pref.getString("android.support.v7.app.MediaRouteChooserDialog_route_ids", "");
            ArrayList routeIds = new ArrayList(Arrays.asList(allRouteIds.split(",")));
            // The selected id is added only if it is missing, so the list never holds it twice.
            if(!routeIds.contains(selectedRouteId)) {
                routeIds.add(selectedRouteId);
            }

            StringBuilder newRouteIdsBuilder = new StringBuilder();

            for(Iterator newUsageScore = routeIds.iterator(); newUsageScore.hasNext(); ) {
                String routeId = (String)newUsageScore.next();
                float score = pref.getFloat("android.support.v7.app.MediaRouteChooserDialog_route_usage_score_" + routeId, 0.0F) * 0.95F;
                if(selectedRouteId.equals(routeId)) {
                    ++score;
                }

                if(score < 0.1F) {
                    prefEditor.remove("android.support.v7.app.MediaRouteChooserDialog_route_usage_score_" + routeId);
                } else {
                    prefEditor.putFloat("android.support.v7.app.MediaRouteChooserDialog_route_usage_score_" + routeId, score);
                    // Commas go only between ids, never before the first one.
                    if(newRouteIdsBuilder.length() > 0) {
                        newRouteIdsBuilder.append(',');
                    }

                    newRouteIdsBuilder.append(routeId);
                }
            }

            prefEditor.putString("android.support.v7.app.MediaRouteChooserDialog_route_ids", newRouteIdsBuilder.toString());
            // commit writes the changes synchronously on the calling thread.
            prefEditor.commit();
        }
    }
}
