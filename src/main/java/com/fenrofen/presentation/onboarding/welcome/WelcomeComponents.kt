/*
 * Draws two small onboarding widgets: a top-left close icon row, and a tappable country picker row
 * that shows an image beside a tinted down-arrow. Both take the caller's modifier for placement.
 * Only the picker reacts to taps, passing them to onCountryClick, and neither keeps any state of
 * its own.
 */
package com.fenrofen.presentation.onboarding.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_icon_sm

import com.draralor.imk.lib.R

/**
 * This has no click handler of its own, so any tap handling has to come through the modifier
 * passed in.
 */
@Composable
fun CloseSelected(modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_country_select_close),
            contentDescription = "close",
            modifier = Modifier.padding(start = margin_xs, top = margin_xs)
        )
    }
}

@Composable
fun SelectCountry(
    onCountryClick: () -> Unit,
    modifier: Modifier = Modifier,
    isoCountryCode: Int
) {
    Row(
        modifier = modifier
            .clickable {
                onCountryClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // isoCountryCode is passed straight to painterResource, so it must be a drawable resource
        // id, not a numeric country code.
        Image(
            painter = painterResource(id = isoCountryCode),
            contentDescription = "country",
            modifier = Modifier.size(size_icon_md),
        )
        // Padding comes after size here, so it takes space inside the small icon box instead of
        // growing it, and the drawn arrow gets smaller.
        Image(
            painter = painterResource(id = R.drawable.ic_baixo),
            contentDescription = "country down",
            modifier = Modifier
                .size(size_icon_sm)
                .padding(start = margin_xxs, top = margin_xxs),
            colorFilter = ColorFilter.tint(colorResource(R.color.color_arrown_down))

        )
    }
}
