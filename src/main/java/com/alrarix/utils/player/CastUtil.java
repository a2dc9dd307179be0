/*
 * Decides whether Chromecast casting is enabled from the player configuration held by the
 * ApaManager singleton, adding that check to the player manager's CastUtil.
 */
package com.alrarix.utils.player;

import com.alrarix.managers.ApaManager;

public class CastUtil extends com.alrarix.playermanager.utils.CastUtil {

    public static boolean isEnable() {
        boolean mChromecastEnable = false;
        // A missing instance, metadata or player config, or a minimum version of zero or less,
        // leaves casting disabled.
        if (ApaManager.getInstance() != null
                && ApaManager.getInstance().getMetadata() != null
                && ApaManager.getInstance().getMetadata().getPlayerConfig() != null
                && ApaManager.getInstance().getMetadata().getPlayerConfig().getChromecastMinVersion() > 0) {

            // Enabled only for a minimum version from 1 to 1539 inclusive: 1500 enables casting
            // and 1600 does not.
            if (ApaManager.getInstance().getMetadata().getPlayerConfig().getChromecastMinVersion() <= 1539) {
                mChromecastEnable = true;
            }
        }
        return mChromecastEnable;
    }

}
