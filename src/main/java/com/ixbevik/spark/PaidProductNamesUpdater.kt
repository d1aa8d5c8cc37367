/*
 * Passes the file names of the given paid products to the preset manager.
 */
package com.ixbevik.spark

import com.ixbevik.spark.architecture.model.data.PaidProduct

internal class PaidProductNamesUpdater(
    private val activity: MainActivity,
    private val products: List<PaidProduct>,
) {

    fun update() {
        // Names keep the order of the product list.
        val fileNames = products.map(PaidProduct::fileName)
        activity.presetManager.setPaidContentFileNames(fileNames)
    }
}
