/*
 * Builds a "more" menu screen in Compose with a heading, an optional ad and a scrolling list of
 * menu items. MenuMoreScreen loads the items through the view model, keeps a local copy in state
 * and passes it to MenuItemsList, which renders each entry with MenuItems. MenuItems chooses the
 * layout from the item's gotoX value: 46 gets a primary button, and every other value gets an
 * icon, a title and a trailing arrow. Icons, titles and tint colors all come from the view model,
 * so these composables only arrange them.
 */
package com.fenrofen.presentation.home.more

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.alrarix.models.MenuItem
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.home.new_home.HomeHeading
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_icon_xl
import com.fenrofen.ui.view.AdComponent
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.TextMD
import com.draralor.imk.lib.R

/**
 * Passed to getAddUnit as the screen key when looking up an ad unit. A null result means no
 * AdComponent is composed.
 */
const val screenName = "MoreScreen"

/**
 * Uses the supplied onItemClick (the screen's unlimited callback) as the button's onClick, and
 * draws the item's icon untinted with white-ish neutral text inside the button.
 */
@Composable
private fun GetUnlimited(
    item: MenuItem,
    model: MenuMoreViewModel,
    onItemClick: () -> Unit
) {
    CmPrimaryButtonLG(
        buttonLabel = item.title,
        modifier = Modifier
            .fillMaxWidth()
            .height(size_icon_xl), isEnabled = true,
        onClick = onItemClick,
        content = {

            Image(
                painter = painterResource(id = model.getIconByItem(item)),
                contentDescription = "Icon",
                modifier = Modifier
                    .size(size_icon_md)
            )

            TextMD(
                modifier = Modifier
                    .padding(start = margin_xs),
                text = model.getTitleByItem(item),
                textColor = StyleDictionaryColor.color_neutral_cero,
            )
        },
    )
}

/**
 * Emits an icon or placeholder followed by the title straight into the caller's Row, so they lay
 * out horizontally there. Icon and text share the tint from getColorIcon.
 */
@Composable
private fun MenuItem(
    item: MenuItem,
    model: MenuMoreViewModel
) {

    // Items with this destination show a blank space instead of an icon
    if (item.gotoX == 60) {
        // Matches the icon's size so the title lines up with the titles of items that do have an
        // icon.
        Spacer(
            modifier = Modifier
                .size(size_icon_md)
        )
    } else {
        Image(
            painter = painterResource(id = model.getIconByItem(item)),
            contentDescription = "Icon",
            modifier = Modifier
                .size(size_icon_md),
            colorFilter = ColorFilter.tint(model.getColorIcon(current = LocalContext.current))
        )
    }

    TextMD(
        modifier = Modifier
            .padding(start = margin_xs),
        text = model.getTitleByItem(item),
        textColor = model.getColorIcon(current = LocalContext.current)
    )
}

@Composable
internal fun MenuItems(
    item: MenuItem,
    model: MenuMoreViewModel,
    onItemClick: () -> Unit,
    selectedUnlimited: () -> Unit,
) {
    // The clickable covers the whole row, including the button case. Row clicks go to the caller's
    // per-item handler, not to selectedUnlimited.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs)
            .clickable(onClick = onItemClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,

        ) {
        when {
            // This destination is shown as the unlimited-offer button
            item.gotoX == 46 -> GetUnlimited(item, model, selectedUnlimited)

            else -> {
                MenuItem(item, model)
                // Weight 1f takes the leftover width, which pushes the arrow to the row's end
                // edge.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = R.drawable.ic_direita),
                    contentDescription = "Icon",
                    modifier = Modifier
                        .size(size_icon_md)
                )
            }
        }
    }

}

@Composable
private fun MenuItemsList(
    list: List<MenuItem>,
    selectedItem: (item: MenuItem) -> Unit,
    selectedUnlimited: () -> Unit,
    model: MenuMoreViewModel,
) {
    LazyColumn {
        // Each item's click lambda captures that item, so the handler above receives the tapped
        // entry. Every row shares the same unlimited callback.
        items(list) { item ->
            MenuItems(
                item = item,
                model = model,
                onItemClick = { selectedItem(item) },
                selectedUnlimited = selectedUnlimited,
            )

        }
    }
}


@Composable
fun MenuMoreScreen(
    viewModel: MenuMoreViewModel,
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    navigateProfile: () -> Unit,
    navigateToUnlimited: () -> Unit
) {

    Box(
        modifier = Modifier.background(StyleDictionaryColor.color_neutral_mil),
        contentAlignment = Alignment.Center,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {

            // collectAsState subscribes to letterValue, so the heading recomposes on each new
            // value.
            HomeHeading(
                viewModel.letterValue.collectAsState().value,
                false,
                "",
                imageManager = viewModel.imageManagerRepository,
                onAvatarClick = navigateProfile,
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = margin_xs),
            ) {
                val context = LocalContext.current
                viewModel.getAddUnit(screenName)
                    ?.let { AdComponent(context = context, adUnitId = it) }
                // Starts from whatever menuItems holds at first composition. remember keeps this
                // state across recompositions of the screen.
                val updateList = remember {
                    mutableStateOf(viewModel.menuItems.value)
                }
                // The key is the menuItems holder itself, not its value, so the effect runs on
                // entering composition and again only if a different holder is supplied. The
                // displayed list changes only when this effect copies the value after
                // getListFromApa returns. For example, an empty list at first composition stays on
                // screen until that copy.
                LaunchedEffect(viewModel.menuItems) {
                    viewModel.getListFromApa()
                    updateList.value = viewModel.menuItems.value
                }
                // Taps on ordinary items go through buildRootNavigation, which gets the item, the
                // current context and the navigateTo callback. The button row uses
                // navigateToUnlimited directly.
                MenuItemsList(
                    updateList.value,
                    selectedItem = { itemValue ->
                        viewModel.buildRootNavigation(
                            menuItem = itemValue,
                            context = context,
                            navigateTo = navigateTo,
                        )
                    },
                    selectedUnlimited = navigateToUnlimited,
                    model = viewModel
                )
            }
        }
    }
}
