/*
 * Shows a popup dialog whose Compose content is a rounded card holding an optional header image,
 * an optional icon, an optional title and message, and one to three text buttons in a chosen
 * arrangement. Callers fill a Builder, which writes into one mutable Appearance and passes it to
 * the fragment's constructor; onCreateView then draws that Appearance through Popup2BtnsAndIcon,
 * which picks a button layout by btnLayoutType. A resource id of 0 or an empty string means the
 * matching element is left out. Button clicks only call the stored optional lambdas. show falls
 * back to a commit that allows state loss when the normal show throws IllegalStateException.
 */
package com.ixbevik.spark.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.BodyTextStyle
import com.ixbevik.spark.utilities.ButtonTextStyle
import com.ixbevik.spark.utilities.CaptionTextStyle
import com.ixbevik.spark.utilities.LabelTextStyle
import com.ixbevik.spark.utilities.TitleTextStyle
import logging.Logger

class Popup2BtnsAndIconFragment() : BaseDialogFragment() {

    /**
     * Chooses how Popup2BtnsAndIcon lays out the buttons; TwoHorizontalAndOneVertical draws the
     * TwoHorizontal pair and then a full-width extra button beneath it.
     */
    enum class BtnLayoutType {
        TwoHorizontal,
        TwoVertical,
        TwoHorizontalAndOneVertical
    }

    /**
     * Set by the builder. The no-arg constructor leaves it unset, and reading it in that state
     * throws UninitializedPropertyAccessException, so onCreateView closes such a popup instead.
     */
    lateinit var appearance: Appearance

    /**
     * Used by Builder.build; the no-arg primary constructor remains for fragment re-creation,
     * which leaves appearance unset.
     */
    constructor(appearance: Appearance) : this() {
        this.appearance = appearance
    }

    open class Builder {

        /**
         * A single instance that every setter mutates and build hands over; it is protected so
         * subclasses of this open Builder can write to it, and its starting values match the
         * defaults declared in Appearance.
         */
        protected val appearance = Appearance(
            title = "",
            descriptionString = "",
            actionTitle = "",
            otherActionTitle = "",
            extraActionTitle = "",
            iconRes = 0,
            imgRes = 0,
            onAction = null,
            onOtherAction = null,
            onExtraAction = null,
            btnLayoutType = BtnLayoutType.TwoHorizontal
        )

        fun setTitle(title: String) = apply {
            appearance.title = title
        }

        fun setDescription(description: String) = apply {
            appearance.descriptionString = description
        }

        /**
         * Passing no action leaves a button that is still drawn and clickable but does nothing,
         * because the click lambdas only call onAction when it is set.
         */
        open fun setDefaultAction(title: String, action: (() -> Unit)? = null) = apply {
            appearance.actionTitle = title
            appearance.onAction = action
        }

        open fun setOtherAction(title: String, action: (() -> Unit)? = null) = apply {
            appearance.otherActionTitle = title
            appearance.onOtherAction = action
        }

        /**
         * Only read by the TwoHorizontalAndOneVertical layout; the other layouts never draw the
         * extra button.
         */
        fun setExtraAction(title: String, action: (() -> Unit)? = null) = apply {
            appearance.extraActionTitle = title
            appearance.onExtraAction = action
        }

        /**
         * A value of 0 hides the icon, since Popup2BtnsAndIcon draws it only when iconRes != 0.
         */
        fun setIconRes(iconRes: Int) = apply {
            appearance.iconRes = iconRes
        }

        /**
         * A value of 0 hides the header image and also restores the 16dp top padding of the card's
         * column.
         */
        fun setImgRes(imgRes: Int) = apply {
            appearance.imgRes = imgRes
        }

        fun setBtnLayoutType(btnLayoutType: BtnLayoutType) = apply {
            appearance.btnLayoutType = btnLayoutType
        }

        /**
         * Passes the builder's own Appearance object, so two builds from one builder share it, and
         * setter calls made after build change what the fragment shows.
         */
        open fun build(): Popup2BtnsAndIconFragment {
            return Popup2BtnsAndIconFragment(appearance)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A popup the framework re-creates skips the builder, so it has no texts or actions to
        // show; it closes instead.
        if (!::appearance.isInitialized) return View(requireContext()).also { dismissAllowingStateLoss() }
        // The Compose content reads appearance when it composes, so the popup shows whatever the
        // shared Appearance holds at that moment.
        return ComposeView(requireContext()).apply {
            setContent {
                Popup2BtnsAndIcon(appearance)
            }
        }
    }

