/*
 * Binds a song detail layout's fourteen child views (four ShapeableImageViews, a crop image, a
 * horizontal scroll area and eight text views) into final fields for direct access. bind is the
 * only public way to build one: it resolves each id against the given root in a fixed order, stops
 * at the first missing view and throws, and otherwise passes all fourteen views to the private
 * constructor together with the root cast to ConstraintLayout. Nothing is inflated here, so the
 * caller must supply an already-inflated root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.song.ShapeableCropImageView;

import util.ViewFinder;

public final class SongDetailBinding {
  public final ShapeableImageView avatarImage;

  public final TextView artistText;

  public final ShapeableImageView coverImage;

  public final ShapeableCropImageView cropImage;

  public final TextView durationText;

  public final TextView footerText;

  public final TextView genreText;

  public final TextView tagText;

  public final ShapeableImageView thumbImage;

  public final TextView titleText;

  public final HorizontalScrollView tagScroll;

  public final TextView timeText;

  public final TextView bpmText;

  public final ShapeableImageView waveImage;

  private final ConstraintLayout rootView;

  /**
   * Parameters follow the same order as the lookups in bind, and the eight TextView parameters are
   * interchangeable to the compiler, so a misplaced argument fills the wrong field silently.
   */
  private SongDetailBinding(ConstraintLayout rootView, ShapeableImageView coverImage, TextView titleText, TextView artistText, ShapeableImageView avatarImage, TextView durationText, ShapeableImageView waveImage, TextView timeText, TextView tagText, TextView bpmText, ShapeableImageView thumbImage, TextView genreText, HorizontalScrollView tagScroll, ShapeableCropImageView cropImage, TextView footerText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.artistText = artistText;
    this.avatarImage = avatarImage;
    this.durationText = durationText;
    this.waveImage = waveImage;
    this.timeText = timeText;
    this.tagText = tagText;
    this.bpmText = bpmText;
    this.thumbImage = thumbImage;
    this.genreText = genreText;
    this.tagScroll = tagScroll;
    this.cropImage = cropImage;
    this.footerText = footerText;
  }

  public static SongDetailBinding bind(View view) {
    // i is updated before every lookup so that, on failure, it still holds the id that returned
    // null.
    int i = R.id.k1;
    ShapeableImageView shapeableImageView1 = (ShapeableImageView)ViewFinder.findChildViewById(view, i);
    // Each nested check continues only when the previous view exists, so if several views are
    // missing only the first in this order is reported; with both the bf and Zg views absent, the
    // message names bf.
    if (shapeableImageView1 != null) {
      i = R.id.l1;
      TextView textView1 = (TextView)ViewFinder.findChildViewById(view, i);
      if (textView1 != null) {
        i = R.id.k5;
        TextView textView2 = (TextView)ViewFinder.findChildViewById(view, i);
        if (textView2 != null) {
          i = R.id.i8;
          ShapeableImageView shapeableImageView2 = (ShapeableImageView)ViewFinder.findChildViewById(view, i);
          if (shapeableImageView2 != null) {
            i = R.id.j8;
            TextView textView3 = (TextView)ViewFinder.findChildViewById(view, i);
            if (textView3 != null) {
              i = R.id.Mc;
              ShapeableImageView shapeableImageView3 = (ShapeableImageView)ViewFinder.findChildViewById(view, i);
              if (shapeableImageView3 != null) {
                i = R.id.Nc;
                TextView textView4 = (TextView)ViewFinder.findChildViewById(view, i);
                if (textView4 != null) {
                  i = R.id.ne;
                  TextView textView5 = (TextView)ViewFinder.findChildViewById(view, i);
                  if (textView5 != null) {
                    i = R.id.oe;
                    TextView textView6 = (TextView)ViewFinder.findChildViewById(view, i);
                    if (textView6 != null) {
                      i = R.id.bf;
                      ShapeableImageView shapeableImageView4 = (ShapeableImageView)ViewFinder.findChildViewById(view, i);
                      if (shapeableImageView4 != null) {
                        i = R.id.cf;
                        TextView textView7 = (TextView)ViewFinder.findChildViewById(view, i);
                        if (textView7 != null) {
                          i = R.id.wf;
                          // A view with this id that is not a HorizontalScrollView makes the cast
                          // throw ClassCastException instead of the missing-view exception.
                          HorizontalScrollView horizontalScrollView = (HorizontalScrollView)ViewFinder.findChildViewById(view, i);
                          if (horizontalScrollView != null) {
                            i = R.id.Yg;
                            ShapeableCropImageView shapeableCropImageView = (ShapeableCropImageView)ViewFinder.findChildViewById(view, i);
                            if (shapeableCropImageView != null) {
                              i = R.id.Zg;
                              TextView textView8 = (TextView)ViewFinder.findChildViewById(view, i);
                              // The root is cast only after all children are found, so a root that
                              // is not a ConstraintLayout passes every lookup and then fails with
                              // ClassCastException.
                              if (textView8 != null)
                                return new SongDetailBinding((ConstraintLayout)view, shapeableImageView1, textView1, textView2, shapeableImageView2, textView3, shapeableImageView3, textView4, textView5, textView6, shapeableImageView4, textView7, horizontalScrollView, shapeableCropImageView, textView8); 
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
    // getResourceName turns the numeric id left in i into its resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
  }
}
