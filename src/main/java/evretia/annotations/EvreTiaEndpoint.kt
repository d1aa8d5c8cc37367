package evretia.annotations

/**
 * Marks a PresetService call as one of the tone cloud's endpoints.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class EvreTiaEndpoint
