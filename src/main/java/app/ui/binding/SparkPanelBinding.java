/*
 * Wraps a form-like panel rooted at a ConstraintLayout and exposes twenty child views as typed
 * public fields. They include icons, a button, text views, a constraint Group, a Material text
 * input layout with its edit text, a plain EditText, a divider and a nested ConstraintLayout.
 * inflate creates the layout and passes it to bind, which resolves every child in a fixed order.
 * bind returns only when all twenty are present; otherwise it throws a NullPointerException naming
 * the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class SparkPanelBinding
{
  private final ConstraintLayout rootView;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final Button actionButton;

  public final TextView titleView;

  /**
   * A ConstraintLayout Group is a helper that references other views rather than drawing anything.
   * It is still required like the rest.
   */
  public final androidx.constraintlayout.widget.Group contentGroup;

  public final TextView subtitleView;

  /**
   * The Material input layout and its inner edit text are looked up separately, and both must be
   * present.
   */
  public final com.google.android.material.textfield.TextInputLayout inputLayout;

  public final com.google.android.material.textfield.TextInputEditText inputField;

  public final TextView hintView;

  public final ImageView startIcon;

  public final ImageView endIcon;

  public final TextView labelView;

  public final TextView valueView;

  /**
   * Typed as a plain View, so no particular widget class is needed under this ID.
   */
  public final android.view.View dividerView;

  public final TextView captionView;

  public final TextView footerView;

  /**
   * A nested ConstraintLayout found by ID. The root itself is reached only through getRoot.
   */
  public final ConstraintLayout innerLayout;

  public final android.widget.EditText textEntry;

  public final TextView leadingText;

  public final android.widget.TextView trailingText;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so no field is ever null.
   */
  private SparkPanelBinding( ConstraintLayout rootView,
      ImageView leftIcon,
      ImageView rightIcon,
      Button actionButton,
      TextView titleView,
      androidx.constraintlayout.widget.Group contentGroup,
      TextView subtitleView,
      com.google.android.material.textfield.TextInputLayout inputLayout,
      com.google.android.material.textfield.TextInputEditText inputField,
      TextView hintView,
      ImageView startIcon,
      ImageView endIcon,
      TextView labelView,
      TextView valueView, android.view.View dividerView,
      TextView captionView,
      TextView footerView, ConstraintLayout innerLayout,
      android.widget.EditText textEntry,
      TextView leadingText,
      android.widget.TextView trailingText )
  {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.actionButton = actionButton;
    this.titleView = titleView;
    this.contentGroup = contentGroup;
    this.subtitleView = subtitleView;
    this.inputLayout = inputLayout;
    this.inputField = inputField;
    this.hintView = hintView;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.labelView = labelView;
    this.valueView = valueView;
    this.dividerView = dividerView;
    this.captionView = captionView;
    this.footerView = footerView;
    this.innerLayout = innerLayout;
    this.textEntry = textEntry;
    this.leadingText = leadingText;
    this.trailingText = trailingText;
  }

  /**
   * Returns the root that bind received, cast to ConstraintLayout.
   */
  public ConstraintLayout getRoot()
  {
    return rootView;
  }

  /**
   * Lookups run in declaration order, and id is overwritten before each one. When a lookup returns
   * null, the break leaves id naming that view.
   */
  public static SparkPanelBinding bind( View rootView )
  {
    int id;
    missingId:
    {
      id = R.id.K6;
      ImageView leftIcon = ViewFinder.findChildViewById( rootView, id );
      if ( leftIcon == null )
      {
        break missingId;
      }

      id = R.id.L6;
      ImageView rightIcon = ViewFinder.findChildViewById( rootView, id );
      if ( rightIcon == null )
      {
        break missingId;
      }

      id = R.id.M6;
      Button actionButton = ViewFinder.findChildViewById( rootView, id );
      if ( actionButton == null )
      {
        break missingId;
      }

      id = R.id.N6;
      TextView titleView = ViewFinder.findChildViewById( rootView, id );
      if ( titleView == null )
      {
        break missingId;
      }

      id = R.id.O6;
      androidx.constraintlayout.widget.Group contentGroup = ViewFinder.findChildViewById( rootView, id );
      if ( contentGroup == null )
      {
        break missingId;
      }

      id = R.id.P6;
      TextView subtitleView = ViewFinder.findChildViewById( rootView, id );
      if ( subtitleView == null )
      {
        break missingId;
      }

      id = R.id.Q6;
      com.google.android.material.textfield.TextInputLayout inputLayout = ViewFinder.findChildViewById( rootView, id );
      if ( inputLayout == null )
      {
        break missingId;
      }

      // inputField is resolved from the panel root, not from inside inputLayout.
      id = R.id.R6;
      com.google.android.material.textfield.TextInputEditText inputField = ViewFinder.findChildViewById( rootView, id );
      if ( inputField == null )
      {
        break missingId;
      }

      id = R.id.S6;
      TextView hintView = ViewFinder.findChildViewById( rootView, id );
      if ( hintView == null )
      {
        break missingId;
      }

      id = R.id.T6;
      ImageView startIcon = ViewFinder.findChildViewById( rootView, id );
      if ( startIcon == null )
      {
        break missingId;
      }

      id = R.id.U6;
      ImageView endIcon = ViewFinder.findChildViewById( rootView, id );
      if ( endIcon == null )
      {
        break missingId;
      }

      id = R.id.V6;
      TextView labelView = ViewFinder.findChildViewById( rootView, id );
      if ( labelView == null )
      {
        break missingId;
      }

      id = R.id.W6;
      TextView valueView = ViewFinder.findChildViewById( rootView, id );
      if ( valueView == null )
      {
        break missingId;
      }

      id = R.id.X6;
      android.view.View dividerView = ViewFinder.findChildViewById( rootView, id );
      if ( dividerView == null )
      {
        break missingId;
      }

      id = R.id.Y6;
      TextView captionView = ViewFinder.findChildViewById( rootView, id );
      if ( captionView == null )
      {
        break missingId;
      }

      id = R.id.Z6;
      TextView footerView = ViewFinder.findChildViewById( rootView, id );
      if ( footerView == null )
      {
        break missingId;
      }

      // innerLayout is required. A panel without it fails here even if the later views exist.
      id = R.id.a7;
      ConstraintLayout innerLayout = ViewFinder.findChildViewById( rootView, id );
      if ( innerLayout == null )
      {
        break missingId;
      }

      id = R.id.b7;
      android.widget.EditText textEntry = ViewFinder.findChildViewById( rootView, id );
      if ( textEntry == null )
      {
        break missingId;
      }

      id = R.id.c7;
      TextView leadingText = ViewFinder.findChildViewById( rootView, id );
      if ( leadingText == null )
      {
        break missingId;
      }

      id = R.id.d7;
      android.widget.TextView trailingText = ViewFinder.findChildViewById( rootView, id );
      if ( trailingText == null )
      {
        break missingId;
      }

      // All twenty children were found. The root cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      return new SparkPanelBinding( (ConstraintLayout) rootView, leftIcon, rightIcon, actionButton,
          titleView, contentGroup, subtitleView, inputLayout, inputField, hintView, startIcon,
          endIcon, labelView, valueView, dividerView, captionView, footerView, innerLayout,
          textEntry, leadingText, trailingText );
    }
    // Turns the numeric ID into its resource name for the message. This needs the ID to exist in
    // the root's resources.
    String missingId = rootView.getResources().getResourceName( id );
    throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
  }

  public static SparkPanelBinding inflate( LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent )
  {
    // Inflates without attaching, so parent only supplies layout params. The view is added by hand
    // below, before bind checks its children.
    View root = inflater.inflate( R.layout.i1, parent, false );
    if ( attachToParent )
    {
      // parent must be non-null when attachToParent is true. If bind then throws, the view stays
      // attached.
      parent.addView( root );
    }
    return bind( root );
  }
}
