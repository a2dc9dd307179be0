/*
 * Renders the account-data screen: a back toolbar, an avatar with the user's name, three tappable
 * rows for name, birth date and email, a divider, and a delete-account row. MyDataScreen puts the
 * toolbar above ProfileScreen. ProfileScreen reads CmWindow to size and place a content column,
 * then lays out the sections in a fixed order. Each row reads its label and value from
 * MyDataViewModel and picks its modifier on every composition. A row the view model marks as
 * unavailable (net user, or for email also a family plan) forwards the view model's message to
 * showErrorMsg. Otherwise the tap runs the given callback. Navigation and error display are left
 * to the caller's lambdas.
 */
package com.fenrofen.presentation.mydata

import android.content.Context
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
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.avatar_lg
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_onboarding_box_lg
import com.fenrofen.ui.designtokens.size_tablet_landscape_md
import com.fenrofen.ui.view.CmAvatar
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

/**
 * Opacity multiplier for rows the user cannot open; 0.4f draws them at 40% opacity.
 */
const val button_inactive = 0.4f

/**
 * Fills the screen with the neutral background and stacks the toolbar above the profile content,
 * passing every callback through unchanged.
 */
@Composable
fun MyDataScreen(
  context: Context,
  viewModel: MyDataViewModel,
  window: CmWindow,
  onNameClick: () -> Unit,
  onDateClick: () -> Unit,
  onEmailClick: () -> Unit,
  onBack: () -> Unit,
  showErrorMsg: (String) -> Unit
) {
  Column(
    modifier = Modifier
      .background(color = StyleDictionaryColor.color_neutral_mil)
      .fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The back arrow calls onBack, and the title comes from viewModel.screenName.
    CmBackToolbar(onBack, viewModel.screenName)
    ProfileScreen(
      context = context,
      window = window,
      viewModel = viewModel,
      onNameClick = onNameClick,
      onDateClick = onDateClick,
      onEmailClick = onEmailClick,
      showErrorMsg = showErrorMsg
    )
  }
}

/**
 * Works out four layout values from the window flags, then centres a content column that holds the
 * sections.
 */
@Composable
fun ProfileScreen(
  context: Context,
  window: CmWindow,
  viewModel: MyDataViewModel,
  onNameClick: () -> Unit,
  onDateClick: () -> Unit,
  onEmailClick: () -> Unit,
  showErrorMsg: (String) -> Unit
) {
  Box(
    modifier = Modifier.fillMaxSize(),
    contentAlignment = Alignment.TopStart
  ) {
    // Sets the container width. A large landscape window gets size_tablet_landscape_md and a large
    // portrait window gets size_onboarding_box_lg. Any window that is not large fills the screen,
    // so on a phone the rows span the full width.
    val containerModifier = when {
      window.isLarge() && window.isLandscape() -> Modifier.width(size_tablet_landscape_md)
      window.isLarge() && !window.isLandscape() -> Modifier.width(size_onboarding_box_lg)
      else -> Modifier.fillMaxSize()
    }

    // On large windows the sections are centred vertically inside the fixed-width container;
    // elsewhere they stack from the top.
    val childrenArrangement = when {
      window.isLarge() -> Arrangement.Center
      else -> Arrangement.Top
    }

    // Used only as the divider's horizontal inset. On small windows 0.dp lets the line run the
    // full container width.
    val screenMargin = when {
      window.isLarge() -> margin_xs
      else -> 0.dp
    }

    val topMargin = when {
      window.isLarge() -> margin_ml
      else -> margin_sm
    }

    // The outer column fills the screen and centres the narrower container horizontally; its top
    // padding is larger on large windows.
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(top = topMargin),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Column(
        modifier = containerModifier,
        verticalArrangement = childrenArrangement,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        IconDataSection(viewModel)
        CoreDataSection(context, viewModel, onNameClick, onDateClick, onEmailClick, showErrorMsg)
        // Padding comes before height and background, so margin_md leaves empty space above and
        // below. Only the inner area, icon_thin_width tall, is filled with the line colour.
        Divider(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = screenMargin, vertical = margin_md)
            .height(StyleDictionaryBorders.icon_thin_width)
            .background(color = StyleDictionaryColor.color_neutral_ochocientos)
        )
        DeleteAccountSection(context, viewModel, showErrorMsg)
      }
    }
  }
}

