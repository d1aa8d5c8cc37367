/*
 * Finds five required child views under a constraint-layout root and holds them: two number
 * pickers, a button, an image button and a linear layout. bind checks them in a fixed order and
 * stops at the first one that is missing. inflate creates the layout without attaching it, adds it
 * to the parent only on request, and then runs bind on the new root. Either path therefore gives
 * either a complete holder or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class NumberPickerPairBinding {

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The first number picker
   */
  @NonNull
  public final NumberPicker pickerLeft;

  /**
   * The second number picker
   */
  @NonNull
  public final NumberPicker pickerRight;

  /**
   * The button
   */
  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout buttonRow;

  private NumberPickerPairBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull NumberPicker pickerLeft, @NonNull NumberPicker pickerRight,
      @NonNull Button button, @NonNull ImageButton imageButton,
      @NonNull LinearLayout buttonRow) {
    this.rootLayout = rootLayout;
    this.pickerLeft = pickerLeft;
    this.pickerRight = pickerRight;
    this.button = button;
    this.imageButton = imageButton;
    this.buttonRow = buttonRow;
  }

  @NonNull
  public static NumberPickerPairBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found when falling through
    @SuppressWarnings("NullableProblems") int id;
    id = R.id.D0;
    final NumberPicker pickerLeft;
    // Each later lookup is nested inside the success of the one before, so id moves on only after
    // the previous view was found. For example, if both pickers are found but the button lookup
    // returns null, id still holds the button's id when control drops to the throw.
    pickerLeft = ViewFinder.findChildViewById(rootView, id);
    if (pickerLeft != null) {
      id = R.id.Z0;
      final NumberPicker pickerRight;
      pickerRight = ViewFinder.findChildViewById(rootView, id);
      if (pickerRight != null) {
        id = R.id.e2;
        final Button button;
        button = ViewFinder.findChildViewById(rootView, id);
        if (button != null) {
          id = R.id.j2;
          final ImageButton imageButton;
          imageButton = ViewFinder.findChildViewById(rootView, id);
          if (imageButton != null) {
            id = R.id.Cc;
            final LinearLayout buttonRow;
            buttonRow = ViewFinder.findChildViewById(rootView, id);
            if (buttonRow != null) {
              // Reached only when all five lookups succeed; the cast requires the root to be a
              // ConstraintLayout.
              return new NumberPickerPairBinding((ConstraintLayout) rootView, pickerLeft,
                  pickerRight, button, imageButton, buttonRow);
            }
          }
        }
      }
    }
    @SuppressWarnings("NullableProblems") final String missingId;
    // Resources.getResourceName throws its own NotFoundException if the id is unknown to the
    // resources, which would replace the message below.
    missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NumberPickerPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the view, so it is added at most once,
    // by the explicit addView below.
    final View root = inflater.inflate(R.layout.w1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

}
