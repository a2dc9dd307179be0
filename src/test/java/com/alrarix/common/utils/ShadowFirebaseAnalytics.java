package com.alrarix.common.utils;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Firebase Analytics hands the events it logs to Play services' measurement service on the
 * device, which is absent here: this keeps them, in order, as that service would receive them.
 */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {

    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    @Implementation
    protected void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }

    @Resetter
    public static void reset() {
        events.clear();
    }
}
