package com.ixbevik.spark.hwregistration

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The registration state of the connected amp, as the account's ownership check found it, and the
 * vendor's web pages for registering it and checking its warranty.
 */
object HwRegistrationModel {

    enum class HwRegistrationState { None, Unknown, NotRegistered, NotOwner, IsOwner }

    private const val WEB_HOST = "https://www.vendor.example"

    val registrationState = MutableLiveData(HwRegistrationState.None)

    val state: LiveData<HwRegistrationState> get() = registrationState

    fun registrationUrl(accessToken: String?): String =
        Uri.parse("$WEB_HOST/hw-registration").buildUpon().appendQueryParameter("token", accessToken.orEmpty()).build().toString()

    fun warrantyUrl(recordId: String, accessToken: String?): String =
        Uri.parse("$WEB_HOST/hw-registration/warranty").buildUpon().appendQueryParameter("record", recordId)
            .appendQueryParameter("token", accessToken.orEmpty()).build().toString()

    fun buildProductRegistrationUrl(code: String?): String =
        Uri.parse("$WEB_HOST/hw-registration").buildUpon().appendQueryParameter("code", code.orEmpty()).build().toString()
}
