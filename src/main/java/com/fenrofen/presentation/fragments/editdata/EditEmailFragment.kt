/*
 * Hosts the email-editing Compose screen inside a fragment, wrapped in a scaffold whose snackbar
 * host shows the messages the screen reports. onCreateView builds a ComposeView and hands the
 * screen the fragment's view model, a back-navigation callback and a snackbar callback. It then
 * calls init, which reads the "my_email" argument and passes it to the view model. The snackbar
 * state is fixed to ERROR, so every message is shown with the error icon.
 */
package com.fenrofen.presentation.fragments.editdata

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.editdata.EditEmailScreen
import com.fenrofen.presentation.editdata.EditEmailViewModel
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmSnackbar
import com.fenrofen.utils.SnackbarState
import com.draralor.imk.lib.R
import kotlinx.coroutines.launch

class EditEmailFragment : ComposableFragment() {
    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes that recreate the view.
     */
    internal val viewModel : EditEmailViewModel by viewModels()

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view is detached from its window or released from
            // a pooling container, tying the UI's lifetime to the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent{
                CmsTheme {
                    val scaffoldState = rememberScaffoldState()
                    val scope = rememberCoroutineScope()
                    val defaultState = SnackbarState.ERROR
                    // Dismisses any snackbar still on screen before showing the new one, so the
                    // newest message replaces the old one instead of waiting behind it.
                    val showSnackBarWithText: (String) -> Unit = showErrorMsg@{ message:String ->
                        val snackbarAlreadyShowed = scaffoldState.snackbarHostState.currentSnackbarData
                        snackbarAlreadyShowed?.dismiss()
                        // showSnackbar suspends until the snackbar is dismissed or times out, so
                        // it runs in a scope that is cancelled when this composition leaves.
                        scope.launch {
                            // Every state takes the same branch, showing the message as a short
                            // snackbar.
                            when(defaultState){
                                else ->
                                    scaffoldState.snackbarHostState.showSnackbar(
                                        message = message,
                                        actionLabel = "",
                                        duration = SnackbarDuration.Short
                                    )
                            }

                        }
                    }
                    Scaffold(
                        scaffoldState = scaffoldState,
                        snackbarHost = {
                            SnackbarHost(
                                hostState = scaffoldState.snackbarHostState
                            ) { data ->
                                val message = data.message.takeIf { it != null } ?: ""
                                // defaultState is ERROR here, so the branch with the error icon is
                                // the one rendered.
                                when(defaultState){
                                    SnackbarState.SUCCESS -> {
                                        CmSnackbar(
                                            text =  message,
                                            iconId = R.drawable.ic_check
                                        )
                                    }
                                    SnackbarState.ERROR -> {
                                        CmSnackbar(
                                            text =  message,
                                            iconId = R.drawable.ic_error
                                        )
                                    }
                                    else -> {}
                                }

                            }
                        },
                        content = {
                            Surface(modifier = Modifier.fillMaxSize().statusBarsPadding().padding(it)) {
                                // The screen reports messages through showSnackBarWithText and
                                // leaves through goBackNavigation.
                                EditEmailScreen(
                                    viewModel = viewModel,
                                    { goBackNavigation() },
                                    showSnackBarWithText
                                )
                            }
                        })
                }
            }
        }.also {
            // Runs each time the view is created, so a recreated view initializes the view model
            // again with the same argument.
            init()
        }
    }

    private fun init(){
        // Throws if the fragment was created without an arguments bundle.
        val email = getEmail(arguments!!)

        viewModel.initializeViewModel(email)


    }

    /**
     * Returns the "my_email" value, or an empty string when the key is absent.
     */
    private fun getEmail(args : Bundle) : String {
        val emailExtra = args?.let {
           it.getString("my_email","")
        } ?: ""

        return emailExtra
    }


}
