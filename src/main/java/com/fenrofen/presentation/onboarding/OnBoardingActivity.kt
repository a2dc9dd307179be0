/*
 * Hosts the onboarding flow in a single Compose activity that wraps the navigation graph in a
 * modal bottom sheet and a scaffold with a custom snackbar host. Inside setContent it builds a
 * ComponentsDelegate whose two callbacks drive the sheet texts and visibility and show snackbars.
 * It publishes the delegate through LocalComponentsDelegate, so any screen under
 * RootNavigationGraph can open the sheet or post a snackbar. The snackbar icon is picked from
 * snackbarState, which the snackbar callback sets before each message is shown.
 */
package com.fenrofen.presentation.onboarding

import androidx.compose.runtime.compositionLocalOf
import com.fenrofen.utils.ComponentsDelegate
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmBottomSheet
import com.fenrofen.ui.view.CmSnackbar
import com.fenrofen.presentation.onboarding.navigation.RootNavigationGraph
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.ui.BottomSheetTexts
import com.draralor.imk.lib.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Has no default value, so reading it outside the provider in onCreate throws with this message.
 */
val LocalComponentsDelegate =
    compositionLocalOf<ComponentsDelegate> { error("No ComponentsDelegate provided") }

@AndroidEntryPoint
open class OnBoardingActivity : Hilt_OnBoardingActivity() {
    /**
     * We use this logic to know which snackbar icon we need to render
     */
    private var snackbarState = SnackbarState.ERROR

    /**
     * Material bottom-sheet APIs used below are experimental, hence the opt-in.
     */
    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val scaffoldState = rememberScaffoldState()
            val scope = rememberCoroutineScope()
            val snackbarHostState = scaffoldState.snackbarHostState
            // The sheet texts start empty and are kept in saveable state, so the sheet content
            // recomposes whenever a caller supplies new texts.
            val bottomSheetTexts = rememberSaveable { mutableStateOf(BottomSheetTexts("", "")) }

            // The sheet starts hidden and is shown only through the bottom callback.
            val modalBottomSheetState =
                rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden
                )

            // define state/texts and the function to change snackbar and bottom sheet texts
            val componentsDelegate = ComponentsDelegate(
                bottomCallback = { texts ->
                    scope.launch {
                        // The texts are set before showing, so the sheet never appears with the
                        // previous content.
                        bottomSheetTexts.value = texts
                        if (modalBottomSheetState.isVisible.not()) {
                            modalBottomSheetState.show()
                        } else {
                            // When the sheet is already open, hiding and showing it again replays
                            // the open animation with the new texts instead of swapping them
                            // silently.
                            modalBottomSheetState.hide()
                            modalBottomSheetState.show()
                        }
                    }
                },
                snackbarCallback = { snackBarState, message, snackBarDuration ->
                    snackbarState = snackBarState
                    snackbarHostState.currentSnackbarData?.dismiss()
                    scope.launch {
                        // The current snackbar is dismissed first because showSnackbar queues
                        // messages, so without it a new message would wait until the old one timed
                        // out.
                        snackbarHostState.showSnackbar(
                            message = message,
                            actionLabel = "",
                            duration = snackBarDuration
                        )
                    }
                }
            )
            // Everything inside, including the sheet, scaffold and navigation graph, can read the
            // delegate from here.
            CompositionLocalProvider(LocalComponentsDelegate provides componentsDelegate) {
                ModalBottomSheetLayout(
                    sheetContent = {
                        CmBottomSheet(
                            bottomSheetTexts = bottomSheetTexts.value,
                            onDismiss = {
                                scope.launch {
                                    modalBottomSheetState.hide()
                                }
                            }
                        )
                    },
                    sheetState = modalBottomSheetState,
                    // rounded top corners for the sheet
                    sheetShape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp),
                    content = {
                        Scaffold(
                            scaffoldState = scaffoldState,
                            snackbarHost = { cmSnackbarHost ->
                                SnackbarHost(cmSnackbarHost) { snackbarData ->
                                    val message = snackbarData.message

                                    // snackbarState is a plain field rather than Compose state, so
                                    // it is read at the moment the host renders each snackbar; the
                                    // callback sets it just before showing.
                                    when (snackbarState) {
                                        SnackbarState.SUCCESS ->
                                            CmSnackbar(
                                                text = message,
                                                iconId = R.drawable.ic_check
                                            )
                                        // Any other SnackbarState value falls to the else branch
                                        // and renders nothing.
                                        SnackbarState.ERROR ->
                                            CmSnackbar(
                                                text = message,
                                                iconId = R.drawable.ic_error
                                            )
                                        else -> {}
                                    }
                                }
                            }
                        ) { paddingValues ->
                            CmsTheme {
                                // Status-bar padding and the scaffold's padding are both applied
                                // so content stays clear of the system bar and the snackbar area.
                                Surface(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .statusBarsPadding()
                                        .padding(paddingValues)
                                ) {

                                    // Back is intercepted only while the sheet is visible and then
                                    // just hides it; otherwise back presses reach the navigation
                                    // graph's own handling.
                                    BackHandler(modalBottomSheetState.isVisible) {
                                        scope.launch {
                                            modalBottomSheetState.hide()
                                        }
                                    }
                                    RootNavigationGraph()
                                }
                            }
                        }
                    }
                )
            }
        }
    }
}
