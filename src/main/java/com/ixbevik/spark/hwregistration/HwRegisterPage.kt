/*
 * Shows a device registration screen for the currently connected device and the signed-in account,
 * and runs the registration against the profile repository. The activity reads the device and
 * profile once in onCreate and hands them, with itself and the injected services, to UI. UI holds
 * a single RegisterState that picks between the not-registered and registered layouts, and that
 * state is the only link between taps, the registration coroutine and the screen. A logged-in tap
 * moves it to Registering, which composes a progress indicator whose effect runs doRegistration.
 * That call ends in Registered, which auto-closes the screen after two seconds, or returns it to
 * NotRegistered. Popups offer a skip path that finishes the activity, and the button taps are
 * reported to analytics with the launching intent's "From" and "LoginStatus" extras.
 */
package com.ixbevik.spark.hwregistration

import app.analytics.AnalyticsEvent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import logging.Logger
import app.repository.ProfileRepository
import androidx.activity.compose.setContent
import com.ixbevik.spark.ble.JamUpDeviceFinder
import injection.Injector

/**
 * The state moves NotRegistered to Registering to Registered; a failed ownership check or
 * registration returns it to NotRegistered.
 */
enum class RegisterState { NotRegistered, Registering, Registered }

/**
 * The hardware registration screen, started with the extras "From" and "LoginStatus": it shows
 * [UI] for the connected amp's type and serial and the signed-in account, and closes itself once
 * the amp is registered.
 */
class HwRegisterPage : AppCompatActivity() {
    /**
     * Set by Injector.inject; the three fields are read in onCreate, so injection has to run
     * before they are touched.
     */
    lateinit var deviceFinder: JamUpDeviceFinder
    lateinit var cloud: PGEvreTia
    lateinit var profileRepository: ProfileRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        Injector.inject(this)
        super.onCreate(savedInstanceState)
        // The device may be null when nothing is connected; UI then gets SparkType.NONE and an
        // empty serial, and the uid also falls back to an empty string.
        val device = deviceFinder.currentJamUpDevice
        setContent {
            UI(
                device?.sparkType ?: JamUpConst.SparkType.NONE,
                device?.serialNumber ?: "",
                cloud.userProfile?.uid ?: "",
                this,
                cloud,
                profileRepository
            )
        }
    }
}

/**
 * Draws into the caller's Box, so each part places itself with align: a 44dp header, a column with
 * the device image, serial and account, and a bottom button and link. With a null activity no
 * popup is shown and the activity is never finished; with a null cloud the button does nothing;
 * with a null registerViewModel registration never completes.
 */
