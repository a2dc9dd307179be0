/*
 * Fifteen composables wrap Material Text, each bound to one design-token text style from the
 * mobile heading, paragraph, subtitle or text scales. Each call merges its token style with the
 * shared platform style and passes the caller's text, modifier and color, plus whichever of
 * alignment, line height, overflow and line limit that variant exposes. Unspecified or null
 * defaults leave the token style's own values in effect, because Material Text only overrides
 * style fields with arguments that are specified. The top-level platform style is the only shared
 * state, and no call order is required.
 */
package com.fenrofen.ui.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.fenrofen.ui.designtokens.mobile_heading_lg
import com.fenrofen.ui.designtokens.mobile_heading_md
import com.fenrofen.ui.designtokens.mobile_heading_sm
import com.fenrofen.ui.designtokens.mobile_heading_xl
import com.fenrofen.ui.designtokens.mobile_heading_xs
import com.fenrofen.ui.designtokens.mobile_paragraph_md
import com.fenrofen.ui.designtokens.mobile_paragraph_sm
import com.fenrofen.ui.designtokens.mobile_paragraph_xs
import com.fenrofen.ui.designtokens.mobile_subtitle_md
import com.fenrofen.ui.designtokens.mobile_subtitle_sm
import com.fenrofen.ui.designtokens.mobile_subtitle_xs
import com.fenrofen.ui.designtokens.mobile_text_lg
import com.fenrofen.ui.designtokens.mobile_text_md
import com.fenrofen.ui.designtokens.mobile_text_sm
import com.fenrofen.ui.designtokens.mobile_text_xs

/** A platform style that disables includeFontPadding; merged into every text style below. */
val globalPlatformStyle = PlatformTextStyle(includeFontPadding = false)

/**
 * Exposes only color, so alignment, overflow and line limits come solely from mobile_heading_lg.
 * Text is required but follows modifier, so callers pass it by name.
 */
@Composable
fun HeadingLG(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
) {
    // With Color.Unspecified, Material Text falls back to the style's color, then to the ambient
    // content color.
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        style = mobile_heading_lg.merge(platformStyle = globalPlatformStyle),
    )
}

@Composable
fun HeadingMD(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
) {
    // A null textAlign leaves the alignment from mobile_heading_md in place.
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        style = mobile_heading_md.merge(platformStyle = globalPlatformStyle),
    )
}

@Composable
fun HeadingSM(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        style = mobile_heading_sm.merge(platformStyle = globalPlatformStyle),
    )
}

/**
 * Declares textAlign first, unlike most siblings, so a positional first argument is read as an
 * alignment rather than a modifier; named arguments avoid the mismatch.
 */
@Composable
fun HeadingXL(
    textAlign: TextAlign? = null,
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
) {
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        style = mobile_heading_xl.merge(platformStyle = globalPlatformStyle),
    )
}

/**
 * Defaults to at most four lines with Clip, so a fifth line of a long heading is cut off without
 * an ellipsis unless the caller passes TextOverflow.Ellipsis or a larger maxLines.
 */
@Composable
fun HeadingXS(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = 4,
) {
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = mobile_heading_xs.merge(platformStyle = globalPlatformStyle),
    )
}

/**
 * Int.MAX_VALUE as maxLines sets no line limit; a caller passing, say, 2 makes the chosen overflow
 * apply after the second line.
 */
@Composable
fun ParagraphMD(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        overflow = overflow,
        maxLines = maxLines,
        style = mobile_paragraph_md.merge(platformStyle = globalPlatformStyle),
    )
}

@Composable
fun ParagraphSM(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
) {
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        style = mobile_paragraph_sm.merge(platformStyle = globalPlatformStyle),
    )
}

@Composable
fun ParagraphXS(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // The merge returns a style that keeps the token's fields and turns off includeFontPadding,
    // removing the extra font padding above and below the text on Android.
    val style =
        mobile_paragraph_xs.merge(platformStyle = globalPlatformStyle) // Apply the base style

    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}

/**
 * Also takes textAlign first, like HeadingXL. An Unspecified lineHeight keeps the token's line
 * height, while a value such as 20.sp replaces it for this call only.
 */
@Composable
fun SubtitleMD(
    textAlign: TextAlign? = null,
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
) {
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        lineHeight = lineHeight,
        style = mobile_subtitle_md.merge(platformStyle = globalPlatformStyle),
    )
}

/**
 * Shares the four-line Clip default of HeadingXS, and textColor comes last in the parameter list.
 */
@Composable
fun SubtitleSM(
    modifier: Modifier = Modifier,
    text: String,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = 4,
    textColor: Color = Color.Unspecified,
) {
    val style = mobile_subtitle_sm.merge(platformStyle = globalPlatformStyle)

    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}

/**
 * Same four-line Clip default, but maxLines comes before textColor here, so positional calls do
 * not line up with SubtitleSM.
 */
@Composable
fun SubtitleXS(
    modifier: Modifier = Modifier,
    text: String,
    maxLines: Int = 4,
    textColor: Color = Color.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null,
) {
    val style = mobile_subtitle_xs.merge(platformStyle = globalPlatformStyle)

    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}

/**
 * Has no textAlign parameter, so the alignment is whatever mobile_text_lg sets.
 */
@Composable
fun TextLG(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        overflow = overflow,
        maxLines = maxLines,
        style = mobile_text_lg.merge(platformStyle = globalPlatformStyle),
    )
}

@Composable
fun TextMD(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    lineHeight: TextUnit = TextUnit.Unspecified,
) {
    val style =
        mobile_text_md.merge(
            platformStyle = globalPlatformStyle,
        ) // Use the global platform style
    // Explicit color, textAlign and lineHeight arguments win over the merged style's values, and
    // unspecified ones leave the style untouched.
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        lineHeight = lineHeight, // Set line height if provided
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}

@Composable
fun TextSM(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    val style =
        mobile_text_sm.merge(
            platformStyle = globalPlatformStyle,
        ) // Use global platform style

    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = style,
    )
}

/**
 * Offers lineHeight but no maxLines or overflow, so the line count is left unlimited by Material
 * Text's default.
 */
@Composable
fun TextXS(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
) {
    Text(
        text = text,
        modifier = modifier,
        color = textColor,
        textAlign = textAlign,
        lineHeight = lineHeight,
        style = mobile_text_xs.merge(platformStyle = globalPlatformStyle),
    )
}
