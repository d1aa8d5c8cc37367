/*
 * Looks up seven child views of a form-field layout by id and keeps them, along with the root cast
 * to ConstraintLayout, in a holder with public final fields. bind performs the lookups in a fixed
 * order and builds the holder only when all of them succeed; otherwise it throws naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class FormFieldBinding {

    // region 组件绑定主体
    @NonNull
    private final ConstraintLayout rootView;
    // endregion 组件绑定主体

    // region 数据绑定变量
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextInputEditText inputEdit;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextView helperText;

    @NonNull
    public final TextView labelText;
    // endregion 数据绑定变量

    // region 组件绑定构造器
    private FormFieldBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
                             @NonNull TextView hintText, @NonNull TextInputEditText inputEdit,
                             @NonNull TextInputLayout inputLayout, @NonNull TextView errorText,
                             @NonNull TextView helperText, @NonNull ConstraintLayout containerLayout) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.hintText = hintText;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.errorText = errorText;
        this.helperText = helperText;
        this.containerLayout = containerLayout;
    }
    // endregion 组件绑定构造器

    // region 组件绑定加载器
    @NonNull
    public static FormFieldBinding bind(@NonNull View rootView) {

        // _i1 always holds the id of the most recent lookup, so when the nested checks fall
        // through it names exactly the view that was missing.
        int _i1;

        _i1 = R.id.r3;
        // Lookups run as label, hint, input edit, input layout, error, helper, container, and each
        // later lookup runs only if every earlier one found a view.
        TextView label_text = ViewFinder.findChildViewById(rootView, _i1);
        if (label_text != null) {

            _i1 = R.id.i6;
            TextView hint_text = ViewFinder.findChildViewById(rootView, _i1);
            if (hint_text != null) {

                _i1 = R.id.e7;
                TextInputEditText input_edit = ViewFinder.findChildViewById(rootView, _i1);
                if (input_edit != null) {

                    _i1 = R.id.f7;
                    TextInputLayout input_layout = ViewFinder.findChildViewById(rootView, _i1);
                    if (input_layout != null) {

                        _i1 = R.id.ja;
                        TextView error_text = ViewFinder.findChildViewById(rootView, _i1);
                        if (error_text != null) {

                            _i1 = R.id.Sb;
                            TextView helper_text = ViewFinder.findChildViewById(rootView, _i1);
                            if (helper_text != null) {

                                _i1 = R.id.rj;
                                ConstraintLayout container_layout = ViewFinder.findChildViewById(rootView, _i1);
                                if (container_layout != null) {

                                    // The root must itself be a ConstraintLayout; any other view
                                    // type makes this cast throw ClassCastException even when all
                                    // children are present.
                                    return new FormFieldBinding((ConstraintLayout) rootView
                                            , label_text
                                            , hint_text
                                            , input_edit
                                            , input_layout
                                            , error_text
                                            , helper_text
                                            , container_layout
                                    );
                                }
                            }
                        }
                    }
                }
            }

        }

        // Example: if label and hint are found but R.id.e7 is not, _i1 is R.id.e7 here and the
        // message ends with that resource's full name from getResourceName.
        String _id = rootView.getResources().getResourceName(_i1);
        throw new NullPointerException("Missing required view with ID: ".concat(_id));
    }
    // endregion 组件绑定加载器
}
