/*
 * On each purchase signal it refreshes modules, reads the owned products, and if there are any,
 * updates the paid file names on the main dispatcher.
 */
package com.ixbevik.spark

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class PurchasedProductsCollector(private val activity: MainActivity) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        activity.moduleManager.refresh()
        val products = activity.billingRepository.getOwnedProducts()
        // With an empty list the update is skipped, so the preset manager keeps the file names it
        // already had.
        if (products.isNotEmpty()) {
            // The update runs in the activity's lifecycle scope, so it is cancelled if that scope
            // ends before it runs.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                PaidProductNamesUpdater(activity, products).update()
            }
        }
    }
}
