/*
 * Abstract data-binding holder for a screen layout with a Lottie animation view, a ViewPager,
 * several buttons, images, text views, two groups, a guideline and nested constraint layouts. The
 * constructor only stores the views resolved by a generated subclass and passes the root and local
 * field count to ViewDataBinding. The static inflate methods create the binding from the k6 layout
 * through ViewDataBinding.inflateInternal and cast the generated binding it returns to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.ixbevik.spark.R;

/**
 * Declares no binding variables or setters, so this holder has no model of its own.
 */
public abstract class LottieScreenBinding extends ViewDataBinding {

    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final Group groupPrimary;
    @NonNull
    public final Group groupSecondary;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final View headerView;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final ImageView overlayImage;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    /**
     * Argument order differs from field declaration order; subclasses must pass views in exactly
     * this sequence, since fields are assigned by position.
     */
    protected LottieScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, View headerView,
            LottieAnimationView animationView, Button actionButton, ImageView iconImage, TextView titleText,
            ImageView badgeImage, ConstraintLayout contentLayout, Group groupPrimary, TextView subtitleText,
            ImageView arrowImage, Group groupSecondary, ImageView overlayImage, ViewPager pager, View dividerView,
            Button secondaryButton, TextView captionText, ConstraintLayout footerLayout, Button closeButton,
            Guideline guideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.animationView = animationView;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.groupPrimary = groupPrimary;
        this.subtitleText = subtitleText;
        this.arrowImage = arrowImage;
        this.groupSecondary = groupSecondary;
        this.overlayImage = overlayImage;
        this.pager = pager;
        this.dividerView = dividerView;
        this.secondaryButton = secondaryButton;
        this.captionText = captionText;
        this.footerLayout = footerLayout;
        this.closeButton = closeButton;
        this.guideline = guideline;
    }

    @NonNull
    public static LottieScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // Delegates with a null component, so this overload never supplies a custom
        // DataBindingComponent.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static LottieScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; the cast requires the
        // layout's generated binding to extend this class, or ClassCastException is thrown.
        return (LottieScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.k6, root, attachToRoot, component);
    }
}
