/*
 * Declares an AndroidInjector subtype whose nested builder takes a Context, after which build()
 * returns the injector.
 */
package app.di;

import android.content.Context;

import dagger.android.AndroidInjector;

public interface InjectorE extends AndroidInjector {

     void injectMembers(InjectorE instance);

     interface InjectorEBuilder{

          InjectorEBuilder context(Context context);

          InjectorE build();
     }

}
