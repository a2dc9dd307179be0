// Stand-in for the Krux SDK (com.krux.androidsdk.aggregator.KruxEventAggregator), which no registry serves:
// no Krux service can be reached, so no segments come back and events go nowhere.
package com.krux.androidsdk.aggregator;

import android.content.Context;
import android.os.Bundle;

public class KruxEventAggregator {
    private static boolean initialized;

    public static void initialize(Context context, String configId, KruxSegments segmentsCallback, boolean debug) {
        initialized = true;
    }

    public static void fireEvent(String eventUid, Bundle attributes) {
    }
}
