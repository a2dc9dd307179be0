/*
 * Shows a dialog for naming and creating a playlist, which switches between the name form and the
 * view model's reported interactions. NewPlaylist keeps the typed name in local state and draws
 * NewPlaylistContent inside InteractionHandler. Its save action goes to the view model's
 * onCreatePlayList. InteractionHandler collects the view model's interaction flow, shows a loader
 * during Loading, and turns navigation, toast and creation results into one-shot callbacks.
 * NewPlaylistContent holds no state of its own: it only draws the values and callbacks it is
 * given.
 */
package com.fenrofen.presentation.dialog.contextmenu.newdialog

import android.app.Activity
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.CmTextEdit
import com.fenrofen.ui.view.TextLG
import com.fenrofen.utils.isValidString
import com.draralor.imk.customviews.dialogs.DialogCustom
import com.draralor.imk.lib.R

@Composable
private fun InteractionHandler(
    activity: Activity,
    model: NewPlayListViewModel,
    onNewPlayListCreated: (Bundle?) -> Unit,
    openToast: (String) -> Unit,
    onDismiss: () -> Unit,
    mainView: @Composable () -> Unit
) {
    // Before the flow emits, the initial None value falls into the else branch, so the form
    // appears at once.
    val interaction = model.myMusicListInteraction.collectAsState(MyMusicListInteraction.None)
    // The callbacks below run once per interaction held, not again on each recomposition.
    when (val myMusicListInteraction = interaction.value) {
        is MyMusicListInteraction.NavigateTo -> {
            // For NavigateTo, OpenToast and PlaylistCreated, nothing is drawn in place of the
            // form, because only the effect runs in those branches.
            LaunchedEffect(myMusicListInteraction) { onNewPlayListCreated(myMusicListInteraction.bundle) }
        }
        is MyMusicListInteraction.Loading -> {
            CmLoader()
        }
        is MyMusicListInteraction.OpenToast -> {
            LaunchedEffect(myMusicListInteraction) { openToast(myMusicListInteraction.message) }
        }
        is MyMusicListInteraction.PlaylistCreated -> {
            // Once the creation dialog is shown, onDismiss is handed to it as its callback, so the
            // outer dialog stays open until that callback runs.
            LaunchedEffect(myMusicListInteraction) { DialogCustom.showAddedToYourPlaylist(activity, false) { onDismiss() } }
        }
        else -> {
            // Only this branch draws the form, so any state remembered inside mainView leaves
            // composition whenever another interaction is held.
            mainView()
        }
    }
}

@Composable
fun NewPlaylist(
    activity: Activity,
    menu: SourceMenu?,
    onNewPlayListCreated: (Bundle?) -> Unit,
    openToast: (String) -> Unit,
    viewModel: NewPlayListViewModel,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // The header, placeholder and save label are all read from fields.value on each recomposition
    // of the form.
    val fields = viewModel.fields
    InteractionHandler(
        activity = activity,
        model = viewModel,
        onNewPlayListCreated = onNewPlayListCreated,
        openToast = openToast,
        onDismiss = onDismiss
    ) {
        // Because this state is remembered inside the mainView lambda, it resets to an empty
        // string when the form comes back after a Loading or other branch.
        var playListName by remember {
            mutableStateOf("")
        }
        NewPlaylistContent(
            header = fields.value.header,
            playListName = playListName,
            placeHolderTextEdit = fields.value.textEditPlaceHolder,
            onChangePlayListName = { playListName = it },
            onSaveLabel = fields.value.btnSave,
            onSaveChanges = {
                when {
                    // Only a ContextualMenu source passes the composition's context. A null menu
                    // or any other SourceMenu calls the overload without it.
                    menu is SourceMenu.ContextualMenu -> viewModel.onCreatePlayList(
                        context = context, playListName = playListName
                    )
                    else -> {
                        viewModel.onCreatePlayList(
                            playListName = playListName
                        )
                    }
                }
            },
            onDismiss = onDismiss
        )
    }
}

@Composable
fun NewPlaylistContent(
    header: String,
    playListName: String,
    placeHolderTextEdit: String,
    onChangePlayListName: (String) -> Unit,
    onSaveLabel: String,
    onSaveChanges: () -> Unit,
    onDismiss: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(StyleDictionaryColor.color_neutral_novecientos),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .padding(margin_xs),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weight of 1f lets the header take all spare width, which pushes the close
                // icon to the row's end.
                TextLG(modifier = Modifier.weight(1f), text = header, textColor = StyleDictionaryColor.color_neutral_cero)
                Icon(
                    painter = painterResource(id = R.drawable.btn_close_white),
                    contentDescription = "Icon button close action",
                    modifier = Modifier.clickable { onDismiss() },
                    tint = StyleDictionaryColor.color_neutral_cero
                )
            }
            // The field is controlled: it shows playListName and sends each edit back through
            // onChangePlayListName, so the caller's state is the single source of the text.
            CmTextEdit(
                modifier = Modifier.padding(margin_xs),
                textValue = playListName,
                onTextValueChange = onChangePlayListName,
                placeHolderLabel = placeHolderTextEdit,
                bgColor = StyleDictionaryColor.color_neutral_ochocientos,
            )
            // The save button is enabled only while playListName passes isValidString, so
            // onSaveChanges cannot run for a name that fails that check.
            CmPrimaryButtonLG(
                modifier = Modifier
                    .width(cover_sm)
                    .align(Alignment.End)
                    .padding(top = margin_xs, end = margin_xs, bottom = margin_xs),
                isEnabled = playListName.isValidString(),
                buttonLabel = onSaveLabel,
                onClick = { onSaveChanges() })
        }
    }
}
