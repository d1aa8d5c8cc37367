/*
 * Shows a Compose home screen inside a fragment where a signed-in user opens a result screen from
 * a typed prompt, a banner carousel, genre playlist cards or recently generated items.
 * onCreateView passes the model's recommendation flow to SymeToHome. SymeToHome shows a spinner,
 * the content or only a logged error. onHiddenChanged copies the model's recently generated
 * prompts into a private state flow that the same screen reads. Every tap goes through
 * openResultWithPrompt or openResultWithMessage. These start SymeToResultActivity when logged in
 * or show sign-in otherwise, and their Boolean result decides whether an analytics trace is
 * logged.
 */
package com.ixbevik.spark.symeto

import app.analytics.AnalyticsEvents
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.splash.NestedVisibilityFragment
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.symeto.model.SymeToModel
import com.ixbevik.spark.symeto.model.dto.RecentlyGeneratedPromptDto
import com.ixbevik.spark.symeto.model.dto.RecommendationPromptsDto
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import java.net.URL
import java.nio.ByteBuffer
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.Color
import timber.log.Timber
import app.onboarding.AiOnboardingFragment as TutorialDialog
import injection.FragmentInjector

/**
 * Hosts the Compose UI in a ComposeView and links it to the injected model, sign-in service and
 * preference store; the composables are member functions, so they call the fragment's navigation
 * helpers directly.
 */
class SymeToHomeFragment : NestedVisibilityFragment() {
    /**
     * Source of both flows the screen renders; it is set by FragmentInjector.inject in onCreate,
     * and reading it before then throws for an uninitialized lateinit.
     */
    @Inject
    lateinit var symeToModel: SymeToModel

    /**
     * Decides in the openResult helpers whether a result screen opens or the sign-in flow is shown
     * instead.
     */
    @Inject
    lateinit var cloud: PGEvreTia

    /**
     * Holds the flag that limits the tutorial dialog to the first time the fragment becomes
     * visible.
     */
    @Inject
    lateinit var appPreferenceStorage: UserProfileStore

    /**
     * Both this and layoutId return the same FRAGMENT_ID value computed in the companion.
     */
    override val containerId: Int
        get() = FRAGMENT_ID

    override val layoutId: Int
        get() = FRAGMENT_ID

    /**
     * Starts empty, so the recently generated row stays hidden until onHiddenChanged forwards the
     * model's list; collectAsState in SymeToHome redraws when the value changes.
     */
    private val recentlyGeneratedFlow = MutableStateFlow<List<RecentlyGeneratedPromptDto>>(ArrayList())

