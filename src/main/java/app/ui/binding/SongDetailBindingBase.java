/*
 * Abstract binding base that keeps final references to a screen's views: two image buttons around
 * a profile button, a video controller, a frame container, a tab layout with a ViewPager, and an
 * inner ConstraintLayout. A subclass supplies all views through the constructor once; the base
 * holds no model and no binding logic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileButton;
import com.ixbevik.spark.songdetail.VideoControllerView;

public abstract class SongDetailBindingBase extends ViewDataBinding {

    final public androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final FrameLayout frameContainer;

    public final ImageButton leftButton;

    public final FootSwitchProfileButton profileButton;

    public final ImageButton rightButton;

    public final TabLayout tabLayout;

    public final VideoControllerView videoController;

    public final ViewPager viewPager;

    /**
     * Arguments follow a view order, not the field order. The two ImageButton parameters sit on
     * either side of profileButton, so swapping them compiles but exchanges leftButton and
     * rightButton.
     */
    protected SongDetailBindingBase(Object bindingComponent, View root, int localFieldCount, ImageButton leftButton, FootSwitchProfileButton profileButton, ImageButton rightButton, VideoControllerView videoController, FrameLayout frameContainer, TabLayout tabLayout, androidx.constraintlayout.widget.ConstraintLayout rootLayout, ViewPager viewPager)
    {
        super(bindingComponent, root, localFieldCount);
        this.leftButton = leftButton;
        this.profileButton = profileButton;
        this.rightButton = rightButton;
        this.videoController = videoController;
        this.frameContainer = frameContainer;
        this.tabLayout = tabLayout;
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
        return;
    }
}
