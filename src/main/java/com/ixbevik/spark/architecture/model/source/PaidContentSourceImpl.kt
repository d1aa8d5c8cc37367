/*
 * Loads paid products from one asset JSON file whose root wraps a product list. It indexes each
 * product under every dspId it lists, so lookups by dspId are map reads. The constructor starts
 * the first load, and getPaidProduct and isPurchased load again only while products is still null.
 * isPurchased is true only when the dspId appears in that index.
 */
package com.ixbevik.spark.architecture.model.source

import android.content.Context
import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixbevik.spark.architecture.model.dto.PaidProductDto
import com.ixbevik.spark.architecture.model.dto.PaidProductListDto
import java.io.InputStream

class PaidContentSourceImpl(context: Context, private val gson: Gson) : PaidProductSource {
    private val assets: AssetManager? = context.assets
    private var products: List<PaidProductDto>? = null
    private var productsByDspId = HashMap<String, PaidProductDto>()
    private val productsPath = "Products/products.json"

    init {
        getProductList()
    }

    override fun getPaidProduct(dspId: String): PaidProductDto? {
        if (products == null) getProductList()

        return productsByDspId[dspId]
    }

    override fun isPurchased(dspId: String): Boolean {
        if (products == null) getProductList()

        val isIn = productsByDspId.containsKey(dspId)

        if (isIn) {
            Dc.a_2.a.a("$dspId, $isIn")
        }

        return isIn
    }

    override fun getAllProducts(): List<String> {
        // Products with a null or empty productId are left out of the result.
        return getProductList().mapNotNull { it.productId }.filter {
            it.isNotEmpty()
        }
    }

    override fun getProductList(): List<PaidProductDto> {
        if (products != null)
            return products ?: emptyList()

        return assets?.let {
            var inputStream: InputStream? = null

            try {
                inputStream = it.open(productsPath)

            } catch (e: Exception) {
            }

            inputStream
                ?.bufferedReader()
                ?.use {
                    val type = object : TypeToken<PaidProductListDto>() {}.type
                    // A null parse result is stored as an empty list, which then counts as loaded,
                    // so there are no further retries.
                    products = gson.fromJson<PaidProductListDto>(it.readText(), type)?.products ?: emptyList()
                }

            // The index is rebuilt from scratch on each load. When two products list the same
            // dspId, the later product in file order wins.
            productsByDspId.clear()
            products?.forEach { product ->
                product.dspIds.forEach { dspId ->
                    productsByDspId[dspId] = product
                }
            }

            products ?: emptyList()
        } ?: emptyList<PaidProductDto>().also { products = it }
    }
}
