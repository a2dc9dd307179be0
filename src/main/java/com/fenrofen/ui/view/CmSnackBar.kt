/*
 * Snackbar UI built from the app's design tokens. CmSnackBarHost ties a SnackbarHostState to a
 * SnackbarState: the host state supplies the message text, and the enum picks the icon. The caller
 * must therefore keep the two in step. CmSnackbar draws a dark bar with an optional leading icon
 * and an optional action button. CmSnackbarDMCA is a light variant with no icon, whose button
 * colour comes from a colour resource. CmSnackbarMyData repeats CmSnackbar's layout inside
 * full-size columns that push it to the bottom centre of the space it is given.
 */
package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.utils.SnackbarState
import com.draralor.imk.lib.R

/**
 * The message comes from the queued snackbar data, but the icon is read from snackBarState, which
 * is a separate parameter, so the host does not tie a given message to its state.
 */
@Composable
fun CmSnackBarHost(snackBarHostState: SnackbarHostState, snackBarState: SnackbarState) {
    SnackbarHost(hostState = snackBarHostState) { snackBarData ->
        when (snackBarState) {
            // Only SUCCESS and ERROR draw anything; for any other SnackbarState value the host
            // emits no bar even though the host state still holds the snackbar data.
            SnackbarState.SUCCESS -> {
                CmSnackbar(
                    text = snackBarData.message,
                    iconId = R.drawable.ic_check
                )
            }

            SnackbarState.ERROR -> {
                CmSnackbar(
                    text = snackBarData.message,
                    iconId = R.drawable.ic_error
                )
            }

            else -> {
                // Do nothing on default
            }
        }
    }
}

/**
 * Both extras are optional: with iconId null the Row starts with the spacer, and with actionLabel
 * null the action slot emits nothing, leaving a text-only bar.
 */
@Composable
fun CmSnackbar(
    text: String,
    @DrawableRes iconId: Int? = null,
    actionLabel: String? = null,
    onActionClick: () -> Unit = {}
) {
    // The icon size token doubles as the outer margin around the bar.
    Snackbar(
        modifier = Modifier.padding(size_icon_sm),
        action = {
            actionLabel?.let {
                // onActionClick defaults to an empty lambda, so passing a label without a handler
                // shows a button that does nothing when pressed.
                Button(
                    onClick = onActionClick,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = StyleDictionaryColor.color_brand_primary_medium,
                        contentColor = StyleDictionaryColor.color_neutral_cero
                    )
                ) {
                    TextMD(text = it)
                }
            }
        },
        backgroundColor = StyleDictionaryColor.color_neutral_ochocientos,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                iconId?.let {
                    // The icon is a size_icon_sm square tinted with the same colour as the text,
                    // so it matches the message whatever drawable is passed.
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = "Icon",
                        modifier = Modifier
                            .width(size_icon_sm)
                            .height(size_icon_sm),
                        tint = StyleDictionaryColor.color_neutral_cero
                    )
                }
                // The spacer is drawn whether or not an icon is present, so the text is always
                // indented by size_icon_sm.
                Spacer(Modifier.width(size_icon_sm))
                TextMD(text = text, textColor = StyleDictionaryColor.color_neutral_cero)
            }
        }
    )

}

/**
 * Unlike CmSnackbar, the background and text colours are swapped to a light bar with dark text,
 * and the button background is resolved from R.color.alert_buttons during composition rather than
 * taken from a design token.
 */
@Composable
fun CmSnackbarDMCA(
    text: String,
    actionLabel: String? = null,
    onActionClick: () -> Unit = {}
) {
    Snackbar(
        modifier = Modifier.padding(size_icon_sm),
        action = {
            actionLabel?.let {
                Button(
                    onClick = onActionClick,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(id = R.color.alert_buttons),
                        contentColor = StyleDictionaryColor.color_neutral_cero
                    )
                ) {
                    TextMD(text = it)
                }
            }
        },
        backgroundColor = StyleDictionaryColor.color_neutral_cero,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no icon slot, this spacer alone indents the text from the bar's start edge.
                Spacer(Modifier.width(size_icon_sm))
                TextMD(text = text, textColor = StyleDictionaryColor.color_neutral_mil)
            }
        }
    )
}

/**
 * The modifier parameter has no default and is applied only to the inner column; a caller can use
 * it, for example, to add bottom padding that lifts the bar above other content.
 */
@Composable
fun CmSnackbarMyData(
    text: String,
    @DrawableRes iconId: Int? = null,
    actionLabel: String? = null,
    modifier: Modifier,
    onActionClick: () -> Unit = {}
) {
    // The outer column always fills the whole available space and ignores the caller's modifier,
    // so this composable should sit in a container where filling the space is acceptable.
    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This Snackbar repeats CmSnackbar's body rather than calling it, so any style change
            // must be made in both places to keep them matching.
            Snackbar(
                modifier = Modifier.padding(size_icon_sm),
                action = {
                    actionLabel?.let {
                        Button(
                            onClick = onActionClick,
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = StyleDictionaryColor.color_brand_primary_medium,
                                contentColor = StyleDictionaryColor.color_neutral_cero
                            )
                        ) {
                            TextMD(text = it)
                        }
                    }
                },
                backgroundColor = StyleDictionaryColor.color_neutral_ochocientos,
                content = {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        iconId?.let {
                            Icon(
                                painter = painterResource(id = it),
                                contentDescription = "Icon",
                                modifier = Modifier
                                    .width(size_icon_sm)
                                    .height(size_icon_sm),
                                tint = StyleDictionaryColor.color_neutral_cero
                            )
                        }
                        Spacer(Modifier.width(size_icon_sm))
                        TextMD(text = text, textColor = StyleDictionaryColor.color_neutral_cero)
                    }
                })
        }
    }
}
