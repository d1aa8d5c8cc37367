/*
 * Wraps a layout whose root is a LinearLayout containing one required RecyclerView. inflate builds
 * the layout and may attach it, and bind finds the RecyclerView and pairs it with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class RecyclerPanelBinding5 {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  private RecyclerPanelBinding5(LinearLayout linearLayout0, RecyclerView recyclerView0) {
    this.rootView = linearLayout0;
    this.recyclerView = recyclerView0;
  }

  public static RecyclerPanelBinding5 bind(View view) {
    RecyclerView recyclerView0 = (RecyclerView)ViewFinder.findChildViewById(view,R.id.u9);
    if(recyclerView0 == null) {
      // Fails at once with the view's resource name instead of returning a binding with a null
      // field.
      throw new NullPointerException("Missing required view with ID: "+view.getResources().getResourceName(R.id.u9));
    }
    // The cast fails if the root view is not a LinearLayout.
    return new RecyclerPanelBinding5(((LinearLayout)view),recyclerView0);
  }

  public static RecyclerPanelBinding5 inflate(LayoutInflater layoutInflater0, ViewGroup viewGroup0, boolean z) {
    // The layout is inflated unattached, so bind runs on the new root. When z is true, viewGroup0
    // must be non-null for addView.
    View view0 = layoutInflater0.inflate(R.layout.c6,viewGroup0,false);
    if(z) {
      viewGroup0.addView(view0);
    }
    return RecyclerPanelBinding5.bind(view0);
  }

  public LinearLayout getRoot() {
    return this.rootView;
  }
}
