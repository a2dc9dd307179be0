/*
 * Builds, shows and hides the player's media-control notification through a lazily created
 * singleton that holds the current title, artist, image URL, info type and play state. Callers
 * store state with updateNotification and setPlay, then call doNotify or doNotifyDelayed. doNotify
 * either passes the result of createNotification to PlayerSwitcher.startNotification or hides the
 * notification. createNotification builds one Notification object and, on each call, attaches
 * fresh small and big RemoteViews whose buttons send broadcasts to NotificationReceiver. Hiding
 * starts CloseNotificationFakeService, which takes over the notification id and removes the
 * notification when it stops.
 */
package com.draralor.imk.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.player.DMCAUtils;
import com.jalterio.android.libimusicaplayer.ProxyServer;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.utils.Util;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

@Instrumented
public class PlayerNotification implements Serializable {

	/**
	 * The single shared instance, created by getInstance on the first call that has a non-null
	 * context.
	 */
	private static PlayerNotification mNotification;
	/**
	 * Taken from ProxyServer.NOTIFICATION_ID and never reassigned here, so both hide paths and
	 * ImageManager use the same id.
	 */
	private static int NOTIFICATION_ID = ProxyServer.NOTIFICATION_ID;
	private boolean isPlay;
	private Context mContext;
	/**
	 * Built once by createNotification and then reused. Later calls only replace its views, ticker
	 * text, EXTRA_TEXT and flags.
	 */
	private Notification notification;
	private String playingTitle = "";
	private String playingSubtitle = "";
	private String playingImageUrl = "";
	private String notificationTitle = "";
	/**
	 * Compared with PlayerInfo.PLAYERINFO_TYPE_EARTH_RADIO, both to allow a notification without
	 * title and artist and to pick the radio placeholder.
	 */
	private int playerInfoType;

	private PlayerNotification(Context context) {
		// Keeps the application context, so the long-lived singleton does not hold the activity or
		// receiver context a caller passed in.
		mContext = context.getApplicationContext();
		// The heading shown in both layouts is read once from ApaManager metadata, when the
		// instance is created.
		notificationTitle = ApaManager.getInstance().getMetadata().getString("imu_claromusica");
	}

	/**
	 * Returns null if no instance exists yet and context is null.
	 */
	public static PlayerNotification getInstance(Context context) {
		if (mNotification == null && context != null) {
			mNotification = new PlayerNotification(context);
		}
		return mNotification;
	}

	public PlayerNotification setPlay(Boolean isPlay){
		this.isPlay = isPlay;
		return this;
	}

	/**
	 * 
	 * @param title
	 *            Media Title
	 * @param artist
	 *            Artist Name
	 * @param image
	 *            URL to remote image
	 * @param type
	 *            Player info type
	 * @return this instance
	 */
	public PlayerNotification updateNotification(String title, String artist,
			String image, int type) {
		// Only stores the values. Nothing changes on screen until doNotify runs.
		this.playingTitle = title;
		this.playingSubtitle = artist;
		this.playingImageUrl = image;
		this.playerInfoType = type;
		return this;

	}

	/**
	 * Hide the foreground notification and stop service.
	 */
	public void hideNotification() {
		// Both hide steps hand CloseNotificationFakeService an empty transport-category
		// notification through its static setter. The data must be set before startService,
		// because the service reads it when it starts.
		hidePlayerControlsNotification();
		hidePlayerServiceNotification();
		PlayerSwitcher.getInstance().stopNotification();

	}

