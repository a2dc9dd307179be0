/*
 * Holds nine fixed icon lambdas as properties of one singleton object, so each lambda is built
 * once, when the object is first initialized, and the same instance is returned on every read.
 * Each lambda draws a single Icon at size_icon_sm, tinted with tintColor. That value is read
 * inside the lambda body, so it is read each time the icon composes. Most lambdas use rounded
 * Material vector icons. lambda_3 and lambda_4 load library drawables and add margin_xs padding.
 * No other state is shared, and no call order is required.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DateRange
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_icon_sm
import com.draralor.imk.lib.R

/**
 * Shared composable icon lambdas used by the text fields, created once instead of on every
 * recomposition.
 */
@Suppress("WildcardImport")
object ComposableSingletonsCmTextFieldsKt {

    /**
     * Draws the rounded search glyph with no padding. lambda_5 draws exactly the same icon as a
     * separate instance.
     */
    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_1: @Composable () -> Unit =
        @Composable {
            // The contentDescription strings are fixed English text that accessibility services
            // announce, so editing them changes what screen readers say.
            Icon(
                imageVector = Icons.Rounded.Search,
                contentDescription = "search icon",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor
            )
        }

    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = "close icon",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor
            )
        }

    /**
     * painterResource is a composable call, so it has to stay inside the lambda body and cannot
     * move into a plain property initializer.
     */
    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_3: @Composable () -> Unit =
        @Composable {
            // Padding is applied before size, so the glyph keeps the full size_icon_sm and the
            // icon's slot grows by margin_xs on the start side only.
            Icon(
                painter = painterResource(R.drawable.ic_new_search_icon),
                contentDescription = "search icon",
                modifier = Modifier
                    .padding(start = margin_xs)
                    .size(size_icon_sm),
                tint = tintColor
            )
        }

    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_4: @Composable () -> Unit =
        @Composable {
            // This is the mirror of lambda_3: margin_xs goes on the end side, which suits a
            // trailing close control.
            Icon(
                painter = painterResource(R.drawable.ic_new_close_search),
                contentDescription = "close icon",
                modifier = Modifier
                    .padding(end = margin_xs)
                    .size(size_icon_sm),
                tint = tintColor
            )
        }

    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_5: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Search,
                contentDescription = "search icon",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor
            )
        }

    /**
     * Identical to lambda_2 and lambda_7, so changing one of them leaves the other two unchanged.
     */
    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_6: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = "close icon",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor
            )
        }

    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_7: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = "close icon",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor
            )
        }

    /**
     * Draws the date-range glyph. lambda_9 renders the same thing, so keep the two in step if the
     * date icon changes.
     */
    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_8: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.DateRange,
                contentDescription = "date icon",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor
            )
        }

    @Suppress("UnusedPrivateMember", "LambdaParameterEventTrailing")
    internal val lambda_9: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Rounded.DateRange,
                contentDescription = "date icon",
                modifier = Modifier.size(size_icon_sm),
                tint = tintColor
            )
        }
}
