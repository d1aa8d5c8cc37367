package viewmodel

import app.ui.SingleEventLiveData
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.user.UserSignUpInfo

/** What the sign-up screen asks of its view model: sign up, its state and errors, and a token refresh. */
interface SignUpViewModel {
    val signUpState: SingleEventLiveData<State<Unit>>
    val errorMessage: SingleEventLiveData<String>
    val networkError: SingleEventLiveData<Unit>

    fun parseErrorMessage(throwable: Throwable)

    fun signUp(signUpInfo: UserSignUpInfo)

    fun refreshToken()
}
