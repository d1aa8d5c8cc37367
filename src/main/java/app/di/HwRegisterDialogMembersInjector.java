/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface HwRegisterDialogMembersInjector extends AndroidInjector {

    public interface HwRegisterDialogMembersInjectorBuilder extends AndroidInjector.Factory {}

}