    /**
     * Picks one of three states from the recommendation flow: a spinner while the value is null,
     * the scrolling content plus input field when error is null, or only the title image with the
     * error logged.
     */
    @Composable
    fun SymeToHome(recommendationPromptsFlow: Flow<RecommendationPromptsDto?>) {
        // The null initial value keeps the spinner up until the flow's first emission, and
        // collection pauses while the lifecycle is below started.
        val recommendationPromptsDto by recommendationPromptsFlow.collectAsStateWithLifecycle(initialValue = null)
        val recentlyGeneratedPromptDtoList by recentlyGeneratedFlow.collectAsState()
        Box(
            modifier =
                Modifier
                    .background(colorResource(R.color.r))
                    .windowInsetsPadding(WindowInsets.systemBars),
        ) {
            // The title is 44dp tall, which is why the spinner and the list below get 44dp of top
            // padding.
            Image(
                painter = painterResource(R.drawable.title_ai_tone),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(375.dp, 44.dp)
                        .padding(vertical = 10.dp)
                        .align(Alignment.TopCenter),
            )
            if (recommendationPromptsDto == null) {
                CircularProgressIndicator(
                    modifier =
                        Modifier
                            .padding(0.dp, 44.dp, 0.dp, 0.dp)
                            .size(32.dp)
                            .align(Alignment.Center),
                )
            } else if (recommendationPromptsDto!!.error == null) {
                // The list and the text field share the Box; the field is aligned to the bottom
                // and drawn over the list, which is why SymeToHomePlaylists ends with a blank
                // spacer.
                LazyColumn(
                    modifier =
                        Modifier
                            .padding(0.dp, 44.dp, 0.dp, 0.dp)
                            .fillMaxSize(),
                ) {
                    item {
                        // A null data or banner still produces a one-page pager in
                        // SymeToHomeBanner.
                        SymeToHomeBanner(recommendationPromptsDto!!.data?.banner)
                    }
                    // Only the first element's error is checked: an error there hides the whole
                    // row, while errors on later elements do not.
                    if (recentlyGeneratedPromptDtoList.isNotEmpty() && recentlyGeneratedPromptDtoList[0].error == null) {
                        item {
                            SymeToHomeRecentlyGenerated(recentlyGeneratedPromptDtoList)
                        }
                    }
                    item {
                        SymeToHomePlaylists(recommendationPromptsDto!!.data?.playlists)
                    }
                }
                // Remembered for the life of this composition and reset only after a successful
                // submit.
                var input_text by remember { mutableStateOf("") }
                TextField(
                    value = input_text,
                    onValueChange = {
                        // A trailing line break submits the prompt
                        if (it.isNotEmpty() && it.last() == '\n') {
                            // All line breaks are removed, not only the trailing one; typing
                            // "warm" then Enter gives "warm\n", which opens the result with
                            // "warm".
                            if (openResultWithPrompt(it.replace("\n", ""), "User Input")) {
                                AnalyticsDispatcher.logAnalyticEvent(
                                    AnalyticsEvents.factory.actionTrace(
                                        actionFrom = "User Input",
                                        actionTo = RESULT_PAGE_LABEL,
                                    ),
                                )
                                // Cleared only when the result activity started; when
                                // openResultWithPrompt returns false the state is not updated, so
                                // the field keeps the text without the newline for another try.
                                input_text = ""
                            }
                        } else {
                            // Plain typing with no trailing newline just updates the field.
                            input_text = it
                        }
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(59.dp)
                            .align(Alignment.BottomCenter)
                            .padding(11.dp, 0.dp, 11.dp, 11.dp)
                            .border(0.5.dp, colorResource(R.color.P), RoundedCornerShape(26.4.dp)),
                    textStyle =
                        TextStyle(
                            fontSize = 13.2.sp,
                            fontFamily = FontFamily(Font(R.font.e)),
                        ),
                    placeholder = {
                        Text(text = "Describe your tone")
                    },
                    shape = RoundedCornerShape(26.4.dp),
                    colors =
                        TextFieldDefaults.colors(
                            focusedContainerColor = colorResource(R.color.o),
                            unfocusedContainerColor = colorResource(R.color.o),
                            focusedTextColor = colorResource(R.color.k),
                            unfocusedTextColor = colorResource(R.color.k),
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        ),
                )
            } else {
                // In the error state nothing but the title is drawn; the error is only logged.
                Timber.e(recommendationPromptsDto!!.error)
            }
        }
    }

    /**
     * Draws the banner playlist as a horizontal carousel of prompt cards; tapping a card submits
     * that card's prompt text with "Preprompt" as the source.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun SymeToHomeBanner(playlist: RecommendationPromptsDto.PlayList?) {
        // With no playlist or no prompt list the pager still has one page, while an empty prompt
        // list gives zero pages.
        val pagerState =
            rememberPagerState(
                initialPage = 0,
                pageCount = {
                    playlist?.prompts?.size ?: 1
                },
            )
        // The 55.5dp side padding leaves neighbouring pages partly visible, and
        // beyondViewportPageCount = 1 composes one extra page on each side so they are ready
        // during a swipe.
        HorizontalPager(
            state = pagerState,
            modifier =
                Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(333.3.dp),
            contentPadding = PaddingValues(horizontal = 55.5.dp),
            beyondViewportPageCount = 1,
        ) { page ->
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(333.3.dp)
                        .graphicsLayer {
                            // Pages shrink as they move away from the centre
                            val pageOffset = abs(pagerState.currentPage - page + pagerState.currentPageOffsetFraction)
                            // The offset is the page's distance from the settled position, clamped
                            // to 1, then mapped from 1.0 at the centre down to 0.9. With
                            // currentPage 2 and fraction 0.25, page 3 has offset 0.75 and scale
                            // lerp(0.9, 1, 0.25) = 0.925, page 2 has 0.25 and 0.975, and page 4
                            // clamps to 0.9.
                            scaleX = lerp(0.9f, 1.0f, 1.0f - pageOffset.coerceIn(0.0f, 1.0f))
                            scaleY = lerp(0.9f, 1.0f, 1.0f - pageOffset.coerceIn(0.0f, 1.0f))
                        }
                        .clickable {
                            // With no playlist, the single page submits an empty prompt;
                            // "Preprompt" is both the eventFrom passed to the result screen and
                            // the analytics source.
                            val prompt = playlist?.prompts?.get(page)?.prompt ?: ""
                            if (openResultWithPrompt(prompt, "Preprompt")) {
                                AnalyticsDispatcher.logAnalyticEvent(
                                    AnalyticsEvents.factory.actionTrace(
                                        actionFrom = "Preprompt",
                                        actionTo = RESULT_PAGE_LABEL,
                                    ),
                                )
                            }
                        },
            ) {
                // A null or malformed thumbnail address makes the URL constructor throw; the
                // exception is logged at debug level and Glide gets a null model.
                val url =
                    try {
                        URL(playlist?.prompts?.get(page)?.thumbnailUrl)
                    } catch (e: Exception) {
                        Timber.d("", e)
                        null
                    }
                GlideImage(
                    model = url,
                    contentDescription = "",
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(30.8.dp)),
                    contentScale = ContentScale.Crop,
                )
                // Caption strip laid over the bottom of the card, inset by 11dp on every side.
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .padding(11.dp)
                            .fillMaxWidth()
                            .height(66.2.dp)
                            .background(colorResource(R.color.d), RoundedCornerShape(26.4.dp)),
                ) {
                    // An out-of-range page or a missing prompt yields an empty caption instead of
                    // throwing.
                    val prompt =
                        if (playlist != null) {
                            try {
                                playlist.prompts?.get(page)?.prompt ?: ""
                            } catch (e: Exception) {
                                ""
                            }
                        } else {
                            ""
                        }
                    Text(
                        text = prompt,
                        modifier =
                            Modifier
                                .padding(17.6.dp)
                                .fillMaxSize(),
                        color = colorResource(R.color.k),
                        fontSize = 13.2.sp,
                        fontFamily = FontFamily(Font(R.font.e)),
                    )
                }
            }
        }
    }

    /**
     * Renders nothing when the list is null; otherwise it draws one Playlist section per entry
     * followed by a 112dp blank box that lets the last row scroll clear of the input field drawn
     * over the bottom of the screen.
     */
    @Composable
    fun SymeToHomePlaylists(playlists: List<RecommendationPromptsDto.PlayList>?) {
        if (playlists != null) {
            Column {
                for (playlist in playlists) {
                    Playlist(playlist)
                }
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(112.dp),
                )
            }
        }
    }

