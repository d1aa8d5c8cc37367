/*
 * Binds a frame layout that must contain a fragment container and a surface view, both looked up
 * by ID. inflate creates the layout and passes its root to bind. bind returns the binding only if
 * both children exist; otherwise it throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import com.ixbevik.spark.R;
import com.ixbevik.spark.videorecording.utils.AutoFitSurfaceView;

import util.ViewFinder;

public final class VideoRecordingBinding {
    private final FrameLayout rootLayout;
    public final FragmentContainerView fragmentContainer;
    public final AutoFitSurfaceView surfaceView;

    private VideoRecordingBinding(FrameLayout rootLayout, FragmentContainerView fragmentContainer,
                                   AutoFitSurfaceView surfaceView) {
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
        this.surfaceView = surfaceView;
    }

    public FrameLayout getRoot() {
        return rootLayout;
    }

    public static VideoRecordingBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given container layout parameters.
        return inflate(inflater, null, false);
    }

    public static VideoRecordingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes the returned view the layout root rather than parent.
        // Attachment, when requested, happens on the next lines and needs a non-null parent.
        View root = inflater.inflate(R.layout.e, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VideoRecordingBinding bind(View view) {
        // id is reassigned before each lookup; if the fragment container is found but the surface
        // view is not, id is R.id.rk and the message names that resource.
        int id = R.id.b8;
        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findChildViewById(view, id);
        if (fragmentContainer != null) {
            id = R.id.rk;
            AutoFitSurfaceView surfaceView = (AutoFitSurfaceView) ViewFinder.findChildViewById(view, id);
            if (surfaceView != null) {
                // The cast to FrameLayout assumes bind received the layout's root and throws
                // ClassCastException otherwise.
                return new VideoRecordingBinding((FrameLayout) view, fragmentContainer, surfaceView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
