/*
 * Compose onboarding dialog that shows each entry of contents in order as a splash page and
 * advances on continue. Finishing the last page, or skipping on any page, runs the
 * onLandingFinished callback and then dismisses the dialog. The page index is kept with remember,
 * so it lives only in the composition. The callback is set through newInstance.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ixbevik.spark.R
import onboarding.compose.splashPage
import app.ui2.BaseDialogFragment

/**
 * Splash fragment that pages through its splash contents and then finishes landing.
 */
class Splash2Fragment : BaseDialogFragment() {

    /**
     * Resources for one splash page. logoImageRes may be null, as it is on the second page.
     */
    data class SplashContent(
        @DrawableRes val backgroundImageRes: Int,
        @DrawableRes val backgroundImageTabletRes: Int,
        @DrawableRes val logoImageRes: Int?,
        @StringRes val subtitleRes: Int,
        @StringRes val descRes: Int,
        @StringRes val mainButtonTitleRes: Int
    )

    private val contents = listOf(
        SplashContent(
            backgroundImageRes = R.drawable.bg_ai2_splash_1,
            backgroundImageTabletRes = R.drawable.bg_ai2_splash_1_tablet,
            logoImageRes = R.drawable.logo_splash_ai_2,
            subtitleRes = R.string.fc,
            descRes = R.string.ec,
            mainButtonTitleRes = R.string.ac
        ),
        SplashContent(
            backgroundImageRes = R.drawable.bg_ai2_splash_2,
            backgroundImageTabletRes = R.drawable.bg_ai2_splash_2_tablet,
            logoImageRes = null,
            subtitleRes = R.string.hc,
            descRes = R.string.gc,
            mainButtonTitleRes = R.string.jc
        )
    )

    /**
     * Defaults to a no-op, so landing still completes when no callback was assigned.
     */
    var onLandingFinished: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                var pageIndex by remember { mutableIntStateOf(0) }

                // After the final continue, pageIndex equals contents.size (2), so getOrNull
                // returns null and nothing is composed while the dialog dismisses.
                val content = contents.getOrNull(pageIndex) ?: return@setContent

                splashPage(
                    imageRes = content.backgroundImageRes,
                    altImageRes = content.backgroundImageTabletRes,
                    iconRes = content.logoImageRes,
                    titleRes = content.subtitleRes,
                    subtitleRes = content.descRes,
                    continueLabelRes = content.mainButtonTitleRes,
                    onClickContinue = {
                        pageIndex += 1
                        if (pageIndex >= contents.size) {
                            // With two pages, the first continue sets pageIndex to 1 and the
                            // second sets it to 2, which reaches contents.size and completes
                            // landing.
                            completeLanding()
                        }
                    },
                    onClickSkip = {
                        completeLanding()
                    }
                )
            }
        }
    }

    /**
     * Both paths call this, continue on the last page and skip at any page, so the callback runs
     * before the dismiss.
     */
    private fun completeLanding() {
        onLandingFinished.invoke()
        dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance(
            onLandingFinished: () -> Unit
        ): Splash2Fragment {
            // The callback is assigned directly on the new instance, and no arguments bundle is
            // used.
            return Splash2Fragment().apply {
                this.onLandingFinished = onLandingFinished
            }
        }
    }
}
