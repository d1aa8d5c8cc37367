/*
 * Binds a layout to a MusicTrimViewModel presenter. Three LiveData values from the presenter feed
 * three text views, and bits in dirtyFlags record which values need refreshing. setPresenter and
 * the LiveData callbacks routed through onFieldChange set bits and request a rebind.
 * executeBindings later takes and clears the bits under the lock, re-reads and re-observes only
 * the affected LiveData, and writes the matching text views. The other views are only passed to
 * the base class.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.music2.MusicTrimViewModel;

import com.ixbevik.spark.R;
import com.ixbevik.spark.utilities.TimeFormatter;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class WaveFormScreenBinding extends WaveFormBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so the presenter can only be supplied through setPresenter.
        return false;
    }

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts NO_OVERRIDE_INCLUDES =
      null;
  @Nullable
  private static final android.util.SparseIntArray viewIdMap =
      new android.util.SparseIntArray();
  static {
    // Views are mapped to slots 4 to 12; slots 1 to 3 are not in this map, and those three views
    // are the ones whose tags the constructor clears.
    viewIdMap.put(R.id.nj, 4);
    viewIdMap.put(R.id.Mb, 5);
    viewIdMap.put(R.id.gh, 6);
    viewIdMap.put(R.id.Gj, 7);
    viewIdMap.put(R.id.c0, 8);
    viewIdMap.put(R.id.Hj, 9);
    viewIdMap.put(R.id.Hc, 10);
    viewIdMap.put(R.id.o0, 11);
    viewIdMap.put(R.id.ak, 12);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  // 0x10 forces a full rebind, 0x8 marks the presenter, 0x1..0x4 the observed live data
  private long dirtyFlags;

  public WaveFormScreenBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    this(
component, view, mapBindings(
component, view, 13, WaveFormScreenBinding.NO_OVERRIDE_INCLUDES,
WaveFormScreenBinding.viewIdMap));
  }

  private WaveFormScreenBinding(@NonNull DataBindingComponent component, @NonNull View view,
      @NonNull Object[] objectData) {
    // 3 is the number of observable local fields, matching registration slots 0 to 2 in
    // executeBindings and onFieldChange.
    super(
component, view, 3, (rm.com.audiowave.AudioWaveView) objectData[8],
(android.widget.ImageButton) objectData[11], (android.widget.TextView) objectData[3],
(android.widget.ImageView) objectData[5], (android.widget.ImageButton) objectData[10],
(android.widget.TextView) objectData[6], (android.widget.TextView) objectData[1],
(android.widget.FrameLayout) objectData[4],
(android.widget.TextView) objectData[2],
(com.ixbevik.controls.RoundedFrameLayout) objectData[7],
(com.ixbevik.controls.WindowProgressBar) objectData[9],
(android.widget.Button) objectData[12]);

    // invalidateAll below overwrites this with the full-rebind bit.
    this.dirtyFlags = -1;

    this.elapsedText.setTag(null);
    this.rootLayout = (ConstraintLayout) objectData[0];
    this.rootLayout.setTag(null);
    this.totalTimeText.setTag(null);
    this.titleText.setTag(null);

    setRootTag(view);

    invalidateAll();
  }

  /**
   * Handles slot 1, the end-position text; field id 0 is what the library reports when the
   * LiveData value changes, so only that sets bit 0x2 and asks for a rebind of elapsedText.
   */
  private boolean onTimeChanged(@Nullable LiveData presenterEndTextLive, int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
          this.dirtyFlags |= 0x2L;
          return true;
      }
    }
    return false;
  }
  /**
   * Handles slot 2, the start-position text; a value change sets bit 0x4, which refreshes
   * totalTimeText.
   */
  private boolean onSubtitleChanged(@Nullable LiveData presenterStartTextLive,
      int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
          this.dirtyFlags |= 0x4L;
          return true;
      }
    }
    return false;
  }
  /**
   * Handles slot 0, the duration; a value change sets bit 0x1, which rebuilds titleText.
   */
  private boolean onStateChanged(@Nullable MutableLiveData presenterDurationLive, int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
          this.dirtyFlags |= 0x1L;
          return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration: 0 duration, 1 end text, 2
    // start text. A true result makes the base class request a rebind.
    switch (localFieldId) {
      case 0: {
        return onStateChanged((MutableLiveData) object, fieldId);
      }
      case 1: {
        return onTimeChanged((LiveData) object, fieldId);
      }
      case 2: {
        return onSubtitleChanged((LiveData) object, fieldId);
      }
      default: {
        return false;
      }
    }
  }

  @Override
  public void setPresenter(@Nullable MusicTrimViewModel presenter) {
    // The field is assigned before the bit is set, so any executeBindings that sees bit 0x8 also
    // reads the new presenter.
    this.presenter = presenter;
    synchronized (this) {
      // 0x8 is in all three masks used by executeBindings, so a new presenter refreshes all three
      // texts and re-registers all three observers.
      this.dirtyFlags |= 8;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {

    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing under the lock means changes that arrive during this pass set fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    app.music2.MusicTrimViewModel presenter = this.presenter;
    java.lang.String titleValue = null;
    java.lang.String endTextValue = null;
    java.lang.String startTextValue = null;

    // 0x1f is the union of all five bits, so this guard passes whenever anything is pending.
    if ((dirtyFlags & 0x1fL) != 0) {
      // 0x19 covers a full rebind, a new presenter or a duration change. For example, a duration
      // update alone leaves 0x1, which passes here (0x1 & 0x19 = 0x1) but fails 0x1a and 0x1c, so
      // only titleText is rewritten.
      if ((dirtyFlags & 0x19L) != 0) {
        LiveData presenterDurationLive = null;
        if (presenter != null) {
          // read presenter.durationLive
          presenterDurationLive = presenter.getDurationLive();
        }
        // Registering slot 0 again keeps observing the current LiveData; with a null presenter,
        // null is passed and the previous observer in that slot is dropped.
        updateLiveDataRegistration(0, presenterDurationLive);

        // safeUnbox turns a null LiveData or null value into 0, so the title still gets a
        // formatted duration when no presenter is set.
        int timeValue = safeUnbox(
            presenterDurationLive != null ? (Integer) presenterDurationLive.getValue() : null);
        java.lang.String durationText =
            TimeFormatter.INSTANCE.formatHoursMinutesSeconds(timeValue);

        // label text followed by the formatted duration
        titleValue = titleText.getResources().getString(R.string.ti) + " " + durationText;
      }
      // 0x1a covers a full rebind, a new presenter or an end-text change.
      if ((dirtyFlags & 0x1aL) != 0) {
        LiveData presenterEndTextLive = null;
        if (presenter != null) {
          // read presenter.endTextLive
          presenterEndTextLive = presenter.getEndPositionTextLive();
        }
        updateLiveDataRegistration(1, presenterEndTextLive);

        if (presenterEndTextLive != null) {
          endTextValue = (java.lang.String) presenterEndTextLive.getValue();
        }
      }
      // 0x1c covers a full rebind, a new presenter or a start-text change.
      if ((dirtyFlags & 0x1cL) != 0) {
        LiveData presenterStartTextLive = null;
        if (presenter != null) {
          // read presenter.startTextLive
          presenterStartTextLive = presenter.getStartPositionTextLive();
        }
        updateLiveDataRegistration(2, presenterStartTextLive);

        if (presenterStartTextLive != null) {
          startTextValue = (java.lang.String) presenterStartTextLive.getValue();
        }
      }
    }
    // The write guards repeat the read guards, so a view is touched only when its value was just
    // recomputed; without them the still-null locals would blank the other views.
    if ((dirtyFlags & 0x1aL) != 0) {
      TextViewBindingAdapter.setText(this.elapsedText, endTextValue);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      TextViewBindingAdapter.setText(this.totalTimeText, startTextValue);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, titleValue);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs: 0x10 alone matches every mask in executeBindings, so no
      // other bit is needed for a full rebind.
      this.dirtyFlags = 0x10L;
    }
    requestRebind();
  }
}
