package com.fenrofen.ui.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue

import com.fenrofen.ui.designtokens.StyleDictionaryColor

private val backgroundColor =
  StyleDictionaryColor.color_neutral_novecientos
/**
 * Also tints the calendar icon in both CmDateEdit overloads.
 */
private val textEditColor =
  StyleDictionaryColor.color_neutral_cero
private val placeHolderColor =
  StyleDictionaryColor.color_neutral_quinientos
private val tintColor =
  StyleDictionaryColor.color_neutral_cuatrocientos
private val searchTextEditColor =
  StyleDictionaryColor.color_neutral_quinientos
private val textSelectionColors =
  TextSelectionColors(
    handleColor =
      StyleDictionaryColor.color_neutral_cuatrocientos,
    backgroundColor =
      StyleDictionaryColor.color_neutral_cuatrocientos.copy(
        0.4f
      )
  )

/**
 * Displays a disabled text field for a date that is picked by clicking the field or its trailing icon.
 *
 * @param modifier The modifier to apply to this layout node.
 * @param birthDate The current date value as a string.
 * @param onBirthDateChange The callback to be called when the date value changes.
 * @param placeHolderLabel The text to display as a hint.
 * @param keyboardActions The actions to be taken when the user interacts with the keyboard.
 * @param onDateClick The callback to be called when the field or the trailing icon is clicked.
 */
@Suppress("IMS03")
@Composable
fun CmDateEdit(
  modifier: Modifier = Modifier,
  birthDate: String,
  onBirthDateChange: (String) -> Unit,
  placeHolderLabel: String,
  keyboardActions: KeyboardActions = KeyboardActions.Default,
  onDateClick: () -> Unit
) {
  // The field is passed as disabled; the date is meant to come from onDateClick, which both the
  // field and its trailing icon call. The caller's modifier is applied before fillMaxWidth and
  // clickable, so padding given by the caller lies outside the clickable area.
  CmTextField(
    modifier =
      modifier
        .fillMaxWidth()
        .clickable(onClick = onDateClick),
    value = birthDate,
    onValueChange = onBirthDateChange,
    enabled = false,
    hint = {
      TextMD(
        text = placeHolderLabel
      )
    },
    keyboardActions = keyboardActions,
    trailingIcon = {
      IconButton(
        onClick = onDateClick
      ) {
        Icon(
          imageVector = Icons.Default.DateRange,
          tint = textEditColor,
          contentDescription =
            stringResource(
              id =
                androidx.media3.common
                  .R.string.exo_media_button_close
            )
        )
      }
    }
  )
}

/**
 * Displays a disabled text field for a date that is picked by clicking the field or its trailing icon.
 *
 * @param modifier The modifier to apply to this layout node.
 * @param birthDate The current date value as a [TextFieldValue].
 * @param onBirthDateChange The callback to be called when the date value changes.
 * @param placeHolderLabel The text to display as a hint.
 * @param keyboardActions The actions to be taken when the user interacts with the keyboard.
 * @param onDateClick The callback to be called when the field or the trailing icon is clicked.
 * @param capitalization The keyboard capitalization to use for the text.
 */
@Composable
fun CmDateEdit(
  modifier: Modifier = Modifier,
  birthDate: TextFieldValue,
  onBirthDateChange: (TextFieldValue) -> Unit,
  placeHolderLabel: String,
  keyboardActions: KeyboardActions = KeyboardActions.Default,
  onDateClick: () -> Unit,
  capitalization: KeyboardCapitalization = KeyboardCapitalization.None
) {
  // Same layout as the String overload, but the value is a TextFieldValue, so selection and
  // composition travel with the text. Capitalization is forwarded here; the String overload leaves
  // it at CmTextField's default.
  CmTextField(
    modifier =
      modifier
        .fillMaxWidth()
        .clickable(onClick = onDateClick),
    value = birthDate,
    onValueChange = onBirthDateChange,
    enabled = false,
    hint = {
      TextMD(
        text = placeHolderLabel
      )
    },
    keyboardActions = keyboardActions,
    textCapitalization = capitalization,
    trailingIcon = {
      IconButton(
        onClick = onDateClick
      ) {
        Icon(
          imageVector = Icons.Default.DateRange,
          tint = textEditColor,
          contentDescription =
            stringResource(
              id =
                androidx.media3.common
                  .R.string.exo_media_button_close
            )
        )
      }
    }
  )
}
