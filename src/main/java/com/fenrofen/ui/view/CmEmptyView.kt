/*
 * A centred column with a tinted icon over a message, filling the width and padded by margin_lg on
 * every side. The caller's modifier is applied first, then width, padding and the test tag, so the
 * tag covers the whole padded column.
 */
package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_lg
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.size_icon_xl

/**
 * What a list shows when it has nothing to show: the section's icon above a centred message. The
 * tag names the view for UI tests, for example "empty" or "empty but offline".
 */
@Composable
fun CmEmptyView(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    text: String,
    tag: String,
) {
    // Arrangement.Center only centres vertically when the column is given more height than its
    // content, since it does not fill the height itself.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(margin_lg)
            .testTag(tag),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services skip the icon and read only the
        // message.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(size_icon_xl),
            tint = StyleDictionaryColor.color_neutral_cuatrocientos
        )
        // The spacer takes its height from bottom padding alone, making a margin_sm gap between
        // icon and text.
        Spacer(modifier = Modifier.padding(bottom = margin_sm))
        TextMD(
            text = text,
            textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
            textAlign = TextAlign.Center
        )
    }
}
