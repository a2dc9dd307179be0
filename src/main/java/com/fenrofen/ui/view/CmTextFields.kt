/*
 * Provides styled text-field composables for dates, passwords, searches and general input, plus
 * two brand heading labels. Every public field passes its settings to one of two private
 * CmTextField overloads, one holding a String and one a TextFieldValue. Each overload builds
 * outlined colours with transparent borders, supplies the shared selection colours through
 * LocalTextSelectionColors, and renders a Material OutlinedTextField. The callers own the text:
 * each edit is reported through a callback and must be written back before the field shows it. The
 * password fields are the only ones that keep mutable local state, a remembered visibility flag.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.fenrofen.ui.designtokens.margin_xs
import com.draralor.imk.lib.R
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import com.fenrofen.utils.isValidString
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import com.fenrofen.ui.designtokens.mobile_text_md
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.margin_xxxs
import androidx.compose.material.icons.rounded.Cancel

/**
 * Default fill for both CmTextField overloads. Only the String overload lets a caller replace it,
 * through bgColor.
 */
private val backgroundColor =
  StyleDictionaryColor.color_neutral_novecientos
/**
 * Used as the text colour in both colour sets and in the TextFieldValue overload's textStyle. The
 * date icons are also tinted with it.
 */
private val textEditColor =
  StyleDictionaryColor.color_neutral_cero
private val placeHolderColor =
  StyleDictionaryColor.color_neutral_quinientos
/**
 * Declared internal rather than private, so other files in this module can read it.
 */
internal val tintColor =
  StyleDictionaryColor.color_neutral_cuatrocientos
private val searchTextEditColor =
  StyleDictionaryColor.color_neutral_quinientos
/**
 * The handle uses the full colour, and the selection highlight uses the same colour with 0.4 alpha
 * (the first argument of copy). OutlinedTextField reads these from the LocalTextSelectionColors
 * composition local, not from its colors argument, so both CmTextField overloads provide them
 * there.
 */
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
  // With isEnabled false the field takes no focus or typing, so onBirthDateChange is not driven by
  // the keyboard. The date only changes when the caller reacts to onDateClick and passes a new
  // birthDate string back. The clickable modifier, together with the trailing button, is how taps
  // reach onDateClick.
  CmTextField(
    modifier =
      modifier
        .fillMaxWidth()
        .clickable(onClick = onDateClick),
    textValue = birthDate,
    onTextValueChange = onBirthDateChange,
    isEnabled = false,
    placeHolder = {
      TextMD(
        text = placeHolderLabel
      )
    },
    keyboardActions = keyboardActions,
    trailingIcon = {
      IconButton(
        onClick = onDateClick
      ) {
        // Tinted with the field's text colour so the icon matches the entered date.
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
  // No keyboardType is passed, so the TextFieldValue overload's default of KeyboardType.Number
  // applies here. The String variant above gets KeyboardType.Text from its overload instead. Only
  // this overload forwards capitalization, because the String CmTextField has no such parameter.
  CmTextField(
    modifier =
      modifier
        .fillMaxWidth()
        .clickable(onClick = onDateClick),
    value = birthDate,
    onValueChange = onBirthDateChange,
    isEnabled = false,
    placeholder = {
      TextMD(
        text = placeHolderLabel
      )
    },
    keyboardActions = keyboardActions,
    capitalization = capitalization,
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

// Brand heading: ":l:" in the primary brand colour followed by "música".
@Composable
fun CmFreeText() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row fills the width and centres the pair. Bottom alignment lines up the baselines of
        // the two headings when their heights differ.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = margin_xs),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            HeadingSM(
                text = ":l:",
                textColor = StyleDictionaryColor.color_brand_primary_medium
            )
            HeadingSM(
                text = "música",
                textColor = StyleDictionaryColor.color_neutral_cero
            )
        }
    }
}

