/*
 * Processes each serial-registration result for the main activity in two steps. It publishes a
 * registration state to HwRegistrationModel, then decides whether to prompt. An unregistered
 * serial gets a register dialog, and both finishing the check and showing the dialog wait until
 * the activity's state allows. Any other result finishes the check right away.
 */
package com.ixbevik.spark

import com.ixbevik.spark.architecture.model.dto.IsSnRegisteredDto
import com.ixbevik.spark.hwregistration.HwRegisterDialogFragment
import com.ixbevik.spark.hwregistration.HwRegistrationModel
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class RegistrationStatusCollector(private val activity: MainActivity) : FlowCollector<IsSnRegisteredDto> {
    override suspend fun emit(value: IsSnRegisteredDto) {
        checkRegistration(value)
        handleRegistrationStatus(value)
    }

    private fun checkRegistration(response: IsSnRegisteredDto) {
        val status = response.status
        val isRegistered = response.data?.isRegistered
        val error = response.error
        Logger.instance.log("checkSnIsRegistered -> status: $status, isRegistered: ${isRegistered}, error: $error")

        // Only an explicit true maps to NotOwner. False, null data or a null flag all post
        // NotRegistered.
        if (response.data?.isRegistered == true) { //SN已被註冊
            // postValue can be called off the main thread, and observers receive the value later
            // on the main thread.
            HwRegistrationModel.registrationState.postValue(HwRegistrationModel.HwRegistrationState.NotOwner)
            return
        }

        HwRegistrationModel.registrationState.postValue(HwRegistrationModel.HwRegistrationState.NotRegistered)
    }

    private fun handleRegistrationStatus(owner: IsSnRegisteredDto) {
        Logger.instance.info("checkSnIsRegistered -> status: ${owner.status}, isRegistered: ${owner.data?.isRegistered}, error: ${owner.error}")

        if (owner.data?.isRegistered == false) {
            // lateinit lets the other-action lambda refer to the dialog that is built from it.
            lateinit var dialog: Popup2BtnsAndIconFragment
            dialog = HwRegisterDialogFragment.Factory()
                .setTitle(activity.resources.getString(R.string.r2))
                .setDescription(activity.resources.getString(R.string.p2))
                .setPrimaryLabel(activity.resources.getString(R.string.o2))
                .setOtherAction(activity.resources.getString(R.string.q2)) {
                    dialog.dismissAllowingStateLoss()
                }
                .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoVertical)
                .build()

            // Finishing the check is deferred along with showing the dialog, so both wait for the
            // same enabled state.
            activity.invokeWhenStateEnabled {
                activity.chainModel.finishHwRegistrationCheck()
                dialog.show(activity.supportFragmentManager, null)
            }
        } else {
            activity.chainModel.finishHwRegistrationCheck()
        }
    }
}
