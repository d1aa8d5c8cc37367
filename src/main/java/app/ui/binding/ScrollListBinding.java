/*
 * Data binding for a layout that has no variables and no bound expressions, only view references.
 * The public constructor has mapBindings collect the root and seven views by ID into an array. The
 * private constructor passes the typed views to the superclass and then marks the binding dirty.
 * executeBindings only clears that flag, so a rebind never touches the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

/**
 * 文件说明：由布局生成的视图绑定类，用于按 ID 访问视图。
 * 说明：该类为 DataBinding 组件，父类：RecyclerPanelBindingBase。
 */
public class ScrollListBinding extends RecyclerPanelBindingBase  {

    /**
     * Returns false for every variable ID, since this binding accepts no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view ID to its slot in the bindings array. Slot 0 is the root, so the seven IDs
     * take slots 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.I9, 1);
        sViewsWithIds.put(R.id.hb, 2);
        sViewsWithIds.put(R.id.uj, 3);
        sViewsWithIds.put(R.id.rj, 4);
        sViewsWithIds.put(R.id.x, 5);
        sViewsWithIds.put(R.id.ng, 6);
        sViewsWithIds.put(R.id.Ga, 7);
    }
    private final ConstraintLayout rootLayout;

    // 标记当前绑定状态是否脏（脏表示有数据尚未刷新到界面）
    private long dirtyFlags = -1L;

    public ScrollListBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is the array size: the root plus the seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ScrollListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed. The views are passed in the
        // order the superclass constructor declares, not by slot number; for example, slot 5 comes
        // first.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[7]
            , (com.ixbevik.spark.OverScrollRecyclerView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the layout's tag and then calling setRootTag stores this binding on the root
        // view in place of that tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // 根据当前状态刷新绑定内容
        invalidateAll();
    }

    @Override
    /**
     * 函数说明：检查绑定中的数据是否存在待刷新内容。
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    /**
     * 函数说明：将全部绑定标记为脏并请求重新绑定。
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    /**
     * 函数说明：响应被观察字段的变化；本布局没有被观察字段，始终返回 false。
     */
    protected boolean onFieldChange(int localFieldId, Object variable, int bindingField) {
        return false;
    }
    @Override
    /**
     * 函数说明：清除脏标记；本布局没有需要刷新的绑定表达式。
     */

    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, which makes hasPendingBindings false until the next
            // invalidateAll.
            dirtyFlags = 0;
        }
    }
}
