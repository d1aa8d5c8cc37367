package injection

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

/**
 * Base of the app's Application. It builds the app's component once ([applicationInjector]),
 * lets it inject this application, and then hands each activity, fragment, service and receiver
 * that asks (FragmentInjector, Injector) the injector that the component binds for its class.
 */
abstract class InjectableApplication : Application(), HasAndroidInjector {

    /** Set by the component when it injects this application. */
    lateinit var dispatchingInjector: AndroidInjector<Any>

    protected abstract fun applicationInjector(): AndroidInjector<*>

    override fun onCreate() {
        super.onCreate()
        injectIfNecessary()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        injectIfNecessary()
        return dispatchingInjector
    }

    @Suppress("UNCHECKED_CAST")
    private fun injectIfNecessary() {
        if (!::dispatchingInjector.isInitialized) {
            (applicationInjector() as AndroidInjector<Any>).inject(this)
        }
    }
}
