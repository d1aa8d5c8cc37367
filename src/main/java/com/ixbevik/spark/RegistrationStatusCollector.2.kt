package com.ixbevik.spark

import com.ixbevik.spark.architecture.model.dto.IsSnRegisteredDto
import com.ixbevik.spark.hwregistration.HwRegistrationModel
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class RegistrationStatusCollector : FlowCollector<IsSnRegisteredDto> {
    companion object {
       /**
        * Holds no state, so one shared collector can serve every collection of this flow.
        */
       val instance = RegistrationStatusCollector()
    }
    override suspend fun emit(value: IsSnRegisteredDto) {
        checkRegistration(value)
    }

    private fun checkRegistration(response: IsSnRegisteredDto) {
        val status = response.status
        val isRegistered = response.data?.isRegistered
        val error = response.error
        Logger.instance.log("checkSnIsRegistered -> status: $status, isRegistered: ${isRegistered}, error: $error")

        // Only an explicit true means another owner. Null data, a null flag or an error response
        // all fall through to NotRegistered.
        if (response.data?.isRegistered == true) { //SN已被註冊
            HwRegistrationModel.registrationState.postValue(HwRegistrationModel.HwRegistrationState.NotOwner)
            return
        }

        HwRegistrationModel.registrationState.postValue(HwRegistrationModel.HwRegistrationState.NotRegistered)
    }
}
