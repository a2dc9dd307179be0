/*
 * Tracks application-wide whether an activity is in the foreground and which one last resumed,
 * through static calls the activities make. When the process is terminated it removes the player
 * notification.
 */
package com.pelsarel.claromusica.latam;

import android.app.Activity;
import android.app.Application;

public class MyApplication extends Application {

	 // boolean variable to check if activity is visible or not
    private static boolean activityVisible;
    private static Activity activityClass;
	 
    @Override
    public void onTerminate() {
    	PlayerNotification.clearNotification(getApplicationContext());
    	super.onTerminate();
    }
    
	public static boolean isActivityVisible() {return activityVisible;}
	public static void activityResumed(Activity activity){
		activityVisible = true;
		activityClass = activity;
	}
	/**
	 * Leaves activityClass set, so currentActivity can return an activity that is no longer
	 * visible; check isActivityVisible alongside it.
	 */
	public static void activityPaused(){activityVisible = false;}	
	public static Activity currentActivity(){return activityClass;}
}
