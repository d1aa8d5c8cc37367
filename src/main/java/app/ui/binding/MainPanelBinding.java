/*
 * Binds a layout rooted at a ConstraintLayout to twenty-two typed child views: text views,
 * buttons, image buttons, image views, nested ConstraintLayouts, a LinearLayout and frame layouts.
 * inflate creates the tree and hands it to bind. bind looks up every child by ID in one fixed
 * sequence, leaves a labeled block at the first miss and reports that ID in a
 * NullPointerException. Only a complete set reaches the private constructor, so a built binding
 * never holds a null view. Nothing here observes data; the fields are plain references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * 文件说明：由布局生成的视图绑定类，用于按 ID 访问视图。
 */
public final class MainPanelBinding {
    /**
     * Kept private and read through getRoot; it is the same object bind received, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final TextView titleText;

    public final ConstraintLayout footerLayout;

    public final TextView labelText;

    public final Button actionButton;

    public final ImageButton iconButton;

    public final ImageButton toolButton;

    public final ImageButton optionButton;

    public final ImageButton menuButton;

    public final ImageButton moreButton;

    public final ImageView iconView;

    public final TextView nameText;

    public final TextView valueText;

    public final TextView infoText;

    public final TextView statusText;

    public final LinearLayout contentLayout;

    public final TextView messageText;

    public final ConstraintLayout leftPanel;

    public final ConstraintLayout rightPanel;

    public final ImageView leftToggleIcon;

    public final ImageView rightToggleIcon;

    public final FrameLayout leftToggleTarget;

    public final FrameLayout rightToggleTarget;

    /**
     * Private, so instances come only from bind. The parameter list has long runs of one type,
     * seven TextViews and five ImageButtons, which the compiler cannot tell apart if two are
     * swapped.
     */
    private MainPanelBinding(
        ConstraintLayout rootView,
        TextView titleText,
        ConstraintLayout footerLayout,
        TextView labelText,
        Button actionButton,
        ImageButton iconButton,
        ImageButton toolButton,
        ImageButton optionButton,
        ImageButton menuButton,
        ImageButton moreButton,
        ImageView iconView,
        TextView nameText,
        TextView valueText,
        TextView infoText,
        TextView statusText,
        LinearLayout contentLayout,
        TextView messageText,
        ConstraintLayout leftPanel,
        ConstraintLayout rightPanel,
        ImageView leftToggleIcon,
        ImageView rightToggleIcon,
        FrameLayout leftToggleTarget,
        FrameLayout rightToggleTarget
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
        this.labelText = labelText;
        this.actionButton = actionButton;
        this.iconButton = iconButton;
        this.toolButton = toolButton;
        this.optionButton = optionButton;
        this.menuButton = menuButton;
        this.moreButton = moreButton;
        this.iconView = iconView;
        this.nameText = nameText;
        this.valueText = valueText;
        this.infoText = infoText;
        this.statusText = statusText;
        this.contentLayout = contentLayout;
        this.messageText = messageText;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.leftToggleIcon = leftToggleIcon;
        this.rightToggleIcon = rightToggleIcon;
        this.leftToggleTarget = leftToggleTarget;
        this.rightToggleTarget = rightToggleTarget;
    }

    /**
     * 函数说明：返回布局根视图。
     * 返回说明：返回底层布局生成的根视图实例。
     */
    public ConstraintLayout getRoot() {
        // Returns the stored root itself, the same object that was passed to bind.
        return rootView;
    }

    /**
     * 函数说明：由布局 XML 解析并创建对应的绑定实例。
     * 参数说明：inflater-布局填充器；parent-父容器；attachToParent-是否直接挂载到父容器。
     */
    public static MainPanelBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // inflate is called with attachToRoot false so that it returns the layout root. With true
        // it would return parent, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.U0, parent, false);
        // A null parent works only while attachToParent is false; otherwise addView is called on
        // null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 函数说明：在根视图中查找各子视图并创建绑定实例，缺少必需视图时抛出 NullPointerException。
     */
    public static MainPanelBinding bind(View rootView) {
        // 依次查找必需的子视图，缺失时跳出并报告其 ID
        int id;
        // The labeled block replaces nested ifs: each failed lookup breaks out to the shared error
        // path below. Reaching the return means all twenty-two lookups succeeded.
        missingId: {
            // id is assigned before each lookup so that, after a break, it names the missing view.
            // If both T0 and D1 were absent, only T0 would be reported.
            id = R.id.T0;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.D1;
            // Each result is assigned to its declared class, so a child with this ID but another
            // type fails with ClassCastException instead of the missing-view message.
            ConstraintLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = R.id.S1;
            TextView labelText = ViewFinder.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.i2;
            Button actionButton = ViewFinder.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // The five ImageButton lookups run in the order t2, G2, H2, I2, h3. When several are
            // missing, the first in that order is the one reported.
            id = R.id.t2;
            ImageButton iconButton = ViewFinder.findChildViewById(rootView, id);
            if (iconButton == null) {
                break missingId;
            }

            id = R.id.G2;
            ImageButton toolButton = ViewFinder.findChildViewById(rootView, id);
            if (toolButton == null) {
                break missingId;
            }

            id = R.id.H2;
            ImageButton optionButton = ViewFinder.findChildViewById(rootView, id);
            if (optionButton == null) {
                break missingId;
            }

            id = R.id.I2;
            ImageButton menuButton = ViewFinder.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.h3;
            ImageButton moreButton = ViewFinder.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }

            id = R.id.h4;
            ImageView iconView = ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.J4;
            TextView nameText = ViewFinder.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.K4;
            TextView valueText = ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.B6;
            TextView infoText = ViewFinder.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.ra;
            TextView statusText = ViewFinder.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.og;
            LinearLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.bj;
            TextView messageText = ViewFinder.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.rj;
            ConstraintLayout leftPanel = ViewFinder.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = R.id.uj;
            ConstraintLayout rightPanel = ViewFinder.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            // The two toggle icons and two toggle targets are checked last, so any failure earlier
            // in the list is reported before these are looked at.
            id = R.id.yk;
            ImageView leftToggleIcon = ViewFinder.findChildViewById(rootView, id);
            if (leftToggleIcon == null) {
                break missingId;
            }

            id = R.id.zk;
            ImageView rightToggleIcon = ViewFinder.findChildViewById(rootView, id);
            if (rightToggleIcon == null) {
                break missingId;
            }

            id = R.id.Bk;
            FrameLayout leftToggleTarget = ViewFinder.findChildViewById(rootView, id);
            if (leftToggleTarget == null) {
                break missingId;
            }

            id = R.id.Ck;
            FrameLayout rightToggleTarget = ViewFinder.findChildViewById(rootView, id);
            if (rightToggleTarget == null) {
                break missingId;
            }

            // The root cast succeeds only for a ConstraintLayout. The arguments must follow the
            // constructor's order exactly, since swapping two views of the same class still
            // compiles.
            return new MainPanelBinding((ConstraintLayout) rootView, titleText, footerLayout,
                labelText, actionButton, iconButton, toolButton, optionButton, menuButton,
                moreButton, iconView, nameText, valueText, infoText, statusText, contentLayout,
                messageText, leftPanel, rightPanel, leftToggleIcon, rightToggleIcon,
                leftToggleTarget, rightToggleTarget);
        }
        // Reached only through a break. getResourceName gives the ID's resource name for the
        // message and throws Resources.NotFoundException if the ID has none.
        String missingId = rootView.getResources().getResourceName(id);
        // bind throws instead of returning null, so its callers need no null check on the result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
