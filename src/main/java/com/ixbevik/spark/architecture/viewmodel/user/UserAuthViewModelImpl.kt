/*
 * Drives sign-up, sign-up error text and token refresh for the UI through single-event live data.
 * signUp collects the repository flow and moves signUpState from loading to success or error.
 * parseErrorMessage turns a throwable into either a network-error event or one error text.
 * refreshToken runs only while the auth manager reports a login: it stores the new token, fetches
 * user info and sends an analytics bundle, or signs out when the refresh fails.
 */
package com.ixbevik.spark.architecture.viewmodel.user

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import repository.UserAuthRepository
import app.ui.SingleEventLiveData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.user.SignUpErrorInfo
import com.ixbevik.spark.architecture.model.data.user.UserSignUpInfo
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.evretia.UserInfo
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import logging.Logger
import auth.AuthCallback
import viewmodel.SignUpViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

internal class UserAuthViewModelImpl(
    private val context: Context,
    private val userAuthRepository: UserAuthRepository
) : ViewModel(),
    SignUpViewModel {
    /**
     * Each private mutable stream is written only inside this class and is exposed as the same
     * object through the overridden property.
     */
    private val mutableSignUpState =
        SingleEventLiveData<State<Unit>>()
    override val signUpState: SingleEventLiveData<State<Unit>> = mutableSignUpState
    private val mutableErrorMessage = SingleEventLiveData<String>()
    override val errorMessage: SingleEventLiveData<String> = mutableErrorMessage
    private val mutableNetworkError: SingleEventLiveData<Unit> = SingleEventLiveData()
    override val networkError: SingleEventLiveData<Unit> = mutableNetworkError
    /**
     * Obtained once at construction; refreshToken reads its login state and writes the token
     * through it.
     */
    private val evreTiaManager: CloudAuthManager = CloudAuthManager.getInstance(context)

    override fun parseErrorMessage(throwable: Throwable) {
        // Runs on the Default dispatcher, so results are delivered with postValue rather than by
        // setting value.
        viewModelScope.launch(Dispatchers.Default) {

            // A failed host lookup is detected only by this text in the message, and it yields the
            // network event with no error text.
            if (throwable.message?.contains("UnknownHostException") == true) {
                mutableNetworkError.postValue(Unit)
            } else {
                try {
                    // parse the throwable message to SignUpErrorInfo
                    val error = Gson().fromJson(
                        throwable.message,
                        SignUpErrorInfo::class.java
                    )

                    // If parsing gives null or no signUpError, the coroutine ends and no event is
                    // posted.
                    val errorMessages = error?.signUpError ?: return@launch

                    // pick the first available error message
                    val signUpErrorMessage = errorMessages.run {
                        // Fields are tried in the order message, email, password, confirmPassword,
                        // and only the first non-null one counts. For example, an empty email list
                        // gives null here, so "" is posted even when a password error exists.
                        when {
                            message != null -> message?.run { this }
                            email != null -> email?.getOrNull(0)?.run { this }
                            password != null -> password?.getOrNull(0)?.run { this }
                            confirmPassword != null -> confirmPassword?.getOrNull(0)?.run { this }
                            else -> ""
                        }
                    }
                    mutableErrorMessage.postValue(signUpErrorMessage ?: "")
                } catch (ex: JsonSyntaxException) {
                    // Malformed JSON still posts an empty string, so observers get an error event.
                    mutableErrorMessage.postValue("")
                }
            }
        }
    }

    override fun signUp(signUpInfo: UserSignUpInfo) {
        viewModelScope.launch {
            // viewModelScope launches on the main dispatcher, so value is set directly, and
            // loading is set before collection starts.
            mutableSignUpState.value = State.loading()
            userAuthRepository.signUp(signUpInfo)
                .catch {
                    // An exception from the flow ends collection and becomes the error state.
                    // Every item emitted before that has already produced a success state.
                    mutableSignUpState.value = State.error(it)
                }
                .collect {
                    mutableSignUpState.value = State.success(it)
                }
        }
    }

    override fun refreshToken() {
        // if user is not login, don't refresh token.
        if (!evreTiaManager.isLoggedIn) {
            return
        }
        viewModelScope.launch {
            userAuthRepository.refreshToken()
                .catch {
                    Logger.error("[UserAuth] refreshToken exception: $it")
                    // A failed refresh signs the user out and is only logged, with nothing posted
                    // to live data.
                    evreTiaManager.signOut()
                }.collect { token ->
                    Logger.log("[UserAuth] refresh token success")
                    evreTiaManager.setToken(token)
                    evreTiaManager.fetchUserInfo(object : AuthCallback {
                        override fun onError(errorCode: Int, msg: Any?) {
                            Logger.error("[UserAuth] fetch UserInfo failure code: $errorCode, info: $msg")
                        }

                        override fun onSuccess(userInfo: UserInfo) {
                            val bundle = Bundle().apply {
                                putString("email_id", userInfo.email)
                                putLong(
                                    "login time",
                                    System.currentTimeMillis()
                                )
                            }
                            // Sent only after user info arrives, so a failed fetch produces no
                            // analytics event.
                            AnalyticsDispatcher.sendBundle(bundle, AnalyticTarget.Exponea)
                        }
                    })
                }
        }
    }

    internal companion object
}
