/*
 * Shows the player as one ongoing notification with the current song, artist and cover, plus
 * rewind, play/pause, forward and close buttons. One shared instance keeps the last song data and
 * play state, so the notification can be rebuilt at any time. updateNotification stores that data
 * and then either posts the notification under id 0 or clears it. createNotification builds the
 * compact notification, and on Jelly Bean and later an expanded view whose buttons send broadcasts
 * to NotificationReceiver. Call setPlay before an update, because the button icon is read only
 * when the notification is built.
 */
package com.pelsarel.claromusica.latam;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.io.File;

/**
 * Notificacao do player, com os controles de voltar, tocar/pausar, avancar e
 * fechar.
 */

public class PlayerNotification {
	/**
	 * Single shared instance, created by the first getInstance call; it keeps the context from
	 * that first call.
	 */
	private static PlayerNotification noti;
	Context c;
	NotificationManager mNotificationManager;

	/**
	 * titleSml and textSml fill the compact notification; title, song and artist fill the expanded
	 * view.
	 */
	private String titleSml = "ideasmusik";
	private String textSml = "";
	private String title = "ideasmusik";
	private String song = "";
	private String artist = "";
	private String imagePath = "";
	/**
	 * True selects the play drawable and false the pause drawable on the play/pause button.
	 */
	private boolean playButton = false;

	private PlayerNotification(Context c){
		this.c = c;
		this.titleSml = c.getString(R.string.whatamilistening);
		this.title = c.getString(R.string.app_name);
		mNotificationManager = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Later calls return the existing instance and ignore the context passed in.
	 */
	public static PlayerNotification getInstance(Context c){
		if(noti == null){
			noti = new PlayerNotification(c);
		}
		return noti;
	}
	
	public void setPlay(Boolean playBtn){
		this.playButton = playBtn;
	}
	
	public void updateNotification(String song, String artist, String imagePath){
		this.song = song;
		this.artist = artist;
		// Builds the compact text; song "Yesterday" and artist "Beatles" give "Yesterday -
		// Beatles".
		this.textSml = song + " - " + artist;
		// The cover file is looked up under a "large_" prefix, so "123.jpg" becomes
		// "large_123.jpg" in the private images dir.
		this.imagePath = "large_"+imagePath;
		
		// A null song, a null artist or an empty song clears every notification of the app instead
		// of posting one.
		if(this.song != null && this.artist != null && !this.song.equalsIgnoreCase("")){

			// Id 0 is reused, so each post replaces the one already shown.
			mNotificationManager.notify(0, createNotification());
			
		} else {
			clearNotification(c);
		}
	}
	
	/**
	 * Reposts with the stored fields, for example after setPlay; unlike the other overload it does
	 * not check for an empty song.
	 */
	public void updateNotification(){
		if(song != null && artist != null){
			mNotificationManager.notify(0, createNotification());
		} else {
			clearNotification(c);
		}
	}
	
	@SuppressLint("NewApi") private Notification createNotification(){

		// Request code 4 keeps this PendingIntent apart from the button broadcasts, which use
		// codes 0 to 3.
		Intent resumeAppNoti = new Intent(c, MainActivity.class);
		resumeAppNoti.setAction(Intent.ACTION_MAIN);
		resumeAppNoti.addCategory(Intent.CATEGORY_LAUNCHER);
		
		PendingIntent coverPendingIntent = PendingIntent.getActivity(c, 4, resumeAppNoti, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Ongoing and not auto-cancelled, so tapping the notification does not remove it.
		Notification notification = new NotificationCompat.Builder(c)
			.setSmallIcon(R.drawable.ic_launcher)
			.setAutoCancel(false)
			.setContentIntent(coverPendingIntent)
			.setOngoing(true)
			.setContentTitle(titleSml)
			.setContentText(textSml)
			.build();
		// bigContentView and priority exist only from Jelly Bean on, so older devices get only the
		// compact notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			
			RemoteViews expandedView = new RemoteViews(c.getPackageName(),
					R.layout.notification);

			expandedView.setTextViewText(R.id.notification_title, title);
			expandedView.setTextViewText(R.id.notification_song, song);
			expandedView.setTextViewText(R.id.notification_artist, artist);
			
			expandedView.setImageViewBitmap(R.id.notification_image, getImage());
			
			if(playButton){
				expandedView.setImageViewResource(R.id.btn_player_play_pause, R.drawable.sel_bt_player_play);
			} else {
				expandedView.setImageViewResource(R.id.btn_player_play_pause, R.drawable.sel_bt_player_pause);
			}

			// The four broadcasts differ only by action; each also gets its own request code (0 to
			// 3), so each button keeps a separate PendingIntent.
			Intent rewindIntent = new Intent(c, NotificationReceiver.class);
			rewindIntent.setAction("br.com.conception.fenrofen.NOTIFICATIONREWIND");
			Intent playPauseIntent = new Intent(c, NotificationReceiver.class);
			playPauseIntent.setAction("br.com.conception.fenrofen.NOTIFICATIONPLAYPAUSE");
			Intent forwardIntent = new Intent(c, NotificationReceiver.class);
			forwardIntent.setAction("br.com.conception.fenrofen.NOTIFICATIONFORWARD");
			Intent closeIntent = new Intent(c, NotificationReceiver.class);
			closeIntent.setAction("br.com.conception.fenrofen.NOTIFICATIONCLOSE");
			

			PendingIntent rewindPendingIntent = PendingIntent.getBroadcast(c, 0, rewindIntent, 0);
			PendingIntent playPausePendingIntent =  PendingIntent.getBroadcast(c, 1, playPauseIntent, 0);
			PendingIntent forwardPendingIntent =  PendingIntent.getBroadcast(c, 2, forwardIntent, 0);
			PendingIntent closePendingIntent =  PendingIntent.getBroadcast(c, 3, closeIntent, 0);

			expandedView.setOnClickPendingIntent(R.id.btn_player_voltar, rewindPendingIntent);
			expandedView.setOnClickPendingIntent(R.id.btn_player_play_pause, playPausePendingIntent);
			expandedView.setOnClickPendingIntent(R.id.btn_player_proxima, forwardPendingIntent);

			// Close image
			expandedView.setOnClickPendingIntent(R.id.close_image, closePendingIntent);

			// Image Click
			expandedView.setOnClickPendingIntent(R.id.notification_image, coverPendingIntent);

			notification.bigContentView = expandedView;
			notification.priority = Notification.PRIORITY_HIGH;
		}
		notification.icon = R.drawable.ic_launcher;
		// FLAG_NO_CLEAR keeps "clear all" from removing the player notification.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		
		return notification;
	}
	
	//carrega a imagem da capa, ou a capa padrao se nao existir
		private Bitmap getImage() {
			File mydir = c.getDir("IMK_IMAGES", Context.MODE_PRIVATE); // Cria o
																		// dir
			mydir.mkdir();

			// Path is the private dir plus imagePath, e.g. ".../large_123.jpg"; if the file is
			// missing, or an exception is thrown, the default album cover is used.
			String externalUri = mydir + File.separator + imagePath;
			try {
				File checkExists = new File(externalUri);
				if (checkExists.exists()) {
					return BitmapFactory.decodeFile(externalUri);
				}
			} catch (Exception e) {}

			return BitmapFactory.decodeResource(c.getResources(),
					R.drawable.capa_album);
		}

		/**
		 * Apagar a notificacao atual
		 */
		public static void clearNotification(Context c) {
			// cancelAll removes every notification of the app, not just id 0.
			NotificationManager mNotificationManager =
					(NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
		}
	
}
