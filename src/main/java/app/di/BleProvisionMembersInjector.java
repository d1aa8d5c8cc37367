/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface BleProvisionMembersInjector extends AndroidInjector {

    public interface BleProvisionMembersInjectorBuilder extends AndroidInjector.Factory {}

}
