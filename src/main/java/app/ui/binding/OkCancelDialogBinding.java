/*
 * Gives typed access to the two buttons and two text views of a dialog layout rooted at a
 * ConstraintLayout. inflate builds the views unattached, optionally adds them to the parent, and
 * calls bind. bind resolves the four children in order and throws a NullPointerException naming
 * the first missing ID, so no instance is ever built with a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * 文件说明：由布局生成的视图绑定类，用于按 ID 访问视图。
 */
public final class OkCancelDialogBinding {
    /**
     * Held privately and exposed only through getRoot.
     */
    private final ConstraintLayout rootView;

    public final Button cancelButton;

    public final Button okButton;

    public final TextView titleText;

    public final TextView messageText;

    private OkCancelDialogBinding(ConstraintLayout rootView,
        Button cancelButton, Button okButton, TextView titleText,
        TextView messageText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.titleText = titleText;
        this.messageText = messageText;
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
    public static OkCancelDialogBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root that bind casts;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.L5, parent, false);
        if (attachToParent) {
            // Requires a non-null parent in this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 函数说明：在根视图中查找各子视图并创建绑定实例，缺少必需视图时抛出 NullPointerException。
     */
    public static OkCancelDialogBinding bind(View rootView) {
        // 依次查找必需的子视图，缺失时跳出并报告其 ID
        int id;
        missingId: {
            // The cancel button is checked first, so a layout missing every child reports this ID.
            id = R.id.p3;
            Button cancelButton = ViewFinder.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.X3;
            Button okButton = ViewFinder.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.k5;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return below requires all four results to be
            // non-null.
            id = R.id.bj;
            TextView messageText = ViewFinder.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a
            // ConstraintLayout.
            return new OkCancelDialogBinding((ConstraintLayout) rootView, cancelButton, okButton,
                titleText, messageText);
        }
        // After a break, id holds the ID of the missing view, which getResourceName turns into its
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
