/*
 * Looks up sixteen required child views of a form layout once and keeps them in final fields, so
 * callers reach the edit fields, suggestion boxes, buttons, icons and labels directly. inflate
 * builds the layout and hands its root to bind. bind searches for the children in a fixed order
 * and returns a binding only when every one is found. The first absent view ends the search with a
 * NullPointerException whose message names that view's resource. A layout edit that drops or
 * renames a view therefore fails as soon as the binding is created, rather than later when the
 * field is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class EditFormBinding {
    /**
     * The inflated root itself, reached only through getRoot. It is typed ConstraintLayout because
     * bind casts the view it receives to that type.
     */
    private final ConstraintLayout rootView;
    public final Button saveButton;
    public final ImageButton closeButton;
    public final EditText nameEdit;
    public final AutoCompleteTextView nameSuggest;
    public final Button cancelButton;
    public final TextView statusText;
    public final AutoCompleteTextView suggestA;
    public final AutoCompleteTextView suggestB;
    public final ScrollView scrollView;
    public final ImageView iconLeft;
    public final EditText inputEdit;
    public final TextView labelView;
    public final ImageView iconRight;
    public final TextView hintView;
    public final Button confirmButton;
    public final LinearLayout contentLayout;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every argument.
     */
    private EditFormBinding(ConstraintLayout rootView, Button saveButton, ImageButton closeButton,
                            EditText nameEdit, AutoCompleteTextView nameSuggest, Button cancelButton,
                            TextView statusText, AutoCompleteTextView suggestA, AutoCompleteTextView suggestB,
                            ScrollView scrollView, ImageView iconLeft, EditText inputEdit,
                            TextView labelView, ImageView iconRight, TextView hintView,
                            Button confirmButton, LinearLayout contentLayout) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.closeButton = closeButton;
        this.nameEdit = nameEdit;
        this.nameSuggest = nameSuggest;
        this.cancelButton = cancelButton;
        this.statusText = statusText;
        this.suggestA = suggestA;
        this.suggestB = suggestB;
        this.scrollView = scrollView;
        this.iconLeft = iconLeft;
        this.inputEdit = inputEdit;
        this.labelView = labelView;
        this.iconRight = iconRight;
        this.hintView = hintView;
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the returned view the layout's own root; with
        // true, LayoutInflater would return parent instead, and bind would search the wrong view.
        // Passing parent still lets the root take layout parameters from that container.
        View root = inflater.inflate(R.layout.O2, parent, false);
        if (attachToParent) {
            // Attachment is done by hand here, so attachToParent true with a null parent throws a
            // NullPointerException at this call.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup assigns id before searching, so when a lookup returns null the variable still
     * holds the ID being looked for. For example, if the save button is found but the close button
     * is not, id is R.id.a3 when control falls out of the nested ifs, and the message names that
     * resource. Because views are checked in field order, a later missing view is reported only
     * once all earlier ones exist.
     */
    public static EditFormBinding bind(View view) {
        int id = R.id.c2;
        Button saveButton = (Button) ViewFinder.findChildViewById(view, id);
        if (saveButton != null) {
            id = R.id.a3;
            ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(view, id);
            if (closeButton != null) {
                id = R.id.s4;
                EditText nameEdit = (EditText) ViewFinder.findChildViewById(view, id);
                if (nameEdit != null) {
                    id = R.id.p7;
                    AutoCompleteTextView nameSuggest = (AutoCompleteTextView) ViewFinder.findChildViewById(view, id);
                    if (nameSuggest != null) {
                        id = R.id.q7;
                        Button cancelButton = (Button) ViewFinder.findChildViewById(view, id);
                        if (cancelButton != null) {
                            id = R.id.H7;
                            TextView statusText = (TextView) ViewFinder.findChildViewById(view, id);
                            if (statusText != null) {
                                id = R.id.S7;
                                AutoCompleteTextView suggestA = (AutoCompleteTextView) ViewFinder.findChildViewById(view, id);
                                if (suggestA != null) {
                                    id = R.id.ka;
                                    AutoCompleteTextView suggestB = (AutoCompleteTextView) ViewFinder.findChildViewById(view, id);
                                    if (suggestB != null) {
                                        id = R.id.Ka;
                                        ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(view, id);
                                        if (scrollView != null) {
                                            id = R.id.Na;
                                            ImageView iconLeft = (ImageView) ViewFinder.findChildViewById(view, id);
                                            if (iconLeft != null) {
                                                id = R.id.pc;
                                                EditText inputEdit = (EditText) ViewFinder.findChildViewById(view, id);
                                                if (inputEdit != null) {
                                                    id = R.id.qc;
                                                    TextView labelView = (TextView) ViewFinder.findChildViewById(view, id);
                                                    if (labelView != null) {
                                                        id = R.id.uc;
                                                        ImageView iconRight = (ImageView) ViewFinder.findChildViewById(view, id);
                                                        if (iconRight != null) {
                                                            id = R.id.vd;
                                                            TextView hintView = (TextView) ViewFinder.findChildViewById(view, id);
                                                            if (hintView != null) {
                                                                id = R.id.Ag;
                                                                Button confirmButton = (Button) ViewFinder.findChildViewById(view, id);
                                                                if (confirmButton != null) {
                                                                    id = R.id.Cg;
                                                                    LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(view, id);
                                                                    if (contentLayout != null) {
                                                                        // Casting the argument to ConstraintLayout throws
                                                                        // ClassCastException if bind is handed a root of
                                                                        // another type, even when all sixteen children were
                                                                        // found.
                                                                        return new EditFormBinding((ConstraintLayout) view, saveButton,
                                                                                closeButton, nameEdit, nameSuggest, cancelButton,
                                                                                statusText, suggestA, suggestB, scrollView,
                                                                                iconLeft, inputEdit, labelView, iconRight,
                                                                                hintView, confirmButton, contentLayout);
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
        // Reached only when some lookup returned null, since the fully successful path returns
        // inside the innermost if.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
