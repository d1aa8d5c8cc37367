/*
 * Typed holder for the views of one inflated panel layout, with playback buttons, a red-dot
 * button, a chord progression view, an animation, a status text, two dividers, a details layout
 * and a volume meter. inflate builds the layout and hands it to bind. bind looks up every required
 * child by id, in a fixed order, and either builds the holder or throws for the first view that is
 * missing. Callers then use the public fields and getRoot to reach the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.RedDotStateButton;
import com.ixbevik.spark.architecture.view.widget.song.livejam.CyveVexProgressionView;
import com.ixbevik.spark.architecture.view.widget.song.livejam.VolumeMeterView;

import util.ViewFinder;

/**
 * Every field is final and set once by the private constructor, so instances come only from bind
 * or inflate.
 */
public final class JamPanelBinding {
    public final ConstraintLayout container;
    public final ConstraintLayout detailsLayout;
    public final View dividerBottom;
    public final View dividerTop;
    public final LottieAnimationView animationView;
    public final CyveVexProgressionView chordProgressionView;
    public final ImageButton nextButton;
    public final ImageButton playButton;
    public final ImageButton prevButton;
    public final RedDotStateButton redDotButton;
    /**
     * The view that was passed to bind, kept private and exposed through getRoot. It is separate
     * from container, which is a child found by id.
     */
    private final ConstraintLayout rootView;
    public final ImageButton stopButton;
    public final TextView statusText;
    public final VolumeMeterView volumeMeterView;

    private JamPanelBinding(ConstraintLayout rootView, ConstraintLayout container, ImageButton prevButton, RedDotStateButton redDotButton, ImageButton nextButton, ImageButton playButton, ImageButton stopButton, CyveVexProgressionView chordProgressionView, LottieAnimationView animationView, TextView statusText, View dividerTop, View dividerBottom, ConstraintLayout detailsLayout, VolumeMeterView volumeMeterView) {
        this.rootView = rootView;
        this.container = container;
        this.prevButton = prevButton;
        this.redDotButton = redDotButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.stopButton = stopButton;
        this.chordProgressionView = chordProgressionView;
        this.animationView = animationView;
        this.statusText = statusText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.detailsLayout = detailsLayout;
        this.volumeMeterView = volumeMeterView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is always inflated unattached, and is added to the parent only when
     * attachToParent is true, so a true flag needs a non-null parent. In both cases the result
     * goes through the same bind checks.
     */
    public static JamPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.J1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only after the previous view was found. The first missing id is therefore
     * the one named in the exception, even if later views are missing too. For example, with both
     * R.id.g2 and R.id.Ek absent, the message names R.id.g2.
     */
    public static JamPanelBinding bind(View rootView) {
        // id records which lookup failed, so that the single throw at the end can name it.
        int id;
        ConstraintLayout container = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.C1);
        if (container != null) {
            ImageButton prevButton = (ImageButton) ViewFinder.findChildViewById(rootView, R.id.g2);
            if (prevButton != null) {
                RedDotStateButton redDotButton = (RedDotStateButton) ViewFinder.findChildViewById(rootView, R.id.y2);
                if (redDotButton != null) {
                    ImageButton nextButton = (ImageButton) ViewFinder.findChildViewById(rootView, R.id.D2);
                    if (nextButton != null) {
                        ImageButton playButton = (ImageButton) ViewFinder.findChildViewById(rootView, R.id.X2);
                        if (playButton != null) {
                            ImageButton stopButton = (ImageButton) ViewFinder.findChildViewById(rootView, R.id.Z2);
                            if (stopButton != null) {
                                CyveVexProgressionView chordProgressionView = (CyveVexProgressionView) ViewFinder.findChildViewById(rootView, R.id.S3);
                                if (chordProgressionView != null) {
                                    LottieAnimationView animationView = (LottieAnimationView) ViewFinder.findChildViewById(rootView, R.id.o4);
                                    if (animationView != null) {
                                        TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, R.id.I6);
                                        if (statusText != null) {
                                            View dividerTop = ViewFinder.findChildViewById(rootView, R.id.ab);
                                            if (dividerTop != null) {
                                                View dividerBottom = ViewFinder.findChildViewById(rootView, R.id.db);
                                                if (dividerBottom != null) {
                                                    ConstraintLayout detailsLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.rj);
                                                    if (detailsLayout != null) {
                                                        VolumeMeterView volumeMeterView = (VolumeMeterView) ViewFinder.findChildViewById(rootView, R.id.Ek);
                                                        if (volumeMeterView != null) {
                                                            // The root is cast to ConstraintLayout, so a root of
                                                            // any other type throws ClassCastException at this
                                                            // point.
                                                            return new JamPanelBinding((ConstraintLayout) rootView, container, prevButton, redDotButton, nextButton, playButton, stopButton, chordProgressionView, animationView, statusText, dividerTop, dividerBottom, detailsLayout, volumeMeterView);
                                                        }
                                                        id = R.id.Ek;
                                                    } else {
                                                        id = R.id.rj;
                                                    }
                                                } else {
                                                    id = R.id.db;
                                                }
                                            } else {
                                                id = R.id.ab;
                                            }
                                        } else {
                                            id = R.id.I6;
                                        }
                                    } else {
                                        id = R.id.o4;
                                    }
                                } else {
                                    id = R.id.S3;
                                }
                            } else {
                                id = R.id.Z2;
                            }
                        } else {
                            id = R.id.X2;
                        }
                    } else {
                        id = R.id.D2;
                    }
                } else {
                    id = R.id.y2;
                }
            } else {
                id = R.id.g2;
            }
        } else {
            id = R.id.C1;
        }
        // Reports the missing view by its resource name, which getResourceName resolves from the
        // id recorded above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
