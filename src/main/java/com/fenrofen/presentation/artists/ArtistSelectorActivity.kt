/*
 * Hosts the artist selector screen and gives its composables a shared way to show snackbars and a
 * bottom sheet. On creation it stores a flag through DiskUtility, then builds the Compose tree: a
 * modal bottom sheet wraps a Scaffold, whose themed Surface holds the navigation host driven by
 * the shared view model. A ComponentsDelegate is provided through LocalComponentsDelegate so
 * nested screens can trigger both overlays. Its snackbar callback writes the activity's
 * snackbarState field, which the snackbar host reads when it draws to choose the icon.
 */
package com.fenrofen.presentation.artists

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenrofen.presentation.artists.navigation.ArtistSelectorNavHost
import com.fenrofen.presentation.artists.presentation.ArtistSelectorViewModel
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmBottomSheet
import com.fenrofen.ui.view.CmSnackbar
import com.fenrofen.utils.ComponentsDelegate
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.ui.BottomSheetTexts
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.lib.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import androidx.compose.runtime.compositionLocalOf

@OptIn(ExperimentalMaterialApi::class)
@AndroidEntryPoint
class ArtistSelectorActivity : Hilt_ArtistSelectorActivity() {

    /**
     * Plain field, not Compose state; the snackbar callback sets it before showing, so the host
     * reads the right value when it renders the new snackbar.
     */
    var snackbarState = SnackbarState.ERROR
    private val viewModel: ArtistSelectorViewModel by viewModels()

    companion object {
        // Only the Activity overload below starts for a result with this code; the Context
        // overload returns no result.
        const val REQUEST_CODE = 666
        // Intent extra key under which both starters store the caller-supplied origin string.
        const val STARTED_FROM = "startedFrom"
        fun startArtistSelectorActivity(activity: Activity, origin: String) {
            val intent = Intent(activity, ArtistSelectorActivity::class.java)
            intent.putExtra(STARTED_FROM, origin)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
        fun startArtistSelectorActivity(context: Context, origin: String) {
            val intent = Intent(context, ArtistSelectorActivity::class.java)
            intent.putExtra(STARTED_FROM, origin)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, including recreation after a configuration change, so the flag
        // is rewritten each time.
        DiskUtility.getInstance().setValueDataStorage(this, "profile_onboarding_splash", true)
        setContent {
            val scaffoldState = rememberScaffoldState()
            val coroutineScope = rememberCoroutineScope()
            val snackbarHostState = scaffoldState.snackbarHostState
            // Starts with two empty strings, so the sheet has content before any callback sets
            // real texts.
            var bottomSheetTexts by rememberSaveable { mutableStateOf(BottomSheetTexts("", "")) }
            val bottomSheetState =
                rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
            // Screens reach this delegate through LocalComponentsDelegate instead of holding the
            // scaffold or sheet state themselves.
            val componentsDelegate = ComponentsDelegate(
                snackbarCallback = { state, message, duration ->
                    snackbarState = state
                    snackbarHostState.currentSnackbarData?.dismiss()
                    coroutineScope.launch {
                        // The current snackbar is dismissed first because showSnackbar waits while
                        // another one is visible; without the dismiss, the new message would queue
                        // behind it.
                        snackbarHostState.showSnackbar(message = message, actionLabel = "", duration = duration)
                    }
                },
                bottomCallback = { messages ->
                    coroutineScope.launch {
                        // Texts are updated before showing, so the sheet opens with the new
                        // content rather than the previous one.
                        bottomSheetTexts = messages
                        if (!bottomSheetState.isVisible) {
                            bottomSheetState.show()
                        } else {
                            // Re-open the sheet so the new texts are shown
                            bottomSheetState.hide()
                            bottomSheetState.show()
                        }
                    }
                }
            )
            CompositionLocalProvider(
                LocalComponentsDelegate provides componentsDelegate,
            ) {
                // The sheet layout wraps the Scaffold so the sheet overlays the whole screen,
                // snackbar area included.
                ModalBottomSheetLayout(
                    sheetContent = {
                        CmBottomSheet(bottomSheetTexts = bottomSheetTexts, onDismiss = {
                            coroutineScope.launch {
                                // Hiding needs a coroutine because the state change is animated
                                // and suspends.
                                bottomSheetState.hide()
                            }
                        })
                    },
                    sheetState = bottomSheetState,
                    sheetShape = RoundedCornerShape(
                        topStart = 25.dp,
                        topEnd = 25.dp
                    )
                ) {
                    // The Scaffold's inner padding is applied to the Surface below, so content is
                    // not drawn under the snackbar area.
                    Scaffold(
                        scaffoldState = scaffoldState,
                        snackbarHost = { snackbarHost ->
                            SnackbarHost(
                                hostState = snackbarHostState,
                                snackbar = { snackbarData ->
                                    val message = snackbarData.message
                                    when (snackbarState) {
                                        SnackbarState.SUCCESS -> {
                                            CmSnackbar(text = message, iconId = R.drawable.ic_check)
                                        }
                                        SnackbarState.ERROR -> {
                                            CmSnackbar(text = message, iconId = R.drawable.ic_error)
                                        }
                                        else -> {}
                                    }
                                }
                            )
                        }
                    ) {
                        CmsTheme {
                            Surface(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .statusBarsPadding()
                                    .padding(it)
                            ) {
                                // The activity-scoped view model is passed down, so every
                                // destination in the nav host shares one instance.
                                ArtistSelectorNavHost(viewModel = viewModel)
                            }
                        }
                    }
                }
            }
            viewModel.initializeViewModel(context = this@ArtistSelectorActivity)
        }
    }
}

/**
 * Reading this local without a CompositionLocalProvider above it throws IllegalStateException
 * through error(), so any composable that uses it must sit inside the provider set up in onCreate.
 */
val LocalComponentsDelegate = compositionLocalOf<ComponentsDelegate> {
    error("No ComponentsDelegate provided")
}
