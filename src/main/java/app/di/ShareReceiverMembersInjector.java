/*
 * Declares an AndroidInjector subtype plus an empty nested AndroidInjector.Factory subtype.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface ShareReceiverMembersInjector extends AndroidInjector {

    public interface ShareReceiverMembersInjectorBuilder extends AndroidInjector.Factory {}

}
