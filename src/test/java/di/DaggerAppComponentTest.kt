package di

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationViewModelImpl
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaggerAppComponentTest {

    /** A screen asks the component's ViewModelFactory for its view model, as ExpCalibrationFragment does. */
    @Test
    fun viewModelFactoryMakesTheScreensViewModel() {
        val component = DaggerAppComponent.builder().application(RuntimeEnvironment.getApplication()).build()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val viewModel = ViewModelProvider(activity, component.viewModelFactoryProvider.get())[
            ExpCalibrationViewModelImpl::class.java]

        assertNotNull(viewModel)
    }
}
