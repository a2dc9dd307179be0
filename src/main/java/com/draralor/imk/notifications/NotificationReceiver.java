/*
 * Turns the broadcasts sent by the player notification's buttons into PlayerSwitcher calls,
 * matching the action strings that PlayerNotification attaches to each button. IMPlayer.Instance
 * must succeed first. If it throws, every notification of the app is cancelled and nothing else
 * runs. Intents without an action, or with an action not listed in the switch, do nothing.
 */
package com.draralor.imk.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.alrarix.utils.player.DMCAUtils;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.model.MySubscription;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		IMPlayer mPlayer = null;
		try {
			mPlayer = IMPlayer.Instance(context);
		} catch (RuntimeException e) {
			PlayerNotification.removeNotification(context);
			return;
		}

		String action = intent.getAction();
		if (mPlayer != null & action != null) {
            switch (action) {
                case "com.draralor.imk.notifications.NOTIFICATIONPLAYPAUSE":
					PlayerSwitcher.getInstance().onClickPlayPause();
					// After toggling, the notification is rebuilt with isPlay set to the opposite
					// of isPlaying(), so a player that is now paused shows the play icon.
					PlayerNotification playerNotification = PlayerNotification
							.getInstance(context);
					if (playerNotification != null)
						playerNotification.setPlay(!PlayerSwitcher.getInstance().isPlaying()).doNotify();
                    break;
                case "com.draralor.imk.notifications.NOTIFICATIONREWIND":
                    PlayerSwitcher.getInstance().playPrev();
                    break;
                case "com.draralor.imk.notifications.NOTIFICATIONFORWARD":
					// Preview users playing free music spend one of their limited skips here.
					// setNextButton disables the button once DMCAUtils.canSkipTrack() turns false.
					if (MySubscription.isPreview(context) && PlayerSwitcher.getInstance().isPlayingFreeMusic()) {
						DMCAUtils.addOneSkip("PlayList");
					}
                    PlayerSwitcher.getInstance().playNext();
                    break;

				// Podcast skip buttons pass true for the forward skip and false for the rewind
				// skip.
				case "com.draralor.imk.notifications.NOTIFICATIONFORWARDSKIP":
					PlayerSwitcher.getInstance().clickBtnSkipPlayer(true);
					break;
				case "com.draralor.imk.notifications.NOTIFICATIONREWINDSKIP":
					PlayerSwitcher.getInstance().clickBtnSkipPlayer(false);
					break;

                case "com.draralor.imk.notifications.NOTIFICATIONCLOSE":
                    // The player service is finished first. Then the main activity and its
                    // affinity stack are finished, but only while MyApplication still holds a
                    // reference to it.
                    PlayerSwitcher.getInstance().finishServiceAndReleaseInstance();
                    ResponsiveUIActivity mainActivity = MyApplication.getResponsiveUIActivityReference();
                    if (mainActivity != null) {
                        ActivityCompat.finishAffinity(mainActivity);
                    }
                    break;
            }
		}
	}

}