@Composable
fun BoxScope.HardwareNotRegistered(
    sparkType: JamUpConst.SparkType,
    sn: String,
    acc: String,
    registerState: MutableState<RegisterState>,
    activity: AppCompatActivity?,
    cloud: PGEvreTia?,
    registerViewModel: ProfileRepository?
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            fontSize = 20.sp,
            color = colorResource(R.color.H),
            fontFamily = FontFamily(Font(R.font.e)),
            text = stringResource(R.string.j2)
        )

        // Sits at the header's end and opens the first of the two skip popups.
        ClickableText(
            text = AnnotatedString(stringResource(R.string.q2)),
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterEnd)
                .padding(12.dp),
            style = TextStyle(
                color = colorResource(R.color.P),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.e))
            ),
            onClick = { showRegisterPopup(activity) }
        )

    }

    // The 44dp top padding matches the header height, so the column starts just below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(0.dp, 44.dp, 0.dp, 0.dp)

    ) {

        // The when is an expression over the enum, so a new SparkType value will not compile until
        // it gets a branch here and in HardwareRegistered; NONE reuses the first listed type's
        // image.
        Image(
            modifier = Modifier
                .wrapContentSize()
                .padding(0.dp, 64.dp, 0.dp, 0.dp)
                .align(Alignment.CenterHorizontally),
            painter = painterResource(
                id = when (sparkType) {
                    JamUpConst.SparkType.NONE -> R.drawable.img_add_device_spark_40
                    JamUpConst.SparkType.SPARK_40 -> R.drawable.img_add_device_spark_40
                    JamUpConst.SparkType.SPARK_MINI -> R.drawable.img_add_device_spark_mini
                    JamUpConst.SparkType.SPARK_GO -> R.drawable.img_add_device_spark_go
                    JamUpConst.SparkType.SPARK_PRO -> R.drawable.img_add_device_spark_pro
                    JamUpConst.SparkType.SPARK_2 -> R.drawable.img_add_device_spark_2
                    JamUpConst.SparkType.SPARK_EDGE -> R.drawable.img_add_device_spark_edge
                    JamUpConst.SparkType.SPARK_NEO -> R.drawable.img_add_device_spark_neo
                    JamUpConst.SparkType.SPARK_NEO_CORE -> R.drawable.img_add_device_spark_neo_core
                    JamUpConst.SparkType.SPARK_PEDAL -> R.drawable.img_add_device_spark_pedal
                }
            ),
            contentDescription = null // 說明文字
        )

        Text(
            modifier = Modifier
                .align(Alignment.Start)
                .padding(20.dp, 40.dp, 0.dp, 0.dp),
            text = stringResource(R.string.x8),
            color = colorResource(R.color.Q),
            fontFamily = FontFamily.Default,
            fontSize = 12.sp
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(colorResource(R.color.I), RoundedCornerShape(12.dp))
                .padding(20.dp, 8.dp, 20.dp, 0.dp)
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .wrapContentSize(),
                text = sn,
                color = colorResource(R.color.N),
                fontFamily = FontFamily(Font(R.font.g)),
                fontSize = 16.sp
            )
        }

        Text(
            modifier = Modifier
                .align(Alignment.Start)
                .padding(20.dp, 24.dp, 0.dp, 0.dp),
            text = stringResource(R.string.i2),
            color = colorResource(R.color.Q),
            fontFamily = FontFamily.Default,
            fontSize = 12.sp
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(colorResource(R.color.I), RoundedCornerShape(12.dp))
                .padding(20.dp, 8.dp, 20.dp, 0.dp)
        ) {
            Text(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .wrapContentSize(),
                text = acc,
                color = colorResource(R.color.N),
                fontFamily = FontFamily(Font(R.font.g)),
                fontSize = 16.sp
            )
        }

    } // Column

    // ------------------------------------------------------

    if (registerState.value == RegisterState.Registering) {

        // The 230dp height minus 182dp bottom padding leaves a 48dp square (width 48), so the
        // spinner sits above the button, which takes 64dp to 108dp from the bottom.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .width(48.dp)
                .height(230.dp)
                .padding(0.dp, 0.dp, 0.dp, 182.dp),
            color = colorResource(R.color.x)
        )

        // The constant key runs the effect once each time this Registering block enters
        // composition. When the state leaves Registering the block leaves composition and the
        // coroutine is cancelled, and a later return to Registering starts a fresh doRegistration.
        LaunchedEffect(0) {
            // The profile uid is passed as the value logged under "email" when registration
            // succeeds.
            val name = cloud?.userProfile?.uid
            doRegistration(activity, sn, registerState, registerViewModel, name)
        }
    }

    // Clicks are routed through onRegisterClick, which ignores them unless the state is
    // NotRegistered.
    Button(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(56.dp, 0.dp, 56.dp, 64.dp)
            .fillMaxWidth()
            .height(44.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.x),
            contentColor = colorResource(R.color.H)
        ),
        onClick = { onRegisterClick(registerState, cloud, activity) }
        // 點擊時的事件處理 start
    ) {
        Text(
            fontSize = 13.sp,
            text = stringResource(R.string.h2)
        )
    }

    // Signs out and opens sign-in so registration can run for a different account.
    ClickableText(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(0.dp, 0.dp, 0.dp, 28.dp),
        text = AnnotatedString(stringResource(R.string.h2)), // 要顯示的文字
        style = TextStyle(
            color = colorResource(R.color.P),
            fontSize = 13.sp,
            fontFamily = FontFamily(Font(R.font.e))
        ),
        onClick = { onChangeAccountClick(cloud, activity) } // 點擊時的事件處理
    )

} // display HardwareNotRegistered

/**
 * The popup variable is declared before it is built so the action lambdas can capture it; by the
 * time a button is tapped it holds the built fragment.
 */
private fun showRegisterPopup(activity: AppCompatActivity?) {

    var popup2BtnsAndIconFragment: Popup2BtnsAndIconFragment? = null

    popup2BtnsAndIconFragment = Popup2BtnsAndIconFragment.Builder()
        .setIconRes(0)
        .setTitle(activity?.resources?.getString(R.string.n2) ?: "")
        .setDescription(activity?.resources?.getString(R.string.l2) ?: "")
        .setDefaultAction(activity?.resources?.getString(R.string.m2) ?: "") {
            // The first popup is dismissed before the skip confirmation is shown, so only one
            // popup is on screen.
            dismissPopup(popup2BtnsAndIconFragment)
            showSkipPopup(activity)
        }
        .setOtherAction(activity?.resources?.getString(R.string.k2) ?: "") {
            dismissPopup(popup2BtnsAndIconFragment)
        }
        .build()

    // 顯示
    if (activity != null) {
        // Shown only with an activity, since its fragment manager hosts the popup.
        popup2BtnsAndIconFragment.show(activity.supportFragmentManager, "")
    }

}

