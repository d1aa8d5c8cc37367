/*
 * Declares the views of a paging screen (header controls, a ViewPager with tabs, and footer
 * sections) plus a PresetChain slot for a subclass to bind. The constructor stores the twenty-two
 * views it receives in parameter order. getViewModel exposes the protected field that setViewModel
 * implementations are left to fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.model.PresetChain;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.architecture.view.widget.tone.BpmFloatingButton;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileButton;

public abstract class MainPagerBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final ImageView iconView;
    public final SwitchCompat switchView;
    public final TextView titleText;
    public final BpmFloatingButton bpmButton;
    public final TextView bpmText;
    public final ImageView pageIcon;
    public final ViewPager pager;
    public final View divider;
    public final FootSwitchProfileButton profileButton;
    public final TextView profileText;
    public final Button actionButton;
    public final ConstraintLayout topLayout;
    public final ImageButton menuButton;
    public final ConstraintLayout contentLayout;
    public final TextView captionText;
    public final LinearLayout tabContainer;
    public final ImageView tabIcon;
    public final TabLayout tabLayout;
    public final ImageButton addButton;
    public final ConstraintLayout bottomLayout;
    public final ConstraintLayout footerLayout;

    /**
     * Nothing in this class assigns it, so it stays null until a subclass does.
     */
    protected PresetChain viewModel;

    /**
     * Forwards the observed field count to ViewDataBinding and stores each view as passed, with no
     * checks beyond the parameter types.
     */
    protected MainPagerBinding(Object bindingComponent, View root, int localFieldCount,
        ImageButton backButton, ImageView iconView, SwitchCompat switchView, TextView titleText,
        BpmFloatingButton bpmButton, TextView bpmText, ImageView pageIcon, ViewPager pager,
        View divider, FootSwitchProfileButton profileButton, TextView profileText,
        Button actionButton, ConstraintLayout topLayout, ImageButton menuButton,
        ConstraintLayout contentLayout, TextView captionText, LinearLayout tabContainer,
        ImageView tabIcon, TabLayout tabLayout, ImageButton addButton,
        ConstraintLayout bottomLayout, ConstraintLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.iconView = iconView;
        this.switchView = switchView;
        this.titleText = titleText;
        this.bpmButton = bpmButton;
        this.bpmText = bpmText;
        this.pageIcon = pageIcon;
        this.pager = pager;
        this.divider = divider;
        this.profileButton = profileButton;
        this.profileText = profileText;
        this.actionButton = actionButton;
        this.topLayout = topLayout;
        this.menuButton = menuButton;
        this.contentLayout = contentLayout;
        this.captionText = captionText;
        this.tabContainer = tabContainer;
        this.tabIcon = tabIcon;
        this.tabLayout = tabLayout;
        this.addButton = addButton;
        this.bottomLayout = bottomLayout;
        this.footerLayout = footerLayout;
    }

    /**
     * Abstract; how the model is stored and bound is up to the subclass.
     */
    public abstract void setViewModel(@Nullable PresetChain ViewModel);

    @Nullable
    public PresetChain getViewModel() {
        // May return null, which is the state before any subclass assigns the field.
        return viewModel;
    }
}
