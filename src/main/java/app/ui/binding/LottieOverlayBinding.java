/*
 * Typed holder for the lottie_overlay layout: a ConstraintLayout root with three buttons, two
 * texts, an image, a Lottie animation view and two guidelines. inflate builds the tree and hands
 * it to bind. bind looks up the nine children one by one in a fixed order, then either builds the
 * holder or throws NullPointerException naming the first id not found. The holder's fields are
 * final and set once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class LottieOverlayBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final Button closeButton;

    /**
     * Resolved from overlay_guideline, while guidelineEnd comes from overlay_guideline_end.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LottieAnimationView lottieView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final TextView titleText;

    /**
     * Only bind calls this. Its parameter order differs from bind's lookup order, so arguments are
     * matched by name at the call in bind.
     */
    private LottieOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
            @NonNull Button closeButton, @NonNull Guideline guideline,
            @NonNull Guideline guidelineEnd, @NonNull ImageView imageView,
            @NonNull LottieAnimationView lottieView, @NonNull TextView messageText,
            @NonNull Button retryButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.guideline = guideline;
        this.guidelineEnd = guidelineEnd;
        this.imageView = imageView;
        this.lottieView = lottieView;
        this.messageText = messageText;
        this.retryButton = retryButton;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LottieOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent when asked. parent must be non-null in that
        // case, since addView is called on it.
        View root = inflater.inflate(R.layout.lottie_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LottieOverlayBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first one missing is reported.
        int id;
        // Lookup order decides what is reported. For example, if both the image and the close
        // button are absent, the message names overlay_image because it is tried first.
        missingId: {
            id = R.id.overlay_image;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.overlay_guideline;
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.close_button;
            Button closeButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.action_button;
            Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.lottie_view;
            // The cast fails with ClassCastException if the layout declares another view type
            // under this id.
            LottieAnimationView lottieView = (LottieAnimationView) ViewFinder.findChildViewById(rootView, id);
            if (lottieView == null) {
                break missingId;
            }

            id = R.id.retry_button;
            Button retryButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.overlay_guideline_end;
            Guideline guidelineEnd = (Guideline) ViewFinder.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            // Several arguments share a type (Button, TextView or Guideline), so swapping two of
            // them here would still compile but bind the wrong view. Keep them in the
            // constructor's order.
            return new LottieOverlayBinding((ConstraintLayout) rootView, actionButton, closeButton,
                    guideline, guidelineEnd, imageView, lottieView, messageText, retryButton,
                    titleText);
        }
        // Reached only through a break, with id still holding the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