// Single-line password field with a trailing button that toggles visibility.
@Composable
fun CmPasswordEdit(
    modifier: Modifier = Modifier,
    password: String,
    onPasswordChange: (String) -> Unit,
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default
) {
    // remember keeps the flag across recompositions, but it starts as false (masked) again
    // whenever this composable enters composition anew.
    var passwordVisibility by remember { mutableStateOf(false) }
    // PasswordVisualTransformation only changes what is drawn. The value given to onPasswordChange
    // is always the real, unmasked text.
    val visualTransformation =
        if (passwordVisibility)
            VisualTransformation.None
        else
            PasswordVisualTransformation()

    // The drawable follows the current flag: hide_password while the text is visible,
    // show_password while it is masked. Tapping the button flips the flag, which recomposes with
    // the other icon and transformation.
    val trailIcon =
        if (passwordVisibility)
            R.drawable.hide_password
        else
            R.drawable.show_password
    // Single-line mode and maxLines = 1 are both set, so the field never wraps. With
    // KeyboardType.Password the keyboard can treat the input as a password.
    CmTextField(
        modifier = modifier.fillMaxWidth(),
        textValue = password,
        onTextValueChange = onPasswordChange,
        trailingIcon = {
            IconButton(onClick = {
                passwordVisibility = !passwordVisibility
            }) {
                Icon(
                    painter = painterResource(id = trailIcon),
                    contentDescription = null
                )
            }
        },
        visualTransformation = visualTransformation,
        keyboardType = KeyboardType.Password,
        imeAction = imeAction,
        isSingleLine = true,
        maxLines = 1,
        keyboardActions = keyboardActions,
        placeHolder = {
            TextMD(
                text = placeHolderLabel,
            )
        }
    )
}

/**
 * Same visibility toggle as the String variant above, over a TextFieldValue. It has no imeAction
 * parameter, so the overload's ImeAction.None default applies. It adds capitalization, which the
 * String overload cannot pass.
 */
@Composable
fun CmPasswordEdit(
    modifier: Modifier = Modifier,
    password: TextFieldValue,
    onPasswordChange: (TextFieldValue) -> Unit,
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
) {
    // Local visibility flag. It survives recomposition but is reset to hidden when the composable
    // leaves and re-enters composition.
    var showPassword by remember {
        mutableStateOf(false)
    }
    val passwordTransformation =
        if (showPassword) VisualTransformation.None else PasswordVisualTransformation()
    val passwordIcon: Int =
        if (showPassword) R.drawable.hide_password else R.drawable.show_password
    CmTextField(
        modifier = modifier.fillMaxWidth(),
        value = password,
        onValueChange = onPasswordChange,
        placeholder = { TextMD(text = placeHolderLabel) },
        keyboardType = KeyboardType.Password,
        isSingleLine = true,
        maxLines = 1,
        keyboardActions = keyboardActions,
        capitalization = capitalization,
        visualTransformation = passwordTransformation,
        trailingIcon = {
            IconButton(
                onClick = { showPassword = !showPassword },
                content = {
                    Icon(painter = painterResource(id = passwordIcon), contentDescription = null)
                }
            )
        }
    )
}

/**
 * Search field over a TextFieldValue with a leading search icon. The trailing close button is
 * composed only while query.text passes isValidString. Otherwise the trailing slot renders
 * nothing, so an empty or rejected query shows no button. Taps on that button call
 * onTrailingIconClick and leave the query to the caller.
 */
