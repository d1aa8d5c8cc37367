/*
 * Binds a PresetChain to a main pager screen. The chain's name fills a caption. Its DSP name fills
 * a profile text, which is hidden together with an icon when the DSP name is null. Its dirty flag
 * shows or hides a page icon. The chain and its three observables each occupy a registration slot,
 * and a change only sets a bit in dirtyFlags and requests a rebind; executeBindings then reads and
 * clears the bits, updates the views whose masks match, and re-registers the current chain's
 * observables as it reads them.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.model.PresetChain;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.BpmFloatingButton;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileButton;

public class ToneScreenBinding extends MainPagerBinding {

    /**
     * Always reports the variable as unhandled; the model arrives only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 5 to 22 of the 23-slot bindings array are views found by id. Slots 0 to 4 hold the
     * root and the tagged views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.Dg, 5);
        viewsWithIds.put(R.id.a6, 6);
        viewsWithIds.put(R.id.l7, 7);
        viewsWithIds.put(R.id.Za, 8);
        viewsWithIds.put(R.id.l0, 9);
        viewsWithIds.put(R.id.k0, 10);
        viewsWithIds.put(R.id.uj, 11);
        viewsWithIds.put(R.id.zj, 12);
        viewsWithIds.put(R.id.N9, 13);
        viewsWithIds.put(R.id.md, 14);
        viewsWithIds.put(R.id.od, 15);
        viewsWithIds.put(R.id.Y, 16);
        viewsWithIds.put(R.id.Y7, 17);
        viewsWithIds.put(R.id.ob, 18);
        viewsWithIds.put(R.id.lj, 19);
        viewsWithIds.put(R.id.q, 20);
        viewsWithIds.put(R.id.M1, 21);
        viewsWithIds.put(R.id.U7, 22);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 1 is the chain itself, 2 its name, 4 its DSP name, 8 its dirty flag and 16 a full
     * invalidation. The initial -1 keeps the binding pending until invalidateAll sets 16.
     */
    private long dirtyFlags = -1L;

    public ToneScreenBinding(@NonNull DataBindingComponent bindingComponent,
                             @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 23, includedLayouts,
                        viewsWithIds));
    }

    private ToneScreenBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 4 is the number of registration slots, as dispatched in onFieldChange: 0 is the
        // PresetChain, 1 the name field, 2 the DSP name field and 3 the dirty flag.
        super(bindingComponent, root, 4,
                (ImageButton) bindings[20],
                (ImageView) bindings[16],
                (SwitchCompat) bindings[10],
                (TextView) bindings[9],
                (BpmFloatingButton) bindings[21],
                (TextView) bindings[6],
                (ImageView) bindings[2],
                (ViewPager) bindings[7],
                (android.view.View) bindings[22],
                (FootSwitchProfileButton) bindings[17],
                (TextView) bindings[4],
                (Button) bindings[13],
                (ConstraintLayout) bindings[8],
                (ImageButton) bindings[18],
                (ConstraintLayout) bindings[14],
                (TextView) bindings[1],
                (LinearLayout) bindings[15],
                (ImageView) bindings[3],
                (TabLayout) bindings[5],
                (ImageButton) bindings[19],
                (ConstraintLayout) bindings[11],
                (ConstraintLayout) bindings[12]
        );

        this.pageIcon.setTag(null);
        this.profileText.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.captionText.setTag(null);
        this.tabIcon.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }

        requestRebind();
    }

    /**
     * Each case casts to the type registered in that slot, so a slot must never be registered with
     * an observable of a different type.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeModel((PresetChain) observable,
                        fieldId);

            case 1:
                return this.onChangeField((ObservableField) observable,
                        fieldId);

            case 2:
                return this.onChangeModelField((ObservableField) observable,
                        fieldId);

            case 3:
                return this.onChangeBoolean((ObservableBoolean) observable,
                        fieldId);
            default:
        }
        return false;
    }

    private boolean onChangeModel(PresetChain model,
                                  int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeField(ObservableField field,
                                  int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeModelField(ObservableField field,
                                       int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeBoolean(ObservableBoolean field,
                                    int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    // set model on binding
    @Override
    public void setViewModel(@Nullable PresetChain model) {
        // Unlike the field observables, the chain itself is registered here. A whole-object change
        // reported by the chain therefore sets bit 1, which passes all three masks and refreshes
        // every view.
        updateRegistration(0, model);
        this.viewModel = model;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Applies pending view model changes to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taken and cleared under the lock the change handlers use, so changes made during this
        // pass set new bits for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // model variables
        PresetChain preset = this.viewModel;
        String name = null;

        // UI presentation variables
        int profileNumberVisibility = View.VISIBLE;
        int profileNameVisibility = View.VISIBLE;
        String dspName = null;

        // Mask 19 is 16|2|1 for the name, 21 is 16|4|1 for the DSP name and 25 is 16|8|1 for the
        // dirty flag. For example, a dirty flag change alone leaves 8: 8 & 25 updates the page
        // icon, while 8 & 21 and 8 & 19 are 0, so the texts stay as they are.
        if ((dirtyFlags & 31L) != 0) {
            if ((dirtyFlags & 19L) != 0) {
                ObservableField<String> observable = preset != null ? preset.getName() : null;
                // Registering slot 1 on every pass moves the listener to the current chain's name
                // field, replacing the earlier registration for that slot.
                updateRegistration(1, observable);
                name = observable != null ? observable.get() : null;
            }
            // the text and its icon are hidden when there is no name
            if ((dirtyFlags & 21L) != 0) {
                ObservableField dspField = preset != null ? preset.getDspName() : null;
                updateRegistration(2, dspField);
                dspName = dspField != null ? (String) dspField.get() : null;

                // presentation
                int blankName = dspName == null ? 1 : 0;
                if ((dirtyFlags & 21L) != 0) {
                    if (blankName != 0) {
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }
                profileNameVisibility = blankName != 0 ? View.GONE : View.VISIBLE;
            }

            // the indicator is only shown while the dirty flag is set
            if ((dirtyFlags & 25L) != 0) {
                ObservableBoolean observable = preset != null ? preset.getDirty() : null;
                updateRegistration(3, observable);
                // A null chain or a null flag counts as not dirty, which hides the page icon.
                boolean dirty = observable != null && observable.get();

                // visibility indicator
                if ((dirtyFlags & 25L) != 0) {
                    if (dirty) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }
                profileNumberVisibility = dirty ? View.VISIBLE : View.GONE;
            }
        }

        if ((dirtyFlags & 25L) != 0) {
            this.pageIcon.setVisibility(profileNumberVisibility);
        }

        if ((dirtyFlags & 21L) != 0) {
            // profileText and tabIcon share one visibility value, so they appear and disappear
            // together.
            this.profileText.setText(dspName);
            this.profileText.setVisibility(profileNameVisibility);
            this.tabIcon.setVisibility(profileNameVisibility);
        }

        if ((dirtyFlags & 19L) != 0) {
            // The caption is set even when name is null, so a missing name clears it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionText, name);
        }
    }
}
