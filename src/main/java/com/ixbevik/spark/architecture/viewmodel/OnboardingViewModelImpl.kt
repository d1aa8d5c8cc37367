/*
 * A view model that steers onboarding by sending navigation events into a shared flow that the UI
 * collects. startOnboardingFlow shows the welcome screen once, or goes to device scan, or to login
 * when the cloud session is missing. Connection changes pick a firmware-update exit, a save-device
 * prompt or connection completion. The first-connect path runs tuner check, news, device
 * registration, then finish. The onboardingComplete flag set when finishing stops resumes and
 * later connections from restarting the flow, and internal builds skip several prompts.
 */
package com.ixbevik.spark.architecture.viewmodel

import logging.Logger
import com.ixbevik.spark.architecture.model.source.BillingSource as BillingDataSource
import storage.DevicePreferenceStorage
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvents
import app.menu3.NewsRepository
import app.repository.ProfileRepository
import com.ixbevik.spark.architecture.model.data.Version
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.config.SparkAppConfig
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import menu.viewmodel.OnboardingViewModel
import navigation.EventChannel
import navigation.NavigationEvent

internal class OnboardingViewModelImpl(
    private val appPreferenceStorage: UserProfileStore,
    private val devicePreferenceStorage: DevicePreferenceStorage,
    private val cloud: PGEvreTia,
    private val savedDeviceRepository: SavedDeviceRepository,
    private val pgNewsRepository: NewsRepository,
    private val userProfileRepository: ProfileRepository,
    private val ixbeVikModel: BillingDataSource,
    private val deviceFinder: JamUpDeviceFinder,
) : ViewModel(),
    OnboardingViewModel {
    /**
     * Set only by finishOnboarding and never cleared, so once onboarding ends onResumed does
     * nothing and connected callbacks are ignored.
     */
    private var onboardingComplete = false

    private val eventChannel = EventChannel()
    /**
     * Every decision below reaches the UI only through this channel; the view model never
     * navigates by itself.
     */
    override val events: SharedFlow<NavigationEvent> = eventChannel.events()

    private fun checkHasNews() {
        // Before the welcome has been shown, and on internal builds, news is skipped and the chain
        // goes straight on to device status.
        if (!appPreferenceStorage.isWelcomeShown() || AppConfig.isInternalBuild()) {
            checkDeviceStatus()
            return
        }

        viewModelScope.launch {
            pgNewsRepository
                .getNews()
                .catch { e ->
                    Logger.d("Error fetching news: ${e.message}")
                    checkDeviceStatus()
                }.collect {
                    val isMenuFlow = appPreferenceStorage.isShowMarketingNews()
                    // The menu news setting picks the availability source: any unread news for the
                    // menu, otherwise only unread important news (the repository's isLoading).
                    if ((if (isMenuFlow) pgNewsRepository.getHasUnreadNews().value else pgNewsRepository.isLoading())) {
                        eventChannel.send(NavigationEvent.News(isMenuFlow))
                    } else {
                        checkDeviceStatus()
                    }
                }
        }
    }

    private fun handleConnectedDevice() {
        // The return inside let leaves handleConnectedDevice, so an enabled tuner ends here; a
        // null device or tuner off falls through to the news check.
        deviceFinder.currentJamUpDevice
            .takeIf { it?.tunerStatus ?: false }
            ?.let {
                eventChannel.send(NavigationEvent.TunerOn)
                return
            }

        checkHasNews()
    }

    private fun checkDeviceRegistration() {
        // Internal builds and the case with no current device finish onboarding without any
        // registration prompt.
        if (AppConfig.isInternalBuild()) {
            onOnboardingFinished()
            return
        }

        val currentDevice = deviceFinder.currentJamUpDevice

        if (currentDevice == null) {
            onOnboardingFinished()
            return
        }

        // A device with this serial number gets a registration prompt once per address
        val isProblemSerial = currentDevice.serialNo == "IR121G11400008A"
        val address = currentDevice.address

        // This only sends the prompt; nothing here records it as shown, so isRegistrationShown
        // depends on that being stored elsewhere.
        if (isProblemSerial && !devicePreferenceStorage.isRegistrationShown(address)) {
            eventChannel.send(NavigationEvent.DeviceRegistration)
        } else {
            onOnboardingFinished()
        }
    }

    private fun navigateToDeviceScan() {
        if (cloud.isLoggedIn) {
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.onboardingStepView("device_scan", 1),
            )
            eventChannel.send(NavigationEvent.DeviceScan)
        } else {
            // The ONBOARDING tag comes back through onDestinationResult, which then resumes at
            // device scan.
            eventChannel.send(NavigationEvent.Login(args = ONBOARDING))
        }
    }

    private fun finishOnboarding() {
        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.onboardingStepView("done", 3),
        )
        // Home is sent before CloseOnboarding, and the flag is set only after both events.
        eventChannel.send(NavigationEvent.Home(fromFirmwareUpdate = false))
        eventChannel.send(NavigationEvent.CloseOnboarding)
        onboardingComplete = true
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.onboardingStepComplete("done"))
    }

    override fun onResumed() {
        if (onboardingComplete) {
            return
        }

        checkHasNews()
    }

    override fun onOnboardingFinished() {
        finishOnboarding()
    }

    override fun onDestinationResult(args: String?) {
        // A null or other result leaves onboarding where it is.
        if (args == ONBOARDING) {
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvents.onboardingStepView("device_scan", 1),
            )
            eventChannel.send(NavigationEvent.DeviceScan)
        }
    }

    override fun onFirstConnect() {
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.onboardingStepComplete("first_connect"))
        handleConnectedDevice()
    }

    override fun onSplashFinished() {
        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.onboardingStepComplete("welcome"))
        viewModelScope.launch { navigateToDeviceScan() }
    }

    override fun checkDeviceStatus() {
        checkDeviceRegistration()
    }

    override fun startOnboardingFlow() {
        viewModelScope.launch {
            // The welcome screen appears at most once, because the flag is stored right after
            // sending Welcome; with the welcome screen disabled the flow starts at device scan.
            if (appPreferenceStorage.isWelcomeShown() || !SparkAppConfig.isWelcomeScreenEnabled()) {
                navigateToDeviceScan()
            } else {
                AnalyticsDispatcher.logAnalyticEvent(
                    AnalyticsEvents.onboardingStepView("welcome", 0),
                )
                eventChannel.send(NavigationEvent.Welcome)
                appPreferenceStorage.setWelcomeShown(true)
            }
        }
    }

    override fun onDeviceConnectionChanged(
        device: SparkDevice?,
        isConnected: Boolean,
    ) {
        // A disconnect is still handled after completion; only a connection after completion is
        // ignored.
        if (isConnected && onboardingComplete) return

        AnalyticsDispatcher.logAnalyticEvent(AnalyticsEvents.onboardingStepComplete("device_scan"))

        // Without a device, the flow moves to the news check instead of connection screens.
        if (device == null) {
            checkHasNews()
            return
        }

        // A major firmware update leaves onboarding for Home without setting onboardingComplete.
        if (device.firmwareUpdateType == Version.UpdateType.MajorUpdate) {
            eventChannel.send(NavigationEvent.Home(fromFirmwareUpdate = true))
            return
        }

        AnalyticsDispatcher.logAnalyticEvent(
            AnalyticsEvents.onboardingStepView(
                "first_connect",
                2,
            ),
        )

        // Internal builds never get the save-device prompt.
        if (savedDeviceRepository.isSavedDeviceMissing() && !AppConfig.isInternalBuild()) {
            eventChannel.send(NavigationEvent.SaveDevice)
        } else {
            eventChannel.send(NavigationEvent.ConnectionComplete)
        }
    }

    override fun onSkipped() {
        // Skipping jumps to connection completion without logging a step.
        eventChannel.send(NavigationEvent.ConnectionComplete)
    }

    companion object {
        /**
         * The same tag is passed to Login and compared in onDestinationResult, so both must stay
         * equal.
         */
        private const val ONBOARDING = "ONBOARDING"
    }
}
