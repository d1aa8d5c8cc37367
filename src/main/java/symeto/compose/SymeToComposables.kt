/*
 * Two Compose pieces: a fixed-height top bar and a rounded text input that submits when a newline
 * is typed. The top bar only forwards taps on its add icon to onClickAdd. The input keeps its own
 * text state and passes each finished message to submitMessage. The caller decides whether editing
 * is allowed through inputEnabled.
 */
package symeto.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixbevik.spark.R

/**
 * Both images fill the 44dp height of the same Box. The add icon sits in a 56dp strip at the end,
 * so it is drawn over the title when the title is wide.
 */
@Composable
fun SymeToTopBar(onClickAdd: () -> Unit) {
    Box(modifier = Modifier
        .height(44.dp)
        .fillMaxWidth()) {
        // ContentScale.None draws the title at its own pixel size rather than scaling it to the
        // bar height.
        Image(
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.Center),
            painter = painterResource(R.drawable.title_ai_tone),
            contentDescription = "Title",
            contentScale = ContentScale.None
        )
        // 加号按钮
        Image(
            modifier = Modifier
                .width(56.dp)
                .fillMaxHeight()
                .align(Alignment.CenterEnd)
                .clickable { onClickAdd() },
            painter = painterResource(R.drawable.icon_add),
            contentDescription = "Close",
            contentScale = ContentScale.Inside
        )
    }
}

/**
 * When inputEnabled is false, editing is blocked but the current text stays visible.
 */
@Composable//输入框
fun SymeToInputField(
    inputEnabled: Boolean,
    submitMessage: (String) -> Unit
) {
    // The text lives in remember, so it survives recomposition but starts empty again whenever the
    // field leaves composition.
    var inputText by remember { mutableStateOf("") }
    BasicTextField(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .background(color = colorResource(R.color.input_field_background), RoundedCornerShape(24.dp)) // 背景颜色和圆角
            .border(
                0.5.dp,
                color = colorResource(R.color.input_field_border), RoundedCornerShape(24.dp)
            ), // 边框颜色、宽度和圆角
        value = inputText,
        cursorBrush = SolidColor(colorResource(R.color.input_text)),
        textStyle = TextStyle(
            color = colorResource(R.color.input_text),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.input_font)),
        ),
        onValueChange = {
            // a trailing newline sends the message and clears the field
            inputText = if (it.isNotEmpty() && it.last() == '\n') {
                // Every newline is stripped, not only the last one, and submitMessage runs before
                // the field clears. For example, a paste of "ab\ncd\n" submits "abcd". A lone "\n"
                // submits an empty string.
                submitMessage(it.replace("\n", ""))
                ""
            } else {
                // A newline inserted anywhere but the end stays in the text and does not submit.
                it
            }
        },
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder is drawn in the same Box before the inner field, so the cursor
                // shows on top of it, and it disappears with the first character.
                if (inputText.isEmpty()) {
                    // 自定义占位符内容
                    Text(
                        text = stringResource(R.string.input_placeholder),
                        color = colorResource(R.color.input_placeholder),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.input_font)),
                        )
                    )
                }
                // The inner field must be called exactly once here, or no editable text is shown.
                innerTextField()
            }
        },
        enabled = inputEnabled,
    )
}
