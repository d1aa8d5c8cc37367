/*
 * Wraps a ConstraintLayout root whose one required TextView child is looked up by id k5, and
 * throws a NullPointerException naming that resource when the child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

import com.ixbevik.spark.R;

public final class TitleBinding3 {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView labelView;

  private TitleBinding3(@NonNull ConstraintLayout root, @NonNull TextView labelView) {
    this.root = root;
    this.labelView = labelView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitleBinding3 bind(@NonNull View rootView) {
    int id = R.id.k5;
    TextView labelView = (TextView) ViewFinder.findChildViewById(rootView, id);
    if (labelView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast fails with ClassCastException when rootView is not a ConstraintLayout.
    return new TitleBinding3((ConstraintLayout) rootView, labelView);
  }
}
