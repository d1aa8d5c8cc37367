/*
 * Inflates or wraps a song list screen and resolves six required parts: an ImageView, a TextView,
 * a header bound as a nested RootLayoutBinding, a RecyclerView, a second TextView and an inner
 * ConstraintLayout. bind looks them up in field order and binds the header as soon as its root is
 * found, so the nested binding is built before the later views are checked. A missing view stops
 * the search, and its resource name is thrown in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;

import com.ixbevik.spark.R;

public final class SongListBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RootLayoutBinding headerBinding;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ConstraintLayout contentLayout;

  private SongListBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconView,
      @NonNull TextView titleView, @NonNull RootLayoutBinding headerBinding,
      @NonNull RecyclerView itemList, @NonNull TextView emptyView,
      @NonNull ConstraintLayout contentLayout) {
    this.root = root;
    this.iconView = iconView;
    this.titleView = titleView;
    this.headerBinding = headerBinding;
    this.itemList = itemList;
    this.emptyView = emptyView;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. When attachToParent is true it must
    // also be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.o2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongListBinding bind(@NonNull View rootView) {
    // Example: if s0, W3 and J7 resolve but ya does not, RootLayoutBinding.bind has already run on
    // the header, the exception names ya, and Zi and rj are never searched.
    int id;
    missingId: {
      id = R.id.s0;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.W3;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.J7;
      View headerBinding = ViewFinder.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Errors raised inside RootLayoutBinding.bind leave this method directly rather than through
      // the missingId message.
      RootLayoutBinding binding3 = RootLayoutBinding.bind(headerBinding);

      id = R.id.ya;
      RecyclerView itemList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.Zi;
      TextView emptyView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.rj;
      // The cast assumes the rj view is a ConstraintLayout; any other type throws
      // ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new SongListBinding((ConstraintLayout) rootView, iconView, titleView, binding3,
          itemList, emptyView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