/**
 * Shows the avatar and the trimmed full name side by side. collectAsState on letterValue
 * recomposes the avatar whenever the view model publishes a new first letter.
 */
@Composable
fun IconDataSection(viewModel: MyDataViewModel) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = margin_xs),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Tapping the avatar does nothing; the image is loaded through the view model's
    // imageManagerRepository.
    CmAvatar(
      firstLetterName = viewModel.letterValue.collectAsState().value,
      onAvatarClick = {},
      imageManager = viewModel.imageManagerRepository,
      size = avatar_lg
    )
    Spacer(modifier = Modifier.width(margin_sm))
    // The heading trims user.fullName, while the name row below shows getFullUserName(), so the
    // two can differ.
    HeadingXS(
      text = viewModel.user.fullName.trim(),
      textColor = StyleDictionaryColor.color_neutral_cero
    )
  }
}

/**
 * Emits the three rows straight into the caller's column, with no wrapper, so they follow that
 * column's arrangement and alignment.
 */
@Composable
fun CoreDataSection(
  context: Context,
  viewModel: MyDataViewModel,
  onNameClick: () -> Unit,
  onDateClick: () -> Unit,
  onEmailClick: () -> Unit,
  showErrorMsg: (String) -> Unit
) {
  NameSection(context, viewModel, onNameClick, showErrorMsg)
  DateSection(context, viewModel, onDateClick, showErrorMsg)
  EmailSection(context, viewModel, onEmailClick, showErrorMsg)
}

// Inactive sections are dimmed and show the view model's message when tapped.
@Composable
private fun NameSection(context: Context, viewModel: MyDataViewModel, onItemClick: () -> Unit, showErrorMsg: (String) -> Unit) {
  // The view model's isNetUser check runs again on every recomposition. Both branches use the same
  // padding, so switching state only changes opacity and tap action, not position.
  Row(
    modifier = if (viewModel.isNetUser(context)) {
      // Dimmed branch: alpha fades the whole row, and a tap shows the inactive message instead of
      // opening the editor.
      Modifier
        .fillMaxWidth()
        .alpha(button_inactive)
        .padding(start = margin_xs, top = margin_ml, end = margin_xs)
        .clickable { showErrorMsg(viewModel.getInactiveSectionMessage()) }
    } else {
      // Enabled branch: the tap calls the onNameClick passed down from MyDataScreen.
      Modifier
        .fillMaxWidth()
        .padding(start = margin_xs, top = margin_ml, end = margin_xs)
        .clickable(onClick = onItemClick)
    },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // The label is drawn in the darker neutral, and the current value below it in the lighter
      // neutral.
      TextMD(
        text = viewModel.myDataFields.nameLabel,
        textColor = StyleDictionaryColor.color_neutral_cero
      )
      TextMD(
        modifier = Modifier.padding(top = margin_xxs, end = margin_xxs),
        text = viewModel.getFullUserName(),
        textColor = StyleDictionaryColor.color_neutral_cuatrocientos
      )
    }
    // The weighted spacer takes all leftover width, which pushes the chevron to the end edge
    // whatever the text length.
    Spacer(modifier = Modifier.weight(1.0f))
    Image(
      painter = painterResource(id = R.drawable.ic_direita),
      contentDescription = "Icon",
      modifier = Modifier.size(size_icon_md)
    )
  }
}

