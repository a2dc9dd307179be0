/*
 * Base for React activities that sit inside a shared player frame: onCreate sets
 * player_activity_layout, and a subclass's setContentView inflates its own layout into that
 * frame's ViewStub. onCreate initializes the ControllerListExec singleton if needed. On each
 * resume the activity re-initializes the singleton and uses a Timer to post StartPlay for the
 * current phonogram after 1500 ms, or StopPlay after 500 ms. Pausing cancels the pending post.
 * Stopping shows a delayed playback notification while the controller service is connected and the
 * player is not hidden.
 */
package com.alrarix.react.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.PlayerListActivity;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.lib.R;
import com.draralor.imk.notifications.PlayerNotification;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PlayerReactActivity extends BaseReactActivity {

    private static final String TAG = "PlayerActivity";
    /**
     * Request code for the play list opened by openListaReproducao; subclasses match activity
     * results against it.
     */
    protected static final int OPEN_LISTA_REPRODUCAO_CODE = 1234;
    private Timer mTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super so the override below is bypassed and the frame itself is set, which makes
        // the ViewStub findable.
        super.setContentView(R.layout.player_activity_layout);
        // Check for controller exists
        if (!ControllerListExec.getInstance().isInitComp()) {
            ControllerListExec.getInstance().init(getApplicationContext());
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // Call at most once: after inflate the stub leaves the view hierarchy, so a second lookup
        // returns null.
        ViewStub stub = (ViewStub) findViewById(R.id.main_content_view);
        // Passing the frame layout itself inflates the stub with whatever layout resource it
        // already declares.
        if(layoutResID != R.layout.player_activity_layout){
            stub.setLayoutResource(layoutResID);
        }
        stub.inflate();
    }

   @Override
    public void onResume() {
        super.onResume();
        ControllerListExec.getInstance().initLibrary();
        ControllerListExec.getInstance().initComponents(this);
        ControllerListExec.getInstance().onResumeInstance();

        String phonogramId = ControllerListExec.getInstance().getCurrentPhonogramId();
        // Drops a task still pending from an earlier resume so it cannot post after the new one is
        // scheduled.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Example: id "42" posts StartPlay(42) after 1500 ms; "abc" fails parseInt, is logged, and
        // posts StopPlay instead.
        if (!TextUtils.isEmpty(phonogramId)) {
            final String currentPhonogramId = phonogramId;
            // Inicia a reprodução do fonograma atual após um atraso
            mTimer.schedule(new TimerTask() {
 	        @Override
 	        public void run() {
 	            try {
 	                // Runs on the Timer's background thread, so the bus receives this post off the
 	                // main thread.
 	                BusProvider.getInstance()
 	                        .post(new StartPlay(Integer.parseInt(currentPhonogramId)));
 	            }catch (NumberFormatException e){
                    // reportando erro
 	                GeneralLog.i(TAG, e.getMessage());
 	                BusProvider.getInstance().post(new StopPlay());
 	            }
 	        }
 	    }, 1500);
        } else {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    BusProvider.getInstance().post(new StopPlay());
                }
            }, 500);
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling discards a task that has not run yet, so leaving within the delay posts
        // nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Se o controller esta conectado e o player nao esta escondido
        // mostra a notificacao da reproducao atual.
        if (ControllerListExec.getInstance().isServiceConnected()
                && !ControllerListExec.getInstance().isPlayerHidden()) {

            PlayerNotification notification = PlayerNotification.getInstance(this);

            // getInstance can return null, in which case no notification is shown.
            if (notification != null) {
                notification.doNotifyDelayed();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Runs after the activity restores its saved state, so the controller is notified of the
        // restore.
        ControllerListExec.getInstance().onRestoreInstance();
    }

    public void openListaReproducao() {
        startActivityForResult(new Intent(this, PlayerListActivity.class),
                OPEN_LISTA_REPRODUCAO_CODE);
    }
}
