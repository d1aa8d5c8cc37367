/*
 * Holds typed references to the children of one layout whose root is a CoordinatorLayout, so
 * callers reach each view through a field instead of repeated id lookups. Callers either call
 * inflate, which inflates the layout and passes the new root to bind, or call bind themselves on a
 * view they already hold. bind looks up every child by id in a fixed order; the first required
 * lookup that returns null stops the chain and raises an exception naming that id. The private
 * constructor runs only when every required view was found, and the resulting object never changes
 * afterwards. getRoot gives back the same root the binding was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * Every field is final and set once in the constructor, so a binding reflects the view tree as it
 * was when bind ran; views added or replaced in the tree later are not seen through these fields,
 * and a fresh bind is needed to pick them up.
 */
public final class CollapsingDetailBinding {
    /**
     * Private and exposed only through getRoot; it is the very view passed to bind, cast to
     * CoordinatorLayout, not a copy, so changes made through getRoot affect the live layout.
     */
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBar;
    /**
     * The only optional child: bind does not null-check its lookup, so this field can be null when
     * the layout has no such view, and callers must check it before use, unlike every other view
     * field, which bind guarantees non-null.
     */
    public final Button button;
    public final Button button1;
    public final Button button2;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final View divider;
    public final View divider1;
    public final ImageView imageView;
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final ConstraintLayout layout;
    public final ConstraintLayout layout1;
    public final ConstraintLayout layout2;
    public final ConstraintLayout layout3;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final TextView text1;
    public final TextView text10;
    public final TextView text11;
    public final TextView text12;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    public final TextView text6;
    public final TextView text7;
    public final TextView text8;
    public final TextView text9;
    public final TextView titleText;
    public final Toolbar toolbar;

    /**
     * Private, so instances come only from bind, which has checked every argument except button
     * for null. The parameter order follows bind's lookup order, not the field declaration order.
     * Many parameters share a type, such as the thirteen TextViews, so two swapped arguments would
     * still compile and silently wire a view to the wrong field; a new view must go in the same
     * position in this signature and in the call in bind.
     */
    private CollapsingDetailBinding(CoordinatorLayout rootView, Button button, ImageView imageView,
            ImageView imageView1, ImageView imageView2, ConstraintLayout layout, TextView titleText,
            Button button1, Button button2, TextView text1, ConstraintLayout layout1, TextView text2,
            TextView text3, ConstraintLayout layout2, TextView text4, TextView text5,
            RecyclerView recyclerView, TextView text6, ConstraintLayout layout3, TextView text7,
            TextView text8, TextView text9, TextView text10, View divider, AppBarLayout appBar,
            CollapsingToolbarLayout collapsingToolbar, ProgressBar progressBar, Toolbar toolbar,
            ImageView imageView3, View divider1, ImageView imageView4, TextView text11, TextView text12) {
        this.rootView = rootView;
        this.button = button;
        this.imageView = imageView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.layout = layout;
        this.titleText = titleText;
        this.button1 = button1;
        this.button2 = button2;
        this.text1 = text1;
        this.layout1 = layout1;
        this.text2 = text2;
        this.text3 = text3;
        this.layout2 = layout2;
        this.text4 = text4;
        this.text5 = text5;
        this.recyclerView = recyclerView;
        this.text6 = text6;
        this.layout3 = layout3;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.divider = divider;
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.imageView3 = imageView3;
        this.divider1 = divider1;
        this.imageView4 = imageView4;
        this.text11 = text11;
        this.text12 = text12;
    }