@Composable
private fun DateSection(context: Context, viewModel: MyDataViewModel, onItemClick: () -> Unit, showErrorMsg: (String) -> Unit) {
  // Same enable rule as the name row. The top gap is margin_md rather than margin_ml, because only
  // the first row needs the larger gap below the avatar.
  Row(
    modifier = if (viewModel.isNetUser(context)) {
      Modifier
        .fillMaxWidth()
        .alpha(button_inactive)
        .padding(start = margin_xs, top = margin_md, end = margin_xs)
        .clickable { showErrorMsg(viewModel.getInactiveSectionMessage()) }
    } else {
      Modifier
        .fillMaxWidth()
        .padding(start = margin_xs, top = margin_md, end = margin_xs)
        .clickable(onClick = onItemClick)
    },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      TextMD(
        text = viewModel.myDataFields.dateLabel,
        textColor = StyleDictionaryColor.color_neutral_cero
      )
      TextMD(
        modifier = Modifier.padding(top = margin_xxs, end = margin_xxs),
        text = viewModel.getUserBirthDate(),
        textColor = StyleDictionaryColor.color_neutral_cuatrocientos
      )
    }
    Spacer(modifier = Modifier.weight(1.0f))
    Image(
      painter = painterResource(id = R.drawable.ic_direita),
      contentDescription = "Icon",
      modifier = Modifier.size(size_icon_md)
    )
  }
}

@Composable
private fun EmailSection(context: Context, viewModel: MyDataViewModel, onItemClick: () -> Unit, showErrorMsg: (String) -> Unit) {
  // Email is also locked for family-plan users. The || short-circuits, so isFamilyPlan() is not
  // called when isNetUser is already true.
  Row(
    modifier = if (viewModel.isNetUser(context) || viewModel.isFamilyPlan()) {
      Modifier
        .fillMaxWidth()
        .alpha(button_inactive)
        .padding(start = margin_xs, top = margin_md, end = margin_xs)
        .clickable { showErrorMsg(viewModel.getInactiveSectionMessage()) }
    } else {
      Modifier
        .fillMaxWidth()
        .padding(start = margin_xs, top = margin_md, end = margin_xs)
        .clickable(onClick = onItemClick)
    },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      TextMD(
        text = viewModel.myDataFields.emailLabel,
        textColor = StyleDictionaryColor.color_neutral_cero
      )
      TextMD(
        modifier = Modifier.padding(top = margin_xxs, end = margin_xxs),
        text = viewModel.getUserEmail(),
        textColor = StyleDictionaryColor.color_neutral_cuatrocientos
      )
    }
    Spacer(modifier = Modifier.weight(1.0f))
    Image(
      painter = painterResource(id = R.drawable.ic_direita),
      contentDescription = "Icon",
      modifier = Modifier.size(size_icon_md)
    )
  }
}

/**
 * Has no top padding; its space above comes from the divider's vertical margin_md.
 */
@Composable
private fun DeleteAccountSection(context: Context, viewModel: MyDataViewModel, showErrorMsg: (String) -> Unit) {
  Row(
    modifier = if (viewModel.isNetUser(context)) {
      Modifier
        .fillMaxWidth()
        .alpha(button_inactive)
        .padding(horizontal = margin_xs)
        .clickable { showErrorMsg(viewModel.getInactiveSectionMessage()) }
    } else {
      // When enabled, the tap calls the view model's goToDeleteAccount function property directly,
      // not a callback parameter of this screen.
      Modifier
        .fillMaxWidth()
        .padding(horizontal = margin_xs)
        .clickable(onClick = viewModel.goToDeleteAccount)
    },
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    TextMD(
      text = viewModel.myDataFields.buttonLabel,
      textColor = StyleDictionaryColor.color_neutral_cero
    )
    Spacer(modifier = Modifier.weight(1.0f))
    Image(
      painter = painterResource(id = R.drawable.ic_direita),
      contentDescription = "Icon",
      modifier = Modifier.size(size_icon_md)
    )
  }
}
