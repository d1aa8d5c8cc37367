/*
 * Renders modal screens as a full-screen backdrop with a centered gradient card whose size depends
 * on whether the device is a tablet and on its orientation. ModalViewContainer wraps the caller's
 * content with an optional Close button, then passes it either through showModalView or straight
 * into a full-screen Box. Taps on the backdrop go to onClick, while the card consumes taps on
 * itself so they never reach onClick. Close sends a back press instead of closing anything itself,
 * so whatever back handling is registered decides what happens.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ixbevik.spark.R
import device.isLandscape
import device.isTablet

/**
 * The backdrop's onClick fires only while enabled, and a null indication means no ripple is drawn
 * on tap.
 */
@Composable
fun showModalView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { },
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    val tablet = isTablet()
    val landscape = isLandscape()
    // Tablets show a fixed-width card sized by orientation; other devices fill the screen
    val contentModifier = if (tablet && landscape) {
        Modifier.width(540.dp).fillMaxHeight(0.9f)
    } else if (tablet) {
        Modifier.width(554.dp).fillMaxHeight(0.7f)
    } else {
        Modifier.fillMaxSize()
    }
    // The outer Box fills the screen with the backdrop color and centers the card. Because the
    // interaction source is remembered, the same instance is kept across recompositions.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.modal_background))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = contentModifier
                .clip(RoundedCornerShape(16.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(id = R.color.modal_gradient_start),
                            colorResource(id = R.color.modal_gradient_end)
                        )
                    )
                )
                // Consumes clicks so they don't reach the background
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
        ) {
            // Content is drawn inside the clipped card, so anything reaching past the rounded
            // corners is cut off.
            content()
        }
    }
}

/**
 * The modal container as its screens call it: with panel params, the card of [showModalView];
 * without, the bare screen. Its close button goes back, as the system back key would.
 */
@Composable
fun ModalViewContainer(
    showCloseButton: Boolean = true,
    usePanelParams: Boolean = true,
    content: @Composable () -> Unit
) {
    // This is null when no dispatcher owner is provided, and in that case Close does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Content and the Close button share one Box with the default top-start alignment, so the
    // button sits over the content's top-left corner.
    val container: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            content()
            if (showCloseButton) {
                TextButton(onClick = { backDispatcher?.onBackPressed() }) { Text("Close") }
            }
        }
    }
    // Without panel params there is no backdrop, card or tablet sizing, and the container simply
    // fills its parent.
    if (usePanelParams) showModalView(content = container) else container()
}
