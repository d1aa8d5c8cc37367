/*
 * Draws a 56dp-high bar with a centered title between two 56dp slots for optional icon buttons.
 * Each slot holds a button only when both its icon resource and its click handler are given.
 * Otherwise a blank spacer of the same width takes its place, which keeps the title centered
 * whichever side has an icon. The title and both icons use the top_bar_content color.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixbevik.spark.R

@Composable
fun drawTopBar(
    title: String,
    iconLeft: Int? = null,
    iconRight: Int? = null,
    onclickLeftIcon: (() -> Unit)? = null,
    onclickRightIcon: (() -> Unit)? = null,
    contentDescriptionLeft: String? = null,
    contentDescriptionRight: String? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(colorResource(id = R.color.top_bar_background)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An icon without a handler, or a handler without an icon, falls back to the spacer, so
        // neither is shown alone.
        if (iconLeft != null && onclickLeftIcon != null) {
            IconButton(
                onClick = onclickLeftIcon,
                modifier = Modifier.width(56.dp).fillMaxHeight()
            ) {
                Icon(
                    painter = painterResource(iconLeft),
                    contentDescription = contentDescriptionLeft,
                    tint = colorResource(R.color.top_bar_content)
                )
            }
        } else {
            Spacer(modifier = Modifier.width(56.dp))
        }
        // weight(1f) gives the title all the width left after the two 56dp slots. On a 360dp-wide
        // screen that leaves 248dp, and the text is centered within it.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.top_bar_content),
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.top_bar_title)),
            textAlign = TextAlign.Center
        )
        // This mirrors the left slot, so each side takes 56dp whether or not it shows a button.
        if (iconRight != null && onclickRightIcon != null) {
            IconButton(
                onClick = onclickRightIcon,
                modifier = Modifier.width(56.dp).fillMaxHeight()
            ) {
                Icon(
                    painter = painterResource(iconRight),
                    contentDescription = contentDescriptionRight,
                    tint = colorResource(R.color.top_bar_content)
                )
            }
        } else {
            Spacer(modifier = Modifier.width(56.dp))
        }
    }
}
