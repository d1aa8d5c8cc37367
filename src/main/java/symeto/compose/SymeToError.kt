/*
 * Composable that fills its parent and shows a title over a smaller description, both centred as a
 * pair in the middle.
 */
package symeto.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixbevik.spark.R

/** The AI tab's error screen: a title over its description, centred. */
@Composable
fun SymeToError(title: String, description: String) {
    // spacedBy with CenterVertically puts 8 dp between the two texts and centres them vertically,
    // while the 36 dp side padding keeps wrapped lines off the edges.
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 36.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // textAlign centres each wrapped line inside the Text, which horizontalAlignment alone
        // would not. The title uses 18 sp and card_title_font.
        Text(
            text = title,
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.card_title_font)),
            textAlign = TextAlign.Center
        )
        // The description is smaller, at 13 sp, in the secondary text colour with body_font.
        Text(
            text = description,
            color = colorResource(R.color.secondary_text),
            fontSize = 13.sp,
            fontFamily = FontFamily(Font(R.font.body_font)),
            textAlign = TextAlign.Center
        )
    }
}