    /**
     * Finds each child beneath rootView by id and builds the binding only when all required ones
     * are present. One id variable is reused for every step, so when a lookup fails, control drops
     * out of the nested checks with id still holding the id that was missing. For example, if the
     * lookup for R.id.Pd returns null, none of the later views is looked up and the exception at
     * the end names that resource. rootView must actually be a CoordinatorLayout, or the cast in
     * the final return throws ClassCastException.
     */
    public static CollapsingDetailBinding bind(View rootView) {
        // This view may be absent, so it is not null-checked
        Button button = ViewFinder.findChildViewById(rootView, R.id.N9);
        // id is assigned just before each lookup and never after it, so at the end it holds the
        // last id tried; the error message below depends on that order of steps.
        int id = R.id.zd;
        ImageView imageView = ViewFinder.findChildViewById(rootView, id);
        // Each null check guards everything nested inside it, so a missing view here means no
        // later view is looked up at all and the method goes straight to the exception.
        if (imageView != null) {
            id = R.id.Ad;
            ImageView imageView1 = ViewFinder.findChildViewById(rootView, id);
            if (imageView1 != null) {
                id = R.id.Bd;
                ImageView imageView2 = ViewFinder.findChildViewById(rootView, id);
                if (imageView2 != null) {
                    id = R.id.Cd;
                    ConstraintLayout layout = ViewFinder.findChildViewById(rootView, id);
                    if (layout != null) {
                        id = R.id.Dd;
                        TextView titleText = ViewFinder.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = R.id.Ed;
                            Button button1 = ViewFinder.findChildViewById(rootView, id);
                            if (button1 != null) {
                                id = R.id.Gd;
                                Button button2 = ViewFinder.findChildViewById(rootView, id);
                                if (button2 != null) {
                                    id = R.id.Hd;
                                    TextView text1 = ViewFinder.findChildViewById(rootView, id);
                                    if (text1 != null) {
                                        id = R.id.Id;
                                        ConstraintLayout layout1 = ViewFinder.findChildViewById(rootView, id);
                                        if (layout1 != null) {
                                            id = R.id.Jd;
                                            TextView text2 = ViewFinder.findChildViewById(rootView, id);
                                            if (text2 != null) {
                                                id = R.id.Kd;
                                                TextView text3 = ViewFinder.findChildViewById(rootView, id);
                                                if (text3 != null) {
                                                    id = R.id.Ld;
                                                    ConstraintLayout layout2 = ViewFinder.findChildViewById(rootView, id);
                                                    if (layout2 != null) {
                                                        id = R.id.Md;
                                                        TextView text4 = ViewFinder.findChildViewById(rootView, id);
                                                        if (text4 != null) {
                                                            id = R.id.Od;
                                                            TextView text5 = ViewFinder.findChildViewById(rootView, id);
                                                            if (text5 != null) {
                                                                id = R.id.Pd;
                                                                // The list is required like the other views, so a
                                                                // layout without it makes bind fail instead of
                                                                // leaving a null field; it is bound here only, and
                                                                // nothing in this method sets its adapter.
                                                                RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
                                                                if (recyclerView != null) {
                                                                    id = R.id.Rd;
                                                                    TextView text6 = ViewFinder.findChildViewById(rootView, id);
                                                                    if (text6 != null) {
                                                                        id = R.id.Sd;
                                                                        ConstraintLayout layout3 = ViewFinder.findChildViewById(rootView, id);
                                                                        if (layout3 != null) {
                                                                            id = R.id.Td;
                                                                            TextView text7 = ViewFinder.findChildViewById(rootView, id);
                                                                            if (text7 != null) {
                                                                                id = R.id.Ud;
                                                                                TextView text8 = ViewFinder.findChildViewById(rootView, id);
                                                                                if (text8 != null) {
                                                                                    id = R.id.Vd;
                                                                                    TextView text9 = ViewFinder.findChildViewById(rootView, id);
                                                                                    if (text9 != null) {
                                                                                        id = R.id.Wd;
                                                                                        TextView text10 = ViewFinder.findChildViewById(rootView, id);
                                                                                        if (text10 != null) {
                                                                                            id = R.id.ce;
                                                                                            View divider = ViewFinder.findChildViewById(rootView, id);
                                                                                            if (divider != null) {
                                                                                                id = R.id.Nf;
                                                                                                // The app bar, collapsing toolbar, progress bar and
                                                                                                // toolbar are checked exactly like the body views
                                                                                                // above, so any one of them missing aborts the whole
                                                                                                // binding even if every other view was found.
                                                                                                AppBarLayout appBar = ViewFinder.findChildViewById(rootView, id);
                                                                                                if (appBar != null) {
                                                                                                    id = R.id.Of;
                                                                                                    CollapsingToolbarLayout collapsingToolbar = ViewFinder.findChildViewById(rootView, id);
                                                                                                    if (collapsingToolbar != null) {
                                                                                                        id = R.id.Pf;
                                                                                                        ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
                                                                                                        if (progressBar != null) {
                                                                                                            id = R.id.Qf;
                                                                                                            Toolbar toolbar = ViewFinder.findChildViewById(rootView, id);
                                                                                                            if (toolbar != null) {
                                                                                                                id = R.id.Rf;
                                                                                                                ImageView imageView3 = ViewFinder.findChildViewById(rootView, id);
                                                                                                                if (imageView3 != null) {
                                                                                                                    id = R.id.Sf;
                                                                                                                    View divider1 = ViewFinder.findChildViewById(rootView, id);
                                                                                                                    if (divider1 != null) {
                                                                                                                        id = R.id.Tf;
                                                                                                                        ImageView imageView4 = ViewFinder.findChildViewById(rootView, id);
                                                                                                                        if (imageView4 != null) {
                                                                                                                            id = R.id.Uf;
                                                                                                                            TextView text11 = ViewFinder.findChildViewById(rootView, id);
                                                                                                                            if (text11 != null) {
                                                                                                                                id = R.id.Vf;
                                                                                                                                TextView text12 = ViewFinder.findChildViewById(rootView, id);
                                                                                                                                if (text12 != null) {
                                                                                                                                    // Reached only when every required lookup returned
                                                                                                                                    // non-null. The cast of rootView happens here, last,
                                                                                                                                    // so a root of the wrong type fails only after all
                                                                                                                                    // children were found, and with a ClassCastException
                                                                                                                                    // instead of the missing-view error below.
                                                                                                                                    return new CollapsingDetailBinding((CoordinatorLayout) rootView, button, imageView, imageView1,
                                                                                                                                            imageView2, layout, titleText, button1,
                                                                                                                                            button2, text1, layout1, text2,
                                                                                                                                            text3, layout2, text4, text5,
                                                                                                                                            recyclerView, text6, layout3, text7,
                                                                                                                                            text8, text9, text10, divider,
                                                                                                                                            appBar, collapsingToolbar, progressBar, toolbar,
                                                                                                                                            imageView3, divider1, imageView4, text11,
                                                                                                                                            text12);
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
                        }
                    }
                }
            }
        }
        // Only reached when some lookup returned null, since every success path returns above.
        // getResourceName turns the numeric id into its resource name for the message; that call
        // itself throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // The message names only the first absent id; later ids are never checked, so adding one
        // missing view to the layout may simply expose the next one on the following run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with the attach flag forced to false and then adds the root by hand, so inflation
     * still takes its layout params from parent while attaching stays under this method's control.
     * parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call throws NullPointerException. bind runs after addView, so if a required view is
     * missing, the root is already attached to parent when the exception is thrown.
     */
    public static CollapsingDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.s2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the CoordinatorLayout given to bind or created by inflate; when inflate was called
     * with attachToParent false, the caller must still add this view to a parent or window itself.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
