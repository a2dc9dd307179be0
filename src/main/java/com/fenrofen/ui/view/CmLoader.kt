package com.fenrofen.ui.view

import androidx.annotation.RawRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.fenrofen.ui.designtokens.size_icon_md
import com.draralor.imk.lib.R

/**
 * A composable that displays a loading indicator using the `R.raw.loading_small`
 * Lottie animation, looping indefinitely at normal speed.
 */
@Composable
fun CMLoader() {
    // Retrieve the Lottie composition from the raw resource.
    // isPlaying is set to true to start playback automatically.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_small))

    // The animation loops forever, so it keeps running until CMLoader leaves composition.
    val progress by animateLottieCompositionAsState(
        composition,
        isPlaying = true,
        iterations = LottieConstants.IterateForever,
        speed = 1.0f
    )

    // Columna que centra la animación de la carga
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(size_icon_md),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The composition is null until the raw resource loads, and nothing is drawn until then.
        LottieAnimation(
            composition = composition,
            progress = progress
        )
    }
}

/**
 * Displays a Lottie loading animation inside a dialog that cannot be dismissed.
 *
 * @param lottieResource The raw resource ID for the Lottie animation file.
 *   Defaults to `R.raw.loading_small`.
 * @param iterations The number of times the animation should repeat.
 *   Defaults to `LottieConstants.IterateForever`.
 * @param speed The speed of the animation.
 *   Defaults to `1.0f`.
 */
@Composable
fun CmLoader(
    @RawRes lottieResource: Int = R.raw.loading_small,
    iterations: Int = LottieConstants.IterateForever,
    speed: Float = 1.0f
) {

    // Until loading finishes the composition is null, and the dialog shows an empty column.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieResource))

    // With a finite iterations count, the animation stops on its last frame while the dialog stays
    // open.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = true,
        iterations = iterations,
        speed = speed
    )

    //Dialog no descartable que contiene la animación de la carga
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // The empty onDismissRequest and both disabled flags mean the dialog closes only when the
        // caller stops composing CmLoader.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(size_icon_md),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The column fixes the height at size_icon_md and centres the animation inside it.
            LottieAnimation(
                composition = composition,
                progress = progress
            )
        }
    }
}
