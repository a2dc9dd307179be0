package com.fenrofen.ui.view

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.draralor.imk.lib.R

@Composable
fun SmallRedDownloadIconComposable(
    downloadState: Int,
    modifier: Modifier = Modifier,
    isDownloadingItem: Boolean = true,
    onDownloadClick: (() -> Unit)? = null
) {
    // The click handler sits on the Box, while modifier goes only to the drawn icon, so callers
    // cannot move or disable the click through it.
    Box(
        modifier = Modifier.clickable { //pulsado por el usuario
            onDownloadClick?.invoke()
        },
        contentAlignment = Alignment.Center
    ) {
        // Values outside 0 to 5 match no branch, so the Box stays empty.
        when (downloadState) {
            //Download notAdded - icono pelado que indica que el elemento entro solo a la lista de descargas pero NO tiene ninguna cancion descargada
            0 -> {
                // Leaves the composable early; the Box is already emitted, so it stays in the
                // layout with nothing drawn inside.
                return
            }

            //Download complete - chulito verde
            1 -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_new_download_complete_small),
                    contentDescription = "Download Complete",
                    modifier = modifier,
                )
            }

            //Download in queued - icono de algo que faltra por descargarse
            2 -> {
                Image(
                    painter = painterResource(R.drawable.ic_new_download_enqueued_small),
                    contentDescription = "Download Enqueued",
                    modifier = modifier,
                )
            }

            //Download queued - descargndose
            3 -> {
                // True shows the per-item animation, false the header variant.
                if (isDownloadingItem) {
                    DownloadAnimationItem(
                        modifier = modifier,
                    )
                } else {
                    DownloadHeaderAnimation(
                        modifier = modifier,
                    )
                }
            }

            //Download failed - NO se pudo completar la descarga
            4 -> {
                Icon(
                    painter = painterResource(R.drawable.ic_new_download_incomplete),
                    contentDescription = "Download Incomplete",
                    modifier = modifier,
                    tint = StyleDictionaryColor.color_neutral_seiscientoscincuenta
                )
            }

            //Asset Dump State. Icono de un cuadrito que indica que hay un informe detras
            5 -> {
                Icon(
                    painter = painterResource(R.drawable.takedown_info_button),
                    contentDescription = "Download Incomplete",
                    modifier = modifier,
                    tint = StyleDictionaryColor.color_neutral_seiscientoscincuenta
                )
            }
        }
    }
}

fun Modifier.animatedFadeInOut() = composed(
    factory = {

        val colorFadeModifier = Modifier.composed {
            // Remembered inside composed, so each element using this modifier gets its own
            // transition and keeps it across recompositions.
            val infinityTransition = rememberInfiniteTransition(label = "")
            Modifier.background(
                infinityTransition.animateColor(
                    initialValue = Color.Transparent,
                    targetValue = Color.Gray,
                    animationSpec = infiniteRepeatable(
                        animation = tween(800),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = ""
                ).value
            )
        }

        Modifier.then(colorFadeModifier)
    }
)