/**
 * Confirms the skip; its only action closes the popup and the activity. The Skip event is logged
 * as soon as this popup is shown, not when its button is tapped.
 */
private fun showSkipPopup(activity: AppCompatActivity?) {
    var popup2BtnsAndIconFragment: Popup2BtnsAndIconFragment? = null

    popup2BtnsAndIconFragment = Popup2BtnsAndIconFragment.Builder()
        .setIconRes(0)
        .setTitle(activity?.resources?.getString(R.string.r2) ?: "")
        .setDescription(activity?.resources?.getString(R.string.s2) ?: "")
        .setDefaultAction(activity?.resources?.getString(R.string.t2) ?: "") {
            dismissPopupAndFinish(popup2BtnsAndIconFragment, activity)
        }
        .setOtherAction("")
        .build()

    // 顯示
    if (activity != null) {
        popup2BtnsAndIconFragment.show(activity.supportFragmentManager, "")
    }

    //record
    AnalyticsDispatcher.logAnalyticEvent(
        AnalyticsEvent(
            category = "Hardware", // Category
            event = "RegistrationNew", // Action
            params = Bundle().apply {
                putString("Button", "Skip")
                // getStringExtra gives null when the extra is missing, so the parameter is then
                // stored as null.
                putString("From", activity?.intent?.getStringExtra("From"))
                putString("LoginStatus", activity?.intent?.getStringExtra("LoginStatus"))
            }
        )
    )
}

/**
 * Used by both the skip confirmation and the failed-registration popup to leave the screen without
 * registering.
 */
private fun dismissPopupAndFinish(
    popup2BtnsAndIconFragment: Popup2BtnsAndIconFragment?,
    activity: AppCompatActivity?
) {
    // dismissAllowingStateLoss does not throw if the activity's state has already been saved.
    popup2BtnsAndIconFragment?.dismissAllowingStateLoss()
    activity?.finish() // 關閉 Activity
}

private fun dismissPopup(popup2BtnsAndIconFragment: Popup2BtnsAndIconFragment?) {
    popup2BtnsAndIconFragment?.dismissAllowingStateLoss()
}

/**
 * Only acts in NotRegistered, so taps during Registering or after Registered are ignored.
 */
private fun onRegisterClick(
    registerState: MutableState<com.ixbevik.spark.hwregistration.RegisterState>,
    cloud: PGEvreTia?,
    activity: AppCompatActivity?
) {
    if (registerState.value == RegisterState.NotRegistered) {
        // A null cloud counts as not logged in, and then the safe call below does nothing.
        if (cloud?.isLoggedIn == true) {
            // This state change alone starts the work: it composes the progress block whose
            // LaunchedEffect calls doRegistration.
            registerState.value = RegisterState.Registering
            //record
            AnalyticsDispatcher.logAnalyticEvent(
                AnalyticsEvent(
                    category = "Hardware", // Category
                    event = "RegistrationNew", // Action
                    params = Bundle().apply {
                        putString("Button", "Register")
                        putString("From", activity?.intent?.getStringExtra("From"))
                        putString("LoginStatus", activity?.intent?.getStringExtra("LoginStatus"))
                    }
                )
            )
        } else {
            // The state stays NotRegistered, so after signing in the user has to tap again.
            cloud?.showSignInActivity(activity as FragmentActivity)
        }
    }
}

private fun onChangeAccountClick(
    cloud: PGEvreTia?,
    activity: AppCompatActivity?
) {
    // Sign out first so the sign-in starts a fresh login instead of reusing the current account.
    cloud?.signOut()
    // The account text on screen was read once in onCreate and is not refreshed by this call.
    cloud?.showSignInActivity(activity as FragmentActivity)
    //record
    AnalyticsDispatcher.logAnalyticEvent(
        AnalyticsEvent(
            category = "Hardware", // Category
            event = "RegistrationNew", // Action
            params = Bundle().apply {
                putString("Button", "Change Account")
                putString("From", activity?.intent?.getStringExtra("From"))
                putString("LoginStatus", activity?.intent?.getStringExtra("LoginStatus"))
            }
        )
    )
}

