/*
 * Turns a tap position on laid-out text into a link click. It looks up the character offset under
 * the position, then reads the annotations covering that offset.
 */
package com.fenrofen.presentation.onboarding.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

internal class TermsAndPrivacyPolicyClickHandler(
    private val layoutResult: MutableState<TextLayoutResult?>,
    private val mutableAnnotatedString: MutableState<AnnotatedString>,
    private val onClickDetected: (String) -> Unit,
) : (Offset) -> Unit {

    override fun invoke(position: Offset) {
        // Taps that arrive before any TextLayoutResult is stored are ignored.
        layoutResult.value?.let { layout ->
            val offset = layout.getOffsetForPosition(position)
            // Only the first annotation at the offset is checked; its item reaches onClickDetected
            // only when its tag is "url".
            mutableAnnotatedString.value.getStringAnnotations(offset, offset)
                .firstOrNull()?.let { annotation ->
                    if (annotation.tag == "url") {
                        onClickDetected(annotation.item)
                    }
                }
        }
    }
}
