/*
 * Collects typed references to the children of a card item layout so callers avoid repeated
 * lookups. bind searches the given root for each required child id in turn and builds the binding
 * only when all four are found; otherwise it throws, naming the id that failed. getRoot hands back
 * the root that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class CardItemBinding {
  public final CardView card;

  public final ConstraintLayout contentLayout;

  private final ConstraintLayout rootView;

  public final ImageView thumbnail;

  public final TextView titleText;

  private CardItemBinding(ConstraintLayout rootView, CardView card, ImageView thumbnail, ConstraintLayout contentLayout, TextView titleText) {
    this.rootView = rootView;
    this.card = card;
    this.thumbnail = thumbnail;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  public static CardItemBinding bind(View view) {
    // i always holds the id being searched, so when a lookup returns null the exception below
    // names exactly that id.
    int i = R.id.z;
    CardView cardView = (CardView)ViewFinder.findChildViewById(view, i);
    if (cardView != null) {
      i = R.id.C;
      ImageView imageView = (ImageView)ViewFinder.findChildViewById(view, i);
      if (imageView != null) {
        i = R.id.D;
        ConstraintLayout constraintLayout = (ConstraintLayout)ViewFinder.findChildViewById(view, i);
        if (constraintLayout != null) {
          i = R.id.E;
          TextView textView = (TextView)ViewFinder.findChildViewById(view, i);
          // Reached only when every lookup succeeded; the root itself is cast here, so bind needs
          // a ConstraintLayout and throws ClassCastException for any other view type.
          if (textView != null)
            return new CardItemBinding((ConstraintLayout)view, cardView, imageView, constraintLayout, textView); 
        } 
      } 
    } 
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }

  public ConstraintLayout getRoot() {
    return this.rootView;
  }
}
