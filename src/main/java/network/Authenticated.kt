package network

/** Marks an API call that the backend answers only for a signed-in user. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Authenticated
