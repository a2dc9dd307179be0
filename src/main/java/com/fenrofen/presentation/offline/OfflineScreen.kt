/*
 * Shows the offline screen: a heading row at the top, then a centred block with an icon, a title,
 * a subtitle and a button that opens the user's music. Every text comes from OfflineViewModel,
 * which picks manual or automatic offline wording from the current connectivity state. The heading
 * value is observed from the view model's StateFlow, so the heading redraws whenever that value
 * changes. The button's width depends on whether the window is classed as large.
 */
package com.fenrofen.presentation.offline

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenrofen.presentation.home.new_home.HomeHeading
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_onboarding_box_sm
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.SubtitleXS
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

@Composable
fun OfflineScreen(
    context: Context,
    viewModel: OfflineViewModel,
    window: CmWindow = rememberCmWindow(),
    navigateProfile: () -> Unit,
    navigateMyMusic: () -> Unit,
) {
    // collectAsState turns the StateFlow into Compose state. Because HomeHeading reads
    // headerLetter.value, the heading recomposes on each update, and it shows the empty start
    // value until prepareHeaderUserName runs.
    val headerLetter = viewModel.letterValue.collectAsState()
    Box(
        modifier =
            Modifier.background(StyleDictionaryColor.color_neutral_mil),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The avatar click is forwarded to the caller's profile navigation, so this screen
            // never navigates on its own.
            HomeHeading(
                headerLetter.value,
                false,
                "",
                false,
                viewModel.imageManagerRepo,
                onAvatarClick = navigateProfile,
            )

            // This inner column fills the space left below the heading and centres its children
            // vertically and horizontally there.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both sides use the margin_ml token, so the icon is a square. ContentScale.Inside
                // scales the drawable down to fit and never enlarges it.
                Image(
                    painter = painterResource(id = R.drawable.ic_offline_mode),
                    contentDescription = "Offline icon",
                    modifier = Modifier.size(width = margin_ml, height = margin_ml),
                    contentScale = ContentScale.Inside
                )
                Spacer(modifier = Modifier.size(size = margin_sm))
                // The title is looked up on every recomposition, so the manual-offline check runs
                // again each time and the wording follows the current mode.
                HeadingMD(
                    modifier = Modifier.fillMaxWidth(),
                    text = viewModel.getTitle(context = LocalContext.current),
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(size = margin_xs))
                SubtitleXS(
                    modifier = Modifier.fillMaxWidth(),
                    text = viewModel.getSubtitle(context = LocalContext.current),
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(size = margin_md))
                // Large windows get a fixed width of size_onboarding_box_sm. Other windows stretch
                // the button to full width, with 10dp of padding on each side.
                CmPrimaryButtonLG(
                    modifier = if (window.isLarge()) {
                        Modifier.width(width = size_onboarding_box_sm)
                    } else {
                        Modifier
                            .fillMaxWidth()
                            .padding(10.dp)
                    },
                    isEnabled = true,
                    buttonLabel = viewModel.getButtonTxt(),
                    onClick = navigateMyMusic
                )
            }
        }
    }
}
