/*
 * Holds typed references to a card view, an icon image and title, subtitle and footer text views,
 * and obtains an instance by passing a root view to ViewDataBinding.bind with layout R.layout.A4.
 * A concrete subclass supplies the views through the protected constructor, and callers read the
 * public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public abstract class CardItemBinding2 extends androidx.databinding.ViewDataBinding {

    // region 视图组件引用
    @NonNull
    public final CardView cardView;
    // endregion 视图组件引用

    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    // region 组件绑定构造器
    protected CardItemBinding2(Object bindingComponent, View root, int localFieldCount,
                               TextView footerText, ImageView iconImage, CardView cardView, TextView subtitleText,
                               TextView titleText) {
        // localFieldCount is forwarded unchanged so the superclass sizes its table of observed
        // fields from it.
        super(bindingComponent, root, localFieldCount);
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.cardView = cardView;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
    // endregion 组件绑定构造器

    // region 组件加载器
    @NonNull
    public static CardItemBinding2 inflate(@NonNull View _in) {
        DataBindingUtil.getDefaultComponent();
        return bind(_in, null);
    }

    @Nullable
    public static CardItemBinding2 bind(@NonNull View _in, @Nullable Object _pv) {
        // The cast assumes the binding produced for R.layout.A4 is a CardItemBinding2; _pv travels
        // as the binding component, and the result is marked nullable.
        return (CardItemBinding2) ViewDataBinding.bind(_pv, _in, R.layout.A4);
    }
    // endregion 组件加载器
}
