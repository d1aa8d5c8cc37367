package menu.viewmodel

import com.ixbevik.spark.ble.SparkDevice
import kotlinx.coroutines.flow.SharedFlow
import navigation.NavigationEvent

/** The onboarding flow: each step's outcome sends the next screen to show as a [NavigationEvent]. */
interface OnboardingViewModel {
    val events: SharedFlow<NavigationEvent>

    fun onResumed()

    fun onOnboardingFinished()

    fun onDestinationResult(args: String?)

    fun onFirstConnect()

    fun onSplashFinished()

    fun checkDeviceStatus()

    fun startOnboardingFlow()

    fun onDeviceConnectionChanged(device: SparkDevice?, isConnected: Boolean)

    fun onSkipped()
}
