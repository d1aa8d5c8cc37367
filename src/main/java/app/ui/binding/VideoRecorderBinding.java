/*
 * Holds final references to the views of a video recording layout: buttons, labels, icons,
 * dividers, a constraint barrier and a music progress bar. A subclass passes the located views to
 * the constructor, which forwards the binding component, root and observable count to
 * ViewDataBinding and then stores each view. Attaching a VideoRecorderViewModel goes through the
 * abstract setViewModel, and the protected viewModel field is where the subclass keeps it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.videorecording.VideoRecorderViewModel;
import com.ixbevik.spark.videorecording.view.MusicProgressBar;

public abstract class VideoRecorderBinding extends ViewDataBinding {

  public final FrameLayout recordingContainer;
  public final TextView elapsedText;

  public final ImageView statusIcon;

  /**
   * A ConstraintLayout Barrier positions other views and draws nothing, but it is held like the
   * rest.
   */
  public final Barrier buttonBarrier;

  public final View topDivider;

  public final View bottomDivider;

  public final ImageButton recordButton;

  public final ImageButton stopButton;

  public final TextView durationText;

  public final AppCompatTextView hintText;

  public final ImageButton closeButton;

  public final ImageView previewImage;

  public final ConstraintLayout controlsLayout;

  public final ImageView flashIcon;

  public final MusicProgressBar progressBar;

  public final ImageView cameraSwitchIcon;

  public final TextView titleLabel;

  public final TextView subtitleLabel;

  public final TextView footerLabel;

  /**
   * Stays null until a subclass's setViewModel assigns it.
   */
  protected VideoRecorderViewModel viewModel;

  /**
   * Argument order must match the field list; several parameters share types (ImageButton,
   * TextView, ImageView), so a swap would compile and silently bind the wrong view.
   */
  protected VideoRecorderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout recordingContainer, TextView elapsedText, ImageView statusIcon, Barrier buttonBarrier,
      View topDivider, View bottomDivider, ImageButton recordButton, ImageButton stopButton,
      TextView durationText, AppCompatTextView hintText, ImageButton closeButton,
      ImageView previewImage, ConstraintLayout controlsLayout, ImageView flashIcon,
      MusicProgressBar progressBar, ImageView cameraSwitchIcon, TextView titleLabel,
      TextView subtitleLabel, TextView footerLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recordingContainer = recordingContainer;
    this.elapsedText = elapsedText;
    this.statusIcon = statusIcon;
    this.buttonBarrier = buttonBarrier;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.recordButton = recordButton;
    this.stopButton = stopButton;
    this.durationText = durationText;
    this.hintText = hintText;
    this.closeButton = closeButton;
    this.previewImage = previewImage;
    this.controlsLayout = controlsLayout;
    this.flashIcon = flashIcon;
    this.progressBar = progressBar;
    this.cameraSwitchIcon = cameraSwitchIcon;
    this.titleLabel = titleLabel;
    this.subtitleLabel = subtitleLabel;
    this.footerLabel = footerLabel;
  }

  /**
   * The only declared way to hand a model to this binding; the base class leaves the update
   * behaviour to its subclass.
   */
  public abstract void setViewModel(VideoRecorderViewModel viewModel);
}
