/*
 * String tags for home section layouts; CAROUSEL's value is spelled "carrousel", so compare
 * through the constant.
 */
package com.fenrofen.entity.common

object HomeTypes {
    const val CAROUSEL = "carrousel"
    const val TITLE = "title"
    const val SUBTITLE = "subtitle"
    const val BUTTON_GROUP = "buttonGroup"
}
