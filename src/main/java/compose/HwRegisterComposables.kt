/*
 * Holds a row-scoped composable lambda that shows one string resource at 14sp, in a font family
 * built from a single font resource, as button content.
 */
package compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.ixbevik.spark.R

internal object HwRegisterComposables {
    // Content of the register button
    val buttonLambda: @Composable RowScope.() -> Unit = {
        val font = R.font.e
        Text(
            text = stringResource(R.string.Z0),
            fontSize = 14.sp,
            fontFamily = FontFamily(
                Font(font)
            ),
        )
    }
}
