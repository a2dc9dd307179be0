// Stand-in for the Samsung Accessory SDK's ServiceConnectionIndicationBroadcastReceiver, which no registry
// serves. The app's manifest registers it for the framework's connection requests; for the connected watch
// (SAPeerAgent) it looks the requested profile id up in the app's accessory services profile (the xml
// resource that the manifest's AccessoryServicesLocation names: serviceProfile id → serviceImpl) and starts
// that agent, which is then asked for the connection (SAAgent.onStartCommand).
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class ServiceConnectionIndicationBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION = "com.samsung.accessory.action.SERVICE_CONNECTION_REQUESTED";

    @Override
    public void onReceive(Context context, Intent intent) {
        SAPeerAgent watch = SAPeerAgent.connected;
        try {
            // e.g. /res/xml/accessoryservices.xml
            String location = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("AccessoryServicesLocation");
            String name = location.substring(location.lastIndexOf('/') + 1, location.lastIndexOf('.'));
            XmlResourceParser profile = context.getResources().getXml(
                    context.getResources().getIdentifier(name, "xml", context.getPackageName()));
            for (int event = profile.getEventType(); event != XmlPullParser.END_DOCUMENT; event = profile.next()) {
                if (event == XmlPullParser.START_TAG && "serviceProfile".equals(profile.getName())
                        && watch.profileId.equals(profile.getAttributeValue(null, "id"))) {
                    watch.agent = profile.getAttributeValue(null, "serviceImpl");
                    context.startService(new Intent(ACTION).setClassName(context, watch.agent));
                }
            }
        } catch (PackageManager.NameNotFoundException | XmlPullParserException | IOException e) {
            throw new IllegalStateException("The accessory services profile can't be read", e);
        }
    }
}
