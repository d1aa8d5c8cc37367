/*
 * Holds final references to the views of a screen with back, toggle and settings buttons, a
 * foot-switch profile button, a video controller, a content frame, tabs, a root container and a
 * pager. A subclass passes the views it found to the constructor, which forwards the binding
 * component, root and observable count to ViewDataBinding and then stores each view. No model
 * variable is declared here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileButton;
import com.ixbevik.spark.songdetail.VideoControllerView;

public abstract class SongDetailBinding2 extends ViewDataBinding {

  public final ImageButton backButton;

  public final FootSwitchProfileButton footSwitchButton;

  public final ImageButton toggleButton;

  public final VideoControllerView videoController;

  public final FrameLayout contentFrame;

  public final ImageButton settingsButton;

  public final TabLayout tabLayout;

  public final ConstraintLayout rootLayout;

  public final ViewPager viewPager;

  /**
   * The parent is built first; after that, each view is stored once in a final field and can't be
   * replaced.
   */
  protected SongDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, FootSwitchProfileButton footSwitchButton, ImageButton toggleButton,
      VideoControllerView videoController, FrameLayout contentFrame, ImageButton settingsButton,
      TabLayout tabLayout, ConstraintLayout rootLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.footSwitchButton = footSwitchButton;
    this.toggleButton = toggleButton;
    this.videoController = videoController;
    this.contentFrame = contentFrame;
    this.settingsButton = settingsButton;
    this.tabLayout = tabLayout;
    this.rootLayout = rootLayout;
    this.viewPager = viewPager;
  }
}
