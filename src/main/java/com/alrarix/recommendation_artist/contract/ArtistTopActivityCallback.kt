/*
 * Lets the artist-top screen ask its host to update home or switch fragments, with or without a
 * Bundle of arguments.
 */
package com.alrarix.recommendation_artist.contract

import android.os.Bundle
import com.alrarix.activities.UpsellActivity

interface ArtistTopActivityCallback {
    fun updateHome()
    fun changeFragment(@UpsellActivity.NavigationFragment idFragment: Int)
    fun changeFragment(@UpsellActivity.NavigationFragment idFragment: Int, bundle: Bundle?)
}
