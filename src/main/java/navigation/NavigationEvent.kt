package navigation

/** The screens the onboarding flow asks for, in the order it reaches them. */
sealed class NavigationEvent {
    object Welcome : NavigationEvent()

    data class News(val isMenuFlow: Boolean) : NavigationEvent()

    object TunerOn : NavigationEvent()

    object DeviceRegistration : NavigationEvent()

    object DeviceScan : NavigationEvent()

    data class Login(val args: String?) : NavigationEvent()

    object SaveDevice : NavigationEvent()

    object ConnectionComplete : NavigationEvent()

    data class Home(val fromFirmwareUpdate: Boolean) : NavigationEvent()

    object CloseOnboarding : NavigationEvent()
}
