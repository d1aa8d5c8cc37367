package app.api

/** A Retrofit service of the app's backend that NetworkModule provides; the app calls none of its endpoints. */
interface FirmwareApi
