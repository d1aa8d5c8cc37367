/*
 * Receives twenty-five located views through one constructor and keeps each in a public final
 * field; the jamSettings field is the only mutable state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.CircularSlider;
import com.ixbevik.controls.MainScrollView;
import com.ixbevik.spark.aijam.JamGlobalSettings;
import com.ixbevik.spark.architecture.view.widget.RedDotStateButton;

/**
 * Abstract base holding the views of the jam settings layout. Subclasses map the views and
 * implement setJamSettings, which supplies jamSettings.
 */
public abstract class JamSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final CircularSlider dialSlider;

  /**
   * A ConstraintLayout Group: visibility set on it applies to every view it references.
   */
  @NonNull
  public final Group controlGroup;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView labelText;

  /**
   * levelSeekBar, volumeSeekBar and sliderBar share a type, so a wrong argument order in the
   * constructor still compiles; the field name is all that tells them apart.
   */
  @NonNull
  public final SeekBar levelSeekBar;

  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final SeekBar sliderBar;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final RedDotStateButton redDotButton;

  @NonNull
  public final ConstraintLayout panelLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * divider1 to divider4 are typed only as View, so any view kind the layout places at those
   * positions is accepted.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final MainScrollView scrollView;

  /**
   * Protected so the subclass that implements setJamSettings can store the settings and read them
   * during binding; it starts as null.
   */
  protected JamGlobalSettings jamSettings;

  /**
   * The parameter order differs from the field order above, so a subclass must pass views by this
   * parameter list; swapping two same-typed views, such as the several TextView arguments, would
   * compile and bind the wrong view.
   */
  protected JamSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull TextView nameText, @NonNull ConstraintLayout contentLayout,
      @NonNull SwitchCompat enableSwitch, @NonNull TextView detailText, @NonNull TextView titleText,
      @NonNull SeekBar levelSeekBar, @NonNull TextView summaryText, @NonNull Group controlGroup,
      @NonNull CircularSlider dialSlider, @NonNull Button confirmButton, @NonNull TextView valueText,
      @NonNull TextView labelText, @NonNull TextView hintText, @NonNull SeekBar volumeSeekBar,
      @NonNull RedDotStateButton redDotButton, @NonNull ConstraintLayout panelLayout,
      @NonNull MainScrollView scrollView, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull ConstraintLayout bottomLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull LinearLayout buttonRow,
      @NonNull SeekBar sliderBar) {
    // _localFieldCount tells ViewDataBinding how many observables the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.contentLayout = contentLayout;
    this.enableSwitch = enableSwitch;
    this.detailText = detailText;
    this.titleText = titleText;
    this.levelSeekBar = levelSeekBar;
    this.summaryText = summaryText;
    this.controlGroup = controlGroup;
    this.dialSlider = dialSlider;
    this.confirmButton = confirmButton;
    this.valueText = valueText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.volumeSeekBar = volumeSeekBar;
    this.redDotButton = redDotButton;
    this.panelLayout = panelLayout;
    this.scrollView = scrollView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.bottomLayout = bottomLayout;
    this.relativeLayout = relativeLayout;
    this.buttonRow = buttonRow;
    this.sliderBar = sliderBar;
  }

  /**
   * Accepts null, so an implementation has to handle clearing the settings.
   */
  public abstract void setJamSettings(@Nullable JamGlobalSettings jamSettings);
}