    /**
     * Draws one titled row of 200dp prompt cards, each with a background thumbnail, up to four
     * overlapping preset avatars ringed in a genre colour, and the prompt text; tapping a card
     * submits its prompt with the playlist name as the source.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun Playlist(playlist: RecommendationPromptsDto.PlayList?) {
        // The title falls back to an empty string when the playlist or its name is null.
        var text = ""
        if (playlist != null) {
            try {
                val name = playlist.name
                if (name != null) {
                    text = name
                }
            } catch (e: Exception) {
            }
        }
        Text(
            text = text,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(20.dp, 24.dp, 20.dp, 16.dp),
            color = colorResource(R.color.H),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.e)),
        )
        // Without a prompt list only the title is shown.
        if (playlist?.prompts != null) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The genre colour is picked once per row from the playlist name and used for
                // every avatar border in that row.
                val color = genreColor(playlist.name ?: "")
                val prompts = playlist.prompts!!
                // Only the first and last cards get a 20dp outer margin; since padding comes
                // before size here, those cards take 220dp of row width while the card itself
                // stays 200dp.
                itemsIndexed(prompts) { index, item ->
                    Box(
                        modifier =
                            Modifier
                                .padding(
                                    start = (if (index == 0) 20 else 0).dp,
                                    end = (if (index == playlist.prompts!!.size - 1) 20 else 0).dp,
                                )
                                .size(200.dp, 200.dp)
                                .clickable {
                                    // The playlist name serves as both eventFrom and analytics
                                    // source, falling back to an empty string.
                                    val prompt = playlist.prompts!![index].prompt ?: ""
                                    if (openResultWithPrompt(prompt, playlist.name ?: "")) {
                                        AnalyticsDispatcher.logAnalyticEvent(
                                            AnalyticsEvents.factory.actionTrace(
                                                actionFrom = playlist.name ?: "",
                                                actionTo = RESULT_PAGE_LABEL,
                                            ),
                                        )
                                    }
                                },
                    ) {
                        // Same handling as the banner: a null or malformed address is logged and
                        // leaves a null model.
                        val url =
                            try {
                                URL(item.thumbnailUrl)
                            } catch (e: Exception) {
                                Timber.d("", e)
                                null
                            }
                        GlideImage(
                            model = url,
                            contentDescription = "",
                            modifier =
                                Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(28.dp)),
                            contentScale = ContentScale.Crop,
                        )
                        // Presets 0 to 3 fill the four avatar slots; a missing preset gives that
                        // slot a null model.
                        val image0 = getPromptThumbnailUrl(item, 0)
                        val image1 = getPromptThumbnailUrl(item, 1)
                        val image2 = getPromptThumbnailUrl(item, 2)
                        val image3 = getPromptThumbnailUrl(item, 3)
                        // The avatars are 30dp wide but start 16, 33.5, 55.37 and 72.87dp from the
                        // left, so each overlaps the previous one and is drawn over it; all sit
                        // 92dp above the card's bottom edge.
                        GlideImage(
                            model = image0,
                            contentDescription = "",
                            modifier =
                                Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(16.dp, 0.dp, 0.dp, 92.dp)
                                    .size(30.dp, 30.dp)
                                    .background(colorResource(R.color.p), CircleShape)
                                    .clip(CircleShape)
                                    .border(2.dp, color, CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                        GlideImage(
                            model = image1,
                            contentDescription = "",
                            modifier =
                                Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(33.5.dp, 0.dp, 0.dp, 92.dp)
                                    .size(30.dp, 30.dp)
                                    .background(colorResource(R.color.p), CircleShape)
                                    .clip(CircleShape)
                                    .border(2.dp, color, CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                        GlideImage(
                            model = image2,
                            contentDescription = "",
                            modifier =
                                Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(55.37.dp, 0.dp, 0.dp, 92.dp)
                                    .size(30.dp, 30.dp)
                                    .background(colorResource(R.color.p), CircleShape)
                                    .clip(CircleShape)
                                    .border(2.dp, color, CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                        GlideImage(
                            model = image3,
                            contentDescription = "",
                            modifier =
                                Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(72.87.dp, 0.dp, 0.dp, 92.dp)
                                    .size(30.dp, 30.dp)
                                    .background(colorResource(R.color.p), CircleShape)
                                    .clip(CircleShape)
                                    .border(2.dp, color, CircleShape),
                            contentScale = ContentScale.Crop,
                        )
                        // Falls back to an empty caption when the item has no prompt.
                        val promptText =
                            try {
                                item.prompt ?: ""
                            } catch (e: Exception) {
                                ""
                            }
                        // The 64dp caption box sits over the bottom of the card, below the avatars
                        // placed 92dp up.
                        Text(
                            text = promptText,
                            modifier =
                                Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(16.dp)
                                    .fillMaxWidth()
                                    .height(64.dp),
                            color = colorResource(R.color.H),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.e)),
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws the recently generated items as a titled row; tapping one reopens its earlier result
     * by message id instead of sending a new prompt.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun SymeToHomeRecentlyGenerated(recentlyGeneratedPromptDtos: List<RecentlyGeneratedPromptDto>) {
        Text(
            text = "Recently Generated",
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .padding(20.dp, 24.dp, 20.dp, 16.dp),
            color = colorResource(R.color.H),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.e)),
        )
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Here size comes before padding, so edge cards are widened to 220dp and then padded
            // 20dp inside, keeping the visible card at 200dp. A single item is both first and
            // last: 220dp minus 20dp on each side leaves 180dp.
            itemsIndexed(recentlyGeneratedPromptDtos) { index, item ->
                Box(
                    modifier =
                        Modifier
                            .size(
                                if (index != 0 && index != recentlyGeneratedPromptDtos.size - 1) 200.dp else 220.dp,
                                200.dp,
                            )
                            .padding(
                                start = (if (index == 0) 20 else 0).dp,
                                end = (if (index == recentlyGeneratedPromptDtos.size - 1) 20 else 0).dp,
                            )
                            .clickable {
                                // A missing id or input becomes an empty string; "Recently
                                // Generated" is both the eventFrom and the analytics source.
                                val messageId = recentlyGeneratedPromptDtos[index].message_id ?: ""
                                val input = recentlyGeneratedPromptDtos[index].input ?: ""
                                if (openResultWithMessage(messageId, input, "Recently Generated")) {
                                    AnalyticsDispatcher.logAnalyticEvent(
                                        AnalyticsEvents.factory.actionTrace(
                                            actionFrom = "Recently Generated",
                                            actionTo = RESULT_PAGE_LABEL,
                                        ),
                                    )
                                }
                            },
                ) {
                    // A null or malformed address is logged at debug level and leaves Glide a null
                    // model.
                    val imageUrl =
                        try {
                            URL(recentlyGeneratedPromptDtos[index].thumbnailUrl)
                        } catch (e: Exception) {
                            Timber.d("", e)
                            null
                        }
                    GlideImage(
                        model = imageUrl,
                        contentDescription = "",
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(28.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    // The caption shows the item's original input; wrapContentHeight sizes it to
                    // the text, and it stays anchored to the bottom.
                    val text =
                        try {
                            item.input ?: ""
                        } catch (e: Exception) {
                            ""
                        }
                    Text(
                        text = text,
                        modifier =
                            Modifier
                                .align(Alignment.BottomCenter)
                                .padding(16.dp)
                                .fillMaxWidth()
                                .wrapContentHeight(),
                        color = colorResource(R.color.H),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.e)),
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so the lateinit fields are set before onCreateView and
        // onHiddenChanged read them.
        FragmentInjector.inject(this)
    }

    /**
     * Returns a ComposeView instead of inflating a layout; the model's recommendation flow is
     * passed straight to SymeToHome, which collects it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                SymeToHome(symeToModel.getRecommendationPrompts())
            }
        }
    }

    /**
     * Runs on each switch to visible: it shows the tutorial the first time and starts collecting
     * recently generated prompts into recentlyGeneratedFlow.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The flag is saved right after show is called, so the tutorial appears once per
            // stored preference even if the user dismisses it at once.
            if (!appPreferenceStorage.isSymeToTutorialShown()) {
                TutorialDialog().show(childFragmentManager, "Tutorial")
                appPreferenceStorage.setSymeToTutorialShown(true)
            }
            // Each switch to visible launches a new collection in the fragment's lifecycleScope,
            // which is cancelled when the fragment is destroyed.
            lifecycleScope.launch {
                symeToModel.getRecentlyGeneratedPrompts().collect {
                    // Emitting to a MutableStateFlow replaces its value, and an equal list does
                    // not trigger a redraw.
                    recentlyGeneratedFlow.emit(it)
                }
            }
        }
    }

    /**
     * Reopens an earlier result by message id; it returns true only when the activity was started,
     * and callers log analytics only then.
     */
    fun openResultWithMessage(
        messageId: String,
        input: String,
        eventFrom: String,
    ): Boolean {
        if (cloud.isLoggedIn) {
            val intent = Intent(requireContext(), SymeToResultActivity::class.java)
            // Uses the same firstAIToneInput and eventFrom keys as openResultWithPrompt and adds
            // messageId.
            intent.putExtra("messageId", messageId)
            intent.putExtra("firstAIToneInput", input)
            intent.putExtra("eventFrom", eventFrom)
            // The scene transition options come from the host activity.
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
            return true
        }
        // Signed-out users get the sign-in flow with a skip option and no result screen; the false
        // return stops the caller's analytics and, for typed input, keeps the field's text.
        cloud.showSignIn(
            this,
            source = "Tone Cloud",
            showSkipOption = true,
        )
        return false
    }

