/*
 * Compose TextStyle tokens for mobile layouts, all built on one font family that maps each weight
 * to one of three font files. The styles fall into heading, subtitle, paragraph and text groups,
 * each scaled by its size suffix with a fixed line height in sp.
 */
package com.fenrofen.ui.designtokens

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.draralor.imk.lib.R

/**
 * The app's own font (res/font/amx_*), picked by weight: regular, medium and bold.
 */
private val amx = FontFamily(
    Font(R.font.amx_regular, FontWeight.Normal),
    Font(R.font.amx_medium, FontWeight.Medium),
    Font(R.font.amx_bold, FontWeight.Bold)
)

/**
 * Headings are bold, and each line height is 8 sp above its font size, except xs, which is 6 sp
 * above (18 on 24).
 */
val mobile_heading_xl = TextStyle(fontFamily = amx, fontWeight = FontWeight.Bold, fontSize = 32.sp, lineHeight = 40.sp)
val mobile_heading_lg = TextStyle(fontFamily = amx, fontWeight = FontWeight.Bold, fontSize = 28.sp, lineHeight = 36.sp)
val mobile_heading_md = TextStyle(fontFamily = amx, fontWeight = FontWeight.Bold, fontSize = 24.sp, lineHeight = 32.sp)
val mobile_heading_sm = TextStyle(fontFamily = amx, fontWeight = FontWeight.Bold, fontSize = 20.sp, lineHeight = 28.sp)
val mobile_heading_xs = TextStyle(fontFamily = amx, fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 24.sp)

/**
 * Subtitles use Medium weight, which the family resolves to amx_medium; sizes run 12 to 16 sp.
 */
val mobile_subtitle_md = TextStyle(fontFamily = amx, fontWeight = FontWeight.Medium, fontSize = 16.sp, lineHeight = 24.sp)
val mobile_subtitle_sm = TextStyle(fontFamily = amx, fontWeight = FontWeight.Medium, fontSize = 14.sp, lineHeight = 20.sp)
val mobile_subtitle_xs = TextStyle(fontFamily = amx, fontWeight = FontWeight.Medium, fontSize = 12.sp, lineHeight = 16.sp)

/**
 * Paragraph styles share the subtitle sizes and line heights in Normal weight, so only the weight
 * tells the two groups apart.
 */
val mobile_paragraph_md = TextStyle(fontFamily = amx, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp)
val mobile_paragraph_sm = TextStyle(fontFamily = amx, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp)
val mobile_paragraph_xs = TextStyle(fontFamily = amx, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp)

/**
 * Text styles set tighter line heights than paragraphs of the same size: md is 16 on 20 sp against
 * 24, sm is 14 on 18 against 20, and xs matches at 16.
 */
val mobile_text_lg = TextStyle(fontFamily = amx, fontWeight = FontWeight.Normal, fontSize = 18.sp, lineHeight = 24.sp)
val mobile_text_md = TextStyle(fontFamily = amx, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 20.sp)
val mobile_text_sm = TextStyle(fontFamily = amx, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 18.sp)
val mobile_text_xs = TextStyle(fontFamily = amx, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 16.sp)

/** mobile_text_md in bold, for button labels. */
val mobile_text_bold_md = mobile_text_md.copy(fontWeight = FontWeight.Bold)
