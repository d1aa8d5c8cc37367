/*
 * Wraps a panel layout made of back and next buttons, an artwork image, a RecyclerView list, a
 * title and an inner content layout. inflate builds it from R.layout.recycler_panel and passes the
 * new tree to bind. bind looks the six children up in order and returns a binding only when all
 * are present; otherwise it throws with the resource name of the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class RecyclerPanelBinding {
    public final ConstraintLayout content;
    public final ImageButton backButton;
    public final ImageButton nextButton;
    public final ImageView artwork;
    public final RecyclerView list;
    public final TextView title;
    /**
     * The view handed to bind; getRoot returns it unchanged.
     */
    private final ConstraintLayout rootLayout;

    private RecyclerPanelBinding(ConstraintLayout rootLayout
            , ImageButton backButton
            , ImageButton nextButton
            , ImageView artwork
            , RecyclerView list
            , TextView title
            , ConstraintLayout content
            ) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.artwork = artwork;
        this.list = list;
        this.title = title;
        this.content = content;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static RecyclerPanelBinding inflate(LayoutInflater layoutInflater, ViewGroup container, boolean attachToParent) {
        // The container supplies layout parameters but is not attached to here. If attachment is
        // asked for, it is done once by addView below, which needs a non-null container.
        final View inflatedRoot = layoutInflater.inflate(R.layout.recycler_panel, container, false);
        if (attachToParent) {
            container.addView(inflatedRoot);
        }
        return bind(inflatedRoot);
    }

    public static RecyclerPanelBinding bind(View root) {
        // Starts at the first id looked up; every success branch advances it, so after the nest it
        // names the first child that was null.
        int id = R.id.back_button;
        ImageButton backButton = ((ImageButton)ViewFinder.findChildViewById(root
                , R.id.back_button));
        if (backButton == null) {
            id = R.id.back_button;
        } else {
            id = R.id.next_button;
            ImageButton nextButton = ((ImageButton)ViewFinder.findChildViewById(root
                    , R.id.next_button));
            if (nextButton == null) {
                id = R.id.next_button;
            } else {
                id = R.id.artwork;
                ImageView artwork = ((ImageView)ViewFinder.findChildViewById(root, R.id.artwork));
                if (artwork == null) {
                    id = R.id.artwork;
                } else {
                    id = R.id.list;
                    RecyclerView list = ((RecyclerView)ViewFinder.findChildViewById(root, R.id.list));
                    if (list == null) {
                        id = R.id.list;
                    } else {
                        id = R.id.title;
                        TextView title = ((TextView)ViewFinder.findChildViewById(root, R.id.title));
                        if (title == null) {
                            id = R.id.title;
                        } else {
                            id = R.id.content;
                            ConstraintLayout content = ((ConstraintLayout)ViewFinder.findChildViewById(root, R.id.content));
                            // content is the last required child; when it is null, control falls
                            // out of every branch with id R.id.content.
                            if (content != null) {
                                // The root is cast rather than looked up, so root must be a
                                // ConstraintLayout or this throws ClassCastException.
                                return new RecyclerPanelBinding((ConstraintLayout) root
                                        , backButton
                                        , nextButton
                                        , artwork
                                        , list
                                        , title
                                        , content);
                            }
                        }
                    }
                }
            }
        }
        // Example: a layout lacking only the artwork view gets through both buttons, leaves id at
        // R.id.artwork, and throws naming that resource; list, title and content are never
        // searched.
        String resName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

}