    /**
     * Draws the card centred on screen; each optional element is skipped when its id is 0 or its
     * text is empty, and the buttons come last.
     */
    @Composable
    fun Popup2BtnsAndIcon(appearance: Appearance) {

        // Main layout, ConstraintLayout
        ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            // One reference is enough; linking the box to all four parent edges centres the card
            // in the full-size layout.
            val (contentBox) = createRefs()

            Box(
                modifier = Modifier
                    .constrainAs(contentBox) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(horizontal = 24.dp)
                    .background(colorResource(R.color.k), RoundedCornerShape(24.dp))
            ) {
                // With an image the top padding is 0, so the image sits flush against the card's
                // top edge, and its 24dp top corners match the card's 24dp corner radius.
                Column(
                    modifier = Modifier
                        .padding(top = (if (appearance.imgRes != 0) 0 else 16).dp, bottom = 16.dp)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Image, rounded on the top corners only
                    if (appearance.imgRes != 0) {
                        // Modifier order matters: the 208dp height includes the 24dp bottom
                        // padding, and clip runs after padding, so the drawn image is 184dp tall
                        // with a 24dp gap below it.
                        Image(
                            painter = painterResource(appearance.imgRes),
                            contentDescription = null,
                            modifier = Modifier
                                .height(208.dp)
                                .fillMaxWidth()
                                .padding(bottom = 24.dp)
                                .clip(
                                    RoundedCornerShape(
                                        topStart = 24.dp,
                                        topEnd = 24.dp,
                                        bottomEnd = 0.dp,
                                        bottomStart = 0.dp
                                    )
                                ),
                            contentScale = ContentScale.Crop
                        )
                    }

                    // Icon
                    if (appearance.iconRes != 0) {
                        // The 16dp top padding sits inside the 116dp size, so the drawn icon is
                        // 100dp tall.
                        Image(
                            painter = painterResource(appearance.iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .size(116.dp)
                                .padding(top = 16.dp)
                        )
                    }

                    // Title
                    if (appearance.title.isNotEmpty()) {
                        val title = appearance.title
                        Text(
                            text = title,
                            style = TitleTextStyle().toTextStyle(),
                            modifier = Modifier
                                .padding(horizontal = 24.dp, vertical = 16.dp),
                        )
                    }

                    // Message
                    if (appearance.descriptionString.isNotEmpty()) {
                        val description = appearance.descriptionString
                        Text(
                            text = description,
                            style = CaptionTextStyle().toTextStyle(),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
                        )
                    }

                    // Btn Layout
                    when (appearance.btnLayoutType) {
                        // Every enum value has a branch, so the when always draws a button layout.
                        BtnLayoutType.TwoHorizontal -> {
                            BtnLayoutTwoHorizontal(
                                appearance = appearance
                            )
                        }
                        BtnLayoutType.TwoVertical -> {
                            BtnLayoutTwoVertical(
                                appearance = appearance
                            )
                        }
                        // Wraps the horizontal pair and the extra button in one column so the
                        // extra button lands on its own row beneath them.
                        BtnLayoutType.TwoHorizontalAndOneVertical -> {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp),
                                verticalArrangement = Arrangement.Center
                            ) {
                                BtnLayoutTwoHorizontal(
                                    appearance = appearance
                                )

                                // extra button below the horizontal pair
                                val extraActionTitle = appearance.extraActionTitle
                                // The wrapper reads onExtraAction at click time, so a null action
                                // gives a button that does nothing, and a later change to the
                                // field takes effect.
                                val onExtraAction: () -> Unit = {
                                    appearance.onExtraAction?.invoke()
                                }
                                // Unlike the other button, this one is drawn even when its title
                                // is empty, and it uses ButtonTextStyle instead of otherButton's
                                // default LabelTextStyle.
                                otherButton(
                                    text = extraActionTitle,
                                    onClick = onExtraAction,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(44.dp),
                                    textStyle = ButtonTextStyle().toTextStyle(),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the secondary button only when it has a title, then the main button, which is always
     * drawn; both take equal weight so they split the row width.
     */
    @Composable
    fun BtnLayoutTwoHorizontal(
        appearance: Appearance
    ) {
        Row {
            // other button
            if (appearance.otherActionTitle.isNotEmpty()) {
                val otherActionTitle = appearance.otherActionTitle
                val onOtherAction: () -> Unit = {
                    appearance.onOtherAction?.invoke()
                }
                // Its 2dp end padding pairs with the main button's 2dp start padding to leave a
                // 4dp gap between the two.
                val otherBtnModifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .padding(start = 16.dp, top = 0.dp, end = 2.dp, bottom = 0.dp)
                otherButton(
                    text = otherActionTitle,
                    onClick = onOtherAction,
                    modifier = otherBtnModifier,
                )
            }

            // main button
            val onActionTitle = appearance.actionTitle
            val onAction: () -> Unit = {
                appearance.onAction?.invoke()
            }
            // Example: with otherActionTitle "Cancel", each button gets half the row, with padding
            // 16/2 and 2/16, giving a 4dp gap; with an empty title the main button fills the row
            // with 16dp on both sides.
            val startPadding = if (appearance.otherActionTitle.isNotEmpty()) { 2.dp } else { 16.dp }
            val mainBtnModifier = Modifier
                .weight(1f)
                .height(44.dp)
                .padding(start = startPadding, top = 0.dp, end = 16.dp, bottom = 0.dp)
            // Drawn even when actionTitle is empty, so this layout always shows at least one
            // button.
            mainButton(
                text = onActionTitle,
                onClick = onAction,
                modifier = mainBtnModifier,
            )
        }
    }

    /**
     * Stacks the main button above the optional secondary button, each filling the width inside
     * 24dp side padding.
     */
    @Composable
    fun BtnLayoutTwoVertical(
        appearance: Appearance
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 16.dp, end = 24.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // main button
            run {
                val onActionTitle = appearance.actionTitle
                val onAction: () -> Unit = {
                    appearance.onAction?.invoke()
                }
                // The 58dp height includes the 14dp bottom padding, leaving a 44dp button that
                // matches the secondary button's height, with a 14dp gap between them.
                val mainBtnModifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp)
                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 14.dp)
                mainButton(
                    text = onActionTitle,
                    onClick = onAction,
                    modifier = mainBtnModifier,
                )
            }

            // other button
            if (appearance.otherActionTitle.isNotEmpty()) {
                val otherActionTitle = appearance.otherActionTitle
                val onOtherAction: () -> Unit = {
                    appearance.onOtherAction?.invoke()
                }
                // Unlike the horizontal layout, this adds no padding, since the column already
                // supplies the 24dp side insets.
                val otherBtnModifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                otherButton(
                    text = otherActionTitle,
                    onClick = onOtherAction,
                    modifier = otherBtnModifier,
                )
            }
        }
    }

    /**
     * Filled pill button whose background colour switches while it is pressed.
     */
    @Composable
    fun mainButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // remember keeps the same source across recompositions; passing it to Button lets
        // collectIsPressedAsState see its presses and recompose with the pressed colour.
        val interactionSource = remember { MutableInteractionSource() }
        val isPressed by interactionSource.collectIsPressedAsState()
        // Swaps between the R.color.y and R.color.x resources according to the pressed state.
        val backgroundColor = if (isPressed) colorResource(R.color.y) else colorResource(R.color.x)
        val shadowColor = colorResource(R.color.k)

        // A 22dp radius is half the 44dp visible height in both layouts, giving fully rounded
        // ends; zero content padding removes the default insets around the label.
        Button(
            modifier = modifier.clip(RoundedCornerShape(22.dp)),
            onClick = onClick,
            colors = ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                disabledContainerColor = shadowColor,
            ),
            contentPadding = PaddingValues(0.dp),
            interactionSource = interactionSource,
        ) {
            Text(
                text = text,
                style = BodyTextStyle().toTextStyle()
            )
        }
    }

    /**
     * Text-only button; callers may override the label style, as the extra button does.
     */
    @Composable
    fun otherButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        textStyle: TextStyle = LabelTextStyle().toTextStyle(),
    ) {
        // No colours are passed, so the TextButton keeps the Material 3 defaults, unlike
        // mainButton.
        TextButton(
            onClick = onClick,
            modifier = modifier,
            content = {
                Text(
                    text = text,
                    style = textStyle,
                )
            }
        )
    }

    /**
     * Holds everything the popup draws; all fields are var so the Builder can fill them one at a
     * time, and empty strings or 0 ids mark elements to leave out.
     */
    data class Appearance(
        var title: String = "",
        var descriptionString: String = "",
        var actionTitle: String = "",
        var otherActionTitle: String = "",
        var extraActionTitle: String = "",
        var iconRes: Int = 0,
        var imgRes: Int = 0,
        var onAction: (() -> Unit)? = null,
        var onOtherAction: (() -> Unit)? = null,
        var onExtraAction: (() -> Unit)? = null,
        var btnLayoutType: BtnLayoutType = BtnLayoutType.TwoHorizontal,
    )

    /**
     * Keeps the popup from crashing the caller when showing is refused with IllegalStateException.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            // The exception is logged before retrying, so the failure of the normal path stays
            // visible in the logs.
            Logger.e(e)
            // Fall back to adding the dialog through a transaction that tolerates state loss
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        }
    }

}
