/*
 * Abstract data-binding base for a screen layout. It stores the layout's guidelines, buttons, two
 * lists, icon, title and layouts as public final fields, which a subclass fills through the
 * protected constructor. The static inflate methods build the tree through
 * ViewDataBinding.inflateInternal and cast the result, so the binding created for that layout must
 * extend this class or the cast fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public abstract class ScreenBinding extends ViewDataBinding {

    public final Guideline headerGuideline;
    public final ImageButton backButton;
    public final ImageButton menuButton;
    public final ImageButton closeButton;
    public final Guideline footerGuideline;
    public final RecyclerView presetList;
    public final RecyclerView effectList;
    public final View divider;
    public final ImageView iconView;
    public final ImageButton addButton;
    public final ImageButton removeButton;
    public final LinearLayout buttonRow;
    public final ImageButton moreButton;
    public final Button applyButton;
    public final TextView titleView;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout rootLayout;

    /**
     * localFieldCount is passed straight to ViewDataBinding and sets how many observable slots a
     * subclass may register; each view argument is stored as given.
     */
    protected ScreenBinding(Object bindingComponent, View root, int localFieldCount
            , Guideline headerGuideline
            , ImageButton backButton
            , ImageButton menuButton
            , ImageButton closeButton
            , Guideline footerGuideline
            , RecyclerView presetList
            , RecyclerView effectList
            , View divider
            , ImageView iconView
            , ImageButton addButton
            , ImageButton removeButton
            , LinearLayout buttonRow
            , ImageButton moreButton
            , Button applyButton
            , TextView titleView
            , ConstraintLayout contentLayout
            , ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.headerGuideline = headerGuideline;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.closeButton = closeButton;
        this.footerGuideline = footerGuideline;
        this.presetList = presetList;
        this.effectList = effectList;
        this.divider = divider;
        this.iconView = iconView;
        this.addButton = addButton;
        this.removeButton = removeButton;
        this.buttonRow = buttonRow;
        this.moreButton = moreButton;
        this.applyButton = applyButton;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.rootLayout = rootLayout;
    }

    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The default component is looked up and passed on.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * bindingComponent is passed on untyped; the cast assumes the inflated layout yields a
     * ScreenBinding subclass, and any other binding type fails with a ClassCastException.
     */
    public static ScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot
            , Object bindingComponent) {
        return (ScreenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.B1, root, attachToRoot, bindingComponent);
    }

}
