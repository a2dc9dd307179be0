/*
 * A banner view that invites the user to open Waze and, while Waze is navigating, shows the
 * current turn icon, roundabout exit number, street name and distance. It registers itself with
 * WazeSdk as a UI widget, and the SDK then drives it through connection and navigation callbacks
 * that switch between the normal and the navigation layout. A tap records a stats event, queued
 * until the SDK connects, and then opens Waze; if the SDK is not connected it asks the listener to
 * start it and finishes the open in onConnected. Optionally it follows Bluetooth state through a
 * receiver registered on attach and removed on detach, and shows itself only while an in-car audio
 * or hands-free device is connected.
 */
package com.waze.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.waze.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class WazeNavigationBar extends FrameLayout implements WazeSdk.SdkUiWidget {
    // Reason passed to onBluetoothDetectionFailed when the BLUETOOTH permission is not granted;
    // the default handler hides the bar whatever the reason.
    public static final int REASON_NO_BLUETOOTH_PERMISSION = 1;
    // Reason used when there is no adapter, the adapter is disabled, or a broadcast reports it off
    // or turning off.
    public static final int REASON_BLUETOOTH_NOT_AVAILABLE = 2;

    private static final String LOG_TAG = "WazeNavBar";

    // Click event names; the bar picks one by whether Waze was navigating at the moment of the
    // tap.
    private static final String STATS_AUDIOKIT_BANNER_START_CLICKED = "AUDIOKIT_BANNER_START_CLICKED";
    private static final String STATS_AUDIOKIT_BANNER_NAV_CLICKED = "AUDIOKIT_BANNER_NAV_CLICKED";

    // Style used by the two- and three-argument constructors, which take no explicit style
    // resource.
    private static final int DEFAULT_STYLE_RES = R.style.WazeNavBarBlue;

    // Drawable per instruction, indexed by the instruction's enum ordinal in onInstructionUpdated,
    // so its length and order must match WazeSdkConstants.WazeInstructions; a 0 entry leaves the
    // view without an image, the same value closeNavigationLayout uses to clear it.
    private static final int[] INSTRUCTION_ICONS = new int[]{
            0,
            R.drawable.big_direction_left,
            R.drawable.big_direction_right,
            R.drawable.big_direction_exit_left,
            R.drawable.big_direction_exit_right,
            R.drawable.big_direction_forward,
            R.drawable.big_directions_roundabout,
            R.drawable.big_directions_roundabout,
            R.drawable.big_directions_roundabout_l,
            R.drawable.big_directions_roundabout_l,
            R.drawable.big_directions_roundabout_s,
            R.drawable.big_directions_roundabout_s,
            R.drawable.big_directions_roundabout_r,
            R.drawable.big_directions_roundabout_r,
            R.drawable.big_directions_roundabout_u,
            R.drawable.big_directions_roundabout_u,
            R.drawable.big_direction_end,
            R.drawable.big_direction_exit_left,
            R.drawable.big_direction_exit_right,
            0,
            R.drawable.big_directions_uturn
    };

    // Same length and order as INSTRUCTION_ICONS; only the roundabout and U-turn entries differ,
    // using the left-hand-traffic drawables.
    private static final int[] INSTRUCTION_ICONS_LEFT_HAND = new int[]{
            0,
            R.drawable.big_direction_left,
            R.drawable.big_direction_right,
            R.drawable.big_direction_exit_left,
            R.drawable.big_direction_exit_right,
            R.drawable.big_direction_forward,
            R.drawable.big_directions_roundabout_lhs,
            R.drawable.big_directions_roundabout_lhs,
            R.drawable.big_directions_roundabout_l_lhs,
            R.drawable.big_directions_roundabout_l_lhs,
            R.drawable.big_directions_roundabout_s_lhs,
            R.drawable.big_directions_roundabout_s_lhs,
            R.drawable.big_directions_roundabout_r_lhs,
            R.drawable.big_directions_roundabout_r_lhs,
            R.drawable.big_directions_roundabout_u_lhs,
            R.drawable.big_directions_roundabout_u_lhs,
            R.drawable.big_direction_end,
            R.drawable.big_direction_exit_left,
            R.drawable.big_direction_exit_right,
            0,
            R.drawable.big_directions_uturn_lhs
    };

    private TextView mNavigationStreetName;
    private TextView mNavigationDistance;
    private ImageView mNavigationInstruction;
    private TextView mRoundaboutExitNumber;
    private View mNavigationLayout;
    private View mNormalLayout;

    // Read from the XML attribute and changed by enableBluetoothDetection; decides whether
    // attaching to a window starts Bluetooth detection.
    private boolean mBluetoothCheckEnabled;
    // Set by onNavigationStatusChanged and cleared on disconnect; selects the visible layout and
    // the click event name.
    private boolean mIsNavigating;
    // True after a tap that asked for the SDK to start; onConnected then opens Waze, and while it
    // is true further taps do not call onStartSdk again.
    private boolean mPendingOpenWaze;

    // Only read when the next instruction arrives, so a traffic side change does not redraw the
    // icon already shown.
    private boolean mIsLeftHandTraffic;

    private WazeNavigationBarListener mListener;

    // Non-null exactly while registered, which prevents double registration and lets
    // stopBluetoothDetection run safely more than once.
    private BroadcastReceiver mBluetoothStateReceiver;

    // Click stats recorded before the SDK connected; onConnected sends them in order and empties
    // the list.
    private final List<WazeSdkUtils.WazeStats> mPendingStats = new ArrayList<>();

    // onStartSdk is called when the user taps while the SDK is disconnected but Waze is installed;
    // onCloseNavigationBar returns true to handle closing itself, false to let the bar hide
    // itself.
    public interface WazeNavigationBarListener {
        void onStartSdk();
        boolean onCloseNavigationBar();
    }

    private final OnClickListener mOnCloseButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no listener, or a listener that declines, the bar just hides.
            if (mListener == null || !mListener.onCloseNavigationBar()) {
                setVisibility(GONE);
            }
        }
    };

    public WazeNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WazeNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, DEFAULT_STYLE_RES);
    }

    @TargetApi(21)
    public WazeNavigationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    // The layout must be inflated before any findViewById call below; updateLayout runs last, and
    // since mIsNavigating starts false the normal layout is shown first.
    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.waze_navigation_bar, this);

        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.WazeNavigationBar, defStyleAttr, defStyleRes);

        // Both colors fall back to white when neither the XML nor the style supplies them.
        int textColor = styledAttributes.getColor(R.styleable.WazeNavigationBar_navBarTextColor, Color.WHITE);
        int backgroundColor = styledAttributes.getColor(R.styleable.WazeNavigationBar_navBarBackgroundColor, Color.WHITE);
        mBluetoothCheckEnabled = styledAttributes.getBoolean(R.styleable.WazeNavigationBar_enableBluetoothCheck, false);

        // Recycled right after the last attribute read; the TypedArray must not be used
        // afterwards.
        styledAttributes.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stats event is built before the open attempt, so a tap made while
                // disconnected is queued and sent once onConnected runs.
                sendClickStatsIfPossible(mIsNavigating ? STATS_AUDIOKIT_BANNER_NAV_CLICKED : STATS_AUDIOKIT_BANNER_START_CLICKED);

                openOrConnectToWaze();
            }
        });

        mNormalLayout = findViewById(R.id.wazeNavBarGeneralLayout);
        mNormalLayout.setBackgroundColor(backgroundColor);

        mNavigationLayout = findViewById(R.id.wazeNavBarNavigationLayout);
        mNavigationInstruction = findViewById(R.id.wazeNavBarInstruction);
        // Tinted with a filter that depends on how bright the text color is, so the icon matches
        // the text on both light and dark styles.
        mNavigationInstruction.setColorFilter(getDrawableColorFilter(textColor));

        mRoundaboutExitNumber = findViewById(R.id.wazeNavBarRoundaboutExitNumber);
        mRoundaboutExitNumber.setTextColor(textColor);

        mNavigationStreetName = findViewById(R.id.wazeNavBarStreetName);
        mNavigationStreetName.setTextColor(textColor);

        mNavigationDistance = findViewById(R.id.wazeNavBarDistance);
        mNavigationDistance.setTextColor(textColor);

        mNavigationLayout.setBackgroundColor(backgroundColor);

        // Each layout's close button closes the bar; views without a close button are skipped.
        setupCloseButton(textColor, mNormalLayout, mNavigationLayout);

        TextView textView = findViewById(R.id.wazeNavBarStartWazeText);
        textView.setTextColor(textColor);

        textView = findViewById(R.id.wazeNavBarStartWazeDescription);
        textView.setTextColor(textColor);
        // The description text is formatted with the host application's label.
        textView.setText(getResources().getString(R.string.waze_nav_bar_see_waze_direction,
                getContext().getApplicationInfo().loadLabel(getContext().getPackageManager())));

        // From here on the SDK can call this view's widget callbacks.
        WazeSdk.registerUiWidget(this);

        updateLayout();
    }

    // Weights R, G and B into a luminance from 0 to 255. Bright colors multiply the icon by the
    // color. Darker ones use a matrix computing 255 - in*(1 - c/255) per channel, with alpha
    // unchanged, so white pixels take the color and black pixels turn white. Example: 0xFF202020
    // gives r=g=b=32 and luminance 32; a white pixel becomes 255*(32/255 - 1) + 255 = 32, and a
    // black one becomes 255.
    private ColorFilter getDrawableColorFilter(int color) {
        // The alpha byte is ignored; only the RGB channels decide the filter.
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = (color) & 0xff;

        float luminance = 0.2126F*r + 0.7152F*g + 0.0722F*b;
        if (luminance > 127) {
            return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            return new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                    r/255f - 1,0,0,0,255,
                    0,g/255f - 1,0,0,255,
                    0,0,b/255f - 1,0,255,
                    0,0,0,1,0 }));
        }
    }

    // Searches each given view's subtree for the close button id; all found buttons share one
    // listener and take the text color as tint.
    private void setupCloseButton(int closeButtonColor, View... views) {
        for (View view: views) {
            ImageView closeButton = view.findViewById(R.id.wazeNavBarCloseButton);
            if (closeButton != null) {
                closeButton.setOnClickListener(mOnCloseButtonClickListener);
                closeButton.setColorFilter(closeButtonColor);
            }
        }
    }

    public void setListener(WazeNavigationBarListener listener) {
        mListener = listener;
    }

    /**
     * Show and hide navigation layout based on Waze state
     */
    private void updateLayout() {
        if (mIsNavigating) {
            mNormalLayout.setVisibility(GONE);
            mNavigationLayout.setVisibility(VISIBLE);
        } else {
            mNormalLayout.setVisibility(VISIBLE);
            // Clearing the icon and distance keeps stale values from flashing when the next
            // navigation starts; the street name and exit number are left as they are.
            closeNavigationLayout();
        }
    }


    private void closeNavigationLayout() {
        mNavigationLayout.setVisibility(GONE);
        mNavigationInstruction.setImageResource(0);
        mNavigationDistance.setText(null);
    }

    /**
     * Enable or disable bluetooth connection detection.
     * You can enable bluetooth detection in the XML using enableBluetoothCheck attribute
     * @param enable whether bluetooth detection should be active
     */
    public void enableBluetoothDetection(boolean enable) {
        // Acts only on a real change, so repeating the current value neither registers nor
        // unregisters anything.
        if (mBluetoothCheckEnabled && !enable) {
            mBluetoothCheckEnabled = false;
            stopBluetoothDetection();
        } else if (!mBluetoothCheckEnabled && enable) {
            mBluetoothCheckEnabled = true;
            startBluetoothDetection();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Starting detection immediately hides the bar until an in-car device is found or
        // reported.
        if (mBluetoothCheckEnabled) {
            startBluetoothDetection();
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Runs even when the check is disabled; stopBluetoothDetection does nothing when no
        // receiver is registered.
        stopBluetoothDetection();
    }

    private boolean hasBluetoothPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED;
    }

    // Hides the bar, checks devices already connected, then listens for changes; the receiver is
    // created and registered only once per start/stop cycle.
    private void startBluetoothDetection() {
        if (!hasBluetoothPermission()) {
            onBluetoothDetectionFailed(REASON_NO_BLUETOOTH_PERMISSION);
        } else {
            onBluetoothDetectionStarted();

            detectBluetoothDevice();

            if (mBluetoothStateReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);

                mBluetoothStateReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Broadcasts without an action are ignored before the switch below, which
                        // could not take a null string.
                        if (intent.getAction() == null) {
                            return;
                        }

                        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                            // A missing extra reads as ERROR and, like turning on, changes
                            // nothing; only off and turning off hide the bar.
                            int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                            switch (bluetoothState) {
                                case BluetoothAdapter.STATE_OFF:
                                case BluetoothAdapter.STATE_TURNING_OFF:
                                    onBluetoothDetectionFailed(REASON_BLUETOOTH_NOT_AVAILABLE);
                                    break;
                            }
                        } else {
                            // Bluetooth connection state changed
                            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                            String.format("Bluetooth connection state changed: %s, %s", device.getName(), intent.getAction());

                            switch (intent.getAction()) {
                                case BluetoothDevice.ACTION_ACL_CONNECTED:
                                    onBluetoothDeviceConnected(device, isInCarDevice(device));
                                    break;

                                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                                case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
                                    onBluetoothDeviceDisconnected(device, isInCarDevice(device));

                                    // Check again for other BT devices
                                    detectBluetoothDevice();
                                    break;

                            }
                        }
                    }
                };

                // Registered on the view's context and must be paired with stopBluetoothDetection,
                // which detach always calls.
                getContext().registerReceiver(mBluetoothStateReceiver, filter);
            }
        }
    }

    // Public hook that can be overridden; by default the bar stays hidden until a device callback
    // shows it.
    public void onBluetoothDetectionStarted() {
        setVisibility(GONE);
    }

    public void onBluetoothDetectionFailed(int reason) {
        setVisibility(GONE);
    }

    // Returning true tells detectBluetoothDevice that an in-car device was found, which stops its
    // scan of connected devices.
    public boolean onBluetoothDeviceConnected(BluetoothDevice device, boolean inCar) {
        if (inCar) {
            setVisibility(VISIBLE);
            return true;
        }

        return false;
    }

    // Only in-car disconnects hide the bar; other devices leave it as it is.
    public void onBluetoothDeviceDisconnected(BluetoothDevice device, boolean inCar) {
        if (inCar) {
            setVisibility(GONE);
        }
    }

    private void stopBluetoothDetection() {
        if (mBluetoothStateReceiver != null) {
            getContext().unregisterReceiver(mBluetoothStateReceiver);
            mBluetoothStateReceiver = null;
        }
    }

    // Looks only at the HEADSET profile. If nothing is connected the bar keeps its current
    // visibility. Otherwise the connected devices arrive asynchronously in onServiceConnected,
    // after this method has returned.
    private void detectBluetoothDevice() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            onBluetoothDetectionFailed(REASON_BLUETOOTH_NOT_AVAILABLE);
        } else {
            final int state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);

            if (state == BluetoothProfile.STATE_CONNECTED) {
                bluetoothAdapter.getProfileProxy(getContext(), new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        List<BluetoothDevice> devices = proxy.getConnectedDevices();

                        for (BluetoothDevice device: devices) {
                            if (onBluetoothDeviceConnected(device, isInCarDevice(device))) {
                                // We found in-car device, that's enough
                                break;
                            }
                        }

                        // The proxy is closed after one pass, so later changes reach the view only
                        // through the broadcast receiver.
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                    }
                }, BluetoothProfile.HEADSET);
            }
        }
    }

    // Counts car audio and hands-free device classes as in-car; any exception while reading the
    // class, such as a missing device or class, counts as not in-car.
    public boolean isInCarDevice(BluetoothDevice device) {
        try {
            final int deviceClass = device.getBluetoothClass().getDeviceClass();
            return deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE;
        } catch (Exception ex) {
            // Can't get device class, something is wrong
            return false;
        }
    }

    // Refreshes the layout, flushes queued stats first and then completes a tap that arrived
    // before the connection.
    @Override
    public final void onConnected() {
        updateLayout();

        for (WazeSdkUtils.WazeStats stats : mPendingStats) {
            WazeSdk.sInstance.get().sendStats(stats);
        }
        mPendingStats.clear();

        if (mPendingOpenWaze) {
            openOrConnectToWaze();
        }
    }

    @Override
    public final void onDisconnected(int reason) {
        mIsNavigating = false;
        // Dropping the pending open stops a later reconnection from opening Waze without a new
        // tap.
        mPendingOpenWaze = false;

        updateLayout();
    }

    // With the SDK connected it opens Waze. Otherwise a null build number, meaning Waze is absent,
    // leads to the Play Store; if Waze is present the listener is asked to start the SDK and the
    // open is marked pending. While an open is pending, taps do nothing more.
    private void openOrConnectToWaze() {
        if (isSdkConnected()) {
            mPendingOpenWaze = false;

            WazeSdk.sInstance.get().openWaze();
        } else if (!mPendingOpenWaze) {
            if (WazeSdkUtils.getWazeBuildnumber(getContext()) == null) {
                WazeSdkUtils.openWazeInPlayStore(getContext());
            } else {
                if (mListener != null) {
                    mListener.onStartSdk();
                }

                mPendingOpenWaze = true;
            }
        }
    }

    @Override
    public void onInstructionDistanceUpdated(String distance, int seconds) {
        // Shows the distance string exactly as the SDK formatted it.
        mNavigationDistance.setText(distance);
    }

    @Override
    public void onInstructionUpdated(WazeSdkConstants.WazeInstructions instruction) {
        // The traffic side last reported picks the table; an ordinal beyond the table's length
        // would throw.
        mNavigationInstruction.setImageResource(mIsLeftHandTraffic ? INSTRUCTION_ICONS_LEFT_HAND[instruction.ordinal()] : INSTRUCTION_ICONS[instruction.ordinal()]);

        // Each new instruction clears the old exit number, so the number shows only after a
        // following onRoundaboutExitUpdated.
        mRoundaboutExitNumber.setText(null);
    }

    @Override
    public void onNavigationStatusChanged(boolean isNavigating) {
        mIsNavigating = isNavigating;

        updateLayout();
    }

    @Override
    public void onRoundaboutExitUpdated(int i) {
        // Zero or a negative value clears the number instead of showing it.
        if (i > 0) {
            mRoundaboutExitNumber.setText(Integer.toString(i));
        } else {
            mRoundaboutExitNumber.setText(null);
        }
    }

    @Override
    public void onStreetNameChanged(String streetName) {
        mNavigationStreetName.setText(streetName);
    }

    @Override
    public void onTrafficSideUpdated(boolean isLeftHandTraffic) {
        // Takes effect with the next instruction update.
        mIsLeftHandTraffic = isLeftHandTraffic;
    }

    private boolean isSdkConnected() {
        // Checks the holder and its referenced instance before asking whether the SDK is
        // connected, so it returns false instead of throwing when the SDK is not set up.
        return WazeSdk.sInstance != null && WazeSdk.sInstance.get() != null && WazeSdk.sInstance.get().isConnected();
    }

    private void sendClickStatsIfPossible(String event) {
        // Each event carries the host package name as PARTNER_NAME; it is sent at once when
        // connected, otherwise queued for onConnected.
        WazeSdkUtils.WazeStats stats = new WazeSdkUtils.WazeStats(event)
                .addParam("PARTNER_NAME", getContext().getPackageName());

        if (isSdkConnected()) {
            WazeSdk.sInstance.get().sendStats(stats);
        } else {
            mPendingStats.add(stats);
        }
    }

}
