/*
 * Returns the eighth component of the addons service-map entry for a node id, or 0 when the config
 * or entry is absent.
 */
package com.alrarix.utils

import com.alrarix.managers.ApaManager

class AddonUtil {
    companion object {
        fun getIdProductType(nodeId: String): Int {
            val addonsConfig = ApaManager.getInstance().metadata.addonsConfig ?: return 0
            return addonsConfig.getMapService()!![nodeId]?.component8() ?: 0
        }
    }
}
