/*
 * Gives typed access to fifteen child views of a ConstraintLayout screen. They are header, list
 * and footer linear layouts, a scroll view, an auto-complete input, a text input, five buttons, an
 * image button, an image, a status text and a progress bar. inflate loads the layout, attaches it
 * if asked, and calls bind. bind checks each id in a fixed order and either constructs the
 * instance or throws, naming the first missing id. Every field is final and set once by the
 * private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

import com.ixbevik.spark.R;

public final class SignInBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button refreshButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final AutoCompleteTextView searchInput;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Parameter order is the lookup order used in bind, from the header first to apply last. The
   * five Button parameters are not adjacent and share a type, so a positional swap still compiles.
   */
  private SignInBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout headerLayout,
      @NonNull ImageButton backButton, @NonNull AutoCompleteTextView searchInput,
      @NonNull Button connectButton, @NonNull TextView statusText, @NonNull Button refreshButton,
      @NonNull Button deleteButton, @NonNull LinearLayout listLayout,
      @NonNull ScrollView scrollView, @NonNull ProgressBar progressBar,
      @NonNull ImageView iconView, @NonNull EditText nameInput,
      @NonNull LinearLayout footerLayout, @NonNull Button saveButton,
      @NonNull Button applyButton) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.backButton = backButton;
    this.connectButton = connectButton;
    this.deleteButton = deleteButton;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.iconView = iconView;
    this.listLayout = listLayout;
    this.nameInput = nameInput;
    this.scrollView = scrollView;
    this.refreshButton = refreshButton;
    this.saveButton = saveButton;
    this.searchInput = searchInput;
    this.statusText = statusText;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view stays the layout root, then added
    // manually when asked. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.N2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whatever inflate returns goes to bind, which casts it to ConstraintLayout, so a layout with
    // a different root type fails there.
    return bind(root);
  }

  @NonNull
  public static SignInBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      // This is the first lookup. If the header is missing, the error names this id no matter how
      // many other views are also missing.
      id = R.id.O;
      LinearLayout headerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.a3;
      ImageButton backButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.p7;
      // The cast happens before the null check, so a view of the wrong type under this id throws
      // ClassCastException rather than the missing-view error.
      AutoCompleteTextView searchInput = (AutoCompleteTextView) ViewFinder.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.q7;
      Button connectButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.H7;
      TextView statusText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.N7;
      Button refreshButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.Z7;
      Button deleteButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.Ka;
      LinearLayout listLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.La;
      ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.Ma;
      ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.Na;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.pc;
      // The cast accepts any EditText subclass, including an AutoCompleteTextView.
      EditText nameInput = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.Yf;
      LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.Bg;
      Button saveButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.Ok;
      Button applyButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null, which is what keeps every public
      // field non-null as annotated.
      return new SignInBinding((ConstraintLayout) rootView, headerLayout, backButton, searchInput,
          connectButton, statusText, refreshButton, deleteButton, listLayout, scrollView,
          progressBar, iconView, nameInput, footerLayout, saveButton, applyButton);
    }
    // getResourceName turns the numeric id kept in id into its package:type/entry name for the
    // message. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, since that is
    // the type thrown here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
