/*
 * Gives typed access to a smart-jam screen layout: header controls, an included metronome header,
 * two panels, a group and a track pager. inflate creates the root detached, adds it to parent on
 * request and hands it to bind. bind looks up each required child in a fixed order and builds a
 * MetronomeBinding from the included header view. It either returns a complete binding or throws
 * naming the missing view. All view fields are public and final, so callers use them directly once
 * bind has succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.song.smartjam.TrackSelectionPager;

public final class SmartJamBinding {
    private final ConstraintLayout rootView;

    public final Button actionButton;

    public final ImageButton backButton;

    public final Button confirmButton;

    public final TextView titleText;

    public final ConstraintLayout leftPanel;

    public final ConstraintLayout rightPanel;

    public final Group group;

    public final FrameLayout frame;

    public final TrackSelectionPager trackPager;

    public final ImageView logoImage;

    /**
     * Wraps the included header view. That view becomes MetronomeBinding's own root, so the
     * header's children are resolved inside it, not in this layout.
     */
    public final MetronomeBinding headerBinding;

    private SmartJamBinding(final ConstraintLayout rootView,
                            final ImageButton backButton,
                            final ImageView logoImage,
                            final TextView titleText,
                            final MetronomeBinding headerBinding,
                            final Button actionButton,
                            final FrameLayout frame,
                            final Button confirmButton,
                            final ConstraintLayout leftPanel,
                            final ConstraintLayout rightPanel,
                            final Group group,
                            final TrackSelectionPager trackPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.headerBinding = headerBinding;
        this.actionButton = actionButton;
        this.frame = frame;
        this.confirmButton = confirmButton;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.group = group;
        this.trackPager = trackPager;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SmartJamBinding inflate(final LayoutInflater inflater,
                                          final ViewGroup parent,
                                          final boolean attachToParent) {
        // Inflating detached and then calling addView makes inflate return the inflated root
        // rather than parent, which bind casts to ConstraintLayout.
        final View root = inflater.inflate(R.layout.A1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in this layout.
     * @param rootView The root View
     * @return A SmartJamBinding, which provide direct access to the child views
     * @throws NullPointerException When a required View is missing
     */
    public static SmartJamBinding bind(final View rootView) {
        // id holds the most recent lookup, and the nested checks stop at the first null, so the
        // exception names that view. For example, if R.id.lc is found but R.id.De is not, the
        // message names De and no later ids are tried. rootView must be a ConstraintLayout for the
        // final cast.
        int id;
        final ImageButton backButton = ViewBindings.findChildViewById(rootView, (id = R.id.u2));
        if (backButton != null) {
            final ImageView logoImage = ViewBindings.findChildViewById(rootView, (id = R.id.N4));
            if (logoImage != null) {
                final TextView titleText = ViewBindings.findChildViewById(rootView, (id = R.id.ba));
                if (titleText != null) {
                    final View header = ViewBindings.findChildViewById(rootView, (id = R.id.lc));
                    if (header != null) {
                        // Unlike the other lookups, this result is not null-checked here. The
                        // header's own children are resolved by MetronomeBinding.bind before the
                        // remaining lookups continue.
                        final MetronomeBinding headerBinding = MetronomeBinding.bind(header);
                        final Button actionButton = ViewBindings.findChildViewById(rootView, (id = R.id.De));
                        if (actionButton != null) {
                            final FrameLayout frame = ViewBindings.findChildViewById(rootView, (id = R.id.uf));
                            if (frame != null) {
                                final Button confirmButton = ViewBindings.findChildViewById(rootView, (id = R.id.Vh));
                                if (confirmButton != null) {
                                    final ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, (id = R.id.rj));
                                    if (leftPanel != null) {
                                        final ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, (id = R.id.Cj));
                                        if (rightPanel != null) {
                                            final Group group = ViewBindings.findChildViewById(rootView, (id = R.id.Dj));
                                            if (group != null) {
                                                // The pager is the last required view, and only when
                                                // it is found are all eleven child references passed
                                                // to the constructor together with the cast root.
                                                final TrackSelectionPager trackPager = ViewBindings.findChildViewById(rootView, (id = R.id.Ej));
                                                if (trackPager != null)
                                                    return new SmartJamBinding((ConstraintLayout) rootView,
                                                            backButton, logoImage, titleText, headerBinding, actionButton,
                                                            frame, confirmButton, leftPanel, rightPanel, group, trackPager);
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
        // Reached when any lookup returns null. getResourceName turns the remembered id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
