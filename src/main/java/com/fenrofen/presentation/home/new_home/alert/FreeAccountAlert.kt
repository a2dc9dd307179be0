/*
 * Builds a centered alert body with the caller's title as a neutral-colored subtitle above a row
 * that joins two fixed headings in different colors into one line. Unlike the other alert bodies,
 * only the title varies here. The row's text is hard-coded, with the accented word written through
 * a Unicode escape.
 */
package com.fenrofen.presentation.home.new_home.alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.HeadingSM
import com.fenrofen.ui.view.SubtitleMD

@Composable
fun FreeAccountAlert(title: String) {

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Applying align here centers only this child, overriding the column's Start alignment.
    SubtitleMD(
      text = title,
      modifier = Modifier
        .padding(top = margin_md)
        .align(Alignment.CenterHorizontally),
      textColor = StyleDictionaryColor.color_neutral_cero,
    )
      // fillMaxWidth gives the row the full width, so Arrangement.Center can center the pair
      // across it. Bottom alignment keeps the lower edges of the two headings level.
      Row(
          modifier = Modifier
              .fillMaxWidth()
              .padding(top = margin_xs),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.Bottom
      ){
          HeadingSM(
              text = ":l:",
              textColor = StyleDictionaryColor.color_brand_primary_medium,
          )

          HeadingSM(
              text = "m\u00fasica",
              textColor = StyleDictionaryColor.color_neutral_cero,
          )
      }
  }

}
