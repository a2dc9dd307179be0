package com.fenrofen.ui.view

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.CmWindow

// Lays out a cover's title and subtitle, styled for large or small,
// landscape or portrait windows.
@Composable
private fun CmCoverDescription(
    window: CmWindow,
    coverWidth: Dp,
    title: String?,
    subtitle: String?,
    textAlign: TextAlign? = null
) {
    if (window.isLarge()) {
        if (window.isLandscape()) {
            // Each line is capped at one row and ellipsized at coverWidth, so long text never
            // grows wider than the cover.
            if (title.isValidString()) TextMD(
                modifier = Modifier.width(coverWidth),
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cincuenta,
                textAlign = textAlign,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The subtitle is only null-checked, unlike the title, so an empty subtitle still
            // takes up a line; the subtitle never receives textAlign, so it keeps the default
            // alignment.
            subtitle?.let {
                ParagraphXS(
                    modifier = Modifier.width(coverWidth),
                    text = it,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        } else {
            // In large portrait windows the title and subtitle share TextSM and differ only in
            // color.
            if (title.isValidString()) TextSM(
                modifier = Modifier.width(coverWidth),
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cincuenta,
                textAlign = textAlign,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            subtitle?.let {
                TextSM(
                    modifier = Modifier.width(coverWidth),
                    text = it,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    } else {
        if (title.isValidString()) ParagraphXS(
            modifier = Modifier.width(coverWidth),
            text = title,
            textColor = StyleDictionaryColor.color_neutral_cincuenta,
            textAlign = textAlign,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        subtitle?.let {
            TextSM(
                modifier = Modifier.width(coverWidth),
                text = it,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Writing the value recomposes any composable that reads this state.
 */
internal fun setCmCoverState(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}
