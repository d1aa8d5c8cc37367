/*
 * View binding for a screen with two animation views, four buttons, two images, two text views, a
 * FrameLayout and two guidelines under a ConstraintLayout root. inflate builds the layout and
 * passes its root to bind. bind resolves the thirteen required children by ID and returns a
 * binding holding them in public final fields, or throws when any one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class OnboardingBinding {
    public final ImageView badgeImage;
    public final FrameLayout frameLayout;
    public final Guideline guidelineBottom;
    public final Guideline guidelineTop;
    public final ImageView iconView;
    public final TextView labelView;
    public final Button primaryButton;
    public final LottieAnimationView primaryImageView;
    public final Button quaternaryButton;
    private final ConstraintLayout rootView;
    public final Button secondaryButton;
    public final LottieAnimationView secondaryImageView;
    public final Button tertiaryButton;
    public final TextView titleView;

    /**
     * Arguments are positional. The first Guideline becomes guidelineTop and the last one
     * guidelineBottom. The two LottieAnimationViews are separated by two Buttons, and the four
     * Buttons become primary, secondary, tertiary and quaternary in the order they are passed.
     * Swapping arguments of the same type compiles but wires the wrong view.
     */
    private OnboardingBinding(ConstraintLayout constraintLayout, Guideline guideline, ImageView imageView, TextView textView, FrameLayout frameLayout, LottieAnimationView lottieAnimationView, Button button, Button button2, LottieAnimationView lottieAnimationView2, Button button3, Button button4, ImageView imageView2, TextView textView2, Guideline guideline2) {
        this.rootView = constraintLayout;
        this.guidelineTop = guideline;
        this.iconView = imageView;
        this.labelView = textView;
        this.frameLayout = frameLayout;
        this.primaryImageView = lottieAnimationView;
        this.primaryButton = button;
        this.secondaryButton = button2;
        this.secondaryImageView = lottieAnimationView2;
        this.tertiaryButton = button3;
        this.quaternaryButton = button4;
        this.badgeImage = imageView2;
        this.titleView = textView2;
        this.guidelineBottom = guideline2;
    }

    /**
     * Resolves the children one after another in the same order the constructor takes them. i
     * always holds the ID of the lookup in progress, so when a lookup returns null the exception
     * names exactly that view. For example, if the first Button is missing, the eleven later
     * lookups never run.
     */
    public static OnboardingBinding bind(View view) {
        int i = R.id.F1;
        Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.F1);
        if (guideline != null) {
            i = R.id.B3;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, R.id.B3);
            if (imageView != null) {
                i = R.id.h5;
                TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.h5);
                if (textView != null) {
                    i = R.id.a8;
                    FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(view, R.id.a8);
                    if (frameLayout != null) {
                        i = R.id.P9;
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewFinder.findChildViewById(view, R.id.P9);
                        if (lottieAnimationView != null) {
                            i = R.id.Wa;
                            Button button = (Button) ViewFinder.findChildViewById(view, R.id.Wa);
                            if (button != null) {
                                i = R.id.Ib;
                                Button button2 = (Button) ViewFinder.findChildViewById(view, R.id.Ib);
                                if (button2 != null) {
                                    i = R.id.xd;
                                    LottieAnimationView lottieAnimationView2 = (LottieAnimationView) ViewFinder.findChildViewById(view, R.id.xd);
                                    if (lottieAnimationView2 != null) {
                                        i = R.id.Ue;
                                        Button button3 = (Button) ViewFinder.findChildViewById(view, R.id.Ue);
                                        if (button3 != null) {
                                            i = R.id.Fg;
                                            Button button4 = (Button) ViewFinder.findChildViewById(view, R.id.Fg);
                                            if (button4 != null) {
                                                i = R.id.hi;
                                                ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(view, R.id.hi);
                                                if (imageView2 != null) {
                                                    i = R.id.bj;
                                                    TextView textView2 = (TextView) ViewFinder.findChildViewById(view, R.id.bj);
                                                    if (textView2 != null) {
                                                        i = R.id.xj;
                                                        Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, R.id.xj);
                                                        if (guideline2 != null) {
                                                            // Reached only when all thirteen lookups returned a
                                                            // view. The root is cast to ConstraintLayout without
                                                            // a type check.
                                                            return new OnboardingBinding((ConstraintLayout) view, guideline, imageView, textView, frameLayout, lottieAnimationView, button, button2, lottieAnimationView2, button3, button4, imageView2, textView2, guideline2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown for any missing child; getResourceName turns the numeric ID in i into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static OnboardingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates without attaching so that view is the layout's own root, which bind casts to
        // ConstraintLayout.
        View view = layoutInflater.inflate(R.layout.X2, viewGroup, false);
        if (attachToParent) {
            // Adding the view by hand keeps the same bind path whether or not the caller asked to
            // attach.
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        // Returns the root view that bind received.
        return this.rootView;
    }
}