/**
 * Success layout with no inputs besides the type; UI finishes the activity two seconds after it
 * appears.
 */
@Composable
fun BoxScope.HardwareRegistered(sparkType: JamUpConst.SparkType) {

    Text(
        modifier = Modifier
            .align(Alignment.TopCenter),
        fontSize = 15.sp,
        color = colorResource(R.color.H),
        text = stringResource(R.string.j2)
    )

    // The 362dp height minus 102dp top padding leaves a 260dp area, which the backdrop image fills
    // and the 232dp device image is centered on.
    Box(
        modifier = Modifier
            .size(260.dp, 362.dp)
            .padding(0.dp, 102.dp, 0.dp, 0.dp)
            .align(Alignment.TopCenter)
    ) {
        Image(
            modifier = Modifier
                .size(260.dp)
                .align(Alignment.TopCenter),
            painter = painterResource(id = R.drawable.bg_device_connect_complete_vector),
            contentDescription = null // 說明文字
        )

        Image(
            modifier = Modifier
                .width(232.dp)
                .height(232.dp)
                .align(Alignment.Center),
            painter = painterResource(
                id = when (sparkType) {
                    // As in the not-registered image choice, NONE falls back to the first listed
                    // type's drawable.
                    JamUpConst.SparkType.NONE -> R.drawable.image_spark_40_registered
                    JamUpConst.SparkType.SPARK_40 -> R.drawable.image_spark_40_registered
                    JamUpConst.SparkType.SPARK_MINI -> R.drawable.image_spark_mini_registered
                    JamUpConst.SparkType.SPARK_GO -> R.drawable.image_spark_go_registered
                    JamUpConst.SparkType.SPARK_PRO -> R.drawable.image_spark_pro_registered
                    JamUpConst.SparkType.SPARK_2 -> R.drawable.image_spark_2_registered
                    JamUpConst.SparkType.SPARK_EDGE -> R.drawable.image_spark_edge_registered
                    JamUpConst.SparkType.SPARK_NEO -> R.drawable.toast_image_spark_neo_registered
                    JamUpConst.SparkType.SPARK_NEO_CORE -> R.drawable.toast_image_spark_neo_core_registered
                    JamUpConst.SparkType.SPARK_PEDAL -> R.drawable.image_spark_pedal_registered
                }
            ),
            contentDescription = null // 說明文字
        )
    }

    // The 418dp and 458dp top paddings put the two lines below the image box, whose bottom edge is
    // at 362dp.
    Text(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(0.dp, 418.dp, 0.dp, 0.dp),
        fontSize = 20.sp,
        color = colorResource(R.color.H),
        text = stringResource(R.string.d2)
    )

    Text(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(0.dp, 458.dp, 0.dp, 0.dp),
        fontSize = 14.sp,
        color = colorResource(R.color.O),
        fontFamily = FontFamily(Font(R.font.g)),
        text = stringResource(R.string.c2)
    )

} //Function

/**
 * The nullable parameters default to null, so it can be composed without an activity or services.
 * Clicks and registration then mostly do nothing, as described for HardwareNotRegistered.
 */
@Composable
fun UI(
    sparkType: JamUpConst.SparkType,
    sn: String,
    acc: String,
    activity: AppCompatActivity? = null,
    cloud: PGEvreTia? = null,
    registerViewModel: ProfileRepository? = null
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.b))
            .windowInsetsPadding(WindowInsets.systemBars)
    ) {
        // remember keeps the state across recompositions but not across activity recreation, which
        // starts again at NotRegistered.
        val registerState = remember { mutableStateOf(RegisterState.NotRegistered) }

        // Registering still shows the not-registered layout, with the progress indicator and the
        // registration effect added on top.
        if (getRegisterState(registerState) != RegisterState.Registered) {

            HardwareNotRegistered(
                sparkType,
                sn,
                acc,
                registerState,
                activity,
                cloud,
                registerViewModel
            )

        } else {

            HardwareRegistered(sparkType)

            // Keyed on a constant, the timer starts once when the registered branch is first
            // composed.
            LaunchedEffect(0) {
                delay(2000L) // 等待 2000 毫秒 (即 2 秒)
                activity?.finish() // 設置倒數計時器，在兩秒後自動退出當前頁面。
            }

        }
    }

}

/**
 * Reads the state's value during composition, so UI recomposes whenever registerState changes.
 */
