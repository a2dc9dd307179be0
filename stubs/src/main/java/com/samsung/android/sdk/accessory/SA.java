// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SA), which no registry serves.
// The accessory framework runs only on Samsung devices, so initialising reports the vendor unsupported
// elsewhere; on a Samsung device the stand-in plays the installed framework (see SAPeerAgent).
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.os.Build;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!"samsung".equalsIgnoreCase(Build.BRAND) && !"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new SsdkUnsupportedException(Build.BRAND + " is not supported.", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
        }
    }
}
