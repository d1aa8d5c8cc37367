/*
 * Collects billing responses only for their side effects and sends any upstream error to the
 * sign-in error handler.
 */
package com.ixbevik.spark

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class CloudSignInStateCollector(private val activity: MainActivity) {

    suspend fun collectSignInState() {
        // The catch operator handles only exceptions from upstream, and once it runs the flow
        // completes, so this function returns after the first error.
        activity.billingRepository.responses
            .catch { error -> CloudSignInErrorHandler(activity).handle(error) }
            .collect()
    }
}
