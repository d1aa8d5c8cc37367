/*
 * Gives typed access to one TextView inside a view tree rooted at a ConstraintLayout. There is no
 * inflate here, so callers must pass an already inflated root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * 文件说明：由布局生成的视图绑定类，用于按 ID 访问视图。
 */
public final class TitleBinding2 {
    private final ConstraintLayout rootView;

    public final TextView titleText;

    private TitleBinding2(ConstraintLayout rootView, TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    /**
     * 函数说明：返回布局根视图。
     * 返回说明：返回底层布局生成的根视图实例。
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 函数说明：在根视图中查找子视图并创建绑定实例，缺少必需视图时抛出 NullPointerException。
     */
    public static TitleBinding2 bind(View rootView) {
        // 查找必需的子视图，缺失时跳出并报告其 ID
        int id;
        missingId: {
            // id keeps this ID so that the error below names it when the lookup returns null.
            id = R.id.Zi;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new TitleBinding2((ConstraintLayout) rootView, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
