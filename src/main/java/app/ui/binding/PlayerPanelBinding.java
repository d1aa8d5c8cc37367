/*
 * Resolves seventeen required children of a ConstraintLayout-rooted player panel into typed final
 * fields: five text views, four image buttons, a button, two images, three nested layouts of two
 * kinds and a content frame. bind walks them in a fixed order, nesting each check inside the
 * previous one, so it builds the binding only when every view is present and otherwise throws for
 * the first missing id. inflate creates the layout detached, optionally adds it to a parent and
 * passes it to bind; getRoot returns the panel root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * Only the root is private; every other view is a public final field assigned once.
 */
public final class PlayerPanelBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final ImageButton playButton;
    /**
     * Root view, exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageButton stopButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView statusImage;
    @NonNull
    public final ConstraintLayout leftLayout;
    @NonNull
    public final LinearLayout controlsLayout;
    @NonNull
    public final ImageButton prevButton;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final ConstraintLayout rightLayout;

    /**
     * Arguments arrive in the order bind finds the views, not in field declaration order, and are
     * stored unchanged.
     */
    private PlayerPanelBinding(@NonNull final ConstraintLayout rootView, @NonNull final TextView titleText, @NonNull final ConstraintLayout headerLayout, @NonNull final TextView subtitleText, @NonNull final Button actionButton, @NonNull final ImageButton prevButton, @NonNull final ImageButton playButton, @NonNull final ImageButton nextButton, @NonNull final ImageButton stopButton, @NonNull final ImageView iconImage, @NonNull final TextView valueText, @NonNull final TextView labelText, @NonNull final LinearLayout controlsLayout, @NonNull final TextView footerText, @NonNull final ConstraintLayout leftLayout, @NonNull final ConstraintLayout rightLayout, @NonNull final ImageView statusImage, @NonNull final FrameLayout contentFrame) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.prevButton = prevButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.stopButton = stopButton;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.labelText = labelText;
        this.controlsLayout = controlsLayout;
        this.footerText = footerText;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.statusImage = statusImage;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public static PlayerPanelBinding bind(@NonNull final View view) {
        // Every lookup records its id before searching, so the message at the end names the id
        // that was missing. This first lookup fills titleText, and the next two fill headerLayout
        // and subtitleText.
        int id = R.id.T0;
        // If a view exists under an id but has another type, the cast throws ClassCastException
        // instead of the missing-view error.
        final TextView textView = (TextView)ViewFinder.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.D1;
            final ConstraintLayout constraintLayout = (ConstraintLayout)ViewFinder.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = R.id.S1;
                final TextView textView2 = (TextView)ViewFinder.findChildViewById(view, id);
                if (textView2 != null) {
                    // The button becomes actionButton. The four image buttons that follow fill
                    // prevButton, playButton, nextButton and stopButton in that order, so
                    // reordering these lookups without reordering the constructor arguments would
                    // swap the controls.
                    id = R.id.i2;
                    final Button button = (Button)ViewFinder.findChildViewById(view, id);
                    if (button != null) {
                        id = R.id.t2;
                        final ImageButton imageButton = (ImageButton)ViewFinder.findChildViewById(view, id);
                        if (imageButton != null) {
                            id = R.id.F2;
                            final ImageButton imageButton2 = (ImageButton)ViewFinder.findChildViewById(view, id);
                            if (imageButton2 != null) {
                                id = R.id.I2;
                                final ImageButton imageButton3 = (ImageButton)ViewFinder.findChildViewById(view, id);
                                if (imageButton3 != null) {
                                    id = R.id.h3;
                                    final ImageButton imageButton4 = (ImageButton)ViewFinder.findChildViewById(view, id);
                                    if (imageButton4 != null) {
                                        // This image and the two text views after it become
                                        // iconImage, valueText and labelText.
                                        id = R.id.h4;
                                        final ImageView imageView = (ImageView)ViewFinder.findChildViewById(view, id);
                                        if (imageView != null) {
                                            id = R.id.I4;
                                            final TextView textView3 = (TextView)ViewFinder.findChildViewById(view, id);
                                            if (textView3 != null) {
                                                id = R.id.ra;
                                                final TextView textView4 = (TextView)ViewFinder.findChildViewById(view, id);
                                                if (textView4 != null) {
                                                    // This becomes controlsLayout. The next lookup uses
                                                    // the id that ListPanelBinding reads as secondText,
                                                    // and here it fills footerText.
                                                    id = R.id.og;
                                                    final LinearLayout linearLayout = (LinearLayout)ViewFinder.findChildViewById(view, id);
                                                    if (linearLayout != null) {
                                                        id = R.id.bj;
                                                        final TextView textView5 = (TextView)ViewFinder.findChildViewById(view, id);
                                                        if (textView5 != null) {
                                                            // The two ConstraintLayouts become leftLayout and
                                                            // rightLayout, and statusImage and contentFrame end
                                                            // the chain.
                                                            id = R.id.rj;
                                                            final ConstraintLayout constraintLayout2 = (ConstraintLayout)ViewFinder.findChildViewById(view, id);
                                                            if (constraintLayout2 != null) {
                                                                id = R.id.uj;
                                                                final ConstraintLayout constraintLayout3 = (ConstraintLayout)ViewFinder.findChildViewById(view, id);
                                                                if (constraintLayout3 != null) {
                                                                    id = R.id.xk;
                                                                    final ImageView imageView2 = (ImageView)ViewFinder.findChildViewById(view, id);
                                                                    if (imageView2 != null) {
                                                                        id = R.id.Ak;
                                                                        final FrameLayout frameLayout = (FrameLayout)ViewFinder.findChildViewById(view, id);
                                                                        if (frameLayout != null) {
                                                                            // Reached only when all seventeen lookups succeed;
                                                                            // the root is cast to ConstraintLayout and passed
                                                                            // first.
                                                                            return new PlayerPanelBinding((ConstraintLayout)view, textView, constraintLayout, textView2, button, imageButton, imageButton2, imageButton3, imageButton4, imageView, textView3, textView4, linearLayout, textView5, constraintLayout2, constraintLayout3, imageView2, frameLayout);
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
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message, using the
        // Resources of the same view that was searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PlayerPanelBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // Inflates detached so that the returned view is the panel root; with attachToParent true
        // the parent must be non-null, or addView throws.
        final View inflate = layoutInflater.inflate(R.layout.k2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
