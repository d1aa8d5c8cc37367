/*
 * Abstract data-binding base for a tabbed screen that holds final references to a ViewPager2, a
 * TabLayout, previous and next buttons and two frames, plus a TabsViewModel slot that subclasses
 * fill through setModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import tabs.TabsViewModel;

public abstract class MainTabsBinding2 extends ViewDataBinding {
    public final FrameLayout bottomFrame;

    public final FrameLayout contentFrame;

    /**
     * Stays null until a subclass's setModel assigns it; nothing shown here reads it.
     */
    protected TabsViewModel model;

    public final Button nextButton;

    public final ViewPager2 pager;

    public final Button prevButton;

    public final TabLayout tabLayout;

    /**
     * Parameter order differs from field declaration order, so callers must follow this signature
     * rather than the field list.
     */
    protected MainTabsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                               FrameLayout contentFrame, ViewPager2 pager, Button prevButton, Button nextButton,
                               TabLayout tabLayout, FrameLayout bottomFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;
        this.pager = pager;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.tabLayout = tabLayout;
        this.bottomFrame = bottomFrame;
    }

    public abstract void setModel(TabsViewModel model);
}
