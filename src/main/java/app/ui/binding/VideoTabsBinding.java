/*
 * Binds a song-detail layout that has no model. It maps the inflated tree into nine view slots,
 * passes slots 1–8 to SongDetailBindingBase, and keeps the root itself. No observables are
 * registered (local field count 0), so executeBindings only clears the single flag, and the
 * binding serves as typed access to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileButton;
import com.ixbevik.spark.songdetail.VideoControllerView;

public class VideoTabsBinding extends SongDetailBindingBase {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each child view here is located by resource id into slots 1–8; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rj, 1);
    sViewsWithIds.put(R.id.q0, 2);
    sViewsWithIds.put(R.id.Y7, 3);
    sViewsWithIds.put(R.id.ta, 4);
    sViewsWithIds.put(R.id.Lc, 5);
    sViewsWithIds.put(R.id.Ci, 6);
    sViewsWithIds.put(R.id.vk, 7);
    sViewsWithIds.put(R.id.wd, 8);
  }
  // views
  private final ConstraintLayout mboundView0;

  public VideoTabsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private VideoTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the superclass parameters, not slot numbers; bindings[8] is passed
    // before bindings[6] and bindings[7].
    super(bindingComponent, root, 0
        , (ImageButton) bindings[2]
        , (FootSwitchProfileButton) bindings[3]
        , (ImageButton) bindings[4]
        , (VideoControllerView) bindings[5]
        , (FrameLayout) bindings[8]
        , (TabLayout) bindings[6]
        , (ConstraintLayout) bindings[1]
        , (ViewPager) bindings[7]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Nothing is observed, so a field change never requests a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * There are no expressions to apply. Clearing the flag is what makes hasPendingBindings return
   * false after a pass.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Bit 0x1 is the only flag. Setting it and requesting a rebind schedules a pass that does
   * nothing but clear it.
   */
  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
