/*
 * While a step operator is pressed, this behaviour reports one step at once, then notifies the
 * constant-speed listener on a ticker that repeats faster the longer the press lasts. The ticker
 * and job fields are set on press and read on release or cancel, so a release only stops something
 * after a press started it. Listener calls are posted to the main scope.
 */
package com.ixbevik.controls

import android.util.Log
import android.view.MotionEvent
import coroutine.CoroutineLauncher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

class ConstantSpeedBehaviour : StepOperator.OperatorBehaviour {

    // @TODO: ricorda di annullare il ticker e controllo il job correlato finisca correttamente.
    private var ticker: ReceiveChannel<Unit>? = null
    private var job: Job? = null

    override fun handleEvent(stepOperator: StepOperator, motionEv: MotionEvent): Boolean {
        when (motionEv.action) {
            MotionEvent.ACTION_DOWN -> {
                stepOperator.isPressed = true

                MainScope().launch {
                    stepOperator.stepChangeListener?.onStepChanged(1)
                }

                // The first tick arrives after 500 ms and each later one after 100 ms.
                ticker = ticker(delayMillis = 100, initialDelayMillis = 500)

                job = CoroutineLauncher.launch {
                    var count = 0
                    val channel = ticker ?: return@launch
                    for (tick in channel) {
                        // Ticks 0, 5, 10, 15 and 20 notify, about every 500 ms; from tick 25,
                        // about 3 s after the press, every tick notifies.
                        if (count >= 25) {
                            MainScope().launch {
                                stepOperator.constantSpeedChangeListener?.onConstantSpeedChanged()
                            }
                        } else if ((count % 5) == 0) {
                            MainScope().launch {
                                stepOperator.constantSpeedChangeListener?.onConstantSpeedChanged()
                            }
                        }

                        count++
                    }
                }

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                stepOperator.isPressed = false

                CoroutineLauncher.launch {
                    ticker?.cancel()
                    // Cancelling the ticker closes the channel, which ends the for loop;
                    // cancelAndJoin then waits for the job to finish.
                    job?.cancelAndJoin()
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> Log.i("[STEP]", "track multiple touch: ${motionEv.actionIndex}")
        }

        // Every event is consumed, including actions not handled above.
        return true
    }
}
