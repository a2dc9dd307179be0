// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SAPeerAgent), which no registry
// serves: the agent on a watch. No watch can be had here: a test's or driver's own call connects one
// (connect), as the accessory framework tells the phone's apps of a watch that asks for one of their
// services, and sends the watch's messages (send); what the phone's agent sends the watch is kept in
// received, one message a string.
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SAPeerAgent {
    /** The watch connected to this phone, if any. */
    static SAPeerAgent connected;

    final String profileId;
    /** The phone's agent (its class) that the app's accessory services profile names for profileId. */
    String agent;
    /** The watch's connection to that agent, once the agent has accepted it. */
    SASocket socket;
    public final List<String> received = new ArrayList<>();

    private SAPeerAgent(String profileId) {
        this.profileId = profileId;
    }

    /**
     * A watch connects and asks for the service of profileId (the id of a serviceProfile in the app's
     * accessory services profile): the framework's connection request goes to the app, whose
     * ServiceConnectionIndicationBroadcastReceiver starts the agent that the profile names.
     */
    public static SAPeerAgent connect(Context context, String profileId) {
        connected = new SAPeerAgent(profileId);
        context.sendBroadcast(new Intent(ServiceConnectionIndicationBroadcastReceiver.ACTION)
                .setPackage(context.getPackageName()));
        return connected;
    }

    /** The watch sends message on the channel to the phone's agent; false while no agent has accepted it. */
    public boolean send(int channelId, String message) {
        if (socket == null) {
            return false;
        }
        socket.onReceive(channelId, message.getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
