/*
 * Base for serializable addon components, each pairing a header name with its content.
 */
package com.alrarix.models

import java.io.Serializable

abstract class AbstractAddonComponent : Serializable {
    abstract val nameHeader: String
    abstract val content: AbstractAddonContent
}
