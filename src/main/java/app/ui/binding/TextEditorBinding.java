/*
 * Keeps a tag editor's edit field, save and clear buttons and the view model's tag input in step.
 * Changes arrive as bits OR-ed into dirtyFlags under the instance lock, from setListViewModel,
 * from the observed tag input field or from invalidateAll, and requestRebind later runs
 * executeBindings, which takes and clears the flags and updates only the views those bits affect.
 * Text flows both ways: executeBindings writes the field's value into editSearch, and titleWatcher
 * copies user edits back into the field.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.device.TagPickerDialog;
import app.device.ViewUtils;

import com.ixbevik.spark.R;

public class TextEditorBinding extends ListBaseBinding {

    /**
     * Returns false for every id, so nothing reaches the view model by variable id;
     * setListViewModel is the way to supply it.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps four view ids to slots 4 to 7 of the bindings array; slots 0 to 3 hold the root, clear
   * button, edit field and save button used by the constructor.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private PrimaryClickListener primaryClickListener;

  private SecondaryClickListener secondaryClickListener;

  private final ImageButton clearButton;

  private long dirtyFlags;

  private final ConstraintLayout rootLayout;

  private final Button saveButton;

  private androidx.databinding.InverseBindingListener titleWatcher;

  static {
    sViewsWithIds.put(R.id.rj, 4);
    sViewsWithIds.put(R.id.Ei, 5);
    sViewsWithIds.put(R.id.li, 6);
    sViewsWithIds.put(R.id.N, 7);
  }

  public TextEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 8 is the size of the bindings array, one slot per referenced view, indices 0 to 7.
    this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private TextEditorBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The single local field counted here is the tag input ObservableField, which executeBindings
    // registers at slot 0.
    super(bindingComponent, root, 1, (TextView)bindings[7], (RecyclerView)bindings[6], (LinearLayout)bindings[5], (EditText)bindings[2], (ConstraintLayout)bindings[4]);
    // Writes the edited text back into the view model's tag input
    this.titleWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
          String str = TextViewBindingAdapter.getTextString(TextEditorBinding.this.editSearch);
          TagPickerDialog tagPickerDialog = TextEditorBinding.this.mViewModel;
          // If the view model or its tag input is not set yet, the typed text is dropped rather
          // than stored.
          if (tagPickerDialog != null) {
            ObservableField observableField = tagPickerDialog.getTagInput();
            if (observableField != null)
              observableField.set(str); 
          } 
        }
      };
    // -1 marks every bit dirty, but invalidateAll at the end of the constructor replaces it with
    // 4.
    this.dirtyFlags = -1L;
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    this.clearButton = (ImageButton)bindings[1];
    this.clearButton.setTag(null);
    this.saveButton = (Button)bindings[3];
    this.saveButton.setTag(null);
    this.editSearch.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onTextFieldChanged(ObservableField<String> field, int fieldId) {
    // Only fieldId 0 marks the tag input dirty (0x1) and returns true to request a rebind; any
    // other fieldId is ignored.
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the only one registered, by updateRegistration(0, ...) in executeBindings.
    if (localFieldId != 0)
      return false; 
    return onTextFieldChanged((ObservableField<String>)object, fieldId);
  }

  @Override
  public void setListViewModel(TagPickerDialog viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // 0x2 makes the next pass rebuild the click listeners as well as the text and enabled state.
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  // Dirty flags: 0x1 tag input changed, 0x2 view model changed, 0x4 initial bind
  @Override
  protected void executeBindings() {
    long flags;
    synchronized (this) {
      // Flags are copied and cleared under the lock, so a change that arrives while bindings run
      // sets new bits that are kept for the next pass instead of being lost.
      flags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    TagPickerDialog viewModel = this.mViewModel;
    // Non-zero if any of the three change bits is set; for example flags 0x1 after a text edit
    // gives 1, so text and enabled state are recomputed while the listeners are left alone.
    long l1 = flags & 0x7L;
    boolean enabled = false;
    PrimaryClickListener clearClickListener;
    SecondaryClickListener saveClickListener;
    String text;
    if (l1 != 0L) {
      if ((flags & 0x6L) != 0L && viewModel != null) {
        // The two listener objects are created once and reused; withViewModel only retargets them
        // at the current view model.
        PrimaryClickListener primary = this.primaryClickListener;
        if (primary == null) {
          primary = new PrimaryClickListener();
          this.primaryClickListener = primary;
        } 
        clearClickListener = primary.withViewModel(viewModel);
        SecondaryClickListener secondary = this.secondaryClickListener;
        if (secondary == null) {
          secondary = new SecondaryClickListener();
          this.secondaryClickListener = secondary;
        } 
        saveClickListener = secondary.withViewModel(viewModel);
      } else {
        clearClickListener = null;
        saveClickListener = null;
      } 
      ObservableField observableField;
      if (viewModel != null) {
        observableField = viewModel.getTagInput();
      } else {
        observableField = null;
      } 
      // Moves observation to the current view model's tag input, or drops it when there is none,
      // so later set() calls on that field reach onFieldChange.
      updateRegistration(0, observableField);
      if (observableField != null) {
        text = (String)observableField.get();
      } else {
        text = null;
      } 
      boolean empty = TextUtils.isEmpty(text);
      if (l1 != 0L)
        flags |= !empty ? 0x10L : 0x8L;
      // Save is enabled only for non-empty text while textTitle is not visible: text "rock" with
      // textTitle hidden gives true, while "" or a visible textTitle gives false.
      if (!empty && !ViewUtils.isVisible(this.textTitle))
        enabled = true;
    } else {
      text = null;
      clearClickListener = null;
      saveClickListener = null;
    } 
    // A text-only change (0x1) skips this, so the buttons keep their existing listeners; a null
    // view model sets null listeners, which removes click handling.
    if ((flags & 0x6L) != 0L) {
      this.clearButton.setOnClickListener(clearClickListener);
      this.saveButton.setOnClickListener(saveClickListener);
    } 
    if ((0x7L & flags) != 0L) {
      this.saveButton.setEnabled(enabled);
      // Runs on every pass with any bit set, including one caused by titleWatcher's own write to
      // the field.
      TextViewBindingAdapter.setText(this.editSearch, text);
    } 
    // The watcher is attached only when 0x4 is set, which invalidateAll sets, so it is installed
    // once per invalidation rather than on every text change.
    if ((flags & 0x4L) != 0L)
      TextViewBindingAdapter.setTextWatcher(this.editSearch, null, null, null, this.titleWatcher); 
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
      return false;
    } 
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs: 4 alone passes every mask in executeBindings (0x6, 0x7 and 0x4),
      // so one pass refreshes listeners, text, enabled state and watcher.
      this.dirtyFlags = 4L;
    } 
    requestRebind();
  }

  public static class PrimaryClickListener implements View.OnClickListener {
    private TagPickerDialog viewModel;

    public PrimaryClickListener withViewModel(TagPickerDialog viewModel) {
      this.viewModel = viewModel;
      // Returns null for a null view model so setOnClickListener(null) clears the handler; the
      // field is overwritten either way.
      if (viewModel == null)
        return null; 
      return this;
    }

    @Override
    public void onClick(View view) {
      // Bound to clearButton in executeBindings; a click forwards to onCancel.
      this.viewModel.onCancel(view);
    }
  }

  public static class SecondaryClickListener implements View.OnClickListener {
    private TagPickerDialog viewModel;

    public SecondaryClickListener withViewModel(TagPickerDialog viewModel) {
      this.viewModel = viewModel;
      if (viewModel == null)
        return null; 
      return this;
    }

    @Override
    public void onClick(View view) {
      // Bound to saveButton in executeBindings; a click forwards to onConfirm.
      this.viewModel.onConfirm(view);
    }
  }
}
