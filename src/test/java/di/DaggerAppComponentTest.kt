/*
 * Builds screens of each kind under Robolectric with the app's own application, so that its Dagger
 * component does the injecting. An activity and a service are created, and a fragment and a dialog
 * are added but held at CREATED. The test then checks that each got its injected members and that
 * the fragment and dialog share one deviceFinder. Last, every view model class named in
 * VIEW_MODELS is loaded by name and built from the dialog's factory, so a view model with no
 * binding fails under its own name.
 */
package di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixbevik.spark.MainApplication
import com.ixbevik.spark.architecture.view.activity.SplashActivity
import com.ixbevik.spark.architecture.viewmodel.wifi.WifiConnectionViewModelImpl
import com.ixbevik.spark.ble.SparkScaleFragment
import com.ixbevik.spark.ble.WifiConnectionPage
import com.ixbevik.spark.service.OnClearFromRecentService
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaggerAppComponentTest {

    /**
     * MainApplication builds the component; an activity, a fragment, a dialog and a service each ask it for their
     * members as they are created, and the view-model factory it hands out makes every view model that a screen
     * asks it for (the screens' `ViewModelProvider(owner, viewModelFactory)[X::class.java]`).
     */
    @Test
    fun theAppsComponentInjectsAScreenOfEachKind() {
        // No application is set in @Config here, unlike the other tests. Everything below relies
        // on the manifest's MainApplication and its component.
        assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
        // Only create() runs, because injection happens as the activity is created and nothing
        // later is needed.
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertNotNull(activity.billingRepository)

        val fragment = SparkScaleFragment.create()
        val dialog = WifiConnectionPage()
        // Both are capped at CREATED, so each is attached and created, which is when it is
        // injected, and goes no further.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).add(dialog, null)
            .setMaxLifecycle(fragment, Lifecycle.State.CREATED).setMaxLifecycle(dialog, Lifecycle.State.CREATED)
            .commitNow()
        // One instance in both screens shows that deviceFinder is shared by the component rather
        // than made for each screen.
        assertSame(dialog.deviceFinder, fragment.deviceFinder)
        // Indexing the provider goes through the factory, as the screens do, and also stores the
        // view model in the dialog's store.
        assertTrue(ViewModelProvider(dialog, dialog.viewModelFactory)[WifiConnectionViewModelImpl::class.java]
            is WifiConnectionViewModelImpl)

        // Building the service with create() runs its onCreate, which is where it asks the
        // component for its members.
        assertNotNull(Robolectric.buildService(OnClearFromRecentService::class.java).create().get().metronomeEventTracker)

        // trim drops the raw string's leading and trailing whitespace, so splitting on runs of
        // whitespace yields no empty names across the newlines and indentation.
        for (name in VIEW_MODELS.trim().split(Regex("\\s+"))) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name.replace(Regex("^~"), "com.ixbevik.spark.")) as Class<ViewModel>
            // The factory is called directly, so each class gets a fresh instance, and the name is
            // the failure message if the factory returns null.
            assertNotNull(name, dialog.viewModelFactory.create(type))
        }
    }

    /**
     * The names are kept as one constant raw string so that the list can be edited as plain text.
     */
    private companion object {
        /** Every view model that a screen in the build asks the component's ViewModelFactory for (~ is com.ixbevik.spark.). */
        const val VIEW_MODELS = """
            app.looper.DrumViewModel app.preset.GainCompensateViewModel menu.viewmodel.MenuViewModel
            selection.SelectionViewModelImpl ~architecture.view.fragment.tone.ExpCalibrationViewModelImpl
            ~architecture.viewmodel.OnboardingViewModelImpl ~architecture.viewmodel.menu.BackupPresetsViewModelImpl
            ~architecture.viewmodel.menu.DeviceDetailViewModelImpl ~architecture.viewmodel.menu.JamTrackViewModelImpl
            ~architecture.viewmodel.menu.MenuViewModelImpl ~architecture.viewmodel.menu.MusicPlatformViewModelImpl
            ~architecture.viewmodel.menu.PgNewsViewModelImpl ~architecture.viewmodel.menu.PlaylistsMigrationViewModelImpl
            ~architecture.viewmodel.menu.SavedSongViewModelImpl ~architecture.viewmodel.menu.SparkDeviceDetailViewModel
            ~architecture.viewmodel.odr.OdrViewModelImpl ~architecture.viewmodel.profile.EditProfileViewModelImpl
            ~architecture.viewmodel.profile.OtherProfileViewModelImpl ~architecture.viewmodel.profile.PresetShareViewModelImpl
            ~architecture.viewmodel.profile.UserFollowViewModelImpl ~architecture.viewmodel.song.CreativeLooperViewModelImpl
            ~architecture.viewmodel.song.GearSongsViewModelImpl ~architecture.viewmodel.song.JamFeedbackViewModelImpl
            ~architecture.viewmodel.song.JheLandingViewModelImpl ~architecture.viewmodel.song.LiveJamViewModelImpl
            ~architecture.viewmodel.song.LooperMixerViewModelImpl ~architecture.viewmodel.song.LooperSettingViewModelImpl
            ~architecture.viewmodel.song.QuickLooperViewModelImpl ~architecture.viewmodel.song.RecentlyPlayedViewModelImpl
            ~architecture.viewmodel.song.SongsViewModelImpl ~architecture.viewmodel.song.TimelineSongsViewModelImpl
            ~architecture.viewmodel.song.VelvaNixViewModelImpl ~architecture.viewmodel.tone.CloudPresetsViewModelImpl
            ~architecture.viewmodel.tone.CloudUserFollowViewModelImpl ~architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
            ~architecture.viewmodel.tone.FootSwitchProfileViewModelImpl ~architecture.viewmodel.tuner.TunerViewModelImpl
            ~architecture.viewmodel.user.UserAuthViewModelImpl ~architecture.viewmodel.wifi.WifiConnectionViewModelImpl
            ~songdetail.ProfilePresetViewModelImpl ~songdetail.SongDetailViewModelImpl ~symeto.viewmodel.SymeToViewModel
        """
    }
}
