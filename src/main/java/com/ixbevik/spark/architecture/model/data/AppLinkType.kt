/*
 * Sorts app links by URL scheme and host. Each of the three concrete link kinds pairs one scheme
 * with its allowed hosts, and NoType holds null for both.
 */
package com.ixbevik.spark.architecture.model.data

sealed class AppLinkType(val scheme:String?,val hosts:List<String>?){
    object SparkDeepLink: AppLinkType("sparkeditor", listOf("pagelink"))
    object FirebaseDynamicLink: AppLinkType("https", listOf("pgspark.page.link","pgsparkdebug.page.link"))
    object AppsFlyerOneLink: AppLinkType("https", listOf("sparkeditordebug.onelink.me","sparkeditor.onelink.me"))
    object NoType: AppLinkType(null,null)

    companion object{
        /**
         * A getter, so each read builds a new list; NoType always comes last.
         */
        val allTypes: List<AppLinkType>
            get() = listOf(FirebaseDynamicLink, AppsFlyerOneLink, SparkDeepLink, NoType)
    }


}
