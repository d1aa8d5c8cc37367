/*
 * Builds a holder of typed references to the twenty-three child views of one ConstraintLayout
 * panel layout. inflate creates the layout from R.layout.F2 and passes its root to bind. bind
 * looks up each child id in a fixed order and, once all are found, calls the private constructor,
 * which stores them in public final fields. A caller can also call bind directly on a view it
 * already has. If any id is not found, bind throws instead of returning a partial holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * Instances exist only through bind, because the constructor is private, and every field is
 * non-null because bind refuses to build a holder otherwise.
 */
public final class DetailPanelBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final Button applyButton;

    @NonNull
    public final EditText inputField;

    @NonNull
    public final TextView countText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView stateText;

    @NonNull
    public final TextView typeText;

    @NonNull
    public final TextView tagText;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView urlText;

    /**
     * Called only from bind after every lookup has succeeded, so no argument is null; the
     * parameter order must match the argument list in bind.
     */
    private DetailPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView nameText, @NonNull TextView valueText,
            @NonNull TextView labelText, @NonNull TextView statusText, @NonNull TextView timeText,
            @NonNull TextView durationText, @NonNull TextView sizeText, @NonNull Button applyButton,
            @NonNull EditText inputField, @NonNull TextView countText, @NonNull ImageView iconImage,
            @NonNull TextView infoText, @NonNull TextView noteText, @NonNull TextView hintText,
            @NonNull TextView errorText, @NonNull TextView stateText, @NonNull TextView typeText,
            @NonNull TextView tagText, @NonNull TextView authorText, @NonNull TextView dateText,
            @NonNull TextView urlText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameText = nameText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.statusText = statusText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.sizeText = sizeText;
        this.applyButton = applyButton;
        this.inputField = inputField;
        this.countText = countText;
        this.iconImage = iconImage;
        this.infoText = infoText;
        this.noteText = noteText;
        this.hintText = hintText;
        this.errorText = errorText;
        this.stateText = stateText;
        this.typeText = typeText;
        this.tagText = tagText;
        this.authorText = authorText;
        this.dateText = dateText;
        this.urlText = urlText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the new layout's own root rather than parent,
        // which is the view bind needs; parent, when given, still supplies layout parameters for
        // it.
        View root = inflater.inflate(R.layout.F2, parent, false);
        // When attachToParent is true, parent must not be null, since addView is called on it;
        // with false, the caller adds the root itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        // id always holds the id of the last lookup, so when a lookup fails it names the first
        // missing view; it is declared outside the block so the code after the block can read it.
        int id;
        // Any break out of this labeled block skips the return and falls through to the throw
        // below; the block can end normally only by returning.
        missingId: {
            id = R.id.a;
            // Each lookup result is cast to the type its field expects; a view of another type
            // under this id makes the cast throw ClassCastException instead of the missing-view
            // error.
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.b;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.d;
            TextView nameText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.e;
            TextView valueText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.t;
            TextView labelText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.O0;
            TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.P0;
            TextView timeText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.Q0;
            TextView durationText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.R0;
            TextView sizeText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }

            id = R.id.I1;
            Button applyButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.L1;
            // inputField is cast to EditText, so a plain TextView under this id would fail the
            // cast.
            EditText inputField = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            id = R.id.O1;
            TextView countText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.u2;
            ImageView iconImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.D3;
            TextView infoText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.E3;
            TextView noteText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = R.id.oc;
            TextView hintText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.xi;
            TextView errorText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.yi;
            TextView stateText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (stateText == null) {
                break missingId;
            }

            id = R.id.Li;
            TextView typeText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (typeText == null) {
                break missingId;
            }

            id = R.id.Mi;
            TextView tagText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            id = R.id.Ni;
            TextView authorText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.Oi;
            TextView dateText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            // The same id constant bj is bound as titleText in RecyclerPanelBinding3, so each
            // layout resolves it under its own root.
            id = R.id.bj;
            TextView urlText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (urlText == null) {
                break missingId;
            }

            // The root itself is cast to ConstraintLayout, so bind requires a ConstraintLayout
            // root; at this point all twenty-three locals are non-null.
            return new DetailPanelBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    nameText, valueText, labelText, statusText, timeText, durationText, sizeText,
                    applyButton, inputField, countText, iconImage, infoText, noteText, hintText,
                    errorText, stateText, typeText, tagText, authorText, dateText, urlText);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message, so a failure at the durationText step reports the name of R.id.Q0.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown although no null was dereferenced, and callers that
        // catch it get the missing id's name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
