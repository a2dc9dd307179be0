/*
 * Shows the screen confirming that an account was deleted, with the icon, title, subtitle and
 * button label taken from an AccountWasDeletedFields value. AccountDeleted picks one of three
 * layouts from the window's size and orientation, and passes the same fields and click callback to
 * it unchanged. Each layout stacks two columns in one Box. The first fills the box and centres the
 * icon, heading and subtitle. The second is aligned to the bottom and holds a primary button that
 * is always enabled. The layouts differ in outer padding, icon size, heading style and whether the
 * content width is capped.
 */
package com.fenrofen.presentation.deleteaccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenrofen.entity.deleteaccount.AccountWasDeletedFields
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.ui.designtokens.size_icon_xl
import com.fenrofen.ui.designtokens.size_icon_xxl
import com.fenrofen.ui.designtokens.size_tablet_landscape_md
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.HeadingXL
import com.fenrofen.ui.view.TextSM
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

/**
 * window defaults to rememberCmWindow(), and passing a CmWindow explicitly decides which layout is
 * shown.
 */
@Composable
fun AccountDeleted(
    deletedAccountFields: AccountWasDeletedFields,
    window: CmWindow = rememberCmWindow(),
    onButtonClick: () -> Unit
) {
    // Orientation is only checked for large windows, so a small window in landscape still gets the
    // mobile layout.
    if (window.isLarge()) {
        if (window.isLandscape()){
            DeletedAccountLandscape(deletedAccountFields, onButtonClick)
        } else {
            DeletedAccountPortrait(deletedAccountFields, onButtonClick)
        }
    } else {
        DeletedAccountMobile(deletedAccountFields, onButtonClick)
    }
}

/**
 * This is the large-window landscape layout, and the only one that caps both the text block and
 * the button at size_tablet_landscape_md.
 */
@Composable
fun DeletedAccountLandscape(
    deletedAccountFields: AccountWasDeletedFields,
    onButtonClick: () -> Unit
) {

    // Box draws its children on top of each other. The content column and the button column are
    // therefore layered, not placed one after the other. The button column's align(BottomCenter)
    // takes precedence over contentAlignment for that child.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(margin_md), contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        )
        {
            // This nested column limits the width so that the title and subtitle wrap inside
            // size_tablet_landscape_md. The outer full-size column keeps that block centred on
            // both axes.
            Column(
                modifier = Modifier.width(size_tablet_landscape_md),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            )
            {
                // The icon uses size_icon_xxl here and in the portrait layout, but the smaller
                // size_icon_xl in the mobile layout.
                Image(
                    painter = painterResource(id = R.drawable.ic_was_deleted),
                    contentDescription = "ic_trash_xl",
                    modifier = Modifier.size(size_icon_xxl)
                )

                // The size_icon_sm token serves as vertical spacing above and below the heading,
                // which separates it from the icon and the subtitle.
                HeadingXL(
                    modifier = Modifier.padding(
                        vertical = size_icon_sm,
                        horizontal = 0.dp,
                    ),
                    text = deletedAccountFields.title,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    textAlign = TextAlign.Center,
                )

                TextSM(
                    text = deletedAccountFields.subtitle,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    textAlign = TextAlign.Center
                )
            }


        }

        // This column is declared after the content column, so it is drawn above it wherever the
        // two overlap.
        Column(
            modifier = Modifier
                .width(size_tablet_landscape_md)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isEnabled is fixed to true and the button has no state of its own. Every tap calls
            // onButtonClick directly.
            CmPrimaryButtonLG(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = size_icon_sm, horizontal = 0.dp),
                isEnabled = true,
                buttonLabel = deletedAccountFields.buttonTitle,
                onClick = onButtonClick
            )

        }
    }
}

/**
 * The mobile layout uses the smaller margin_xs padding, size_icon_xl and HeadingMD, and it has no
 * cap on content width.
 */
@Composable
fun DeletedAccountMobile(
    deletedAccountFields: AccountWasDeletedFields,
    onButtonClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(margin_xs), contentAlignment = Alignment.TopStart
    ) {
        // There is no inner width-limiting column here, so the title and subtitle wrap at the
        // padded screen width.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        )
        {
            Image(
                painter = painterResource(id = R.drawable.ic_was_deleted),
                contentDescription = "ic_trash_xl",
                modifier = Modifier.size(size_icon_xl)
            )

            HeadingMD(
                modifier = Modifier.padding(
                    vertical = size_icon_sm,
                    horizontal = 0.dp,
                ),
                text = deletedAccountFields.title,
                textColor = StyleDictionaryColor.color_neutral_cero,
                textAlign = TextAlign.Center
            )

            TextSM(
                text = deletedAccountFields.subtitle,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                textAlign = TextAlign.Center
            )
        }

        // The column is only as tall as the button because it uses fillMaxWidth rather than
        // fillMaxSize. align(BottomCenter) is therefore what pins the button to the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CmPrimaryButtonLG(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = size_icon_sm, horizontal = 0.dp),
                isEnabled = true,
                buttonLabel = deletedAccountFields.buttonTitle,
                onClick = onButtonClick
            )

        }
    }
}

/**
 * The large-window portrait layout uses the same padding, icon size and HeadingXL as the landscape
 * layout, but it does not cap the text width.
 */
@Composable
fun DeletedAccountPortrait(
    deletedAccountFields: AccountWasDeletedFields,
    onButtonClick: () -> Unit
) {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(margin_md), contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        )
        {
            Image(
                painter = painterResource(id = R.drawable.ic_was_deleted),
                contentDescription = "ic_trash_xl",
                modifier = Modifier.size(size_icon_xxl)
            )

            HeadingXL(
                modifier = Modifier.padding(
                    vertical = size_icon_sm,
                    horizontal = 0.dp,
                ),
                text = deletedAccountFields.title,
                textColor = StyleDictionaryColor.color_neutral_cero,
                textAlign = TextAlign.Center
            )

            TextSM(
                text = deletedAccountFields.subtitle,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                textAlign = TextAlign.Center
            )
        }

        // This column fills the whole box, so Arrangement.Bottom, not the align call, is what
        // places the button at the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The button here spans the full padded width of the box, while in the landscape
            // layout it is capped at size_tablet_landscape_md.
            CmPrimaryButtonLG(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = size_icon_sm, horizontal = 0.dp),
                isEnabled = true,
                buttonLabel = deletedAccountFields.buttonTitle,
                onClick = onButtonClick
            )

        }
    }
}
