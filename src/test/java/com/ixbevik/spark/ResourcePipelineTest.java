/*
 * Loads the app's manifest and resources under Robolectric with a plain Application. It checks the
 * package name, one fixed id value with its entry name, and that a Material theme resolves an
 * AppCompat attribute.
 */
package com.ixbevik.spark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest and the resources that aapt made load in Robolectric, with the ids that public.xml keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void idsKeepTheFirstCommitsValuesAndLibraryThemesResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.ixbevik.spark", context.getPackageName());
        // The literal pins R.id.z1 to one value, so any change in how ids are assigned fails here.
        assertEquals(2131362029, R.id.z1);
        assertEquals("z1", context.getResources().getResourceEntryName(R.id.z1));

        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        TypedArray a = context.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.colorPrimary});
        // hasValue is true only if the theme chain supplies colorPrimary. The array is recycled
        // afterwards, as TypedArray requires.
        assertTrue(a.hasValue(0));
        a.recycle();
    }
}
