package com.fenrofen.ui.view

import com.google.android.gms.ads.AdView

/**
 * State object for managing Google Ad AdView lifecycle.
 */
sealed class AdViewContainer {
    object Gone : AdViewContainer()
    /**
     * Loading and Visible carry the AdView; only Visible is displayed.
     */
    class Loading(val adView: AdView) :
        AdViewContainer()
    class Visible(val adView: AdView) :
        AdViewContainer()
}
