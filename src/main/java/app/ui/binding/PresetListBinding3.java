/*
 * Turns an inflated preset-list layout into eighteen typed child views plus its ConstraintLayout
 * root, all of them required. inflate inflates the layout resource, optionally adds it to the
 * parent, and delegates to bind. bind walks the children in a fixed order, nests each lookup
 * inside the success of the previous one, and constructs the binding only at the innermost level.
 * Whichever lookup fails first decides the resource name in the NullPointerException thrown at the
 * end.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class PresetListBinding3 {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Field order follows bind's lookup order and the constructor's parameter order, so changing
     * one means changing all three together.
     */
    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView caption;

    /**
     * A nested ConstraintLayout inside the root, distinct from rootLayout; bind requires it like
     * every other child.
     */
    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final TextView footer;

    @NonNull
    public final AppCompatToggleButton toggle;

    @NonNull
    public final TextView count;

    @NonNull
    public final TextView hint;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final Button primaryButton;

    @NonNull
    public final Button secondaryButton;

    /**
     * The RecyclerView is only located here; this class attaches no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView summary;

    /**
     * The ScrollView is the last lookup in the chain, so its id is reported only when every other
     * child was found.
     */
    @NonNull
    public final ScrollView scroll;

    /**
     * Only bind calls this private constructor, so the non-null annotations rest on bind's checks
     * rather than on anything done here.
     */
    private PresetListBinding3(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView description, @NonNull TextView status, @NonNull TextView label, @NonNull TextView caption, @NonNull ConstraintLayout header, @NonNull TextView footer, @NonNull AppCompatToggleButton toggle, @NonNull TextView count, @NonNull TextView hint, @NonNull ProgressBar progress, @NonNull TextView emptyText, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull RecyclerView list, @NonNull TextView summary, @NonNull ScrollView scroll) {
        rootLayout = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.status = status;
        this.label = label;
        this.caption = caption;
        this.header = header;
        this.footer = footer;
        this.toggle = toggle;
        this.count = count;
        this.hint = hint;
        this.progress = progress;
        this.emptyText = emptyText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.list = list;
        this.summary = summary;
        this.scroll = scroll;
    }

    /**
     * Returns the same root view that bind received, cast to ConstraintLayout.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PresetListBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so its layout parameters can be generated for the root, while false
        // keeps inflate from adding it. The add happens below only when attachToParent is true.
        View root = inflater.inflate(R.layout.r1, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PresetListBinding3 bind(@NonNull View rootView) {
        // id always holds the id of the lookup about to run, and the nested ifs skip every later
        // assignment once a child is null.
        int id = R.id.K;
        TextView title = ViewFinder.findChildViewById(rootView, id);
        if(title != null) {
            id = R.id.L;
            TextView subtitle = ViewFinder.findChildViewById(rootView, id);
            if(subtitle != null) {
                id = R.id.m4;
                TextView description = ViewFinder.findChildViewById(rootView, id);
                if(description != null) {
                    id = R.id.n4;
                    TextView status = ViewFinder.findChildViewById(rootView, id);
                    if(status != null) {
                        id = R.id.u4;
                        TextView label = ViewFinder.findChildViewById(rootView, id);
                        if(label != null) {
                            id = R.id.v4;
                            TextView caption = ViewFinder.findChildViewById(rootView, id);
                            if(caption != null) {
                                id = R.id.z4;
                                ConstraintLayout header = ViewFinder.findChildViewById(rootView, id);
                                if(header != null) {
                                    id = R.id.x7;
                                    TextView footer = ViewFinder.findChildViewById(rootView, id);
                                    if(footer != null) {
                                        id = R.id.y7;
                                        // findChildViewById's result is cast on assignment, so a
                                        // view with this id that is not an AppCompatToggleButton
                                        // throws ClassCastException here instead of reaching the
                                        // missing-view error.
                                        AppCompatToggleButton toggle = ViewFinder.findChildViewById(rootView, id);
                                        if(toggle != null) {
                                            id = R.id.K7;
                                            TextView count = ViewFinder.findChildViewById(rootView, id);
                                            if(count != null) {
                                                id = R.id.L7;
                                                TextView hint = ViewFinder.findChildViewById(rootView, id);
                                                if(hint != null) {
                                                    id = R.id.Ga;
                                                    // Worked example: if every view up to hint resolves
                                                    // but the ProgressBar is absent, id was set to
                                                    // R.id.Ga just before the failed lookup. The chain
                                                    // then falls straight through to the throw with that
                                                    // id.
                                                    ProgressBar progress = ViewFinder.findChildViewById(rootView, id);
                                                    if(progress != null) {
                                                        id = R.id.zb;
                                                        TextView emptyText = ViewFinder.findChildViewById(rootView, id);
                                                        if(emptyText != null) {
                                                            id = R.id.Ae;
                                                            Button primaryButton = ViewFinder.findChildViewById(rootView, id);
                                                            if(primaryButton != null) {
                                                                id = R.id.rf;
                                                                Button secondaryButton = ViewFinder.findChildViewById(rootView, id);
                                                                if(secondaryButton != null) {
                                                                    id = R.id.sf;
                                                                    RecyclerView list = ViewFinder.findChildViewById(rootView, id);
                                                                    if(list != null) {
                                                                        id = R.id.tf;
                                                                        TextView summary = ViewFinder.findChildViewById(rootView, id);
                                                                        if(summary != null) {
                                                                            id = R.id.wf;
                                                                            ScrollView scroll = ViewFinder.findChildViewById(rootView, id);
                                                                            if(scroll != null) {
                                                                                // Reached only when all eighteen lookups succeed.
                                                                                // The root is cast to ConstraintLayout, so a layout
                                                                                // with a different top element throws
                                                                                // ClassCastException here rather than the
                                                                                // missing-view error.
                                                                                return new PresetListBinding3((ConstraintLayout) rootView, title, subtitle, description, status, label, caption, header, footer, toggle, count, hint, progress, emptyText, primaryButton, secondaryButton, list, summary, scroll);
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
        }
        // getResourceName turns the numeric id back into its package-qualified name so the message
        // identifies the view. It throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
