package di

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import app.di.ApiHandlerFactory
import app.di.MapWrapperFactory
import app.di.NetworkModule
import app.di.ViewModelFactory
import com.google.gson.Gson
import com.ixbevik.spark.architecture.model.retrofit.UserAuthApiServiceImpl
import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationViewModelImpl
import com.ixbevik.spark.oauth.OAuthWebViewActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.Provider
import injection.ExpCalibrationViewModelFactory
import injection.InjectableApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's component, written by hand in the form that Dagger generates: it builds the graph's
 * objects through the app.di modules and factories (one provider each, singletons through
 * DoubleCheck), and hands them to each target through that target's members injector.
 *
 * To add a type: create its module once (`private val storageModule = StorageModule()`) and a
 * provider through the module's first-commit factory in app.di, `XFactory.create(module, aProvider…)`,
 * wrapped in `DoubleCheck.provider(…)` where the module method is @Singleton. A type that no module
 * provides (Gson, the OkHttpClients) is made here with [singleton].
 * To add a view model: `viewModel(XViewModelImpl::class.java, XViewModelFactory.create(providers…))`
 * in [viewModels]. To add a screen (activity, fragment, dialog, service, receiver): its members
 * injection in [bindings], through its first-commit members injector,
 * `binding<Screen> { XInjector.setY(it, yProvider.get()) }`; a screen that asks to be injected
 * (FragmentInjector, Injector, BaseFragment, the Hilt_ bases) and has no binding is refused.
 */
class DaggerAppComponent private constructor(application: Application) : AndroidInjector<Any> {

    class Builder {
        private var application: Application? = null

        fun application(application: Application): Builder = apply { this.application = application }

        fun build(): DaggerAppComponent =
            DaggerAppComponent(checkNotNull(application) { "Application must be set" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    val applicationProvider: Provider<Application> = InstanceFactory.create(application)

    val contextProvider: Provider<Context> = InstanceFactory.create(application)

    // The backends' clients (no module provides Gson or the OkHttpClient).
    private val networkModule = NetworkModule()
    val gsonProvider: Provider<Gson> = singleton { Gson() }
    val okHttpClientProvider: Provider<OkHttpClient> = singleton { OkHttpClient() }
    private val storeRetrofitProvider: Provider<Retrofit> =
        singleton { networkModule.provideStoreRetrofit(gsonProvider.get(), okHttpClientProvider.get()) }
    val userAuthApiServiceProvider: Provider<UserAuthApiServiceImpl> =
        singleton { UserAuthApiServiceImpl(ApiHandlerFactory.create(networkModule, storeRetrofitProvider).get()) }

    /** The view models that [ViewModelFactory] creates: each Impl class to its factory. */
    private val viewModels: Map<Class<out ViewModel>, javax.inject.Provider<ViewModel>> = mapOf(
        viewModel(ExpCalibrationViewModelImpl::class.java, ExpCalibrationViewModelFactory.getInstance()),
    )

    val viewModelFactoryProvider: Provider<ViewModelFactory> = MapWrapperFactory.create(InstanceFactory.create(viewModels))

    /** Each target class that asks to be injected, to its members injection. */
    private val bindings: Map<Class<*>, (Any) -> Unit> = mapOf(
        binding<OAuthWebViewActivity> { it.userAuthApiService = userAuthApiServiceProvider.get() },
    )

    private lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /** One instance for the component's life, made on first use. */
    private fun <T : Any> singleton(create: () -> T): Provider<T> =
        DoubleCheck.provider<T>(Provider { create() })

    @Suppress("UNCHECKED_CAST")
    private fun viewModel(type: Class<out ViewModel>, factory: javax.inject.Provider<out ViewModel>) =
        type to (factory as javax.inject.Provider<ViewModel>)

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> binding(noinline inject: (T) -> Unit): Pair<Class<*>, (Any) -> Unit> =
        T::class.java to { target: Any -> inject(target as T) }

    /** Members injection of the component itself: the injector that dispatches by target class. */
    fun injectMembers(component: DaggerAppComponent) {
        component.androidInjector = DispatchingAndroidInjector_Factory.newInstance(
            component.bindings.mapValues { (_, inject) ->
                javax.inject.Provider<AndroidInjector.Factory<*>> {
                    AndroidInjector.Factory<Any> { AndroidInjector<Any> { target -> inject(target) } }
                }
            },
            emptyMap()
        )
    }

    /** Injects the application (which then hands out [androidInjector]) or any bound target. */
    override fun inject(instance: Any) {
        if (instance is InjectableApplication) {
            instance.dispatchingInjector = androidInjector
        } else {
            androidInjector.inject(instance)
        }
    }
}
