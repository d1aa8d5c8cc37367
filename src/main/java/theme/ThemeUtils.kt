package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

object ThemeUtils {
    /** Whether the screen is in the dark (night) theme. */
    @Composable
    fun isDarkTheme(): Boolean = isSystemInDarkTheme()
}
