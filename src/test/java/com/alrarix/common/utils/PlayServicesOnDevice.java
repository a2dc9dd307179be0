package com.alrarix.common.utils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.util.ReflectionHelpers;

/**
 * A phone with Google Play services and the Play Store, which Robolectric's device lacks: the two
 * packages installed as system apps, Play services at the version the app's client library needs,
 * both carrying the certificate Play services is signed with, which the library checks them for (its
 * own first known certificate). Only a test's own call installs them.
 */
public final class PlayServicesOnDevice {
    private PlayServicesOnDevice() {
    }

    public static void install(Context context) throws ReflectiveOperationException {
        Object certificate = ((Object[]) ReflectionHelpers.getStaticField(Class.forName("com.google.android.gms.common.zzm"), "zza"))[0];
        Signature signature = new Signature((byte[]) ReflectionHelpers.callInstanceMethod(certificate, "zzf"));
        for (String name : new String[] {GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {signature};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            info.applicationInfo.enabled = true;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }
}
