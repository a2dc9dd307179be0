/*
 * Renders a legal-information page from LegalInformationViewModel: a back arrow, a title and a
 * scrollable HTML body. On first composition it asks the view model to prepare its texts and fetch
 * the content. The view model's status flow then decides the overlays: a loader while loading, and
 * a two-button error dialog on a network failure. In that dialog the left button retries the
 * fetch, and the right button dismisses it and leaves. The title and body are read through .value
 * on each composition, and back navigation is handed to the caller through onBackClick.
 */
package com.fenrofen.presentation.onboarding.legal_information

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.Status
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.mobile_text_md
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.HeadingMD
import com.draralor.imk.lib.R
import de.charlex.compose.HtmlText

/**
 * Gives the HTML body its own scroll state, so long text scrolls inside this column while the
 * heading rows above stay put; links get red underlined spans, and other text uses the neutral
 * colour and medium mobile text style.
 */
@Composable
fun DisplayHtml(htmlContent: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 24.dp)
            .verticalScroll(rememberScrollState())
    ) {
        HtmlText(
            modifier = Modifier
                .fillMaxWidth(),
            text = htmlContent,
            urlSpanStyle = SpanStyle(
                color = Color.Red,
                textDecoration = TextDecoration.Underline
            ),
            color = StyleDictionaryColor.color_neutral_cero,
            style = mobile_text_md
        )
    }
}

@Composable
fun LegalInformationScreen(
    viewModel: LegalInformationViewModel = hiltViewModel(),
    onBackClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .background(StyleDictionaryColor.color_neutral_mil),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            Arrangement.Top,
            Alignment.Start
        ) {
            // Keyed on Unit, this runs once when the screen enters composition, not on each
            // recomposition; initTexts is always called before getContentData.
            LaunchedEffect(Unit) {
                viewModel.initTexts()
                viewModel.getContentData()
            }

            val status by viewModel.status.collectAsState()
            // The loader is drawn alongside the column's other children rather than in place of
            // them, so the heading and body still compose while loading.
            if (status is Status.Loading) {
                CmLoader()
            }

            if (status is Status.NetworkException) {
                // Retry calls getContentData without removeDialog, so the dialog stays until the
                // status leaves NetworkException; the right button clears the dialog first and
                // then navigates back.
                CmDialogTwoActions(
                    title = viewModel.errorDialogs.titleText,
                    body = viewModel.errorDialogs.contentText,
                    leftTxt = viewModel.errorDialogs.leftButton,
                    rightTxt = viewModel.errorDialogs.rightButton,
                    onClickLeft = { viewModel.getContentData() },
                    onClickRight = {
                        viewModel.removeDialog()
                        onBackClick()
                    }
                )
            }

            // Both values are read again on every recomposition; the body is empty or stale until
            // the fetch fills them.
            val htmlContent = viewModel.htmlContent
            val titleContent = viewModel.titleContent
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                LegalInformationScreenHeading { onBackClick() }
            }
            HeadingMD(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 37.dp),
                text = titleContent.value,
                textColor = StyleDictionaryColor.color_neutral_cero,
                textAlign = TextAlign.Start
            )
            DisplayHtml(htmlContent.value)
        }
    }
}

@Composable
private fun LegalInformationScreenHeading(
    onBackClick: () -> Unit
) {
    Row(
        modifier = Modifier.padding(start = 16.dp, top = 21.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Size is set before padding, so the touch area is the full 15 by 22 dp, while the arrow
        // is drawn in the 20 dp height left under the 2 dp top inset.
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "Back",
            modifier = Modifier
                .width(15.dp)
                .height(22.dp)
                .padding(top = 2.dp)
                .clickable {
                    onBackClick()
                }
        )
    }
}
