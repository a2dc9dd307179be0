/*
 * Builds a panel for renaming a playlist: a header with a close icon, a text field, and a save
 * button. The public overload holds the edited name as Compose state and reads its labels from the
 * view model's fields. It hands everything to a private overload that only draws. Saving reports
 * the current edited name, and closing calls onDismiss unchanged.
 */
package com.fenrofen.presentation.dialog.contextmenu.editplaylist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.CmTextEdit
import com.fenrofen.ui.view.TextLG
import com.fenrofen.utils.isValidString

@Composable
fun EditPlaylistName(
    playListName:String,
    viewModel:EditPlaylistNameViewModel,
    onSaveChanges:(String) -> Unit,
    onDismiss: () -> Unit
                     ) {
    // Reads viewModel.fields once per composition; header, placeholder and button label all come
    // from this one object.
    val fields = with(viewModel){
        fields
    }
    // The edited text starts as playListName and survives recomposition. Because remember has no
    // key, a different playListName passed in later does not replace text already held here.
    var newPlaylistName : String by remember { mutableStateOf(playListName) }
    // The save lambda reads newPlaylistName when it is clicked, not when it is built, so the
    // caller gets the latest edit.
    EditPlaylistName(
        playListName = newPlaylistName,
        header = fields.header,
        placeHolderTextEdit = fields.textEditPlaceHolder,
        onChangePlayListName = {
            newPlaylistName = it
        },
        onSaveLabel = fields.btnSave,
        onSaveChanges = {
            onSaveChanges(newPlaylistName)
        },
        onDismiss = onDismiss
    )
}

/**
 * Holds no state of its own: the shown text changes only when the caller updates playListName
 * through onChangePlayListName.
 */
@Composable
private fun EditPlaylistName(
    header:String,
    playListName:String,
    placeHolderTextEdit:String,
    onChangePlayListName:( (String) -> Unit ),
    onSaveLabel : String,
    onSaveChanges:(() -> Unit),
    onDismiss:(() -> Unit)
) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(StyleDictionaryColor.color_neutral_novecientos),
        contentAlignment = Alignment.TopStart
    ){
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .padding(margin_xs)
            ) {
                // weight(1f) gives the title all the row width the icon leaves free, which keeps
                // the close icon at the row's end.
                TextLG(
                    modifier = Modifier.weight(1f),
                    text = header,
                    textColor = StyleDictionaryColor.color_neutral_cero
                )

                Icon(
                    painter = painterResource(id = com.draralor.imk.lib.R.drawable.btn_close_white),
                    contentDescription = "Icon button close action",
                    modifier = Modifier.clickable { onDismiss.invoke() },
                    tint = StyleDictionaryColor.color_neutral_cero
                )
            }
            // Each keystroke goes to onChangePlayListName. The field then redraws with the value
            // the caller stores.
            CmTextEdit(
                modifier = Modifier.padding(margin_xs),
                textValue = playListName,
                onTextValueChange = onChangePlayListName,
                placeHolderLabel = placeHolderTextEdit,
                bgColor = StyleDictionaryColor.color_neutral_ochocientos
            )

            // The button is enabled only while isValidString accepts the current name. Padding
            // comes after width, so it sits inside the fixed cover_sm width, and align(End) places
            // the button at the column's right edge.
            CmPrimaryButtonLG(
                modifier = Modifier
                    .width(cover_sm)
                    .align(Alignment.End)
                    .padding(top = margin_xs, end = margin_xs, bottom = margin_xs),
                isEnabled = playListName.isValidString(),
                buttonLabel = onSaveLabel,
                onClick = onSaveChanges
            )
        }
    }
}
