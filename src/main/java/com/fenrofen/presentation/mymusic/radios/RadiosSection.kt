/*
 * Renders the radios section of a music screen from a view model's status flow. It shows a loader
 * while loading, then either an empty view or a filterable list once data arrives. The view model
 * is initialised when the composable enters composition, and its bus is unregistered when it
 * leaves. Row clicks and option clicks go to the view model. Filter clicks go to the caller with
 * the "radio" tag. A separate result flow shows a toast through the caller-supplied showToast.
 */
package com.fenrofen.presentation.mymusic.radios

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.alrarix.models.Radio
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.mymusic.MyMusicFilter
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CmEmptyView
import com.fenrofen.ui.view.CmRadioItemList
import com.draralor.imk.lib.R

@Composable
fun RadioSection(
    imageManager: ImageManagerRepository,
    state: LazyListState = rememberLazyListState(),
    onFilterClick: (option: String, selection: String) -> Unit,
    showToast: (Context, String) -> Unit,
    viewModel: MyMusicRadiosViewModel
) {
    val filterMutable = viewModel.filterMutable
    val context = LocalContext.current

    // Keyed on Unit, so init runs once each time the section enters composition rather than on
    // every recomposition, and each init is matched by an unregisterBus call when it leaves.
    DisposableEffect(Unit) {
        viewModel.init(context)
        onDispose {
            viewModel.unregisterBus()
        }
    }

    // The Loading initial value means the loader shows until the flow first emits.
    val statusState = viewModel.status.collectAsState(Status.Loading)
    // A null initial value means no toast appears until a result is emitted, and only a Success
    // result triggers one.
    val radioStatusState = viewModel.radioStatus.collectAsState(null)
    // Shows the result message once, then resets it
    radioStatusState.value?.let { radioStatus ->
        when (radioStatus) {
            is Status.Success -> {
                showToast(LocalContext.current, radioStatus.data)
                viewModel.clearRadioStatus()
            }
            else -> Unit
        }
    }

    // Any status other than Loading or Success renders nothing here.
    when (val status = statusState.value) {
        is Status.Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(20.dp),
                contentAlignment = Alignment.Center
            ) {
                CMLoader()
            }
        }

        is Status.Success -> {
            val data = status.data
            // An empty success list shows only the empty view, with neither the filter nor the
            // list.
            if (data.isEmpty()) {
                CmEmptyView(
                    text = viewModel.emptyText,
                    tag = "empty",
                    icon = R.drawable.icon_radios
                )
            } else {
                if (viewModel.showFilter()) {
                    MyMusicFilter(
                        optionSelected = viewModel.getLabel(filterMutable.value.name)
                    ) {
                        // The "radio" tag names this section to the caller, and the current filter
                        // key is passed as the selection.
                        onFilterClick("radio", filterMutable.value.key)
                    }
                    // Re-keyed on the filter value, so every filter change scrolls the list back
                    // to the first item. It also runs once when the filter first appears.
                    LaunchedEffect(key1 = filterMutable.value) {
                        state.scrollToItem(0)
                    }
                }

                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = state
                ) {
                    // Ids must be unique because LazyColumn rejects duplicate keys. Each row's
                    // index text joins frequency and band, so 98.5 and FM give "98.5 FM".
                    items(data, key = {
                        it.id
                    }) { radio ->
                        CmRadioItemList(
                            indexText = "${radio.frequency} ${radio.band}",
                            title = radio.radioName,
                            image = radio.radioImageUrl,
                            imageManager = imageManager,
                            onElementClicked = {
                                viewModel.onItemClick(radio)
                            },
                            onOptionsClicked = {
                                viewModel.onOptionsClick(radio)
                            },
                        )
                    }
                }
            }
        }
        else -> Unit
    }
}
