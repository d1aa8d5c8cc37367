/*
 * Wraps a profile list item layout. inflate creates the view tree from R.layout.profile_item and
 * passes it to bind, which looks up seven required child views in a fixed order and stores them
 * with the root. A lookup that yields null stops the search, and that view's id is reported
 * through a NullPointerException naming its resource; otherwise the private constructor builds the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ProfileItemBinding {

    public final LinearLayout container;
    public final Button actionButton;
    public final ImageView badge;
    public final TextView subtitle;
    public final ShapeableImageView avatar;
    private final ConstraintLayout rootLayout;
    public final ImageView icon;
    public final TextView label;

    public ConstraintLayout getRoot() { return this.rootLayout; }

    private ProfileItemBinding(ConstraintLayout rootLayout
            , Button actionButton
            , LinearLayout container
            , ImageView icon
            , TextView label
            , ShapeableImageView avatar
            , ImageView badge
            , TextView subtitle
            ) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.container = container;
        this.icon = icon;
        this.label = label;
        this.avatar = avatar;
        this.badge = badge;
        this.subtitle = subtitle;
    }

    public static ProfileItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflating with attachToRoot false still lets parent supply layout parameters, but leaves
        // adding the view to the next step so it is added at most once. parent must be non-null
        // when attach is true, since addView is called on it.
        View root = inflater.inflate(R.layout.profile_item, parent, false);
        if (attach) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws only after the view has already
        // been attached to parent.
        return bind(root);
    }

    public static ProfileItemBinding bind(View rootView) {
        // id tracks the view currently being looked up; each success branch moves it to the next
        // id, so on failure it names the first missing view.
        int id = R.id.action_button;
        Button actionButton = ((Button)ViewFinder.findChildViewById(rootView, R.id.action_button));
        if (actionButton == null) {
            id = R.id.action_button;
        } else {
            id = R.id.container;
            LinearLayout container = ((LinearLayout)ViewFinder.findChildViewById(rootView, R.id.container));
            if (container == null) {
                id = R.id.container;
            } else {
                id = R.id.item_icon;
                ImageView icon = ((ImageView)ViewFinder.findChildViewById(rootView, R.id.item_icon));
                if (icon == null) {
                    id = R.id.item_icon;
                } else {
                    id = R.id.label;
                    TextView label = ((TextView)ViewFinder.findChildViewById(rootView, R.id.label));
                    if (label == null) {
                        id = R.id.label;
                    } else {
                        id = R.id.avatar;
                        // Cast to ShapeableImageView; a plain ImageView with this id in the layout
                        // would throw ClassCastException.
                        ShapeableImageView avatar = ((ShapeableImageView)ViewFinder.findChildViewById(rootView, R.id.avatar));
                        if (avatar == null) {
                            id = R.id.avatar;
                        } else {
                            id = R.id.badge;
                            ImageView badge = ((ImageView)ViewFinder.findChildViewById(rootView, R.id.badge));
                            if (badge == null) {
                                id = R.id.badge;
                            } else {
                                id = R.id.subtitle;
                                TextView subtitle = ((TextView)ViewFinder.findChildViewById(rootView, R.id.subtitle));
                                // Only this last check builds the binding; with all seven children
                                // found, the root is cast to ConstraintLayout, so rootView must be
                                // that layout's root.
                                if (subtitle != null) {
                                    return new ProfileItemBinding((ConstraintLayout) rootView
                                            , actionButton
                                            , container
                                            , icon
                                            , label
                                            , avatar
                                            , badge
                                            , subtitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if action_button and container exist but item_icon does not, id is
        // R.id.item_icon and the message ends with that view's resource name.
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
