/*
 * Builds one onboarding splash screen from resource IDs and two callbacks, stacking a
 * theme-dependent background image under a vertically centred column of optional icon, title,
 * subtitle and two buttons. The dark theme shows altImageRes and the light theme shows imageRes.
 * The buttons call the caller's onClickContinue and onClickSkip. Everything is drawn inside
 * ModalViewContainer with its close button turned off.
 */
package onboarding.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui3.ModalViewContainer
import com.ixbevik.spark.R
import theme.ThemeUtils

@Composable
fun splashPage(
    imageRes: Int,
    altImageRes: Int,
    iconRes: Int?,
    titleRes: Int,
    subtitleRes: Int,
    continueLabelRes: Int,
    onClickContinue: () -> Unit,
    onClickSkip: () -> Unit
) {

    // The container is asked for no close button, so the two buttons below are what this page
    // offers for moving on.
    ModalViewContainer(showCloseButton = false) {
        // Box draws its children in order, so the artwork is painted first and the column is laid
        // over it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.splash_background))
        ) {
            // Read on each composition, so a theme change swaps both the painter and the sizing
            // modifier below.
            val isDarkTheme = ThemeUtils.isDarkTheme()
            // The alternate artwork only spans the width, the default one fills the screen
            Image(
                painter = painterResource(if (isDarkTheme) altImageRes else imageRes),
                contentDescription = null,
                modifier = if (isDarkTheme) Modifier
                    .fillMaxWidth()
                else Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )

            // navigationBarsPadding shrinks the area before centring, so the group is centred in
            // the space above the navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // When iconRes is null no icon is drawn, but the 15dp spacer below still is,
                // leaving a gap above the title.
                iconRes?.let {
                    Image(
                        painter = painterResource(it),
                        contentDescription = null,
                        modifier = Modifier.height(63.dp)
                    )
                }

                Spacer(modifier = Modifier.height(15.dp))

                Text(
                    text = stringResource(titleRes),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 36.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontFamily = FontFamily(Font(R.font.title_font)),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(15.dp))

                // heightIn(min = 36.dp) keeps at least 36dp for the subtitle, so a short subtitle
                // does not pull the buttons upward.
                Text(
                    text = stringResource(subtitleRes),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.subtitle_font)),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 36.dp)
                        .padding(horizontal = 36.dp)
                )

                Spacer(modifier = Modifier.height(28.dp))

                // The height is set before the padding and the padding is horizontal only, so the
                // button stays 44dp tall and is inset 40dp on each side of the full width.
                Button(
                    onClick = { onClickContinue() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .padding(horizontal = 40.dp),
                    shape = RoundedCornerShape(22.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = colorResource(R.color.continue_button)
                    )
                ) {
                    Text(
                        text = stringResource(continueLabelRes),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.button_font))
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                // The height is 34dp, shorter than the 44dp continue button, with the same 40dp
                // side inset; a tap is passed on to onClickSkip.
                OutlinedButton(
                    onClick = { onClickSkip() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(34.dp)
                        .padding(horizontal = 40.dp)
                ) {}

                // The column is centred including this spacer, so its 16dp lifts the visible
                // content about 8dp above the true centre.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
