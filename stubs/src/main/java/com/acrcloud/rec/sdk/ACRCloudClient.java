// Stand-in for the ACRCloud SDK client (com.acrcloud.rec.sdk.ACRCloudClient), which no registry serves. No
// recognition service can be reached: a started recognition recognises nothing and reports that to the
// listener in the SDK's result format (status code 1001, "No result").
package com.acrcloud.rec.sdk;

import android.os.Handler;
import android.os.Looper;

public class ACRCloudClient {
    private ACRCloudConfig config;
    private boolean recognizing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable noResult = new Runnable() {
        @Override
        public void run() {
            if (recognizing) {
                recognizing = false;
                config.acrcloudListener.onResult(
                        "{\"status\":{\"msg\":\"No result\",\"code\":1001,\"version\":\"1.0\"}}");
            }
        }
    };

    public boolean initWithConfig(ACRCloudConfig config) {
        if (config == null || config.context == null || config.acrcloudListener == null
                || config.host == null || config.accessKey == null || config.accessSecret == null) {
            return false;
        }
        this.config = config;
        return true;
    }

    public boolean startRecognize() {
        if (config == null || recognizing) {
            return false;
        }
        recognizing = true;
        handler.post(noResult);
        return true;
    }

    public void cancel() {
        recognizing = false;
        handler.removeCallbacks(noResult);
    }

    public void release() {
        cancel();
        config = null;
    }
}
