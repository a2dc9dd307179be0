/*
 * Handles the broadcast sent after the user picks a target in a share chooser, and logs a share
 * analytics event that includes the chosen app's label. The content details come from intent
 * extras, and the chosen target arrives in Intent.EXTRA_CHOSEN_COMPONENT.
 */
package com.alrarix.common.model;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alrarix.firebase.FirebaseUtils;

public class ShareReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null && intent.getExtras().get("Category") != null && intent.getExtras().get("Name") != null) {
            String categoryContent = intent.getExtras().get("Category").toString();
            String nameContent = intent.getExtras().get("Name").toString();
            String typeShare = intent.getExtras().get("typeShare").toString();
            String contentId = intent.getExtras().get("contentId").toString();
            String titleContent = intent.getExtras().get("title").toString();
            String sourceContent = intent.getExtras().get("source").toString();
            try {
                // No event is sent when the intent carries no chosen component.
                if (intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT) != null) {
                    ComponentName curr_componentName = ((ComponentName) intent.getExtras().get(Intent.EXTRA_CHOSEN_COMPONENT));
                    PackageManager pm = context.getPackageManager();
                    if (curr_componentName != null) {
                        // Turns the chosen component's package into its user-visible app label,
                        // which becomes the last argument of the event; an unknown package throws
                        // NameNotFoundException.
                        String name = pm.getApplicationLabel(pm.getApplicationInfo(curr_componentName.getPackageName(), PackageManager.GET_META_DATA)).toString();
                        FirebaseUtils.Companion.sendEventShare(context, typeShare, contentId, titleContent, sourceContent, name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (e.getMessage() != null)
                    e.getMessage();
            }
        }
    }
}