@Composable
fun CmSearchEdit(
    modifier: Modifier = Modifier,
    query: TextFieldValue,
    onQueryChange: (TextFieldValue) -> Unit,
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onSearchClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    isEnabled: Boolean = true,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
) {
    // KeyboardType.Text is passed explicitly because this overload otherwise defaults to Number.
    // The click lambda is remembered with isEnabled and onSearchClick as keys, so it is rebuilt
    // whenever either changes. Without those keys it would keep an old flag or an old callback.
    CmTextField(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                // Clicks only trigger the search callback while the field is disabled
                onClick = remember(isEnabled, onSearchClick) {
                    { if (!isEnabled) onSearchClick() }
                }
            ),
        value = query,
        onValueChange = onQueryChange,
        placeholder = { TextMD(text = placeHolderLabel) },
        keyboardActions = keyboardActions,
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            if (query.text.isValidString())
                IconButton(
                    onClick = onTrailingIconClick,
                    content = { Icon(imageVector = Icons.Filled.Close, contentDescription = null) }
                )
        },
        isEnabled = isEnabled,
        keyboardType = KeyboardType.Text,
        capitalization = capitalization,
    )
}

// Full-width editable field that shows the placeholder label as its label slot.
@Composable
fun CmTextEdit(
    modifier: Modifier = Modifier,
    textValue: TextFieldValue,
    onTextValueChange: (TextFieldValue) -> Unit,
    placeHolderLabel: String,
    isSingleLine: Boolean = true,
    isEnabled: Boolean = true,
    keyboardType: KeyboardType,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    // keyboardType has no default here, so every caller must choose it. imeAction defaults to
    // ImeAction.Default, which overrides the None default of CmTextField.
    CmTextField(
        modifier = modifier.fillMaxWidth(),
        value = textValue,
        onValueChange = onTextValueChange,
        placeholder = {
            TextMD(
                text = placeHolderLabel
            )
        },
        keyboardType = keyboardType,
        imeAction = imeAction,
        isSingleLine = isSingleLine,
        isEnabled = isEnabled,
        keyboardActions = keyboardActions,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        capitalization = capitalization
    )
}

// Outlined text field with the app's colours, text style, selection colours and keyboard settings.
@Composable
private fun CmTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Number,
    imeAction: ImeAction = ImeAction.None,
    isSingleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    isEnabled: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
){
    // Only the listed colours are customised. Both border colours are transparent, so focus or
    // blur changes no outline, and the background alone marks the field.
    val colors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = textEditColor,
        backgroundColor = backgroundColor,
        cursorColor = StyleDictionaryColor.color_neutral_cuatrocientos,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
        placeholderColor = placeHolderColor
    )
    // Everything inside this block, including the text field's selection handles and highlight,
    // reads the file's textSelectionColors.
    CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors){
        // The three keyboard settings are merged into one KeyboardOptions. Any option left out
        // keeps the KeyboardOptions default.
        val keyboardOptions = KeyboardOptions(
            capitalization = capitalization,
            keyboardType = keyboardType,
            imeAction = imeAction
        )

        // textStyle is copied from mobile_text_md with its colour replaced by textEditColor. The
        // style's size and font are kept, and the colour matches the one in the colors set.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier,
            enabled = isEnabled,
            textStyle = mobile_text_md.copy(
                color = textEditColor,
            ),
            placeholder = placeholder,
            visualTransformation = visualTransformation,
            singleLine = isSingleLine,
            maxLines = maxLines,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            colors = colors
        )
    }
}

/**
 * String twin of the overload above, with three differences. Its keyboardType defaults to Text
 * instead of Number. It also accepts bgColor and cursorColor overrides. It has no capitalization
 * parameter, so KeyboardOptions keeps its own default. No textStyle is passed, so
 * OutlinedTextField uses its default style, and the text colour comes from the colors set.
 */
