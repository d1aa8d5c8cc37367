package app.ui2

/**
 * What a RippleView takes as its ripple provider.
 */
interface DeviceOnboardingFlow
