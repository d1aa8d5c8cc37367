/*
 * Binds an Appearance and an ActionHandler to a row of views: the Appearance supplies the title,
 * tips text, description and icon, and the ActionHandler supplies click listeners for the back,
 * second and third buttons. Each setter stores its object, marks one dirty bit and asks for a
 * rebind; executeBindings then takes and clears the bits and updates only the views whose source
 * changed. Bit 1 follows the handler, bit 2 the appearance, and bit 4, set by invalidateAll,
 * refreshes both.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;
import com.ixbevik.spark.utilities.ActionDialogFragment;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.FxModel;

public class ItemActionsBinding extends ButtonRowBinding2 {

    /**
     * No variable id is accepted here, so callers must use setFirstAction and setSecondAction.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final ImageButton backButton;

  /**
   * -1 marks every bit; the constructor's invalidateAll then narrows it to 4.
   */
  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    // Views with no binding expression are found by id into slots 6 to 8 of the nine-entry array
    // from mapBindings; slots 0 to 5 are the views whose tags the constructor clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rj, 6);
    sViewsWithIds.put(R.id.u2, 7);
    sViewsWithIds.put(R.id.C2, 8);
  }

  public ItemActionsBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ItemActionsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @Nullable Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[7]
        , (LinearLayout) bindings[8]
        , (Button) bindings[4]
        , (Button) bindings[5]
        , (TextView) bindings[3]
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.backButton = (ImageButton) bindings[1];
    this.backButton.setTag(null);
    this.secondButton.setTag(null);
    this.thirdButton.setTag(null);
    this.label.setTag(null);
    this.icon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 4 lies inside both masks tested in executeBindings, 0x5 and 0x6, so the next pass rereads
      // the handler and the appearance.
      dirtyFlags = 4;
    }
    requestRebind();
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

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setFirstAction(@Nullable ActionDialogFragment.Appearance FirstAction) {
    this.firstActionPresenter = FirstAction;
    synchronized(this) {
      // Bit 2 selects only the text and icon updates in executeBindings.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setSecondAction(@Nullable ActionDialogFragment.ActionHandler SecondAction) {
    this.secondActionPresenter = SecondAction;
    synchronized(this) {
      // Bit 1 selects only the click listener updates.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a setter that runs during this pass sets
      // new bits and schedules another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ActionDialogFragment.ActionHandler secondAction = secondActionPresenter;
    android.view.View.OnClickListener secondActionThirdButtonAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener secondActionActionListenerButtonAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener secondActionOtherActionListenerButtonAndroidViewViewOnClickListener = null;
    ActionDialogFragment.Appearance firstAction = firstActionPresenter;
    java.lang.String firstActionActionTitle = null;
    java.lang.String firstActionDescription = null;
    java.lang.String firstActionTipsContent = null;
    int firstActionIconRes = 0;

    // With a null handler the listeners stay null, so the three buttons lose any listener set
    // before.
    if ((dirtyFlags & 0x5L) != 0 && secondAction != null) {
      // read secondAction.getOtherActionListener()
      secondActionOtherActionListenerButtonAndroidViewViewOnClickListener = secondAction.getOtherActionListener();
      // read secondAction.getTipsListener()
      secondActionThirdButtonAndroidViewViewOnClickListener = secondAction.getTipsListener();
      // read secondAction.getActionListener()
      secondActionActionListenerButtonAndroidViewViewOnClickListener = secondAction.getActionListener();
    }
    // With a null appearance the texts stay null and the icon resource stays 0 when passed to
    // bindIcon.
    if ((dirtyFlags & 0x6L) != 0 && firstAction != null) {
      // read firstAction.getIconRes()
      firstActionIconRes = firstAction.getIconRes();
      // read firstAction.getDescription()
      firstActionDescription = firstAction.getDescription();
      // read firstAction.getTipsContent()
      firstActionTipsContent = firstAction.getTipsContent();
      // read firstAction.getActionTitle()
      firstActionActionTitle = firstAction.getActionTitle();
    }
    // Example: after only setSecondAction, with no other bits pending, the flags are 1; 1 & 0x5 is
    // nonzero and 1 & 0x6 is zero, so the listeners change and the texts are left alone.
    if ((dirtyFlags & 0x5L) != 0) {

      this.backButton.setOnClickListener(secondActionOtherActionListenerButtonAndroidViewViewOnClickListener);
      this.secondButton.setOnClickListener(secondActionActionListenerButtonAndroidViewViewOnClickListener);
      this.thirdButton.setOnClickListener(secondActionThirdButtonAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      TextViewBindingAdapter.setText(this.secondButton, firstActionActionTitle);
      TextViewBindingAdapter.setText(this.thirdButton, firstActionTipsContent);
      TextViewBindingAdapter.setText(this.label, firstActionDescription);
      FxModel.bindIcon(this.icon, firstActionIconRes);
    }
  }

}
