package com.fenrofen.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxxs

// Brand label: ":l:" and "música" side by side, with "ilimitado" anchored to the bottom end below them.
@Composable
fun CmUnlimitedText() {

	Column(
		modifier = Modifier
			,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// Full width with centred alignment centres the whole label in the space the parent gives.
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			Box(
			    modifier = Modifier
			        .wrapContentWidth()
			        .padding(start = 0.dp, top = margin_xxxs, end = 0.dp, bottom = 0.dp),
			    contentAlignment = Alignment.TopStart
			) {
				Row(
					modifier = Modifier
						.wrapContentWidth()
						,
					horizontalArrangement = Arrangement.Center,
					verticalAlignment = Alignment.Top
				) {
				    // Each part needs its own colour, so the two words are separate texts in a
				    // Row.
				    HeadingSM(Modifier.wrapContentWidth(), ":l:", StyleDictionaryColor.color_brand_primary_medium)
				    HeadingSM(Modifier.wrapContentWidth(), "música", StyleDictionaryColor.color_neutral_cero)
				}
				// Box stacks its children, so only the 26dp top padding keeps "ilimitado" below
				// the Row instead of overlapping it. BottomEnd lines its end edge up with the
				// Row's end whenever the Row is the wider child.
				HeadingXS(Modifier.wrapContentWidth().padding(start = 0.dp, top = 26.dp, end = 0.dp, bottom = 0.dp).align(Alignment.BottomEnd), "ilimitado", StyleDictionaryColor.color_neutral_cero)
			}
		}
	}
}
