/*
 * Wraps one TrackVO as the payload of a favorite-track event.
 */
package com.draralor.imk.events

import com.alrarix.models.TrackVO

data class FavoriteTrackEvent(val track: TrackVO)
