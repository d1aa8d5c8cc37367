/*
 * Abstract data-binding holder for a layout with an audio wave view, two image buttons, an image
 * view, four text views, a frame layout, a rounded frame layout, a window progress bar and a
 * button. It also declares a bindable MusicTrimViewModel presenter. A subclass passes in views it
 * has already found and implements setPresenter. The subclass is responsible for storing the
 * presenter in the protected field and scheduling the work that reads it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.music2.MusicTrimViewModel;

import com.ixbevik.controls.RoundedFrameLayout;
import com.ixbevik.controls.WindowProgressBar;

import rm.com.audiowave.AudioWaveView;

public abstract class WaveFormBinding extends ViewDataBinding {

  @NonNull
  public final AudioWaveView waveView;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView elapsedText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageButton stopButton;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RoundedFrameLayout frame;

  @NonNull
  public final WindowProgressBar progressBar;

  @NonNull
  public final Button actionButton;

  /**
   * Assigned only by a subclass's setPresenter; stays null until then.
   */
  @Bindable
  protected MusicTrimViewModel presenter;

  /**
   * The third argument is the base class's count of observable local fields; a subclass that
   * observes LiveData passes the number of registration slots it uses. All twelve views are stored
   * as passed.
   */
  protected WaveFormBinding(Object component, View view, int numerator, AudioWaveView waveView,
      ImageButton playButton, TextView elapsedText, ImageView icon, ImageButton stopButton,
      TextView currentTimeText, TextView totalTimeText, FrameLayout container, TextView titleText,
      RoundedFrameLayout frame, WindowProgressBar progressBar, Button actionButton) {
    super(component, view, numerator);
    this.waveView = waveView;
    this.playButton = playButton;
    this.elapsedText = elapsedText;
    this.icon = icon;
    this.stopButton = stopButton;
    this.currentTimeText = currentTimeText;
    this.totalTimeText = totalTimeText;
    this.container = container;
    this.titleText = titleText;
    this.frame = frame;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
  }

  /**
   * Implementations decide how a new presenter is stored and when the views are refreshed from it.
   */
  public abstract void setPresenter(@Nullable MusicTrimViewModel presenter);

}
