package com.draralor.imk.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alrarix.activities.NewSplashActivity;
import com.draralor.imk.application.MyApplication;

/**
 * Where the player notification, the music widget, Waze and the download notification open the
 * app: brings the main screen back to the front when it is alive, else starts the app from its
 * splash, handing on the extras it was opened with, and closes at once.
 */
public class DummyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent open = MyApplication.getResponsiveUIActivityReference() != null
                ? new Intent(this, MyApplication.getResponsiveClass())
                : new Intent(this, NewSplashActivity.class);
        if (getIntent().getExtras() != null) {
            open.putExtras(getIntent().getExtras());
        }
        startActivity(open);
        finish();
    }
}
