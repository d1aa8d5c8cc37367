/*
 * Gives typed access to an ImageView and a LinearLayout inside a layout rooted at a
 * ConstraintLayout. inflate creates the views without attaching them and then defers to bind. bind
 * must find both children before the private constructor runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * 文件说明：由布局生成的视图绑定类，用于按 ID 访问视图。
 */
public final class IconHeaderBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout contentLayout;

    public final ImageView iconView;

    private IconHeaderBinding(ConstraintLayout rootView,
        LinearLayout contentLayout, ImageView iconView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
    }

    /**
     * 函数说明：返回布局根视图。
     * 返回说明：返回底层布局生成的根视图实例。
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 函数说明：由布局 XML 解析并创建对应的绑定实例。
     * 参数说明：inflater-布局填充器；parent-父容器；attachToParent-是否直接挂载到父容器。
     */
    public static IconHeaderBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the returned view as the layout root, which is what bind
        // expects; attaching happens in the next step.
        View root = inflater.inflate(R.layout.V0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 函数说明：在根视图中查找各子视图并创建绑定实例，缺少必需视图时抛出 NullPointerException。
     */
    public static IconHeaderBinding bind(View rootView) {
        // 依次查找必需的子视图，缺失时跳出并报告其 ID
        int id;
        missingId: {
            // The ImageView is looked up first, so when both children are missing the error names
            // this ID.
            id = R.id.u2;
            ImageView iconView = ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.wa;
            LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The argument order differs from the lookup order: the constructor takes
            // contentLayout before iconView.
            return new IconHeaderBinding((ConstraintLayout) rootView, contentLayout, iconView);
        }
        // getResourceName turns the numeric ID into its resource name for the message, and it
        // throws Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
