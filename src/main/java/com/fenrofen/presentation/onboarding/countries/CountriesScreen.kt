/*
 * Builds the onboarding country picker in Compose, driven by the status flow of
 * CountriesViewModel. On first composition the screen loads its texts, reports its screen name and
 * requests the country list, then reacts to each status: a loader while loading, the list on
 * success, and a retry-or-cancel dialog on a network exception. Taps on a row go to
 * sendSelectedCountry, which receives redirectOrigin as its completion callback. Large windows
 * centre the heading and rows, and other windows align them to the start.
 */
package com.fenrofen.presentation.onboarding.countries

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.welcome.CloseSelected
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.TextLG
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.model.CountryItem
import com.draralor.imk.model.Store

/**
 * The close row is drawn for every status, so the user can always leave through cancel, even
 * during loading or while the error dialog is open.
 */
@Composable
fun CountriesScreen(model: CountriesViewModel = hiltViewModel(), cancel: () -> Unit, redirectOrigin: () -> Unit, window: CmWindow = rememberCmWindow()) {
    val context = LocalContext.current
    Box(modifier = Modifier.background(StyleDictionaryColor.color_neutral_mil), contentAlignment = Alignment.Center) {
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(start = margin_xs),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Unit key makes this block run once per entry into composition, not on each
            // recomposition, so the three requests are not repeated every time status changes.
            // They run in this order: texts, then screen name, then items.
            LaunchedEffect(Unit){
                model.initTexts()
                model.sendScreenName(context)
                model.getCountryItems()
            }
            // Each emission recomposes the column, and the three when blocks below each read the
            // same value, so at most one of loader, list or dialog matches a given status.
            val status = model.status.collectAsState()
            when (status.value) {
                is Status.Loading -> {
                    CmLoader()
                }
                else -> {}
            }

            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
                CloseSelected(Modifier.clickable { cancel() })
            }
            // Binding the subject to result lets the Success branch smart-cast and read
            // result.data.
            when (val result = status.value) {
                is Status.Success -> {
                    CountryList(result.data, redirectOrigin,  model, window)
                }
                else -> {}
            }
            when (status.value) {
                is Status.NetworkException -> {
                    CmDialogTwoActions(
                        title = model.errorDialogs.titleText,
                        body = model.errorDialogs.contentText,
                        leftTxt = model.errorDialogs.leftButton,
                        rightTxt = model.errorDialogs.rightButton,
                        onClickLeft = { model.getCountryItems() },
                        onClickRight = {
                            model.removeDialog()
                            cancel()
                        }
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Adds the localized heading above the list and binds the generic item click to the view model, so
 * the lower-level list overload never sees the model.
 */
@Composable
private fun CountryList(list  : List<CountryItem>, redirectOrigin: () -> Unit, model: CountriesViewModel, window: CmWindow){
    val context = LocalContext.current
    val titleHeading = model.selectCountryText
    HeadingMD(modifier = Modifier
        .fillMaxWidth()
        .padding(margin_xs),
        text = titleHeading.value,
        textColor = StyleDictionaryColor.color_neutral_cero,
        textAlign = if(window.isLarge()) TextAlign.Center else TextAlign.Start
    )
    // The context captured here at composition is the one passed with every selection, and
    // redirectOrigin runs only when sendSelectedCountry invokes the trailing lambda.
    CountryList(list = list, window = window, onItemClick = { model.sendSelectedCountry(it, context) { redirectOrigin() } })
}

@Composable
private fun DisplayElements(items: CountryItem) {
    // The flag drawable is looked up from the ISO code through Store.getCountryFrag, and every
    // flag shares the same fixed content description.
    Image(
        painter = painterResource(id = Store.getCountryFrag(items.isoCountryCode)),
        contentDescription = "Icon",
        modifier = Modifier
            .size(size_icon_md)
    )
    TextLG(
        text = items.countryName,
        textColor = StyleDictionaryColor.color_neutral_cero,
        modifier = Modifier.padding(start = margin_xs)
    )
    TextMD(
        text = items.countryCodeNumber,
        textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
        modifier = Modifier.padding(start = margin_xs)
    )
}

/**
 * The two branches differ only in horizontal arrangement and vertical alignment, and in both the
 * whole row is the click target.
 */
@Composable
private fun ElementsCountries(countryItem: CountryItem, window: CmWindow, onItemClick: () -> Unit){
    if (window.isLarge()) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs)
            .clickable(onClick = onItemClick),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top) {
            DisplayElements(countryItem)
        }
    } else {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs)
            .clickable(onClick = onItemClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            DisplayElements(countryItem)
        }
    }
}

@Composable
private fun CountryList(list  : List<CountryItem>, window: CmWindow, onItemClick: (item: CountryItem) -> Unit) {
    // Rows are keyed by position because items gets no key, so a reordered list recomposes rows by
    // index.
    LazyColumn {
        items(list){ countryItem ->
            ElementsCountries(countryItem = countryItem, window = window, onItemClick = { onItemClick(countryItem) })
        }
    }
}
