/*
 * Holds typed references to the crop screen's buttons, crop view, images and toolbar. inflate
 * creates the layout and passes its root to bind, which looks up six required children by id in a
 * fixed order and throws on the first one absent, so a returned binding never holds a null view.
 * getRoot exposes the inflated root as a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.photo.CropImageView;

import util.ViewFinder;

public final class CropLayoutBinding {
  public final Button closeButton;

  public final CropImageView cropImage;

  public final ImageView overlayImage;

  public final ImageView previewImage;

  private final ConstraintLayout rootView;

  public final Button saveButton;

  public final Toolbar toolbar;

  private CropLayoutBinding(ConstraintLayout rootView, Button closeButton, CropImageView cropImage, ImageView previewImage, Toolbar toolbar, Button saveButton, ImageView overlayImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.cropImage = cropImage;
    this.previewImage = previewImage;
    this.toolbar = toolbar;
    this.saveButton = saveButton;
    this.overlayImage = overlayImage;
  }

  public static CropLayoutBinding bind(View view) {
    // Each step sets i before its lookup; the id left in i when a lookup returns null is the one
    // reported by the exception.
    int i = R.id.sc;
    Button button1 = (Button)ViewFinder.findChildViewById(view, i);
    if (button1 != null) {
      i = R.id.tc;
      CropImageView cropImageView = (CropImageView)ViewFinder.findChildViewById(view, i);
      if (cropImageView != null) {
        i = R.id.uc;
        ImageView imageView1 = (ImageView)ViewFinder.findChildViewById(view, i);
        if (imageView1 != null) {
          i = R.id.vc;
          Toolbar toolbar = (Toolbar)ViewFinder.findChildViewById(view, i);
          if (toolbar != null) {
            i = R.id.wc;
            Button button2 = (Button)ViewFinder.findChildViewById(view, i);
            if (button2 != null) {
              i = R.id.Fd;
              ImageView imageView2 = (ImageView)ViewFinder.findChildViewById(view, i);
              // The constructor's parameter order differs from the field order and views are
              // matched by argument position, so two Buttons or two ImageViews swapped here would
              // still compile but land in the wrong fields.
              if (imageView2 != null)
                return new CropLayoutBinding((ConstraintLayout)view, button1, cropImageView, imageView1, toolbar, button2, imageView2); 
            } 
          } 
        } 
      } 
    } 
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }

  public static CropLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout's own root rather than parent,
    // which is what bind needs; attaching is then done separately, and parent must be non-null
    // when attachToParent is true.
    View view = inflater.inflate(R.layout.c2, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  public ConstraintLayout getRoot() {
    return this.rootView;
  }
}