@Composable
private fun CmTextField(
    modifier: Modifier = Modifier,
    textValue: String,
    onTextValueChange: (String) -> Unit,
    placeHolder: @Composable (() -> Unit)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.None,
    isSingleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    isEnabled: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    bgColor: Color = backgroundColor,
    cursorColor: Color = StyleDictionaryColor.color_neutral_cuatrocientos,
) {
    // Borders are hidden so that only the background marks the field.
    val cmTextFieldColor = TextFieldDefaults.outlinedTextFieldColors(
        textColor = textEditColor,
        placeholderColor = placeHolderColor,
        backgroundColor = bgColor,
        cursorColor = cursorColor,
        focusedBorderColor = Color.Transparent,
        unfocusedBorderColor = Color.Transparent,
    )


    // Same selection-colour scope as the TextFieldValue overload, so selections look identical in
    // both kinds of field.
    CompositionLocalProvider(
        LocalTextSelectionColors provides textSelectionColors
    ) {

        // KeyboardOptions is built inline from only the type and IME action.
        OutlinedTextField(
            modifier = modifier,
            value = textValue,
            onValueChange = onTextValueChange,
            placeholder = placeHolder,
            visualTransformation = visualTransformation,
            singleLine = isSingleLine,
            enabled = isEnabled,
            keyboardActions = keyboardActions,
            maxLines = maxLines,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
            colors = cmTextFieldColor,
        )
    }
}

// Brand label: ":l:" and "música" side by side, with "ilimitado" anchored to the bottom end below them.
@Composable
fun CmUnlimitedText() {

	// The outer column adds no layout of its own. The inner column fills the width and centres the
	// Box horizontally.
	Column(
		modifier = Modifier
			,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// wrapContentWidth sizes the Box to its widest child, which is the heading row or the
			// label. The Box stacks its children, and TopStart is their default alignment.
			Box(
			    modifier = Modifier
			        .wrapContentWidth()
			        .padding(start = 0.dp, top = margin_xxxs, end = 0.dp, bottom = 0.dp),
			    contentAlignment = Alignment.TopStart
			) {
				// The row of two headings takes the Box's default TopStart position.
				Row(
					modifier = Modifier
						.wrapContentWidth()
						,
					horizontalArrangement = Arrangement.Center,
					verticalAlignment = Alignment.Top
				) {
				    HeadingSM(Modifier.wrapContentWidth(), ":l:", StyleDictionaryColor.color_brand_primary_medium)
				    HeadingSM(Modifier.wrapContentWidth(), "música", StyleDictionaryColor.color_neutral_cero)
				}
				// align(BottomEnd) overrides the Box default for this child only. Its 26.dp top
				// padding makes the label's placed height the text height plus 26.dp. When that is
				// taller than the row, the label ends up below the headings, flush with the right
				// edge of the Box.
				HeadingXS(Modifier.wrapContentWidth().padding(start = 0.dp, top = 26.dp, end = 0.dp, bottom = 0.dp).align(Alignment.BottomEnd), "ilimitado", StyleDictionaryColor.color_neutral_cero)
			}
		}
	}
}

/**
 * String search field with no leading icon. It is the only String search variant that forwards
 * imeAction, which defaults to None. The trailing close button appears only while query passes
 * isValidString. The default query is the empty string.
 */
