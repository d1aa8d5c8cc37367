/*
 * Exposes a dialog layout's close ImageButton, its positive and negative Buttons, and its title
 * and message TextViews, all under a ConstraintLayout root. Callers either use inflate, which
 * creates the views and passes the root to bind, or call bind on an existing root directly. bind
 * looks up the five children in a set order and constructs the binding only when all of them are
 * present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * 文件说明：由布局生成的视图绑定类，用于按 ID 访问视图。
 */
public final class PromptDialogBinding {
    private final ConstraintLayout rootView;

    public final ImageButton closeButton;

    public final Button positiveButton;

    public final Button negativeButton;

    public final TextView titleText;

    public final TextView messageText;

    /**
     * Private: construction goes through bind, which passes only non-null views.
     */
    private PromptDialogBinding(ConstraintLayout rootView,
        ImageButton closeButton, Button positiveButton,
        Button negativeButton, TextView titleText, TextView messageText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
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
    public static PromptDialogBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that the returned object is the layout root; with
        // attachToRoot true, inflate would return parent.
        View root = inflater.inflate(R.layout.n2, parent, false);
        if (attachToParent) {
            // Requires a non-null parent in this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 函数说明：在根视图中查找各子视图并创建绑定实例，缺少必需视图时抛出 NullPointerException。
     */
    public static PromptDialogBinding bind(View rootView) {
        // 依次查找必需的子视图，缺失时跳出并报告其 ID
        int id;
        missingId: {
            // The lookup order sets which ID is reported. If the close button and the message text
            // are both missing, u2 is named because it is checked first.
            id = R.id.u2;
            ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.L2;
            Button positiveButton = ViewFinder.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.j3;
            Button negativeButton = ViewFinder.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.Pc;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.Qc;
            TextView messageText = ViewFinder.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast to ConstraintLayout fails with ClassCastException for any other root type,
            // before a binding is created.
            return new PromptDialogBinding((ConstraintLayout) rootView, closeButton, positiveButton,
                negativeButton, titleText, messageText);
        }
        // id holds the last ID assigned, the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
