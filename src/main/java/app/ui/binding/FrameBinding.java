package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds a single FrameLayout root with no id map. The 1 passed to B matches the one slot,
 * bindings[0], that the private constructor reads.
 */
public class FrameBinding extends FrameBindingBase  {

    @Nullable
    private static final androidx.databinding.q_2.i_2 sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }

    /**
     * Starts with all bits set until y() sets it to 1. l() clears it and w() tests it for any
     * nonzero bit.
     */
    private long mDirtyFlags = -1L;
    public FrameBinding(@NonNull androidx.databinding.f_2 bindingComponent, @NonNull View root) {
        this(bindingComponent, root, androidx.databinding.q_2.B(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FrameBinding(androidx.databinding.f_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        this.contentFrame.setTag(null);

        L(root);
        y();
    }

    @Override
    protected void l() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }


    @Override
    public boolean w() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void y() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        G();
    }

    @Override
    protected boolean C(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
