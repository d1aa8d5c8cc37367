/*
 * Adapts the shared AlmeLia connection manager singleton to the FootSwitchSource interface,
 * wrapping each peripheral it reports in an AlmeLiaFootSwitch. initialize has to run first: it
 * starts the manager with a SharedPreferences store and subscribes once to its connection events.
 * Those events become Success or Error values pushed into connectionFlow for observeFootSwitches
 * collectors. Rx subscriptions live in one CompositeDisposable and coroutines in one scope, and
 * release tears both down.
 */
package com.ixbevik.spark.architecture.model.source

import android.app.Activity
import android.content.Context
import com.almelia.atshared.AlmeLiaPeripheral
import com.almelia.atshared.StoredAlmeLiaConnectionManager
import com.almelia.atshared.storage.SharedPreferencesDataStore
import com.ixbevik.spark.architecture.model.data.footswitch.AlmeLiaFootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection
import component.AirTurnComponent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await
import logging.Logger

class AlmeLiaFootSwitchConnectionSource() : FootSwitchSource {
    /**
     * Set only inside the start callbacks, so it stays false until start completes and goes back
     * to false on error, letting a later initialize call retry start.
     */
    private var isInitialized = false
    /**
     * Set synchronously, unlike isInitialized, so a retried initialize never adds a second
     * connection-event subscription.
     */
    private var connectionEventsSubscribed = false
    private val disposables = CompositeDisposable()
    /**
     * SupervisorJob keeps one failed emit coroutine from cancelling the others launched here.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * No replay and no buffer: emit suspends until every current collector takes the value, and a
     * value emitted with no collectors is dropped.
     */
    private val connectionFlow: MutableSharedFlow<FootSwitchConnection> = MutableSharedFlow()

    // Wraps every scanned peripheral into a foot switch.
    private fun Observable<AlmeLiaPeripheral>.asFootSwitchFlow(): Flow<FootSwitch> =
        asFlow().map { AlmeLiaFootSwitch(it) }

    override fun bindActivity(activity: Activity) {
        initialize(activity)
        // This subscription is not added to disposables, so release does not cancel it.
        StoredAlmeLiaConnectionManager.getInstance().setEnabled(true).subscribe()
    }

    override fun saveFootSwitch(sparkControl: FootSwitch) {
        val almeLia =
            if(sparkControl is AlmeLiaFootSwitch) sparkControl.peripheral
            else return

        StoredAlmeLiaConnectionManager.getInstance().disconnectAlmeLia(almeLia)

        // emit suspends, so it runs in a launched coroutine rather than blocking this
        // non-suspending call.
        scope.launch {
            connectionFlow.emit(FootSwitchConnection.Error(sparkControl, null))
        }
    }

    /**
     * Built from connectedAirTurns, while getAvailableFootSwitches uses addedAirTurns.
     */
    override fun getFootSwitches(): List<FootSwitch> {
        return StoredAlmeLiaConnectionManager
            .getInstance()
            .connectedAirTurns
            .map { AlmeLiaFootSwitch(it) }
    }

    override fun deleteFootSwitch(sparkControl: FootSwitch) {
        val almeLia =
            if(sparkControl is AlmeLiaFootSwitch) sparkControl.peripheral
            else return

        StoredAlmeLiaConnectionManager
            .getInstance()
            .addAlmeLia(almeLia)
    }

    override fun initialize(context: Context) {
        if(!this.isInitialized) {

            this.disposables.add(
                StoredAlmeLiaConnectionManager
                    .getInstance()
                    .start(
                        SharedPreferencesDataStore(context),
                        context,
                        AirTurnComponent::class.java
                    )
                    .subscribe(
                        {
                            Logger.debug("[AlmeLia] init onComplete")
                            isInitialized = true
                        },
                        {
                            Logger.debug("[AlmeLia] init onError: ${it.message}")
                            isInitialized = false
                        }
                    )
            )

            // The guard is checked per call, so after a failed start only start is retried.
            if (!connectionEventsSubscribed) this.disposables.add(
                StoredAlmeLiaConnectionManager
                    .getInstance()
                    .connectionEventObservable
                    .subscribe(
                        {
                            // Each event yields a new wrapper object around the event's
                            // peripheral.
                            val footSwitch = AlmeLiaFootSwitch(it.almeLia)
                            val footConnection =
                                if (it.isError) FootSwitchConnection.Error(footSwitch, it.error)
                                else FootSwitchConnection.Success(footSwitch)
                            scope.launch {
                                connectionFlow.emit(footConnection)
                            }
                        },
                        {
                            // After this error callback runs, the Rx subscription is finished, and
                            // connectionEventsSubscribed stays true, so initialize does not
                            // subscribe again.
                            Logger.error("[AlmeLia] connection error: ${it}")
                        }
                    )
            )
            connectionEventsSubscribed = true
        }
    }
    override fun getAvailableFootSwitches(): List<FootSwitch> {
        return StoredAlmeLiaConnectionManager
            .getInstance()
            .addedAirTurns
            .map { AlmeLiaFootSwitch(it) }
    }

    /**
     * Cold flow: nothing below runs until it is collected, and each collection repeats the
     * disconnect and removal.
     */
    override fun updateFootSwitch(sparkControl: FootSwitch): Flow<Unit> =
        flow {
            val almeLia =
                if (sparkControl is AlmeLiaFootSwitch) sparkControl.peripheral
                else
                    return@flow
            // A non-AlmeLia switch ends the flow without emitting anything.
            saveFootSwitch(sparkControl)
            // Suspends until the Completable finishes, and a failure is thrown to the collector
            // instead of emitting Unit.
            StoredAlmeLiaConnectionManager.getInstance().removeAlmeLia(almeLia).await()
            emit(Unit)
        }

    /**
     * Each collection starts its own scan, and cancelling the collector disposes that scan
     * subscription.
     */
    override fun getFootSwitchState(): Flow<FootSwitch> {
        return StoredAlmeLiaConnectionManager
            .getInstance()
            .central
            .scan()
            .asFootSwitchFlow()

    }

    /**
     * Connected switches are searched before added ones, so a MAC found in both lists returns the
     * connected wrapper. An unknown MAC returns null.
     */
    override fun findFootSwitch(macAddress: String): FootSwitch? {
        return getFootSwitches()
            .firstOrNull { it.macAddress == macAddress }
            ?: getAvailableFootSwitches()
                .firstOrNull { it.macAddress == macAddress }
    }
    /**
     * Hands out the mutable flow itself, so callers can emit into it as well as collect.
     */
    override fun observeFootSwitches(): MutableSharedFlow<FootSwitchConnection> = connectionFlow

    override fun release() {
        // A disposed CompositeDisposable disposes anything added later at once, so reset after
        // release never runs its subscription.
        disposables.dispose()
        scope.cancel()
    }
    /**
     * onErrorComplete turns a failed reset into completion, so setEnabled(true) runs whether or
     * not the reset succeeded.
     */
    override fun reset() {
        disposables.add(
            StoredAlmeLiaConnectionManager
                .getInstance()
                .reset()
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe {
                    StoredAlmeLiaConnectionManager.getInstance().setEnabled(true).subscribe()
                }
        )
    }
}
