/*
 * Inflates or wraps a list screen and exposes its RecyclerView and a nested binding for an
 * included layout. bind resolves the RecyclerView first, then the include root, and only then
 * hands the include's own children to ImageTextBinding.bind. The first missing view of this layout
 * ends the search, and its resource name goes into a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

import com.ixbevik.spark.R;

/**
 * Binding for layout Z0: a RecyclerView plus an included footer, exposed as its own ImageTextBinding.
 */
public final class PresetListBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final ImageTextBinding includedBinding;

  private PresetListBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView listView,
      @NonNull ImageTextBinding includedBinding) {
    this.root = root;
    this.listView = listView;
    this.includedBinding = includedBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PresetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it after
    // inflating with attach set to false.
    View root = inflater.inflate(R.layout.Z0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresetListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.xe;
      RecyclerView listView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rj;
      // The include's root carries ID rj. A missing include is reported here, before
      // ImageTextBinding.bind runs.
      View includedBinding = ViewFinder.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // Any exception from ImageTextBinding.bind leaves this method as it is and is not reported
      // through the missingId path.
      ImageTextBinding binding2 = ImageTextBinding.bind(includedBinding);

      return new PresetListBinding((ConstraintLayout) rootView, listView, binding2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
