/*
 * Binds a screen by looking up each of its child views by resource ID and exposing them as final
 * fields, with no observable model or binding expressions involved. bind performs the lookups in
 * one fixed order and calls the private constructor only after every lookup has returned a view,
 * so any instance it returns has every public field non-null. When a lookup comes back null, the
 * ID of that view is turned into its resource name and a NullPointerException is thrown, and views
 * later in the order are never looked up. The root itself must be a ConstraintLayout, since bind
 * casts it before constructing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.ixbevik.controls.AudioAmplitudeView;
import com.ixbevik.controls.RippleView;
import com.ixbevik.controls.StepOperator;
import com.ixbevik.spark.R;
import com.ixbevik.spark.view.BpmCountingView;

import util.ViewFinder;

public final class MetronomeBinding {

  /**
   * The root given to bind after its cast to ConstraintLayout; unlike the child views it is not
   * exposed publicly.
   */
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final Button backButton;

  public final ConstraintLayout panelLayout;

  public final TextView bpmLabel;

  public final TextView timeLabel;

  public final TextView keyLabel;

  public final TextView statusLabel;

  public final LinearLayout infoRow;
  public final Button startButton;

  public final LottieAnimationView animationView;

  /**
   * tempoStepper and beatStepper share a type, so only their positions in the constructor call
   * keep them apart; swapping two same-typed arguments would compile and bind them to the wrong
   * fields.
   */
  public final StepOperator tempoStepper;

  public final ViewPager pager;

  public final Button resetButton;

  public final StepOperator beatStepper;

  public final Button tapButton;

  public final Button saveButton;

  public final BpmCountingView bpmCounter;

  public final ConstraintLayout counterLayout;

  /**
   * Same type as meterView but found under a different ID; the two are told apart purely by
   * argument position.
   */
  public final AudioAmplitudeView amplitudeView;

  public final FrameLayout contentFrame;

  /**
   * A ConstraintLayout Group helper rather than a drawn view, yet it is found by ID through the
   * same lookup as the real views and is just as required.
   */
  public final Group controlGroup;

  public final ProgressBar loadingBar;

  public final ImageView iconLeft;

  public final ImageView iconRight;

  /**
   * Guidelines are looked up like any view, so a layout that drops one fails bind even though
   * nothing is drawn for it.
   */
  public final Guideline guidelineTop;

  public final View divider;

  public final TextView noteText;

  public final TextView volumeText;

  public final Guideline guidelineMiddle;

  public final AudioAmplitudeView meterView;

  public final RippleView rippleView;

  public final TabLayout tabLayout;

  public final View separator;

  public final Button closeButton;

  public final ConstraintLayout footerLayout;

  public final Guideline guidelineBottom;

  /**
   * Private, so bind is the only caller, and bind reaches it only after every null check passes;
   * that is what guarantees the public fields are non-null.
   */
  private MetronomeBinding(ConstraintLayout rootView, TextView titleText, Button backButton,
      ConstraintLayout panelLayout, TextView bpmLabel, TextView timeLabel, TextView keyLabel,
      TextView statusLabel, LinearLayout infoRow, Button startButton,
      LottieAnimationView animationView, StepOperator tempoStepper, ViewPager pager,
      Button resetButton, StepOperator beatStepper, Button tapButton, Button saveButton,
      BpmCountingView bpmCounter, ConstraintLayout counterLayout, AudioAmplitudeView amplitudeView,
      FrameLayout contentFrame, Group controlGroup, ProgressBar loadingBar, ImageView iconLeft,
      ImageView iconRight, Guideline guidelineTop, View divider, TextView noteText,
      TextView volumeText, Guideline guidelineMiddle, AudioAmplitudeView meterView,
      RippleView rippleView, TabLayout tabLayout, View separator, Button closeButton,
      ConstraintLayout footerLayout, Guideline guidelineBottom) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.backButton = backButton;
    this.panelLayout = panelLayout;
    this.bpmLabel = bpmLabel;
    this.timeLabel = timeLabel;
    this.keyLabel = keyLabel;
    this.statusLabel = statusLabel;
    this.infoRow = infoRow;
    this.startButton = startButton;
    this.animationView = animationView;
    this.tempoStepper = tempoStepper;
    this.pager = pager;
    this.resetButton = resetButton;
    this.beatStepper = beatStepper;
    this.tapButton = tapButton;
    this.saveButton = saveButton;
    this.bpmCounter = bpmCounter;
    this.counterLayout = counterLayout;
    this.amplitudeView = amplitudeView;
    this.contentFrame = contentFrame;
    this.controlGroup = controlGroup;
    this.loadingBar = loadingBar;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.guidelineTop = guidelineTop;
    this.divider = divider;
    this.noteText = noteText;
    this.volumeText = volumeText;
    this.guidelineMiddle = guidelineMiddle;
    this.meterView = meterView;
    this.rippleView = rippleView;
    this.tabLayout = tabLayout;
    this.separator = separator;
    this.closeButton = closeButton;
    this.footerLayout = footerLayout;
    this.guidelineBottom = guidelineBottom;
  }

  /**
   * Expects the root of the inflated layout; each lookup is null-checked before the next one
   * starts, forming a single nested chain whose innermost branch builds the binding and whose
   * every failure falls through to the throw at the end.
   */
  public static MetronomeBinding bind(View rootView) {
    // id holds the ID of the first missing view when the lookup chain falls through
    int id;
    // The ID is stored before each lookup, so when a lookup fails id still names that view.
    // Example: if the first two lookups succeed and the third returns null, id holds the third ID,
    // and the remaining 33 lookups are never tried.
    id = R.id.B0;
    TextView titleText = ViewFinder.findChildViewById(rootView, id);
    if (titleText != null) {
      id = R.id.V0;
      Button backButton = ViewFinder.findChildViewById(rootView, id);
      if (backButton != null) {
        id = R.id.W0;
        // A failure here skips every inner branch at once, because the rest of the chain sits
        // inside this if.
        ConstraintLayout panelLayout = ViewFinder.findChildViewById(rootView, id);
        if (panelLayout != null) {
          id = R.id.X0;
          TextView bpmLabel = ViewFinder.findChildViewById(rootView, id);
          if (bpmLabel != null) {
            id = R.id.H1;
            TextView timeLabel = ViewFinder.findChildViewById(rootView, id);
            if (timeLabel != null) {
              id = R.id.K1;
              TextView keyLabel = ViewFinder.findChildViewById(rootView, id);
              if (keyLabel != null) {
                id = R.id.N1;
                TextView statusLabel = ViewFinder.findChildViewById(rootView, id);
                if (statusLabel != null) {
                  id = R.id.V1;
                  LinearLayout infoRow = ViewFinder.findChildViewById(rootView, id);
                  if (infoRow != null) {
                    id = R.id.B2;
                    Button startButton = ViewFinder.findChildViewById(rootView, id);
                    if (startButton != null) {
                      id = R.id.r4;
                      LottieAnimationView animationView = ViewFinder.findChildViewById(rootView, id);
                      if (animationView != null) {
                        id = R.id.e5;
                        StepOperator tempoStepper = ViewFinder.findChildViewById(rootView, id);
                        if (tempoStepper != null) {
                          id = R.id.F6;
                          // Library view types are found the same way; the type only decides which
                          // variable the result goes into.
                          ViewPager pager = ViewFinder.findChildViewById(rootView, id);
                          if (pager != null) {
                            id = R.id.I7;
                            Button resetButton = ViewFinder.findChildViewById(rootView, id);
                            if (resetButton != null) {
                              id = R.id.L9;
                              StepOperator beatStepper = ViewFinder.findChildViewById(rootView, id);
                              if (beatStepper != null) {
                                id = R.id.Z9;
                                Button tapButton = ViewFinder.findChildViewById(rootView, id);
                                if (tapButton != null) {
                                  id = R.id.aa;
                                  Button saveButton = ViewFinder.findChildViewById(rootView, id);
                                  if (saveButton != null) {
                                    id = R.id.na;
                                    BpmCountingView bpmCounter = ViewFinder.findChildViewById(rootView, id);
                                    if (bpmCounter != null) {
                                      id = R.id.oa;
                                      ConstraintLayout counterLayout = ViewFinder.findChildViewById(rootView, id);
                                      if (counterLayout != null) {
                                        id = R.id.qa;
                                        AudioAmplitudeView amplitudeView = ViewFinder.findChildViewById(rootView, id);
                                        if (amplitudeView != null) {
                                          id = R.id.Ba;
                                          FrameLayout contentFrame = ViewFinder.findChildViewById(rootView, id);
                                          if (contentFrame != null) {
                                            id = R.id.Ca;
                                            // Group is fetched by ID just like the views it
                                            // groups.
                                            Group controlGroup = ViewFinder.findChildViewById(rootView, id);
                                            if (controlGroup != null) {
                                              id = R.id.Da;
                                              ProgressBar loadingBar = ViewFinder.findChildViewById(rootView, id);
                                              if (loadingBar != null) {
                                                id = R.id.Sc;
                                                ImageView iconLeft = ViewFinder.findChildViewById(rootView, id);
                                                if (iconLeft != null) {
                                                  id = R.id.Tc;
                                                  ImageView iconRight = ViewFinder.findChildViewById(rootView, id);
                                                  if (iconRight != null) {
                                                    id = R.id.Uc;
                                                    // A missing guideline is reported exactly like a
                                                    // missing visible view.
                                                    Guideline guidelineTop = ViewFinder.findChildViewById(rootView, id);
                                                    if (guidelineTop != null) {
                                                      id = R.id.Vc;
                                                      View divider = ViewFinder.findChildViewById(rootView, id);
                                                      if (divider != null) {
                                                        id = R.id.he;
                                                        TextView noteText = ViewFinder.findChildViewById(rootView, id);
                                                        if (noteText != null) {
                                                          id = R.id.ie;
                                                          TextView volumeText = ViewFinder.findChildViewById(rootView, id);
                                                          if (volumeText != null) {
                                                            id = R.id.je;
                                                            Guideline guidelineMiddle = ViewFinder.findChildViewById(rootView, id);
                                                            if (guidelineMiddle != null) {
                                                              id = R.id.We;
                                                              // The second amplitude view; it goes into the
                                                              // meterView position of the constructor, after
                                                              // guidelineMiddle, not next to amplitudeView.
                                                              AudioAmplitudeView meterView = ViewFinder.findChildViewById(rootView, id);
                                                              if (meterView != null) {
                                                                id = R.id.af;
                                                                RippleView rippleView = ViewFinder.findChildViewById(rootView, id);
                                                                if (rippleView != null) {
                                                                  id = R.id.zi;
                                                                  TabLayout tabLayout = ViewFinder.findChildViewById(rootView, id);
                                                                  if (tabLayout != null) {
                                                                    id = R.id.Pi;
                                                                    View separator = ViewFinder.findChildViewById(rootView, id);
                                                                    if (separator != null) {
                                                                      id = R.id.Qi;
                                                                      Button closeButton = ViewFinder.findChildViewById(rootView, id);
                                                                      if (closeButton != null) {
                                                                        id = R.id.Ri;
                                                                        ConstraintLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
                                                                        if (footerLayout != null) {
                                                                          id = R.id.jk;
                                                                          // Last lookup in the order; only its success reaches
                                                                          // the constructor.
                                                                          Guideline guidelineBottom = ViewFinder.findChildViewById(rootView, id);
                                                                          if (guidelineBottom != null) {
                                                                            // The root is cast here, so a root of another class
                                                                            // fails with a ClassCastException rather than the
                                                                            // missing-view error; the arguments are positional
                                                                            // and must follow the constructor's parameter order.
                                                                            return new MetronomeBinding((ConstraintLayout) rootView, titleText,
                                                                                backButton, panelLayout, bpmLabel, timeLabel, keyLabel,
                                                                                statusLabel, infoRow, startButton, animationView, tempoStepper,
                                                                                pager, resetButton, beatStepper, tapButton, saveButton,
                                                                                bpmCounter, counterLayout, amplitudeView, contentFrame,
                                                                                controlGroup, loadingBar, iconLeft, iconRight, guidelineTop,
                                                                                divider, noteText, volumeText, guidelineMiddle, meterView,
                                                                                rippleView, tabLayout, separator, closeButton, footerLayout,
                                                                                guidelineBottom);
                                                                          }
                                                                        }
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when some lookup returned null; getResourceName turns the numeric id into its
    // package:type/entry name for the message, and throws its own exception if the id has no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
