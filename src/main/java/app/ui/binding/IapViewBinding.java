/*
 * Wraps a purchase view layout: inflate builds it from R.layout.E1, and bind resolves a buy
 * button, icon image, JheIapView and title text by id, throwing on the first one absent. getRoot
 * returns the root, which bind casts to ConstraintLayout.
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

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.song.jhe.JheIapView;

import util.ViewFinder;

public final class IapViewBinding {

    // region 组件绑定主体
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
    // endregion 组件绑定主体

    // region 数据绑定变量
    @NonNull
    public final Button buyButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final JheIapView iapView;

    @NonNull
    public final TextView titleText;
    // endregion 数据绑定变量

    // region 组件绑定构造器
    private IapViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button buyButton,
                           @NonNull ImageView iconImage, @NonNull JheIapView iapView,
                           @NonNull TextView titleText) {
        this.rootView = rootView;
        this.buyButton = buyButton;
        this.iconImage = iconImage;
        this.iapView = iapView;
        this.titleText = titleText;
    }
    // endregion 组件绑定构造器

    // region 组件绑定加载器
    @NonNull
    public static IapViewBinding bind(@NonNull View rootView) {

        // _i1 tracks the id being looked up, so the exception below names the first absent view; a
        // missing R.id.w9, for instance, leaves _i1 at R.id.w9.
        int _i1;

        _i1 = R.id.n3;
        Button buy_button = ViewFinder.findChildViewById(rootView, _i1);
        if (buy_button != null) {

            _i1 = R.id.h4;
            ImageView icon_image = ViewFinder.findChildViewById(rootView, _i1);
            if (icon_image != null) {

                _i1 = R.id.w9;
                JheIapView iap_view = ViewFinder.findChildViewById(rootView, _i1);
                if (iap_view != null) {

                    _i1 = R.id.Oe;
                    TextView txt5 = ViewFinder.findChildViewById(rootView, _i1);
                    if (txt5 != null) {

                        return new IapViewBinding((ConstraintLayout) rootView
                                , buy_button
                                , icon_image
                                , iap_view
                                , txt5
                        );
                    }

                }
            }

        }

        String _id = rootView.getResources().getResourceName(_i1);
        throw new NullPointerException("Missing required view with ID: ".concat(_id));
    }

    @NonNull
    public static IapViewBinding inflate(@NonNull LayoutInflater _in,
                                         @Nullable ViewGroup _pv, boolean _te) {
        // Inflates without attaching, so the parent only supplies layout parameters; attaching
        // happens by hand below when _te is true.
        View v = _in.inflate(R.layout.E1, _pv, false);
        // _pv must be non-null whenever _te is true, because addView is called on it directly.
        if (_te) {
            _pv.addView(v);
        }
        // bind runs after any attachment, so a missing child view throws while v is already inside
        // _pv.
        return bind(v);
    }
    // endregion 组件绑定加载器
}
