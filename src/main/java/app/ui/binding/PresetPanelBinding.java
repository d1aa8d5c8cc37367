/*
 * Gathers the views of a preset panel into one holder of final fields. These include a top and a
 * bottom bar, two CenterIconNumberView views, a preset icon, a list with its empty text, several
 * buttons and an included title layout. inflate adds the layout's content straight into the given
 * parent and then binds the parent itself, so the root of this binding is the parent view. bind
 * looks every view up by id in a fixed order and throws NullPointerException with the resource
 * name of the first one it cannot find. The included title is wrapped in its own TitleBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.common.CenterIconNumberView;
import com.ixbevik.spark.architecture.view.widget.common.PresetIconStateImageView;

import util.ViewFinder;

public final class PresetPanelBinding {
    /**
     * Typed as a plain View because inflate binds the parent it was given, whose class is not
     * fixed.
     */
    private final View rootView;
    public final LinearLayout panel;
    public final ImageView icon;
    public final Group group;
    public final TextView title;

    /**
     * Binding for the included title layout, built by TitleBinding.bind from the view found under
     * the include's id.
     */
    public final TitleBinding includedPanel;
    public final CenterIconNumberView leftNumber;
    public final CenterIconNumberView rightNumber;
    public final ImageButton backButton;
    public final ConstraintLayout bottomBar;
    public final PresetIconStateImageView presetIcon;
    public final ConstraintLayout topBar;
    public final ImageButton closeButton;

    public final RecyclerView list;
    public final TextView emptyText;
    public final Button confirmButton;

    private PresetPanelBinding(View rootView, LinearLayout panel, ImageView icon, Group group,
                               TextView title,
                               TitleBinding includedPanel, CenterIconNumberView leftNumber,
                               CenterIconNumberView rightNumber, ImageButton backButton,
                               ConstraintLayout bottomBar, PresetIconStateImageView presetIcon,
                               ConstraintLayout topBar, ImageButton closeButton,
                               RecyclerView list, TextView emptyText, Button confirmButton) {
        this.rootView = rootView;
        this.panel = panel;
        this.icon = icon;
        this.group = group;
        this.title = title;
        this.includedPanel = includedPanel;
        this.leftNumber = leftNumber;
        this.rightNumber = rightNumber;
        this.backButton = backButton;
        this.bottomBar = bottomBar;
        this.presetIcon = presetIcon;
        this.topBar = topBar;
        this.closeButton = closeButton;
        this.list = list;
        this.emptyText = emptyText;
        this.confirmButton = confirmButton;
    }

    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PresetPanelBinding inflate(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent) {
        // The explicit check makes a null parent fail at once with a message naming the argument,
        // before inflation; the annotation alone does not stop a null at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // This inflate overload attaches the inflated content to parent, and the binding is then
        // made on parent. Every id that bind looks up must therefore be reachable from the parent.
        inflater.inflate(R.layout.q5, parent);
        return bind(parent);
    }

    /**
     * Each lookup leaves the labeled block at the first null with id on the failing view, and the
     * code after the block turns that id into the exception message. All fifteen lookups must
     * succeed.
     */
    public static PresetPanelBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            id = R.id.E1;
            LinearLayout panel = ViewFinder.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = R.id.R4;
            ImageView icon = ViewFinder.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.S4;
            Group group = ViewFinder.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.T4;
            // This TextView ends up in the public title field. The local named title below is the
            // included TitleBinding, which goes to includedPanel; the constructor's argument
            // order, not the local names, decides which field gets which.
            TextView pageTitle = ViewFinder.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            id = R.id.n6;
            View titleInclude = ViewFinder.findChildViewById(rootView, id);
            if (titleInclude == null) {
                break missingId;
            }
            // The included view is bound right away, before the remaining lookups. Any failure
            // inside TitleBinding.bind comes from that method, not from the missing-id message
            // below.
            TitleBinding title = TitleBinding.bind(titleInclude);

            id = R.id.s6;
            CenterIconNumberView leftNumber = ViewFinder.findChildViewById(rootView, id);
            if (leftNumber == null) {
                break missingId;
            }

            id = R.id.ua;
            CenterIconNumberView rightNumber = ViewFinder.findChildViewById(rootView, id);
            if (rightNumber == null) {
                break missingId;
            }

            id = R.id.Ib;
            ImageButton backButton = ViewFinder.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.cd;
            // Stored in the bottomBar field.
            ConstraintLayout bar = ViewFinder.findChildViewById(rootView, id);
            if (bar == null) {
                break missingId;
            }

            id = R.id.hd;
            PresetIconStateImageView presetIcon = ViewFinder.findChildViewById(rootView, id);
            if (presetIcon == null) {
                break missingId;
            }

            id = R.id.Ye;
            ConstraintLayout topBar = ViewFinder.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.sg;
            ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.Fi;
            RecyclerView list = ViewFinder.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.bj;
            TextView emptyText = ViewFinder.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.Vj;
            Button confirmButton = ViewFinder.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }


            return new PresetPanelBinding(rootView, panel, icon, group, pageTitle, title,
                leftNumber, rightNumber, backButton, bar, presetIcon, topBar, closeButton, list, emptyText, confirmButton);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
