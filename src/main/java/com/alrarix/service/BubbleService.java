/*
 * Draws a floating bubble overlay and a separate drop target for closing it, and shows the newest
 * entry of a notification list that arrives in the start intent. onCreate inflates and adds both
 * overlay windows, but only when DeviceUtil.canShowBubble allows it. onStartCommand then puts the
 * service in the foreground, replaces the in-memory list with the intent's list and fills the
 * content panels. Touch and click listeners let the user drag, open, dismiss or close, and they
 * read and trim that list, which is mirrored in UserDataPersistentUtility storage. The last list
 * element is treated as the current notification throughout.
 */
package com.alrarix.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.DeviceUtil;
import com.alrarix.utils.UserDataPersistentUtility;
import com.alrarix.playermanager.utils.Utils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BubbleEvent;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BubbleService extends Service {

    /**
     * Used both as the id of the channel created on API 26+ and as the channel of the foreground
     * notification built in onStartCommand.
     */
    public static final String CHANNEL_ID = "ForegroundServiceChannel";
    /**
     * Panel visibilities captured on ACTION_DOWN, because ACTION_MOVE hides both panels; a short
     * tap restores them before performClick toggles them.
     */
    int contentVisibility;
    int contentNoImageVisibility;
    private final String TAG = BubbleService.class.getSimpleName();
    private WindowManager mWindowManager;
    private View mChatBubbleView, mChatCloseLayout, mChatCloseView, mChatCloseBigView;
    private LinearLayout llContentImage, llContentNoImage;
    private TextView tvNotificationsCounter, tvBody, tvNoImageBody;
    private ImageView ivNotification;
    /**
     * Replaced wholesale by the intent's list in onStartCommand; every reader takes the element at
     * size() - 1 as the current notification.
     */
    private List<BubbleEvent> bubbleNotifications = new ArrayList<>();
    /**
     * Recomputed on every ACTION_MOVE and read on ACTION_UP, so it reflects where the bubble was
     * at the last move before release.
     */
    private boolean isCloseAction;

    /**
     * getIdentifier returns 0 when the platform has no such dimen, and in that case the height
     * stays 0.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    @Override
    public void onCreate() {
        super.onCreate();

        GeneralLog.d(TAG, "Service created...");

        // When the check fails nothing is inflated and the view fields stay null; onStartCommand
        // and onDestroy both test for that.
        if (DeviceUtil.canShowBubble(this)) {
            try {
                LayoutInflater inflater = LayoutInflater.from(this);
                mChatBubbleView = inflater.inflate(R.layout.layout_bubble, null, false);

                mChatCloseLayout = inflater.inflate(R.layout.layout_close_bubble, null, false);
                mChatCloseView = mChatCloseLayout.findViewById(R.id.bubble_close);
                mChatCloseBigView = mChatCloseLayout.findViewById(R.id.bubble_close_big);

                int layoutFlag;

                // Overlays need TYPE_APPLICATION_OVERLAY from API 26 on; older releases use
                // TYPE_PHONE.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
                }

                // FLAG_NOT_FOCUSABLE keeps key input going to whatever window is behind the
                // overlay.
                final WindowManager.LayoutParams paramsClose = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        layoutFlag,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // With BOTTOM gravity, y is the offset up from the bottom edge, so the close
                // target sits 50 px above the bottom, centred horizontally.
                paramsClose.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                paramsClose.x = 0;
                paramsClose.y = 50;


                final WindowManager.LayoutParams paramsBubble = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        layoutFlag,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
                // TOP | START gravity makes x and y plain offsets from the top-left corner, which
                // is what the drag arithmetic and the close-zone bounds assume.
                paramsBubble.gravity = Gravity.TOP | Gravity.START;
                paramsBubble.x = 0;
                paramsBubble.y = 100;

                mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                mWindowManager.addView(mChatCloseLayout, paramsClose);
                mWindowManager.addView(mChatBubbleView, paramsBubble);

                // System display metrics give the full display width in pixels, used only to
                // centre the horizontal close zone.
                final Resources resources = Resources.getSystem();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int widthDeviceInPixels = displayMetrics.widthPixels;

                // Horizontal close zone, with bubble x measured from the left edge: for a 1080 px
                // wide display and a 188 px bubble, minAreaX = 540 - 188 = 352 and maxAreaX = 540
                // + 94 = 634, so x must lie strictly between 352 and 634.
                final int widthBubble = Util.getPixelsFromDP(94, getApplicationContext());
                final int fiftyPercentWidthScreen = widthDeviceInPixels / 2;
                final int minAreaX = fiftyPercentWidthScreen - widthBubble;
                final int maxAreaX = fiftyPercentWidthScreen + widthBubble / 2;

                //Init Widgets
                final ImageView imageViewBubble = mChatBubbleView.findViewById(R.id.imageview_bubble);
                tvNotificationsCounter = mChatBubbleView.findViewById(R.id.text_view_counter);
                llContentImage = mChatBubbleView.findViewById(R.id.linear_layout_content_image);
                final ImageView ivCloseContentImage = llContentImage.findViewById(R.id.image_view_content_image_close);

                llContentNoImage = mChatBubbleView.findViewById(R.id.linear_layout_content_no_image);
                final ImageView ivCloseContentNoImage = llContentNoImage.findViewById(R.id.image_view_content_close);

                //Init listeners
                llContentImage.setOnClickListener(view -> goToDeepLink());

                llContentNoImage.setOnClickListener(view -> goToDeepLink());

                // The close icons hide their panel first, then drop or trim the current
                // notification through closeCurrentNotification.
                ivCloseContentImage.setOnClickListener(view -> {
                    llContentImage.setVisibility(View.GONE);
                    closeCurrentNotification();
                });

                ivCloseContentNoImage.setOnClickListener(view -> {
                    llContentNoImage.setVisibility(View.GONE);
                    closeCurrentNotification();
                });

                // Also reached from the touch listener through performClick when a press counts as
                // a tap.
                imageViewBubble.setOnClickListener(view -> {
                    showAccordingContent();
                });

                //Drag and move chat head using user's touch action.
                imageViewBubble.setOnTouchListener(new View.OnTouchListener() {
                    // A press counts as a tap only if it lasts under 250 ms and moves less than 10
                    // dp; distance converts pixels to dp before the comparison.
                    private static final int MAX_CLICK_DURATION = 250;
                    private long pressStartTime;
                    private float pressedX;
                    private float pressedY;
                    private static final int MAX_CLICK_DISTANCE = 10;

                    private int initialX;
                    private int initialY;
                    private float initialTouchX;
                    private float initialTouchY;

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {

                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                //remember the initial position.
                                initialX = paramsBubble.x;
                                initialY = paramsBubble.y;

                                //get the touch location
                                initialTouchX = motionEvent.getRawX();
                                initialTouchY = motionEvent.getRawY();

                                contentVisibility = llContentImage.getVisibility();
                                contentNoImageVisibility = llContentNoImage.getVisibility();

                                pressStartTime = System.currentTimeMillis();
                                pressedX = motionEvent.getX();
                                pressedY = motionEvent.getY();

                                return true;

                            case MotionEvent.ACTION_UP:

                                //Hide close button
                                mChatCloseLayout.setVisibility(View.GONE);
                                mChatCloseView.setVisibility(View.INVISIBLE);
                                mChatCloseBigView.setVisibility(View.INVISIBLE);
                                mWindowManager.updateViewLayout(mChatCloseLayout, paramsClose);

                                long pressDuration = System.currentTimeMillis() - pressStartTime;
                                float distance = distance(pressedX, pressedY,
                                        motionEvent.getX(), motionEvent.getY());
                                // Closing takes precedence over a tap: stored notifications are
                                // cleared and the service stops, and onDestroy then removes both
                                // windows. Otherwise, for example, a 120 ms press moving 4 dp
                                // restores the saved panel visibilities and lets the click
                                // listener toggle them.
                                if (isCloseAction) {
                                    resetBubbleNotifications(true);
                                    stopSelf();
                                } else if (pressDuration < MAX_CLICK_DURATION && distance < MAX_CLICK_DISTANCE) {
                                    //Open chat head content if it is closed, otherwise close it if it opened
                                    llContentImage.setVisibility(contentVisibility);
                                    llContentNoImage.setVisibility(contentNoImageVisibility);
                                    v.performClick();
                                }
                                return true;

                            case MotionEvent.ACTION_MOVE:

                                // Panels are hidden while dragging, which is why their visibility
                                // was saved on ACTION_DOWN.
                                llContentImage.setVisibility(View.GONE);
                                llContentNoImage.setVisibility(View.GONE);
                                //Calculate the X and Y coordinates of the view.
                                paramsBubble.x = initialX + (int) (motionEvent.getRawX() - initialTouchX);
                                paramsBubble.y = initialY + (int) (motionEvent.getRawY() - initialTouchY);

                                //Update the layout with new X & Y coordinate
                                mWindowManager.updateViewLayout(mChatBubbleView, paramsBubble);

                                int screenSize;
                                int deviceDisplayMargin;
                                // isFullScreen reports whether the app is in the foreground. In
                                // that case only a fixed 50 dp margin is removed; otherwise 50 dp
                                // and the status bar height are both removed from the display
                                // height.
                                if (isFullScreen()) {
                                    screenSize = displayMetrics.heightPixels;
                                    deviceDisplayMargin = Util.getPixelsFromDP(50, MyApplication.getAppContext());
                                } else {
                                    screenSize = displayMetrics.heightPixels - Util.getPixelsFromDP(50, MyApplication.getAppContext());
                                    deviceDisplayMargin = getStatusBarHeight();
                                }

                                // Vertical close zone example: with heightPixels 2000, density 2
                                // and the app in the foreground, screenSize = 2000 - 100 = 1900,
                                // minAreaY = 1900 - 188 - 400 = 1312 and maxAreaY = 1900, so y
                                // must lie strictly between 1312 and 1900.
                                screenSize -= deviceDisplayMargin;
                                int heightBubble = widthBubble;
                                int relativeBubblePosition = Util.getPixelsFromDP(200, MyApplication.getAppContext());
                                int maxAreaY = screenSize;
                                int minAreaY = screenSize - heightBubble - relativeBubblePosition;

                                // The bubble is in the close zone only when both the horizontal
                                // and the vertical bounds hold, all with strict comparisons.
                                isCloseAction = paramsBubble.x > minAreaX && paramsBubble.x < maxAreaX &&
                                        paramsBubble.y > minAreaY && paramsBubble.y < maxAreaY;

                                // The close target appears during any drag; its big variant shows
                                // while the bubble is inside the zone, to signal that releasing
                                // will close.
                                mChatCloseLayout.setVisibility(View.VISIBLE);
                                if (isCloseAction) {
                                    mChatCloseBigView.setVisibility(View.VISIBLE);
                                    mChatCloseView.setVisibility(View.INVISIBLE);
                                } else {
                                    mChatCloseView.setVisibility(View.VISIBLE);
                                    mChatCloseBigView.setVisibility(View.INVISIBLE);
                                }
                                mWindowManager.updateViewLayout(mChatCloseLayout, paramsClose);
                                mWindowManager.updateViewLayout(mChatBubbleView, paramsBubble);

                                return true;
                        }
                        // Actions other than down, up and move are not consumed.
                        return false;
                    }

                    // Euclidean distance in pixels divided by density: dx 6 and dy 8 give 10 px,
                    // which is 5 dp at density 2.
                    float distance(float x1, float y1, float x2, float y2) {
                        float dx = x1 - x2;
                        float dy = y1 - y2;
                        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
                        return pxToDp(distanceInPx);
                    }

                    private float pxToDp(float px) {
                        float density = getResources().getDisplayMetrics().density;
                        return px / density;
                    }
                });
            } catch (Exception e) {
                // Any setup exception is only logged; the service stays alive with whichever
                // fields had been assigned before it.
                GeneralLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds an intent from the newest notification's link through Util.getAccordingIntent, starts
     * it, then calls showAccordingContent, which hides the panel that is open. It expects a
     * non-empty list.
     */
    private void goToDeepLink() {
        Intent intent = Util.getAccordingIntent(bubbleNotifications.get(bubbleNotifications.size() - 1).getLink(), getApplicationContext(), true);
        startActivity(intent);
        showAccordingContent();
    }

    /**
     * With more than one notification, the newest is dropped and the next one is shown. With
     * exactly one, only the counter is hidden and storage is trimmed. An empty list does nothing.
     */
    private void closeCurrentNotification() {
        if (bubbleNotifications.size() > 1) {
            updateNotificationContent();
        } else if (bubbleNotifications.size() == 1) {
            removeNotificationIndicator();
        }
    }

    /**
     * Removes the newest entry in memory and writes the shortened list back to storage, so the two
     * stay in step.
     */
    private void removeLastNotification() {
        bubbleNotifications.remove(bubbleNotifications.size() - 1);
        UserDataPersistentUtility utility = new UserDataPersistentUtility(this);
        utility.saveBubbleNotifications(this, bubbleNotifications);
    }

    /**
     * Shows the first entry's body and trims the stored list to its first element; the in-memory
     * list is not changed here.
     */
    private void removeNotificationIndicator() {
        tvNotificationsCounter.setVisibility(View.GONE);
        tvNoImageBody.setText(bubbleNotifications.get(0).getBody());
        tvBody.setText(bubbleNotifications.get(0).getBody());
        resetBubbleNotifications(false);
    }

    /**
     * After removal the new last entry becomes current and the counter shows the remaining count,
     * for example 3 entries become 2 and the counter reads "2".
     */
    private void updateNotificationContent() {
        removeLastNotification();
        String contentText = bubbleNotifications.get(bubbleNotifications.size() - 1).getBody();
        String notificationsString = Integer.toString(bubbleNotifications.size());
        tvNotificationsCounter.setText(notificationsString);
        if (hasCurrentNotificationImage()) {
            //Load image from notification
            ImageManager.getInstance().setImage(getCurrentImage(), ivNotification);
        }
        tvBody.setText(contentText);
        tvNoImageBody.setText(contentText);
    }

    private boolean isFullScreen() {
        return Utils.isAppOnForeground(getApplicationContext());
    }

    /**
     * The views are null when onCreate skipped setup, so only windows that were inflated are
     * removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        GeneralLog.d(TAG, "Service destroyed...");

        if (mChatBubbleView != null)
            mWindowManager.removeView(mChatBubbleView);
        if (mChatCloseLayout != null)
            mWindowManager.removeView(mChatCloseLayout);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        GeneralLog.d(TAG, "Start command...");

        // Without an intent there is no notification list to draw, so the service stops.
        if (intent != null) {

            // On API 26+ the channel has to exist before the notification built on it is posted;
            // startForeground then ties notification id 1 to this service.
            createNotificationChannel();
            // The notification text comes from the "bubble_notification_title" metadata key of
            // ApaManager.
            String text = ApaManager.getInstance().getMetadata().getString("bubble_notification_title");
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ic_noti)
                    .build();

            startForeground(1, notification);

            // The views are null when onCreate could not set them up, so there is nothing to draw.
            if (llContentImage == null) {
                stopSelf();
                return START_NOT_STICKY;
            }

            //Init Widgets
            tvBody = llContentImage.findViewById(R.id.text_view_image_description);
            tvNoImageBody = llContentNoImage.findViewById(R.id.text_view_description);
            ivNotification = llContentImage.findViewById(R.id.image_view_image);

            //Init Content
            bubbleNotifications = intent.getParcelableArrayListExtra("BUBBLE_NOTIFICATIONS");
            // Checked after the list is replaced, so the newest notification decides.
            if (hasCurrentNotificationImage() && !ImageManager.getInstance().isInit()) {
                ImageManager.getInstance().init(MyApplication.getAppContext());
            }
            // If the no-image panel is open it is swapped for the image panel, and in the other
            // branch the reverse happens; a panel that is closed stays closed.
            if (hasCurrentNotificationImage() && ImageManager.getInstance().isInit()) {
                Drawable noImage = ResourcesCompat.getDrawable(MyApplication.getAppContext().getResources(),
                        R.drawable.logo_claromusica_inicio,
                        null);
                ImageManager.getInstance().loadImage(getCurrentImage(), noImage, ivNotification);
                if (llContentNoImage.getVisibility() == View.VISIBLE) {
                    llContentImage.setVisibility(View.VISIBLE);
                    llContentNoImage.setVisibility(View.GONE);
                }
            } else {
                if (llContentImage.getVisibility() == View.VISIBLE) {
                    llContentImage.setVisibility(View.GONE);
                    llContentNoImage.setVisibility(View.VISIBLE);
                }
            }

            // Both text views get the newest body, so whichever panel becomes visible shows it.
            String contentText = bubbleNotifications.get(bubbleNotifications.size() - 1).getBody();
            tvBody.setText(contentText);
            tvNoImageBody.setText(contentText);
            // The counter is made visible only for two or more notifications; with one it keeps
            // its current visibility.
            if (bubbleNotifications.size() > 1) {
                tvNotificationsCounter.setVisibility(View.VISIBLE);
                String notificationsString = Integer.toString(bubbleNotifications.size());
                tvNotificationsCounter.setText(notificationsString);
            }

        } else {
            GeneralLog.e(TAG, "null intent, can't draw bubble, flags %d, startId: %d", flags, startId);
            stopSelf();
        }
        // START_NOT_STICKY means that if the system kills the service, it is not recreated until a
        // new start request arrives.
        return START_NOT_STICKY;
    }

    /**
     * Creating a channel whose id already exists does not add a duplicate, so this can run on
     * every start.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    /**
     * False for an empty list; otherwise true only when the newest notification has a non-empty
     * image URL.
     */
    private boolean hasCurrentNotificationImage() {
        if (Util.isEmpty(bubbleNotifications)) {
            return false;
        }
        return Util.isNotEmpty(bubbleNotifications.get(bubbleNotifications.size() - 1).getImageUrl());
    }

    /**
     * Callers check hasCurrentNotificationImage first, so the list is non-empty and the URL set.
     */
    private String getCurrentImage() {
        return bubbleNotifications.get(bubbleNotifications.size() - 1).getImageUrl();
    }

    /**
     * Resets the list of stored bubble notifications
     *
     * @param isCloseAll a boolean indicating whether the whole list is cleared or only the first notification is kept
     */
    private void resetBubbleNotifications(boolean isCloseAll) {
        // Works on the stored copy, not on the in-memory list. For example, stored [A, B, C]
        // becomes [A] when isCloseAll is false and is removed entirely when it is true; a
        // single-element or missing list with false writes nothing.
        UserDataPersistentUtility utility = new UserDataPersistentUtility(this);
        List<BubbleEvent> list = utility.getBubbleNotifications(this);
        if (list != null) {
            if (isCloseAll) {
                list.clear();
                utility.removeBubbleNotifications(this);
            } else if (list.size() > 1) {
                list.subList(1, list.size()).clear();
                utility.saveBubbleNotifications(this, list);
            }
        }
    }

    /**
     * Toggles the panel that matches whether the current notification has an image, and always
     * hides the other panel, so at most one is visible.
     */
    private void showAccordingContent() {
        if (hasCurrentNotificationImage()) {
            if (llContentImage.getVisibility() == View.VISIBLE)
                llContentImage.setVisibility(View.GONE);
            else
                llContentImage.setVisibility(View.VISIBLE);
            llContentNoImage.setVisibility(View.GONE);
        } else {
            if (llContentNoImage.getVisibility() == View.VISIBLE)
                llContentNoImage.setVisibility(View.GONE);
            else
                llContentNoImage.setVisibility(View.VISIBLE);
            llContentImage.setVisibility(View.GONE);
        }
    }
}
