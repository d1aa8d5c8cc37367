/*
 * Turns each navigation event into a UI action on the activity, such as showing a fragment or
 * dialog, opening a cloud page, tracking analytics, syncing or connecting a device, or refreshing.
 * The emit function only forwards to handle, so the same handling can be called directly. Three
 * private callbacks are passed into dialogs and run later when the user acts, either on the chain
 * model or on the stored device address.
 */
package com.ixbevik.spark

import app.splash.Splash2Fragment
import com.ixbevik.spark.architecture.view.fragment.menu.PgNewsFragment
import com.ixbevik.spark.architecture.view.fragment.tuner.TunerFragment
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.evretia.PGEvreTia
import kotlinx.coroutines.flow.FlowCollector
import navigation.NavigationEvent

internal class OnboardingEffectCollector(
    private val activity: MainActivity,
) : FlowCollector<NavigationEvent> {

    /**
     * Forwarding keeps collection through the flow and direct calls to handle on the same path.
     */
    override suspend fun emit(value: NavigationEvent) = handle(value)

    suspend fun handle(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.ShowLanding ->
                Splash2Fragment.newInstance { onChainAction(activity) }.show(activity.supportFragmentManager, null)

            is NavigationEvent.ShowCloudSignIn ->
                activity.cloud.openCloudPage(activity, page = event.page)

            is NavigationEvent.FirstLaunch -> {
                // The analytics source is set before the Launch event is tracked, so the event is
                // recorded with that source.
                MainActivity.setAnalyticsFrom(activity, "FirstLaunch")
                MainActivity.trackEvent(activity, "Launch")
            }
            is NavigationEvent.OpenSettings -> MainActivity.onDeviceSync(activity)
            is NavigationEvent.SyncDevice -> MainActivity.syncDeviceState(activity)
            is NavigationEvent.ShowTuner -> TunerFragment.show(activity.supportFragmentManager)
            is NavigationEvent.ShowNews ->
                PgNewsFragment.newInstance(
                    if (event.unread) PgNewsFragment.NewsAnnouncementType.Unread
                    else PgNewsFragment.NewsAnnouncementType.UnreadImportant
                )
                    .show(activity.supportFragmentManager, null)

            is NavigationEvent.ShowReconnect -> {
                // The token is fetched when the event arrives and passed to the popup along with
                // two callbacks: the first saves the device address and the second selects edit on
                // the chain model.
                val s = CloudAuthManager.getInstance(activity).getToken()
                AppRouter.showThreeButtonPopup(s, { onDeviceAddressAction(activity) }, { onEditAction(activity) })
            }

            is NavigationEvent.ConnectJamUp ->
                MainActivity.connectJamUpDevice(
                    activity,
                    activity.deviceFinder.currentJamUpDevice as? JamUpDevice,
                    event.autoConnect
                )

            is NavigationEvent.RefreshApp -> MainActivity.runRefresh(activity)
        }
    }

    private fun onChainAction(activity: MainActivity) {
        MainActivity.getChainModel(activity).onLandingFinished()
    }

    private fun onEditAction(activity: MainActivity) {
        MainActivity.getChainModel(activity).onEditSelected()
    }

    private fun onDeviceAddressAction(activity: MainActivity) {
        // The address is saved only when there is a current device and its address is not null.
        activity.deviceFinder.currentJamUpDevice?.address?.let { activity.devicePreferenceStorage.saveDeviceAddress(it) }
    }
}
