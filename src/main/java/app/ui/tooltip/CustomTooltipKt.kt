/*
 * Draws a tooltip as a rounded, padded text bubble with a small downward-pointing triangle under
 * it. The triangle is filled with the same background colour, so bubble and arrow look like one
 * shape. A centred column stacks the two, which puts the arrow under the middle of the bubble. The
 * arrow comes from a modifier extension that draws the box's content and then a filled path over
 * it.
 */
package app.ui.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixbevik.spark.R

@Composable
internal fun TooltipContent(
    text: String,
    backgroundColor: Color = colorResource(R.color.tooltip_background),
    contentColor: Color = Color.Black,
    modifier: Modifier = Modifier
) {
    // Centring horizontally keeps the arrow under the bubble's midpoint for any text width.
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .padding(horizontal = 16.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = text,
                color = contentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal
            )
        }
        Box(
            modifier = Modifier
                .size(13.dp, 10.dp)
                .drawArrowModifier(backgroundColor)
        )
    }
}

// Idea to make the modifier is to keep the arrow which is below the bubble view

private fun Modifier.drawArrowModifier(arrowColor: Color) = this.drawWithContent {
    // The box's content is drawn first, so the arrow is painted on top of it.
    drawContent()
    drawArrowShape(arrowColor)
}

private fun DrawScope.drawArrowShape(arrowColor: Color) {
    // The triangle's tip sits at the bottom centre and its base runs along the top edge. In a 13
    // by 10 area the points are (6.5, 10), (0, 0) and (13, 0).
    val path = Path().apply {
        moveTo(size.width / 2, size.height)
        lineTo(x = 0f, y = 0f)
        lineTo(size.width, 0f)
        close()
    }
    drawPath(path, color = arrowColor)
}
