/*
 * Stand-in for Google Play's asset delivery service, at the AssetPackManager that the app gets from
 * AssetPackManagerFactory (under Robolectric, getInstance hands out this class: see the test shadow
 * standin.ShadowAssetPackManagerFactory). Play can't be had here, so no pack is in the app at first;
 * fetch "downloads" each pack asked for into a folder of this machine, <filesDir>/assetpacks/<pack>/,
 * reporting PENDING, TRANSFERRING and COMPLETED to the registered listeners on the main thread, as
 * Play does. The packs' contents aren't had either: a delivered pack's assets folder is empty, so
 * there are no bytes to report as DOWNLOADING. Only the members that the app calls do work.
 */
package com.google.android.play.core.assetpacks

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.play.core.assetpacks.model.AssetPackErrorCode
import com.google.android.play.core.assetpacks.model.AssetPackStatus
import com.google.android.play.core.assetpacks.model.AssetPackStorageMethod
import com.google.android.play.core.tasks.Task
import com.google.android.play.core.tasks.Tasks
import java.io.File

class AssetDeliveryStandIn(context: Context) : AssetPackManager {
    private val packsDir = File(context.applicationContext.filesDir, "assetpacks")
    private val listeners = mutableListOf<AssetPackStateUpdateListener>()
    private val main = Handler(Looper.getMainLooper())

    private fun state(name: String, status: Int) =
        AssetPackState.b(name, status, AssetPackErrorCode.NO_ERROR, 0, 0, if (status == AssetPackStatus.COMPLETED) 1.0 else 0.0, 0)

    private fun report(state: AssetPackState) = main.post { listeners.toList().forEach { it.onStateUpdate(state) } }

    override fun registerListener(listener: AssetPackStateUpdateListener) {
        listeners.add(listener)
    }

    override fun unregisterListener(listener: AssetPackStateUpdateListener) {
        listeners.remove(listener)
    }

    /** Delivers each pack into its folder; a pack already there is reported COMPLETED at once. */
    override fun fetch(packNames: List<String>): Task<AssetPackStates> {
        val states = packNames.associateWith { name ->
            if (getPackLocation(name) != null) {
                state(name, AssetPackStatus.COMPLETED).also { report(it) }
            } else {
                report(state(name, AssetPackStatus.PENDING))
                report(state(name, AssetPackStatus.TRANSFERRING))
                main.post { File(packsDir, "$name/assets").mkdirs() }
                report(state(name, AssetPackStatus.COMPLETED))
                state(name, AssetPackStatus.PENDING)
            }
        }
        return Tasks.a(AssetPackStates.a(0, states))
    }

    /** A delivered pack's folder, or null while the pack isn't on this machine. */
    override fun getPackLocation(packName: String): AssetPackLocation? {
        val pack = File(packsDir, packName)
        val assets = File(pack, "assets")
        if (!assets.isDirectory) return null
        return object : AssetPackLocation() {
            override fun packStorageMethod() = AssetPackStorageMethod.STORAGE_FILES
            override fun path(): String = pack.absolutePath
            override fun assetsPath(): String = assets.absolutePath
        }
    }

    /** No download here waits for Wi-Fi, so there is nothing to confirm. */
    override fun showCellularDataConfirmation(activity: Activity): Task<Int> = Tasks.a(Activity.RESULT_CANCELED)

    override fun clearListeners() = throw UnsupportedOperationException("not called by the app")

    override fun getPackStates(packNames: List<String>): Task<AssetPackStates> = throw UnsupportedOperationException("not called by the app")

    override fun getAssetLocation(packName: String, assetPath: String): AssetLocation = throw UnsupportedOperationException("not called by the app")

    override fun getPackLocations(): Map<String, AssetPackLocation> = throw UnsupportedOperationException("not called by the app")

    override fun cancel(packNames: List<String>): AssetPackStates = throw UnsupportedOperationException("not called by the app")

    override fun removePack(packName: String): Task<Void> = throw UnsupportedOperationException("not called by the app")
}
