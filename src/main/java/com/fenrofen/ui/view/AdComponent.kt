/*
 * Shows a 320x50 banner ad in Compose and holds its lifecycle in AdViewContainer state.
 * AdComponent remembers that state and, through a DisposableEffect keyed on the ad unit id, calls
 * requestAd. requestAd builds the AdView, sets the state to Loading and starts the load. Listener
 * callbacks move the state to Visible or Gone only while that same Loading instance is current,
 * and only Visible renders anything.
 */
package com.fenrofen.ui.view

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.exceptions.AdException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.fenrofen.ui.designtokens.margin_xs

@Composable
fun AdComponent(
    context: Context,
    adUnitId: String?
) {
    // Remembered across recompositions so the listener's later writes are kept; it starts as Gone
    // until requestAd runs.
    val adViewContainer = remember {
        mutableStateOf<AdViewContainer>(
            AdViewContainer.Gone
        )
    }
    // A new adUnitId disposes the old ad and then requests another, so each id gets its own
    // AdView.
    DisposableEffect(key1 = adUnitId) {
        requestAd(adUnitId, context, adViewContainer)
        // Destroys a shown ad and resets to Gone, so a load still in flight finds its Loading
        // marker replaced and is discarded.
        onDispose {
            (adViewContainer.value as? AdViewContainer.Visible)?.adView?.destroy()
            adViewContainer.value = AdViewContainer.Gone
        }
    }

    when (val value = adViewContainer.value) {
        is AdViewContainer.Visible -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp) // Matches the 320x50 ad size
                    .padding(
                        start = margin_xs,
                        end = margin_xs
                    )
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxSize()
                ) {
                    AndroidView(
                        factory = { value.adView }
                    )
                }
            }
        }
        else -> {
            // Doesn't display anything when Ad is Gone or Loading...
        }
    }
}

private fun requestAd(
    adUnitId: String?,
    context: Context,
    adViewContainer: MutableState<AdViewContainer>
) {
    // A null ad unit id means no ad: the state stays Gone and no AdView is created.
    if (adUnitId == null) {
        adViewContainer.value =
            AdViewContainer.Gone
        return
    }

    val adView = AdView(context)
    // AdSize(width: Int, height: Int)
    adView.adSize =
        AdSize(320, 50)
    adView.adUnitId = adUnitId
    val loading = AdViewContainer.Loading(adView)
    adView.adListener = object :
        AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            // Identity check: if disposal or a newer request has replaced this Loading instance,
            // the loaded view is stale and is destroyed instead of shown.
            if (adViewContainer.value !== loading) {
                adView.destroy()
                return
            }
            adViewContainer.value =
                AdViewContainer.Visible(adView)
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            // Clears the state only if it still belongs to this request; the error is logged and
            // the view destroyed either way.
            if (adViewContainer.value === loading)
                adViewContainer.value = AdViewContainer.Gone
            val adException =
                AdException().apply {
                    setErrorCode(loadAdError.code)
                    setId(adUnitId)
                }
            GeneralLog.logException(adException)
            adView.destroy()
        }
    }

    // Set before loadAd so the listener's identity check matches this request.
    adViewContainer.value =
        loading
    val adRequest = AdRequest.Builder().build()
    adView.loadAd(adRequest)
}
