/*
 * Builds the shared frame for contextual menus: a fixed-width rounded column with a heading row,
 * an optional spacer and a padded column of items. Callers set two flags on Builder, then call
 * build with a CmWindow. build picks the width from window size and orientation, and the bottom
 * padding from the first flag. ContextualMenu then draws the caller's heading and items inside
 * that frame. All three values are fixed when the scope is built, because the constructor is
 * private and the fields are read-only.
 */
package com.fenrofen.presentation.dialog.contextmenu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.list_sm
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_onboarding_box_md
import com.fenrofen.ui.designtokens.size_onboarding_box_sm
import com.fenrofen.utils.ui.CmWindow

/**
 * The constructor is private, so Builder.build is the only way to create an instance.
 */
class ContextualMenuScope private constructor(
    private val dialogWidth: Dp,
    private val bottomSpacing: Dp,
    private val headerSeparatorSpacingIsEnabled: Boolean
) {

    class Builder {
        /**
         * Despite its name, this flag only chooses the bottom padding of the items column.
         */
        private var coversBottomSpacingIsEnabled: Boolean = false
        private var headerSeparatorSpacingIsEnabled: Boolean = false

        /**
         * true gives the smaller margin_xs bottom padding; the default false keeps margin_sm.
         */
        fun separatorBottomSpacing(isEnabled: Boolean) = apply {
            coversBottomSpacingIsEnabled = isEnabled
        }

        /**
         * true adds a full-width spacer of margin_xs height between the heading row and the items.
         */
        fun separatorSpacing(isEnabled: Boolean) = apply {
            headerSeparatorSpacingIsEnabled = isEnabled
        }

        // Dialog width depends on the window size class and orientation
        fun build(window: CmWindow): ContextualMenuScope {
            // Example: separatorBottomSpacing(true) gives margin_xs; if that call is never made,
            // the result is margin_sm.
            val bottomMargin = if (coversBottomSpacingIsEnabled) margin_xs else margin_sm
            // There are three outcomes: large and landscape gives the lg width, large and portrait
            // gives md, and any window that is not large gives sm whatever its orientation.
            return if (window.isLarge()) {
                if (window.isLandscape()) {
                    ContextualMenuScope(
                        size_onboarding_box_lg,
                        bottomMargin,
                        headerSeparatorSpacingIsEnabled
                    )
                } else {
                    ContextualMenuScope(
                        size_onboarding_box_md,
                        bottomMargin,
                        headerSeparatorSpacingIsEnabled
                    )
                }
            } else {
                ContextualMenuScope(
                    size_onboarding_box_sm,
                    bottomMargin,
                    headerSeparatorSpacingIsEnabled
                )
            }
        }
    }

    @Composable
    internal fun ContextualMenu(
        headingContent: @Composable (Modifier) -> Unit,
        itemsContent: @Composable () -> Unit
    ) {
        // clip comes before background, so the fill is painted inside the rounded corners.
        Column(
            modifier = Modifier
                .width(dialogWidth)
                .wrapContentHeight()
                .clip(StyleDictionaryCorners.button_xxs)
                .background(StyleDictionaryColor.color_neutral_novecientos),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading row has the fixed height list_sm, with margin_xs padding at the sides
            // and margin_xxs padding at top and bottom.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(list_sm)
                    .padding(
                        start = margin_xs,
                        top = margin_xxs,
                        end = margin_xs,
                        bottom = margin_xxs
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) comes from this Row's scope, so it takes effect only on a composable
                // the caller places directly in this row, where it fills the width left over.
                headingContent(Modifier.weight(1f))
            }
            if (headerSeparatorSpacingIsEnabled) {
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(margin_xs))
            }
            // This column has no top padding, so the only gap below the heading is the optional
            // spacer.
            Column(
                modifier = Modifier.padding(
                    start = margin_xs,
                    end = margin_xs,
                    bottom = bottomSpacing
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Items are stacked from the top and aligned to the start edge.
                itemsContent()
            }
        }
    }
}
