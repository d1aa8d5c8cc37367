/*
 * Acts as a data binding mapper that produces no bindings, ids or layouts itself. It names the
 * base adapters mapper as its one dependency, and its lookups only check that a tagged view has a
 * tag before returning null.
 */
package com.ixbevik.controls;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created empty, so every get returns the default 0 and neither tag check below can fire.
     */
    private static final SparseIntArray viewTags = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public List collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int tagKey = viewTags.get(layoutId);
        // A positive tag key would mean the layout needs a tagged root view; with the empty table
        // the else branch always runs and null is returned.
        if (tagKey > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // Only the first view's tag is checked, and only when the array is non-null and non-empty.
        if (view != null && view.length != 0 && viewTags.get(layoutId) > 0) {
            Object tag = view[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    /**
     * This module has no BR ids and no layouts of its own.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, so no tag resolves to a layout here.
        return 0;
    }
}
