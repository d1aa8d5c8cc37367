/*
 * Mirrors the primary foot-switch profile held by FootSwitchProfileManager in selectedProfile and
 * forwards list operations to that storage. Two coroutines started in init keep the LiveData in
 * step with the storage's state and error flows. The mutating methods write to storage first, then
 * re-sync the primary profile by matching its order. Exceptions from storage removal go to a
 * one-shot error LiveData.
 */
package com.ixbevik.spark.architecture.viewmodel.tone

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.SingleEventLiveData
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager
import com.ixbevik.spark.architecture.model.storage.ProfileType
import logging.Logger
import kotlinx.coroutines.launch

class FootSwitchProfileViewModelImpl(private val profileStorage: FootSwitchProfileManager):ViewModel(),
    FootSwitchProfileViewModel {
    private val selectedProfile = MutableLiveData<FootSwitchProfile?>()
    private val errorState = SingleEventLiveData<Exception>()

    /**
     * viewModelScope runs on the main dispatcher, so setting value directly is allowed. Every
     * error emission re-reads the primary profile from storage instead of using the emitted value.
     */
    init {
        viewModelScope.launch {
            profileStorage.getErrorFlow().collect {
                getPrimaryState().value = profileStorage.getPrimaryProfile()
            }
        }

        viewModelScope.launch {
            profileStorage.getStateFlow().collect {
                getPrimaryState().value = it
            }
        }
    }

    private fun addEmptyProfile(order:Int){
        val empty = FootSwitchProfile.emptyProfile(order);
        profileStorage.setPrimaryProfile(empty)
    }

    override fun clearProfile (){
        profileStorage.reset()
    }

    /**
     * Acts only when the id is already in storage. If the passed profile is the current primary,
     * the primary is replaced by an empty profile with the same order.
     */
    override fun selectProfile(profile: FootSwitchProfile){
        val selectData = profileStorage.getProfileList().indexOfFirst {
            it.id == profile.id
        }
        if (selectData != -1) {
            profileStorage.addProfile(profile)
            val currentProfile = getPrimaryState().value;
            if(currentProfile?.id == profile.id){
                addEmptyProfile(profile.order)
            }
        } else {
            Logger.instance.warn("[deleteProfile]: The profile doesn't exist in storage. $profile")
        }
    }

    override fun setProfileAt(index: Int,newFootSwitchProfile: FootSwitchProfile) {
        profileStorage.setProfileAt(index,newFootSwitchProfile);

        //update active temp data
        val current = getPrimaryState().value;
        if(current == null){
            return;
        }

        // The primary is matched by order, not id, so whatever profile now sits at that order
        // becomes primary. Nothing changes if there is no primary or no profile at that order.
        val replace = profileStorage.getProfileList().firstOrNull {
            return@firstOrNull it.order == current.order
        };
        if(replace == null){
            return;
        }
        setPrimaryProfile(replace)
    }

    override fun renameProfile(profileId: String, newName: String) {
        profileStorage.renameProfile(profileId,newName)
    }

    override fun getProfileType(currentProfile: FootSwitchProfile): ProfileType {
        return profileStorage.getProfileType(currentProfile)
    }

    /**
     * With no primary, it returns before storage.clear() runs. An editing primary is first stored
     * again with isEditing false.
     */
    override fun clear() {
        val current = getPrimaryState().value
        if(current == null){
            return;
        }
        if(current.isEditing){
            val newProfile = getPrimaryState().value?.copy(isEditing = false) ?: return;
            setPrimaryProfile(newProfile)
        }
        profileStorage.clear()
    }

    override fun getPrimaryState(): MutableLiveData<FootSwitchProfile?> {
        return selectedProfile
    }

    override fun getError(): SingleEventLiveData<Exception> = errorState

    override fun getProfileList(): List<FootSwitchProfile> {
        return profileStorage.getProfileList()
    }
    override fun setPrimaryProfile(profile: FootSwitchProfile) {
        profileStorage.setPrimaryProfile(profile);
        getPrimaryState().value = profile;
    }

    /**
     * After reloading, the profile at the primary's order replaces it. If none remains, an empty
     * profile is set in storage, and selectedProfile is not set directly here.
     */
    override fun refreshProfiles() {
        //If current profile is deleted, then add empty profile
        val currentProfile = getPrimaryState().value
        if (currentProfile != null) {
            val order = currentProfile.order
            profileStorage.refreshProfiles()

            val updateProfile = profileStorage.getProfileList().find {
                return@find it.order == order
            }
            if(updateProfile == null){
                addEmptyProfile(order)
                return;
            }
            setPrimaryProfile(updateProfile)
        }
    }

    /**
     * Returns true only if removeProfile throws nothing. On an exception it logs, sends the
     * exception to the error LiveData, and returns false.
     */
    override fun isProfileSelected(profile: FootSwitchProfile):Boolean {
        return try{
            profileStorage.removeProfile(profile)
            true
        }catch (exception: Exception){
            Logger.instance.warn("[editProfile]: Editing $profile failed!")
            Logger.instance.error(exception)
            getError().value = exception
            false
        }
    }

    override fun isLoaded(): Boolean {
       return profileStorage.isLoaded();
    }

    /**
     * Returns the first profile in storage order whose isEditing is set, or null.
     */
    override fun getActiveProfile(): FootSwitchProfile? {
        return getProfileList().find { it.isEditing }
    }

}
