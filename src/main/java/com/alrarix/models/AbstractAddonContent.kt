/*
 * Base for shareable, serializable addon content that holds a list of groups.
 */
package com.alrarix.models

import com.alrarix.models.interfaces.ShareInfo
import java.io.Serializable

abstract class AbstractAddonContent : ShareInfo, Serializable {
    abstract val groups: List<AbstractAddonContentGroup>
}
