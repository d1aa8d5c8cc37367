/*
 * Inflates the dialog layout and looks up its two required text views by id, returning a binding
 * that holds them and the root. A missing view throws NullPointerException naming the absent id's
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * View binding of layout alme_lia_dialog: the foot-switch maker's info dialog, a title text and a
 * subtitle text.
 */
public final class AlmeLiaDialogBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private AlmeLiaDialogBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AlmeLiaDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view itself only when asked, so a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.alme_lia_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlmeLiaDialogBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on failure it names the first view not found; for
    // example, a missing subtitle reports the subtitle's resource name.
    int id = R.id.alme_lia_title;
    TextView titleText = ViewFinder.findChildViewById(rootView, id);
    if (titleText != null) {
      id = R.id.alme_lia_subtitle;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText != null) {
        return new AlmeLiaDialogBinding(rootView, titleText, subtitleText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