@Composable
fun CmSearchEdit(
    modifier: Modifier = Modifier,
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.None,
    onSearchClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    isEnabled: Boolean = true
) {
    // The click handler is remembered with isEnabled and onSearchClick as keys, so a change to
    // either builds a new lambda that sees the current values.
    val handleClick = remember(isEnabled, onSearchClick) {
        {
            // Use the onSearchClick callback if the isEnabled is false
            if (!isEnabled) {
                onSearchClick()
            }
        }
    }
    // keyboardType is not given, so the String overload's default of KeyboardType.Text applies.
    CmTextField(
        textValue = query,
        modifier = modifier
            .fillMaxWidth()
            // let's react on tapping on a field when 'isEnabled' is false
            .clickable(onClick = handleClick),
        onTextValueChange = onQueryChange,
        placeHolder = { TextMD(text = placeHolderLabel) },
        trailingIcon = {
            if (query.isValidString()) {
                IconButton(onClick = onTrailingIconClick) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        },
        imeAction = imeAction,
        isEnabled = isEnabled,
        keyboardActions = keyboardActions
    )
}

/**
 * Same as the String CmSearchEdit with a leading search icon added. It takes no imeAction, so the
 * overload's ImeAction.None is used.
 */
@Composable
fun CmSearchEditLeadingIcon(
    modifier: Modifier = Modifier,
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onSearchClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    isEnabled: Boolean = true
) {
    // Remembered with the same keys as in CmSearchEdit, so the disabled-field click always calls
    // the current onSearchClick.
    val handleClick = remember(isEnabled, onSearchClick) {
        {
            // Use the onSearchClick callback if the isEnabled is false
            if (!isEnabled) {
                onSearchClick()
            }
        }
    }

    // The leading slot always shows the search icon. The trailing slot shows the close button only
    // while query passes isValidString.
    CmTextField(
        textValue = query,
        modifier = modifier
            .fillMaxWidth()
            // let's react on tapping on a field when 'isEnabled' is false
            .clickable(onClick = handleClick),
        onTextValueChange = onQueryChange,
        placeHolder = { TextMD(text = placeHolderLabel) },
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            if (query.isValidString()) {
                IconButton(onClick = onTrailingIconClick) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        },
        isEnabled = isEnabled,
        keyboardActions = keyboardActions
    )
}

/**
 * Search field with a leading search icon and a rounded Cancel clear button. It adds a cursorColor
 * override, which is forwarded to the String overload's colour set.
 */
@Composable
fun CmSearchWithFocus(
    modifier: Modifier = Modifier,
    query: String = "",
    onQueryChange: (String) -> Unit = {},
    placeHolderLabel: String,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.None,
    onSearchClick: () -> Unit = {},
    onTrailingIconClick: () -> Unit = {},
    isEnabled: Boolean = true,
    cursorColor: Color = StyleDictionaryColor.color_neutral_cuatrocientos,
) {
    // The clickable lambda here is not remembered. A new one is made on each recomposition and
    // reads the current isEnabled and onSearchClick directly.
    CmTextField(
        modifier = modifier
            .fillMaxWidth()
            // A click only starts the search while the field is disabled
            .clickable {
                if (!isEnabled) {
                    onSearchClick()
                }
            },
        textValue = query,
        onTextValueChange = onQueryChange,
        placeHolder = { TextMD(text = placeHolderLabel) },
        imeAction = imeAction,
        keyboardActions = keyboardActions,
        isEnabled = isEnabled,
        leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = null) },
        trailingIcon = {
            if (query.isValidString()) {
                IconButton(
                    onClick = onTrailingIconClick,
                ) {
                    // The rounded Cancel icon has no content description. onTrailingIconClick is
                    // the only effect of tapping it.
                    Icon(Icons.Rounded.Cancel, null)
                }
            }
        },
        cursorColor = cursorColor,
    )
}

/*
*Universal text edit fields that wil be used in every input field
* textValue = variable to keep track of the text entered
* placeHolderLabel = label to be displayed in the place holder
* isSingleLine = boolean to indicate if the field is single line or multiline
* isEnabled = indicates whether the field is enabled or disabled
* bgColor = if there is a need to change the background color of the field
*/
@Composable
fun CmTextEdit(
    modifier: Modifier = Modifier,
    textValue: String,
    onTextValueChange: (String) -> Unit,
    placeHolderLabel: String,
    isSingleLine: Boolean = true,
    isEnabled: Boolean = true,
    keyboardType: KeyboardType = KeyboardType.Text,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default,
    bgColor: Color = backgroundColor,
) {
    // No leading or trailing icons are passed. The field shows only text and the placeholder, on
    // the caller's bgColor or the shared default background.
    CmTextField(
        modifier = modifier.fillMaxWidth(),
        textValue = textValue,
        onTextValueChange = onTextValueChange,
        keyboardType = keyboardType,
        imeAction = imeAction,
        isSingleLine = isSingleLine,
        keyboardActions = keyboardActions,
        isEnabled = isEnabled,
        placeHolder = { TextMD(text = placeHolderLabel) },
        bgColor = bgColor,
    )
}