private fun getRegisterState(registerState: MutableState<com.ixbevik.spark.hwregistration.RegisterState>): RegisterState {
    return registerState.value
}

/**
 * Runs inside the LaunchedEffect of HardwareNotRegistered and reports only through registerState
 * and popups. It first collects the ownership flow, and for each emission either finishes as
 * Registered or collects a registration flow.
 */
suspend fun doRegistration(
    activity: AppCompatActivity?,
    sn: String,
    registerState: MutableState<RegisterState>,
    viewModel: ProfileRepository?,
    email: String?
) {
    // A failed check goes back to NotRegistered, so the progress block goes away and the register
    // button can be tapped again. If viewModel is null nothing is collected and the state stays
    // Registering.
    viewModel?.getOwnershipBySN(sn)?.catch {
        // Failures of the ownership lookup are only logged; no popup is shown for them.
        Logger.e(it)
        registerState.value = RegisterState.NotRegistered
    }?.collect {
        // Registers only when data is present, not marked as a default serial, and isRegistered is
        // exactly false. For example, isDefaultSN null with isRegistered false registers;
        // isDefaultSN true, or isRegistered null, takes the else branch.
        if (it.data?.isDefaultSN != true && it.data?.isRegistered == false) {
            // data is non-null here because isRegistered == false was just checked, but sku may
            // still be null and is then sent as "".
            val registerFlow = viewModel.registerHwProduct(it.data?.sku ?: "", sn)
            // A failed registration resets the state first, removing the progress block, and then
            // offers retry or leaving through a popup.
            registerFlow.catch {
                Logger.e(it)
                registerState.value = RegisterState.NotRegistered

                // Declared before it is built so the button lambdas can dismiss it.
                var regDeviceFragment: Popup2BtnsAndIconFragment? = null
                regDeviceFragment =
                    Popup2BtnsAndIconFragment.Builder()
                        .setIconRes(0)
                        .setTitle(activity?.resources?.getString(R.string.g2) ?: "")
                        .setDescription(activity?.resources?.getString(R.string.e2) ?: "")
                        .setDefaultAction(activity?.resources?.getString(R.string.f2) ?: "") {
                            regDeviceFragment?.dismissAllowingStateLoss()
                            // Retry sets Registering, which brings back the progress block whose
                            // LaunchedEffect runs doRegistration again, and onRegisterClick
                            // ignores taps meanwhile.
                            registerState.value = RegisterState.Registering
                        }
                        .setOtherAction(activity?.resources?.getString(R.string.k2) ?: "") {
                            dismissPopupAndFinish(regDeviceFragment, activity)
                        }.build()
                // Without an activity the state is still reset, but no retry popup appears.
                if (activity != null) {
                    regDeviceFragment.show(activity.supportFragmentManager, "")
                }
            }.collect {
                Logger.i("registerHwProduct result: ${it.data?.isRegistered}")
                // The product event is sent only on a confirmed registration.
                if (it.data?.isRegistered == true) {
                    // 使用 UTC 作为标准时间参考 region
                    val utcZone = java.time.ZoneOffset.UTC
                    // 定义格式化器
                    val formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                        .withZone(utcZone)
                    // 获取当前 UTC 时间
                    val currentTime = java.time.Instant.now()
                    // 格式化当前 UTC 时间
                    val formattedTime = formatter.format(currentTime)

                    // Goes to a single analytic target with category "product" and action
                    // "registration", apart from the button events, which use logAnalyticEvent.
                    AnalyticsDispatcher.logEventTo(
                        "product",
                        "registration",
                        Bundle().apply {
                            putString("create_at", formattedTime)
                            putString("email", email)
                            putString("action", "app_submit")
                            // data was non-null when isRegistered == true was checked just above.
                            putString("product_serial_number", it.data?.sn)
                            putString("product_sku", it.data?.sku)
                            putString("product_name", it.data?.productName)
                            putString("os", "Android")
                        },
                        AnalyticTarget.Exponea
                    )
                }
                // Set after every registration result, including one whose isRegistered is false
                // or null. So the screen shows the success layout and closes even though no
                // product event was logged.
                registerState.value = RegisterState.Registered
            }
        } else {
            // Already registered, a default serial, or missing data all lead to Registered without
            // calling registerHwProduct.
            Logger.d("isDefaultSN: ${it.data?.isDefaultSN}; isRegistered: ${it.data?.isRegistered}")
            registerState.value = RegisterState.Registered
        }
    }
}
