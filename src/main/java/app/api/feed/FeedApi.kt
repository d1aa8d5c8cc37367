package app.api.feed

/** A Retrofit service of the app's backend that NetworkModule provides; the app calls none of its endpoints. */
interface FeedApi
