/*
 * Holds typed references to four required child views of a ConstraintLayout root, which bind finds
 * once. bind looks each view up in a fixed order. It either returns a binding with every public
 * field set or throws a NullPointerException naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class CardBinding
{
  private final ConstraintLayout rootView;

  public final TextView titleView;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final TextView valueView;

  private CardBinding( ConstraintLayout rootView, TextView titleView, ImageView firstIcon,
      ImageView secondIcon, TextView valueView )
  {
    this.rootView = rootView;
    this.titleView = titleView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.valueView = valueView;
  }

  /**
   * The root must itself be a ConstraintLayout. Any other type fails the cast below with a
   * ClassCastException, and that happens only after all four lookups succeed.
   */
  public static CardBinding bind( View rootView )
  {
    int id;
    missingId:
    {
      id = R.id.g5;
      TextView titleView = ViewFinder.findChildViewById( rootView, id );
      if ( titleView == null )
      {
        break missingId;
      }

      id = R.id.Fb;
      ImageView firstIcon = ViewFinder.findChildViewById( rootView, id );
      if ( firstIcon == null )
      {
        break missingId;
      }

      id = R.id.fh;
      ImageView secondIcon = ViewFinder.findChildViewById( rootView, id );
      if ( secondIcon == null )
      {
        break missingId;
      }

      id = R.id.aj;
      TextView valueView = ViewFinder.findChildViewById( rootView, id );
      if ( valueView == null )
      {
        break missingId;
      }

      return new CardBinding( (ConstraintLayout) rootView, titleView, firstIcon, secondIcon,
          valueView );
    }
    // id still holds the ID whose lookup failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName( id );
    throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
  }

}
