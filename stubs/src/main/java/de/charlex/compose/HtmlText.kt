// Stand-in for compose html-text (de.charlex.compose: HtmlText and Spanned.toAnnotatedString), which no
// registry serves: renders the HTML it is given through androidx.core.text.HtmlCompat as an AnnotatedString
// (bold, italic, underline, strike-through, colours, sizes and links, each link tagged "url") and opens a
// tapped link.
package de.charlex.compose

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat

@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    urlSpanStyle: SpanStyle = SpanStyle(textDecoration = TextDecoration.Underline),
    colorMapping: Map<Color, Color> = emptyMap(),
) {
    val annotated = remember(text, urlSpanStyle, colorMapping) {
        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).toAnnotatedString(urlSpanStyle, colorMapping)
    }
    val uriHandler = LocalUriHandler.current
    val layout = remember { mutableStateOf<TextLayoutResult?>(null) }
    Text(
        text = annotated,
        modifier = modifier.pointerInput(annotated) {
            detectTapGestures { offset ->
                val result = layout.value ?: return@detectTapGestures
                val position = result.getOffsetForPosition(offset)
                annotated.getStringAnnotations("url", position, position).firstOrNull()?.let {
                    uriHandler.openUri(it.item)
                }
            }
        },
        style = style,
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        onTextLayout = { layout.value = it },
    )
}

fun Spanned.toAnnotatedString(
    urlSpanStyle: SpanStyle = SpanStyle(textDecoration = TextDecoration.Underline),
    colorMapping: Map<Color, Color> = emptyMap(),
): AnnotatedString {
    val spanned = this
    return AnnotatedString.Builder(spanned.toString()).apply {
        spanned.getSpans(0, spanned.length, Any::class.java).forEach { span ->
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            when (span) {
                is StyleSpan -> when (span.style) {
                    Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                    Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                    Typeface.BOLD_ITALIC ->
                        addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
                }
                is UnderlineSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
                is StrikethroughSpan -> addStyle(SpanStyle(textDecoration = TextDecoration.LineThrough), start, end)
                is ForegroundColorSpan -> {
                    val color = Color(span.foregroundColor)
                    addStyle(SpanStyle(color = colorMapping[color] ?: color), start, end)
                }
                is AbsoluteSizeSpan -> addStyle(SpanStyle(fontSize = span.size.sp), start, end)
                is RelativeSizeSpan -> addStyle(SpanStyle(fontSize = span.sizeChange.em), start, end)
                is URLSpan -> {
                    addStyle(urlSpanStyle, start, end)
                    addStringAnnotation("url", span.url, start, end)
                }
            }
        }
    }.toAnnotatedString()
}
