package com.fenrofen.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.ui.CmWindow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CmCover(
    modifier: Modifier = Modifier,
    coverSize: DpSize,
    window: CmWindow,
    isEvent: Boolean = false,
    isFromApa: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    covers: List<String> = listOf(""),
    placeHolder: Int,
    placeHolderError: Int,
    collageContentScale: ContentScale? = null,
    imageManager: ImageManagerRepository,
    alpha: Float = 1f,
    coverContent: @Composable () -> Unit
) {
    // Passes hasOverlayAnimation = false, so through this entry point a long press calls onClick
    // rather than onLongClick, and the play icon never appears.
    CmCover(
        modifier = modifier,
        coverSize = coverSize,
        window = window,
        isEvent = isEvent,
        isFromApa = isFromApa,
        hasOverlayAnimation = false,
        onClick = onClick,
        onLongClick = onLongClick,
        covers = covers,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
        collageContentScale = collageContentScale,
        imageManager = imageManager,
        alpha = alpha,
        coverContent = coverContent
    )
}

// Cover collage that, on long press with overlay animation, dims and shows a play icon,
// followed by a small spacer and the cover content.
@Composable
private fun CmCover(
    modifier: Modifier = Modifier,
    coverSize: DpSize,
    window: CmWindow,
    isEvent: Boolean = false,
    isFromApa: Boolean = false,
    hasOverlayAnimation: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    covers: List<String> = listOf(""),
    placeHolder: Int,
    placeHolderError: Int,
    collageContentScale: ContentScale? = null,
    imageManager: ImageManagerRepository,
    alpha: Float = 1f,
    coverContent: @Composable () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val isPlayIconVisible = remember { mutableStateOf(false) }
    // While the icon shows, the whole box, icon included, drops to 0.5 and overrides the caller's
    // alpha. The icon's 0.9 tint then renders at about 0.45.
    val cover2Alpha = if (isPlayIconVisible.value) 0.5f else alpha

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .size(coverSize)
                .alpha(cover2Alpha),
            contentAlignment = Alignment.TopStart
        ) {
            CmImageCollage(
                modifier = if (isEvent) modifier.size(coverSize) else modifier,
                window = window,
                images = covers,
                placeHolder = placeHolder,
                isRounded = isFromApa,
                placeHolderError = placeHolderError,
                contentScale = if (isEvent) ContentScale.FillBounds else collageContentScale,
                imageManager = imageManager,
                onClick = onClick,

                onLongClick = {
                    if (hasOverlayAnimation) {
                        // The icon is shown before the callback and the timer, so it is visible
                        // even if onLongClick triggers recomposition.
                        isPlayIconVisible.value = true
                        onLongClick()
                        // Each long press starts its own timer, and the earliest one to finish
                        // hides the icon. The scope ends with the composition, and the remembered
                        // state goes with it.
                        coroutineScope.launch { cmCoverOnLongPress11(isPlayIconVisible) }
                    } else {
                        onClick()
                    }
                }
            )
            // Declared after the collage so the icon draws on top of it.
            if (isPlayIconVisible.value)
                PlayIcon(Modifier.fillMaxSize().align(Alignment.Center))
        }
        Spacer(modifier = Modifier.height(margin_xxs))
        coverContent()
    }
}

@Composable
private fun PlayIcon(modifier: Modifier) {
    Icon(
        imageVector = Icons.Filled.PlayArrow,
        contentDescription = "image description",
        tint = Color.White.copy(alpha = 0.9f),
        modifier = modifier.fillMaxSize()
    )
}

enum class CmCoverType {FIXED, NORMAL, FILLED, FILLED_HORIZONTAL, CIRCULAR, ADAPTIVE, EVENT}

private suspend fun cmCoverOnLongPress11(isPlayIconVisible: MutableState<Boolean>) {
    // Keeps the icon up for 11_111 × 10 = 111,110 ms, about 111 s, before hiding it.
    delay(11_111L*10)
    isPlayIconVisible.value = false
}
