// Stand-in for the Krux SDK's segments callback (com.krux.androidsdk.aggregator.KruxSegments), which no
// registry serves.
package com.krux.androidsdk.aggregator;

public interface KruxSegments {
    void getSegments(String segments);
}
