/*
 * Orders tracks by name; compareValues ranks a null name first.
 */
package com.fenrofen.presentation.playlist

import com.alrarix.models.TrackVO

class PlaylistViewModelSortByNameComparator : Comparator<TrackVO> {
    override fun compare(a: TrackVO, b: TrackVO) = compareValues(a.name, b.name)
}
