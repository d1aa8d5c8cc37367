/*
 * Sends a Listrak event for an email address under the given event id, attaching two segmentation
 * entries. The request goes through ListrakApi inside the inherited apiCall.
 */
package com.ixbevik.spark.network

import api.ListrakApi
import com.ixbevik.spark.network.dto.listrak.ListrakEventDto
import com.ixbevik.spark.evretia.network.BaseNetworkService

class ListrakApiService(private val listrakApi: ListrakApi):
    BaseNetworkService() {

    companion object {}

    suspend fun sendEventById(emailAddress: String, segmentValue1: String,
                 segmentValue2:String, eventId: String) = apiCall {
        // segmentValue1 goes to field 29775 and segmentValue2 to field 29776.
        val responeDto = ListrakEventDto(emailAddress,
            listOf(ListrakEventDto.Segmentation(29775,segmentValue1),
                ListrakEventDto.Segmentation(29776,segmentValue2)))
        listrakApi.sendEvent(eventId=eventId, listrakEventDto = responeDto)
    }
}