    /**
     * Starts a fresh result from prompt text, with the same login gate and Boolean result as
     * openResultWithMessage but no message id.
     */
    fun openResultWithPrompt(
        prompt: String,
        eventFrom: String,
    ): Boolean {
        if (cloud.isLoggedIn) {
            val intent = Intent(requireContext(), SymeToResultActivity::class.java)
            intent.putExtra("firstAIToneInput", prompt)
            intent.putExtra("eventFrom", eventFrom)
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
            return true
        }
        cloud.showSignIn(
            this,
            source = "Tone Cloud",
            showSkipOption = true,
        )
        return false
    }

    /**
     * Matches the exact, case-sensitive playlist name; any other name, including the empty
     * fallback, gives gray.
     */
    private fun genreColor(name: String): Color =
        when (name) {
            "Acoustic" -> Color(0xFF5B7222)
            "Pop" -> Color(0xFFFEB700)
            "Bass" -> Color(0xFF7E3500)
            "Rock" -> Color.Red
            "Blues" -> Color(0xFF0066FF)
            "Metal" -> Color(0xFF1C1C1C)
            "Alternative" -> Color(0xFF4425B6)
            else -> Color.Gray
        }

    /**
     * Turns the preset at index into a URL. It returns null when presets, the preset or its
     * address is missing, when index is past the end of the list, or when the address is
     * malformed, and the exceptions are logged at debug level.
     */
    private fun getPromptThumbnailUrl(
        item: RecommendationPromptsDto.PromptItem,
        index: Int,
    ): URL? {
        return try {
            val thumbnailUrl = item.presets?.get(index)?.thumbnailUrl
            if (thumbnailUrl != null) {
                URL(thumbnailUrl)
            } else {
                null
            }
        } catch (e: Exception) {
            Timber.d("", e)
            null
        }
    }

    /**
     * FRAGMENT_ID is computed once, when the class loads; ByteBuffer reads big-endian by default,
     * so the int takes the string's leading UTF-8 bytes in order.
     */
    companion object {
        // The first four bytes of the tag serve as the fragment id
        private val FRAGMENT_ID = ByteBuffer.wrap("SymeToFrameFragment".encodeToByteArray()).int

        /**
         * Used as actionTo in every analytics trace this fragment sends.
         */
        private const val RESULT_PAGE_LABEL = "Go to Result Page"
    }
}
