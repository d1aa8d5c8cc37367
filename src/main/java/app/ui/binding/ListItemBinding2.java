/*
 * Gives typed access to the views of a LinearLayout-rooted item: a close button, an icon, a nested
 * RecyclerView and a label. bind resolves all four children in order and either returns the
 * binding with every field set or throws a NullPointerException naming the first missing ID.
 * getRoot returns the cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ListItemBinding2
{
  private final LinearLayout rootLayout;

  public final ImageButton closeButton;

  public final ImageView iconView;

  public final RecyclerView itemList;

  public final TextView labelView;

  private ListItemBinding2( LinearLayout rootLayout, ImageButton closeButton, ImageView iconView,
      RecyclerView itemList, TextView labelView )
  {
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.iconView = iconView;
    this.itemList = itemList;
    this.labelView = labelView;
  }

  /**
   * Each lookup stores its ID in id before searching. Breaking out of the labeled block therefore
   * carries the failing ID to the error message.
   */
  public static ListItemBinding2 bind( View rootView )
  {
    int id;
    missingId:
    {
      id = R.id.J2;
      ImageButton closeButton = ViewFinder.findChildViewById( rootView, id );
      if ( closeButton == null )
      {
        break missingId;
      }

      id = R.id.F9;
      ImageView iconView = ViewFinder.findChildViewById( rootView, id );
      if ( iconView == null )
      {
        break missingId;
      }

      id = R.id.nh;
      RecyclerView itemList = ViewFinder.findChildViewById( rootView, id );
      if ( itemList == null )
      {
        break missingId;
      }

      id = R.id.Zi;
      TextView labelView = ViewFinder.findChildViewById( rootView, id );
      if ( labelView == null )
      {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ListItemBinding2( (LinearLayout) rootView, closeButton, iconView, itemList,
          labelView );
    }
    String missingId = rootView.getResources().getResourceName( id );
    throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
  }

  public LinearLayout getRoot()
  {
    return rootLayout;
  }
}
