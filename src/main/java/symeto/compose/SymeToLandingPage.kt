/*
 * Builds a centered landing screen with an icon and message, a horizontally scrolling row of
 * fixed-size prompt cards, and a disclaimer underneath. SymeToLandingPage stacks
 * SymeToTitleSection, PrePromptListContainer and DisclaimerText, with 24dp spacers between them. A
 * tap on a card sends that card's OptionData up through PrePromptListContainer to the caller's
 * onPrePromptClick. The only state kept here is the row's remembered scroll position.
 */
package symeto.compose

import app.symeto.model.OptionData
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixbevik.spark.R

private val prePrompts = listOf(
    OptionData("Tutorial", "What can you do? How do I use Spark AI?", ""),
    OptionData(
        "Generate Preset Generate Preset",
        "Make me an 80's hair metal solo tone",
        ""
    ),
    OptionData("What is this pedal?", "What is a noise gate? How do I use it?", ""),
    OptionData("Adjust My Preset", "I want my preset to be brighter", "")
)

@Composable
fun SymeToTitleSection(message: String) {
    // Takes the full width so both the 43dp icon and the centered message line up on the screen's
    // horizontal center.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // AI Icon
        Image(
            painter = painterResource(id = R.drawable.ai_icon),
            contentDescription = "AI Assistant",
            modifier = Modifier.size(43.dp)
        )

        // Message text
        Text(
            text = message,
            fontSize = 14.sp,
            color = colorResource(id = R.color.primary_text),
            fontFamily = FontFamily(Font(R.font.body_font)),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(top = 5.dp)
        )
    }
}

@Composable
fun DisclaimerText() {
    // The text comes from a string resource, so it follows the device locale, unlike the message,
    // which the caller supplies.
    Text(
        text = stringResource(R.string.disclaimer),
        fontSize = 10.sp,
        color = colorResource(id = R.color.disclaimer_text),
        fontFamily = FontFamily(Font(R.font.disclaimer_font)),
        textAlign = TextAlign.Center
    )
}

@Composable
fun PrePromptCard(
    prePrompt: OptionData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so the end gap it adds sits outside the 180x120dp size.
    // With an 8dp gap, each card takes 188dp of row width. The vertical padding comes after the
    // clickable, so the touch area covers the full 120dp while the drawn card is 8dp shorter.
    Card(
        modifier = modifier
            .size(width = 180.dp, height = 120.dp)
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.pre_prompt_card_background)
        )
    ) {
        // Display the prompt content
        Column(
            modifier = Modifier.padding(12.dp)
        ) {
            // A null title renders as empty text. Long titles stop at two lines and end with an
            // ellipsis, which keeps the card at its fixed height.
            Text(
                text = prePrompt.title.orEmpty(),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.card_title_font)),
                color = colorResource(id = R.color.primary_text),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(bottom = 4.dp)
            )

            // The label gets up to four lines before it is ellipsized. Text beyond what fits in
            // the padded card area is clipped.
            Text(
                text = prePrompt.label,
                fontSize = 13.sp,
                fontFamily = FontFamily(Font(R.font.body_font)),
                color = colorResource(id = R.color.secondary_text),
                maxLines = 4,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun PrePromptListContainer(
    prePromptList: List<OptionData>,
    onPrePromptClick: (OptionData) -> Unit,
    modifier: Modifier = Modifier
) {
    // The row height matches the card height. The horizontal padding comes after horizontalScroll,
    // so the 16dp insets are part of the scrolled content and move with the cards.
    Row(
        modifier = modifier
            .height(120.dp)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Every card except the last gets an 8dp trailing gap. With four prompts, indices 0 to 2
        // get 8dp and index 3 gets 0dp, which gives 4×180 + 3×8 = 744dp of cards inside the
        // insets. An empty list draws an empty 120dp-high row.
        prePromptList.forEachIndexed { index, prePrompt ->
            PrePromptCard(
                prePrompt = prePrompt,
                onClick = { onPrePromptClick(prePrompt) },
                modifier = Modifier.padding(
                    end = if (index < prePromptList.size - 1) 8.dp else 0.dp
                )
            )
        }
    }
}

@Composable
fun SymeToLandingPage(
    message: String,
    prePromptList: List<OptionData>,
    onPrePromptClick: (OptionData) -> Unit,
    modifier: Modifier = Modifier
) {
    // The Column inside only wraps its content height, so this full-size Box does the vertical
    // centering of the whole stack.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Show title section
            SymeToTitleSection(message)

            // An empty fixed-height Box acts as a 24dp spacer between the title and the card row.
            // The same spacer appears again before the disclaimer.
            Box(modifier = Modifier.height(24.dp))

            PrePromptListContainer(
                prePromptList = prePromptList,
                onPrePromptClick = onPrePromptClick
            )

            Box(modifier = Modifier.height(24.dp))

            // Disclaimer text
            DisclaimerText()
        }
    }
}
