/*
 * Handles each emitted hardware ownership result for the main activity. It first ends the
 * registration check in the chain model. It then either shows the default-serial popup built from
 * the response, or opens the registration page marked as coming from onboarding with a logged-in
 * status.
 */
package com.ixbevik.spark

import android.content.Intent
import com.ixbevik.spark.architecture.model.dto.HwOwnershipDto
import com.ixbevik.spark.hwregistration.HwRegisterPage
import com.ixbevik.spark.view.createPopup
import kotlinx.coroutines.flow.FlowCollector

internal class OwnershipCollector(private val activity: MainActivity) : FlowCollector<HwOwnershipDto> {
    override suspend fun emit(value: HwOwnershipDto) {
        handleOwnership(value)
    }

    private fun handleOwnership(owner: HwOwnershipDto) {
        with(activity) {
            chainModel.finishHwRegistrationCheck()

            // The default-serial case is checked first and wins when both flags apply. Null data,
            // or neither flag matching, shows nothing.
            when {
                owner.data?.isDefaultSN == true -> {
                    val popup = createPopup(activity, owner.data!!.defaultSNPopup)
                    popup.show(supportFragmentManager, null)
                }

                owner.data?.isRegistered == false -> {
                    val intent = Intent(activity, HwRegisterPage::class.java)
                        .putExtra("From", "Onboarding")
                        .putExtra("LoginStatus", "Logged In")
                    startActivity(intent)
                }
            }
        }
    }
}