	private void hidePlayerControlsNotification() {
		String channelId = mContext.getString(R.string.notification_channel_player_id);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
		}
		CloseNotificationFakeService.setNotificationData(builder.build(), NOTIFICATION_ID);
		mContext.startService(new Intent(mContext, CloseNotificationFakeService.class));
	}

	private void hidePlayerServiceNotification() {
		String channelId = mContext.getString(R.string.notification_channel_player_id);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
		}
		CloseNotificationFakeService.setNotificationData(builder.build(), ProxyServer.NOTIFICATION_ID);
		mContext.startService(new Intent(mContext, CloseNotificationFakeService.class));
	}


	public void doNotifyDelayed() {
		// Each call creates a new Timer, and with it a new background thread.
		final Timer timer = new Timer("NotificationDelayed");
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				try {
					doNotify();
				} finally {
					// Cancelling in finally ends the timer's thread even if doNotify throws.
					timer.cancel();
				}
			}
		};

		// doNotify runs once, 500 ms later, on the timer thread.
		timer.schedule(tt, 500);
	}

	/**
	 * Verify if the notification should be shown, and if so create
	 * the notification and show it; otherwise hide it
	 */
	public void doNotify() {

		boolean homeVisible = MyApplication
				.isActivityVisible();
		boolean initComplete = !PlayerSwitcher.isInitComp();
		// The notification is hidden when hasInfo() is false, when MyApplication reports an
		// activity visible, or when PlayerSwitcher.isInitComp() is false. For example, with title
		// and artist set but the app in front, it is hidden.
		if (!hasInfo() || homeVisible || initComplete) {
			hideNotification();
			return;
		}

		Notification mNotify = createNotification();
		String channelId = mContext.getString(R.string.notification_channel_player_id);
		// Showing is left to PlayerSwitcher.startNotification, which receives the notification and
		// the player channel id.
		PlayerSwitcher.getInstance().startNotification(mNotify, channelId);
	}

	private boolean hasInfo() {
		// && binds tighter than ||, so this is true when title and artist are both non-empty, or
		// when the type is earth radio even with both empty. For example, title "A" with an empty
		// artist and any other type gives false.
		if (playingTitle != null && !playingTitle.isEmpty() &&
				playingSubtitle != null && !playingSubtitle.isEmpty() ||
				playerInfoType == PlayerInfo.PLAYERINFO_TYPE_EARTH_RADIO) {
			return true;
		}
		return false;
	}

	private String getText() {
		return playingTitle + " - " + playingSubtitle;
	}

	@SuppressLint("NewApi")
	public Notification createNotification() {
		RemoteViews remoteViewsSmall;
		RemoteViews remoteViewsBig;
		Intent intent = new Intent(mContext, DummyActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		// Request code 4 keeps this content intent apart from the button broadcasts, which use
		// codes 0 to 3.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 4,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The builder runs only on the first call, so the builder's content text keeps the first
		// track's text. Later tracks reach the views, tickerText and EXTRA_TEXT set below.
		if (notification == null) 	{
			String channelId = mContext.getString(R.string.notification_channel_player_id);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext,channelId)
					.setOngoing(true)
					.setOnlyAlertOnce(true)
					.setContentText(getText())
					.setContentTitle(notificationTitle)
					.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
					.setSmallIcon(R.drawable.ic_noti)
					.setContentIntent(pendingIntent);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT);
			}
			notification = builder.build();
		}

		// New RemoteViews are built on every call, so no text, icon or click action carries over
		// from the previous track.
		remoteViewsSmall = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_small);
		remoteViewsBig = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_big);

		setTexts(remoteViewsSmall, R.id.notification_title, notificationTitle);
		setTexts(remoteViewsSmall, R.id.notification_song, getText());
		setTexts(remoteViewsBig, R.id.notification_title, notificationTitle);
		setTexts(remoteViewsBig, R.id.notification_song, playingTitle);
		setTexts(remoteViewsBig, R.id.notification_artist, playingSubtitle);

		// A local placeholder chosen by getPlaceHolderId fills the image view in both layouts and
		// makes it open the content intent.
		setImage(remoteViewsSmall, pendingIntent);
		setImage(remoteViewsBig, pendingIntent);

		GeneralLog.d("PlayerNotification", "Image = " + playingImageUrl);
		final RemoteViews finalRemoteViewsSmall = remoteViewsSmall;
		final RemoteViews finalRemoteViewsBig = remoteViewsBig;

		// ImageManager.setRemoteImage gets both view sets, the URL, the id and the cached
		// notification on the UI thread of MyApplication.currentActivity(), which must not be null
		// here.
		MyApplication.currentActivity().runOnUiThread(
				() -> {
					ImageManager.getInstance().setRemoteImage(
							finalRemoteViewsSmall,
							playingImageUrl,
							R.id.notification_image, NOTIFICATION_ID,
							notification);
					ImageManager.getInstance().setRemoteImage(
							finalRemoteViewsBig, playingImageUrl,
							R.id.notification_image, NOTIFICATION_ID,
							notification);
				}
		);

		setPlayButton(remoteViewsSmall);
		setPlayButton(remoteViewsBig);

		// Only the big layout gets a previous button.
		setPrevButton(remoteViewsBig);

		setNextButton(remoteViewsSmall);
		setNextButton(remoteViewsBig);

		setCloseButton(remoteViewsSmall);
		setCloseButton(remoteViewsBig);

		// The cached Notification's layouts are replaced directly, so the views built on this call
		// are the ones shown.
		notification.contentView = remoteViewsSmall;

		notification.bigContentView = remoteViewsBig;
		notification.tickerText = getText();
		if (notification.extras != null) {
			notification.extras.putString(Notification.EXTRA_TEXT, getText());
		}

		// FLAG_NO_CLEAR and FLAG_ONGOING_EVENT keep the notification from being cleared by the
		// user.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		return notification;
	}

	private void setImage(RemoteViews remoteViews, PendingIntent pendingIntent) {
		remoteViews.setImageViewBitmap(
				R.id.notification_image,
				BitmapFactoryInstrumentation.decodeResource(mContext.getResources(),
						getPlaceHolderId()));

		remoteViews.setViewPadding(R.id.notification_image, 0, 0, 0, 0);
		remoteViews.setOnClickPendingIntent(R.id.notification_image,
				pendingIntent);
	}

	private void setTexts(RemoteViews remoteViews, int resource, String text) {
		remoteViews.setTextViewText(resource, text);
	}

	private void setPlayButton(RemoteViews remoteViews) {

		if (isPlay) {
			remoteViews.setImageViewResource(R.id.btn_player_play_pause,
					R.drawable.sel_bt_player_play);
		} else {
			remoteViews.setImageViewResource(R.id.btn_player_play_pause,
					R.drawable.sel_bt_player_pause);
		}

		Intent intent = new Intent(mContext, NotificationReceiver.class);
		intent.setAction("com.draralor.imk.notifications.NOTIFICATIONPLAYPAUSE");
		remoteViews.setOnClickPendingIntent(
				R.id.btn_player_play_pause,
				PendingIntent.getBroadcast(mContext, 1, intent, 0));
	}

	private void setPrevButton(RemoteViews remoteViews) {
		boolean isPreview = MySubscription.isPreview(mContext);
		boolean isNewFreeExperienceUser = Util.isNewFreeExperienceUser(mContext);
		boolean setNormalIcon = true;

		// The previous button is disabled for preview users on free music, in DJ mode, with radio
		// on, and for new free-experience users. In those cases no click action is attached.
		if ((isPreview && PlayerSwitcher.getInstance().isPlayingFreeMusic()) ||
				PlayerSwitcher.getInstance().isDj() ||
				PlayerSwitcher.getInstance().isRadioOn() ||
				isNewFreeExperienceUser) {
			remoteViews.setBoolean(R.id.btn_player_voltar, "setEnabled", false);
		} else {
			Intent intent = new Intent(mContext, NotificationReceiver.class);

			// DJ and radio cannot go back; podcasts rewind instead
			if (PlayerInfoHelper.get(mContext).isDJ() || PlayerInfoHelper.get(mContext).isRadio()) {
				remoteViews.setBoolean(R.id.btn_player_voltar, "setEnabled", false);
				intent.setAction("com.draralor.imk.notifications.NOTIFICATIONREWIND");
			} else if (PlayerInfoHelper.get(mContext).isPodcast()) {
				setNormalIcon = false;
				remoteViews.setImageViewResource(R.id.btn_player_voltar, R.drawable.rwnd_icon_mobile_androd);
				intent.setAction("com.draralor.imk.notifications.NOTIFICATIONREWINDSKIP");
			} else {
				intent.setAction("com.draralor.imk.notifications.NOTIFICATIONREWIND");
			}

			remoteViews.setOnClickPendingIntent(
					R.id.btn_player_voltar,
					PendingIntent.getBroadcast(mContext, 0, intent, 0));
		}

		if (setNormalIcon) {
			remoteViews.setImageViewResource(R.id.btn_player_proxima, R.drawable.sel_bt_playerp_proxima);
		}
	}

	private void setNextButton(RemoteViews remoteViews) {
		GeneralLog.d("PlayerNotification", "setNextButton");
		boolean isPreview = MySubscription.isPreview(mContext);
		Intent intent = new Intent(mContext, NotificationReceiver.class);
		boolean setNormalIcon = true;
		// Preview users can only skip free music (or any track in the European flavor) while skips remain
		if (isPreview) {
			// For preview users, DJ or radio disables next. When neither free music nor the
			// European flavor applies, no click action is attached at all.
			if (PlayerSwitcher.getInstance().isDj() || PlayerSwitcher.getInstance().isRadioOn()) {
				remoteViews.setBoolean(R.id.btn_player_proxima, "setEnabled", false);
			} else if (PlayerSwitcher.getInstance().isPlayingFreeMusic() || Util.isEuropeanFlavor()) {

				// DMCAUtils.canSkipTrack() decides whether preview skips remain.
				// NotificationReceiver records each skip used on free music through
				// DMCAUtils.addOneSkip.
				if (DMCAUtils.canSkipTrack()) {
					intent.setAction("com.draralor.imk.notifications.NOTIFICATIONFORWARD");
					remoteViews.setOnClickPendingIntent(
							R.id.btn_player_proxima,
							PendingIntent.getBroadcast(mContext, 2, intent, 0));
				} else {
					remoteViews.setBoolean(R.id.btn_player_proxima, "setEnabled", false);
				}
			}
		} else {
			// For other users a click intent is always attached. With DJ or radio, that intent has
			// no action set and the button is disabled.
			if (PlayerInfoHelper.get(mContext).isDJ() || PlayerInfoHelper.get(mContext).isRadio()) {
				remoteViews.setBoolean(R.id.btn_player_proxima, "setEnabled", false);
			} else if (PlayerInfoHelper.get(mContext).isPodcast()) {
				setNormalIcon = false;
				// Podcasts get the forward icon and the skip-forward action. setNormalIcon is
				// cleared so the default next icon below does not replace the forward icon.
				remoteViews.setImageViewResource(R.id.btn_player_proxima, R.drawable.fwrd_icon_mobile_androd);
				intent.setAction("com.draralor.imk.notifications.NOTIFICATIONFORWARDSKIP");
			} else {
				intent.setAction("com.draralor.imk.notifications.NOTIFICATIONFORWARD");
			}
			remoteViews.setOnClickPendingIntent(
					R.id.btn_player_proxima,
					PendingIntent.getBroadcast(mContext, 2, intent, 0));
		}

		if (setNormalIcon) {
			remoteViews.setImageViewResource(R.id.btn_player_proxima, R.drawable.sel_bt_playerp_proxima);
		}
	}

	private void setCloseButton(RemoteViews remoteViews) {

		// The close button is made visible in every layout and sends NOTIFICATIONCLOSE with
		// request code 3.
		remoteViews.setViewVisibility(R.id.close_image, View.VISIBLE);
		remoteViews.setImageViewResource(R.id.close_image, R.drawable.bt_close_not);
		Intent intent = new Intent(mContext, NotificationReceiver.class);
		intent.setAction("com.draralor.imk.notifications.NOTIFICATIONCLOSE");
		remoteViews.setOnClickPendingIntent(
				R.id.close_image,
				PendingIntent.getBroadcast(mContext, 3, intent, 0));
	}

	public void clearNotification() {
		// playerInfoType and the image are left as they are, but with title and artist empty,
		// hasInfo() is false whenever the type is not earth radio. In that case the doNotify below
		// hides the notification.
		playingTitle = "";
		playingSubtitle = "";
		playingImageUrl = "";
		doNotify();
	}

	/**
	 * Static and independent of the singleton. It cancels every notification of the app, not just
	 * the player one, and does nothing when context is null.
	 */
	public static void removeNotification(Context context) {
		if (context != null) {
			final NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null)
				notificationManager.cancelAll();
		}
	}

	private int getPlaceHolderId() {
		// DJ is checked first, so it gets the playlist placeholder even if radio also applies.
		// Radio or the earth radio type get the radio cover, and everything else gets the album
		// cover.
		if (PlayerInfoHelper.get(mContext).isDJ()) {
			return R.drawable.placeholder_playlist;
		} else {
			if (PlayerInfoHelper.get(mContext).isRadio() || playerInfoType == PlayerInfo.PLAYERINFO_TYPE_EARTH_RADIO) {
				return R.drawable.capa_radio_offline;
			} else {
				return R.drawable.capa_album_offline;
			}

		}
	}
}
