/*
 * Names the two content layouts: a single panel or a row panel.
 */
package com.fenrofen.entity.artists

enum class ContentPosition {
    SinglePanel,
    RowPanel,
}
