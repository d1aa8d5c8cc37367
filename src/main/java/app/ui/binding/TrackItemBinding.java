/*
 * Holds the views of an item layout: two image and text pairs, a LinearLayout, and a bottom
 * TextView. bind finds them by id under the root in a fixed order and builds the holder only when
 * all six are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;
import com.ixbevik.spark.looper.RightCropShapeableImageView;
import util.ViewFinder;

/**
 * 包裝項目佈局的Binding類
 *
 */
    public final class TrackItemBinding {
    /**
     * Returned by no getter here; only the six public views are exposed.
     */
    private final ConstraintLayout rootView;
    public final RightCropShapeableImageView imageLeft;
    public final TextView textLeft;
    public final RightCropShapeableImageView imageRight;
    public final TextView textRight;
    public final LinearLayout layoutContainer;

    public final TextView textBottom;


    private TrackItemBinding(ConstraintLayout rootView,
                              RightCropShapeableImageView imageLeft,
                             TextView textLeft,
                             RightCropShapeableImageView imageRight,
                             TextView textRight,
                             LinearLayout layoutContainer,
                             TextView textBottom) {
        this.rootView = rootView;
        this.imageLeft = imageLeft;
        this.textLeft = textLeft;
        this.imageRight = imageRight;
        this.textRight = textRight;
        this.layoutContainer = layoutContainer;
        this.textBottom = textBottom;
    }

    /**
     * The order of lookups is imageLeft, textLeft, imageRight, textRight, the LinearLayout, then
     * the bottom text. The first one found missing is reported, and a root that is not a
     * ConstraintLayout makes the final cast throw ClassCastException.
     */
    public static TrackItemBinding bind(View rootView) {
        int imageLeftId = R.id.z6;
        RightCropShapeableImageView imageLeft = (RightCropShapeableImageView) ViewFinder.findChildViewById(rootView, imageLeftId);
        if (imageLeft != null) {
            int textLeftId = R.id.A6;
            TextView textLeft = (TextView) ViewFinder.findChildViewById(rootView, textLeftId);
            if (textLeft != null) {
                int imageRightId = R.id.f8;
                RightCropShapeableImageView imageRight = (RightCropShapeableImageView) ViewFinder.findChildViewById(rootView, imageRightId);
                if (imageRight != null) {
                    int textRightId = R.id.g8;
                    TextView textRight = (TextView) ViewFinder.findChildViewById(rootView, textRightId);
                    if (textRight != null) {
                        int layoutSpeedId = R.id.xa;
                        LinearLayout layoutSpeed = (LinearLayout) ViewFinder.findChildViewById(rootView, layoutSpeedId);
                        if (layoutSpeed != null) {
                            int textBottomId = R.id.Sb;
                            TextView textSpeed = (TextView) ViewFinder.findChildViewById(rootView, textBottomId);
                            if (textSpeed != null) {
                                return new TrackItemBinding((ConstraintLayout) rootView, imageLeft, textLeft, imageRight, textRight, layoutSpeed, textSpeed);
                            }
                            // Each failed branch copies its id into imageLeftId, so one throw
                            // serves every case. For example, if both left views are found but
                            // imageRight is null, imageLeftId becomes imageRightId and that
                            // resource is named.
                            imageLeftId = textBottomId;
                        }
                        else {
                            imageLeftId = layoutSpeedId;
                        }
                    }
                    else {
                        imageLeftId = textRightId;
                    }
                }
                else {
                    imageLeftId = imageRightId;
                }
            }
            else {
                imageLeftId = textLeftId;
            }
        }
        // Throws NullPointerException with the resource name of the missing view.
        String missingId = rootView.getResources().getResourceName(imageLeftId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
