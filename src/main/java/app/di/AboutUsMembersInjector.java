/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface AboutUsMembersInjector extends AndroidInjector {

    public interface AboutUsMembersInjectorBuilder extends AndroidInjector.Factory {}

}
