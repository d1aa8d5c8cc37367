/*
 * Resolves five required children of a ConstraintLayout-rooted panel, namely two images, a
 * RecyclerView and two text views, into typed final fields. inflate creates the layout, optionally
 * adds it to a parent and then calls bind. bind either returns a complete binding or throws,
 * naming the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ListPanelBinding {
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final TextView secondText;

    private ListPanelBinding(@NonNull final ConstraintLayout rootView, @NonNull final ImageView leftIcon, @NonNull final RecyclerView itemList, @NonNull final ImageView rightIcon, @NonNull final TextView firstText, @NonNull final TextView secondText) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.itemList = itemList;
        this.rightIcon = rightIcon;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull final View view) {
        // Lookups run in a fixed order and stop at the first null, so the exception reports only
        // one id even when several are missing.
        int id = R.id.pa;
        final ImageView imageView = (ImageView)ViewFinder.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.kc;
            final RecyclerView recyclerView = (RecyclerView)ViewFinder.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.Ve;
                final ImageView imageView2 = (ImageView)ViewFinder.findChildViewById(view, id);
                if (imageView2 != null) {
                    id = R.id.Jf;
                    final TextView textView = (TextView)ViewFinder.findChildViewById(view, id);
                    if (textView != null) {
                        // PlayerPanelBinding also looks up this id as a TextView, so both layouts
                        // depend on a text view under it.
                        id = R.id.bj;
                        final TextView textView2 = (TextView)ViewFinder.findChildViewById(view, id);
                        if (textView2 != null) {
                            // If the layout root is some other view type, the cast on the root
                            // throws ClassCastException rather than the missing-view error.
                            return new ListPanelBinding((ConstraintLayout)view, imageView, recyclerView, imageView2, textView, textView2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // attachToRoot is false, so the returned view is the panel itself, which bind needs as its
        // root.
        final View inflate = layoutInflater.inflate(R.layout.w5, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
