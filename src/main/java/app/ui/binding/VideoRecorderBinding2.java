/*
 * Binds a VideoRecorderViewModel's music bar data and preparation countdown, both LiveData, to an
 * image and three text views, one way only. Changes observed in slot 0 or 1 set bits through
 * onFieldChange, setViewModel sets bit 4 and invalidateAll sets bit 8. executeBindings takes the
 * bits and refreshes only the views they concern. No listeners write back to the model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ixbevik.spark.R;
import com.ixbevik.spark.videorecording.MusicBarData;
import com.ixbevik.spark.videorecording.VideoRecorderViewModel;
import com.ixbevik.spark.videorecording.view.MusicProgressBar;

public class VideoRecorderBinding2 extends VideoRecorderBinding {

    /**
     * Every variable id is reported as unhandled; the model is assigned only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots 5 to 19; slots 0 to 4 are filled by mapBindings from the layout's
        // other bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.w1, 5);
        sViewsWithIds.put(R.id.y1, 6);
        sViewsWithIds.put(R.id.x1, 7);
        sViewsWithIds.put(R.id.Te, 8);
        sViewsWithIds.put(R.id.T7, 9);
        sViewsWithIds.put(R.id.u, 10);
        sViewsWithIds.put(R.id.v, 11);
        sViewsWithIds.put(R.id.Lb, 12);
        sViewsWithIds.put(R.id.Gb, 13);
        sViewsWithIds.put(R.id.ye, 14);
        sViewsWithIds.put(R.id.L4, 15);
        sViewsWithIds.put(R.id.f4, 16);
        sViewsWithIds.put(R.id.c1, 17);
        sViewsWithIds.put(R.id.u3, 18);
        sViewsWithIds.put(R.id.Nb, 19);
    }

    /**
     * Pending-work bits, read and written only under synchronized(this).
     */
    private long mDirtyFlags;

    private final ConstraintLayout mboundView0;

    public VideoRecorderBinding2(DataBindingComponent bindingComponent, View root)
    {
        // 20 is the size of the bindings array, covering slots 0 to 19.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, VideoRecorderBinding2.sIncludes, VideoRecorderBinding2.sViewsWithIds));
        
        return;
    }

    private VideoRecorderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Each index must match sViewsWithIds and the superclass parameter order. A wrong index
        // casts the wrong view or throws ClassCastException. The 2 is the number of observed slots
        // used in executeBindings().
        super(bindingComponent, root, 2, ((FrameLayout) bindings[10]), ((TextView) bindings[11]), ((ImageView) bindings[17]), ((Barrier) bindings[5]), ((View) bindings[7]), ((View) bindings[6]), ((ImageButton) bindings[18]), ((ImageButton) bindings[16]), ((TextView) bindings[15]), ((AppCompatTextView) bindings[4]), ((ImageButton) bindings[9]), ((ImageView) bindings[13]), ((ConstraintLayout) bindings[12]), ((ImageView) bindings[1]), ((MusicProgressBar) bindings[19]), ((ImageView) bindings[14]), ((TextView) bindings[8]), ((TextView) bindings[3]), ((TextView) bindings[2]));
        // Replaced by 8 when invalidateAll runs below.
        this.mDirtyFlags = -1;
        // The four data-bound views and the root have their layout tags cleared once mapped.
        this.hintText.setTag(null);
        this.mboundView0 = ((ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.flashIcon.setTag(null);
        this.subtitleLabel.setTag(null);
        this.footerLabel.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
        return;
    }

    /**
     * Slot 0 callback: only fieldId 0 sets bit 1 and reports the change as handled.
     */
    private boolean onChangeViewModelMusicData(androidx.lifecycle.MutableLiveData musicData, int fieldId)
    {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
    }

    /**
     * Slot 1 callback, reached for the countdown LiveData registered in executeBindings; only
     * fieldId 0 sets bit 2.
     */
    private boolean onChangeViewModelNameText(androidx.lifecycle.MutableLiveData nameText, int fieldId)
    {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
    }

    /**
     * localFieldId is the slot used in updateLiveDataRegistration: 0 for music bar data and 1 for
     * the countdown.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelMusicData(((androidx.lifecycle.MutableLiveData) object), fieldId);
            case 1:
                return this.onChangeViewModelNameText(((androidx.lifecycle.MutableLiveData) object), fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the bits under the lock lets a change arriving mid-pass set new
            // bits for another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        VideoRecorderViewModel viewModel = this.viewModel;
        // Stays 0 when no music bar data exists, and that 0 is what setImageResource receives.
        int avatarRes = 0;
        String countdown = null;
        String subTitle;
        String title;
        // Flag bits: 1 = music bar data, 2 = countdown text, 4 = view model, 8 = full rebind
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is bits 1, 4 and 8. For example, flags 1 from a music data change give 1 & 0xd =
            // 1, so the title, subtitle and avatar are reread.
            if ((dirtyFlags & 0xdL) != 0) {
                androidx.lifecycle.LiveData musicBarData = null;
                if (viewModel != null) {
                    musicBarData = viewModel.getMusicBarData();
                }
                // Moves the slot 0 observer to the current LiveData, or drops it when that is
                // null; LiveData updates reach onFieldChange only while a lifecycle owner is set
                // on the binding.
                this.updateLiveDataRegistration(0, musicBarData);
                MusicBarData data = null;
                if (musicBarData != null) {
                    data = ((MusicBarData) musicBarData.getValue());
                }
                if (data != null) {
                    avatarRes = data.getAvatarDrawableRes();
                    subTitle = data.getSubTitle();
                    title = data.getTitle();
                } else {
                    title = null;
                    subTitle = null;
                }
            } else {
                title = null;
                subTitle = null;
            }
            // 0xe is bits 2, 4 and 8. With flags 1, 1 & 0xe = 0, so countdown stays null but is
            // never applied, because the same mask guards the setText below.
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.lifecycle.LiveData countdownData = null;
                if (viewModel != null) {
                    countdownData = viewModel.getPrepareCountdown();
                }
                // Same move of the observer for slot 1, so a replaced model's countdown stops
                // triggering rebinds.
                this.updateLiveDataRegistration(1, countdownData);
                if (countdownData != null) {
                    countdown = ((String) countdownData.getValue());
                }
            }
        } else {
            title = null;
            subTitle = null;
        }
        // hintText is written only when the countdown was read in this pass, so the default null
        // cannot overwrite the current text.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.hintText, countdown);
        }
        // Null data leaves the title and subtitle null and avatarRes 0, and these are applied as
        // they are.
        if ((dirtyFlags & 0xdL) != 0) {
            this.flashIcon.setImageResource(avatarRes);
            TextViewBindingAdapter.setText(this.subtitleLabel, subTitle);
            TextViewBindingAdapter.setText(this.footerLabel, title);
        }
        return;
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll()
    {
        // Assigns 8, which passes both 0xd and 0xe, so the first pass fills all four views.
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        this.requestRebind();
        return;
    }

    @Override
    public void setViewModel(VideoRecorderViewModel viewModel)
    {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 makes the next pass reread both LiveData values from the new model and move
            // both observers.
            this.mDirtyFlags = (this.mDirtyFlags | 4);
        }
        // Observers are notified before the rebind is requested.
        this.notifyPropertyChanged(11);
        super.requestRebind();
        return;
    }
}
