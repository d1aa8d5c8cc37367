/*
 * Gives typed access to a tabbed panel rooted at a ConstraintLayout: a tab strip, a content frame,
 * guidelines, a divider, two buttons and a list area with a RecyclerView. bind resolves eleven
 * children by ID in order and reuses the root itself as containerLayout. If any child is missing,
 * it throws a NullPointerException naming the first missing ID. inflate builds the layout,
 * optionally attaches it and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class TabPanelBinding
{
  private final ConstraintLayout rootLayout;

  /**
   * Guidelines are invisible layout helpers, but they are still required children.
   */
  public final Guideline topGuide;

  public final TabLayout tabLayout;

  public final FrameLayout contentFrame;

  /**
   * The same object as the root held in rootLayout; it is not looked up by ID.
   */
  public final ConstraintLayout containerLayout;

  public final Guideline startGuide;

  public final Guideline middleGuide;

  public final Guideline endGuide;

  public final View dividerView;

  public final Button primaryButton;

  public final LinearLayout listContainer;

  public final RecyclerView recyclerView;

  public final Button secondaryButton;

  private TabPanelBinding( ConstraintLayout rootLayout, Guideline topGuide, TabLayout tabLayout,
      FrameLayout contentFrame, ConstraintLayout containerLayout, Guideline startGuide,
      Guideline middleGuide, Guideline endGuide, View dividerView, Button primaryButton,
      LinearLayout listContainer, RecyclerView recyclerView, Button secondaryButton )
  {
    this.rootLayout = rootLayout;
    this.topGuide = topGuide;
    this.tabLayout = tabLayout;
    this.contentFrame = contentFrame;
    this.containerLayout = containerLayout;
    this.startGuide = startGuide;
    this.middleGuide = middleGuide;
    this.endGuide = endGuide;
    this.dividerView = dividerView;
    this.primaryButton = primaryButton;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.secondaryButton = secondaryButton;
  }

  /**
   * Each step stores the ID before searching, so the labeled break hands the failing ID to the
   * error path.
   */
  public static TabPanelBinding bind( View rootView )
  {
    int id;
    missingId:
    {
      id = R.id.f;
      Guideline topGuide = ViewFinder.findChildViewById( rootView, id );
      if ( topGuide == null )
      {
        break missingId;
      }

      id = R.id.z3;
      TabLayout tabLayout = ViewFinder.findChildViewById( rootView, id );
      if ( tabLayout == null )
      {
        break missingId;
      }

      id = R.id.k7;
      FrameLayout contentFrame = ViewFinder.findChildViewById( rootView, id );
      if ( contentFrame == null )
      {
        break missingId;
      }

      // No lookup here: the root is cast directly. A root that is not a ConstraintLayout throws
      // ClassCastException at this point, before the remaining lookups run.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.l8;
      Guideline startGuide = ViewFinder.findChildViewById( rootView, id );
      if ( startGuide == null )
      {
        break missingId;
      }

      id = R.id.m8;
      Guideline middleGuide = ViewFinder.findChildViewById( rootView, id );
      if ( middleGuide == null )
      {
        break missingId;
      }

      id = R.id.u8;
      Guideline endGuide = ViewFinder.findChildViewById( rootView, id );
      if ( endGuide == null )
      {
        break missingId;
      }

      id = R.id.v8;
      View dividerView = ViewFinder.findChildViewById( rootView, id );
      if ( dividerView == null )
      {
        break missingId;
      }

      id = R.id.fb;
      Button primaryButton = ViewFinder.findChildViewById( rootView, id );
      if ( primaryButton == null )
      {
        break missingId;
      }

      id = R.id.ib;
      LinearLayout listContainer = ViewFinder.findChildViewById( rootView, id );
      if ( listContainer == null )
      {
        break missingId;
      }

      id = R.id.Cb;
      RecyclerView recyclerView = ViewFinder.findChildViewById( rootView, id );
      if ( recyclerView == null )
      {
        break missingId;
      }

      id = R.id.Db;
      Button secondaryButton = ViewFinder.findChildViewById( rootView, id );
      if ( secondaryButton == null )
      {
        break missingId;
      }

      // This second cast of the root yields the same object as containerLayout.
      return new TabPanelBinding( (ConstraintLayout) rootView, topGuide, tabLayout, contentFrame,
          containerLayout, startGuide, middleGuide, endGuide, dividerView, primaryButton,
          listContainer, recyclerView, secondaryButton );
    }
    // Reached only through a break, so id names the view that was missing.
    String missingId = rootView.getResources().getResourceName( id );
    throw new NullPointerException( "Missing required view with ID: ".concat( missingId ) );
  }

  public static TabPanelBinding inflate( LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent )
  {
    // Inflated unattached so parent only supplies layout params. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate( R.layout.j1, parent, false );
    if ( attachToParent )
    {
      parent.addView( root );
    }
    // If bind throws, a view already added to parent stays there.
    return bind( root );
  }

  /**
   * Returns the same instance as containerLayout.
   */
  public ConstraintLayout getRoot()
  {
    return rootLayout;
  }
}
