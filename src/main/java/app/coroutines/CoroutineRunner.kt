/*
 * Starts suspend blocks with a receiver directly on the calling thread, without interception, and
 * turns their immediate outcome into a completion or a return value. startCoroutine reports every
 * outcome through the completion continuation. The two run methods return COROUTINE_SUSPENDED when
 * the block suspends or when chord.v0 yields COMPLETING_WAITING_CHILDREN. Otherwise they call
 * chord.b1 and then return or throw. Exceptions thrown by the block are passed to gb.t, so they
 * follow the same path through chord.v0 as normal results.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.unboxState
import lb.G_2
import lb.v_2

object CoroutineRunner {

    fun startCoroutine(
        block: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>
    ) {
        val actualCompletion = probeCoroutineCreated(completion)

        val result = try {
            val context: CoroutineContext = actualCompletion.context

            // The value returned by G_2.i for this context is kept so the finally block can pass
            // it back to G_2.f, even when the block throws.
            val oldValue = G_2.i(context, null)
            try {
                probeCoroutineResumed(actualCompletion)
                block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                G_2.f(context, oldValue)
            }
        } catch (e: Throwable) {
            // A DispatchException is replaced by its cause, so the completion receives the
            // underlying failure.
            val exception = if (e is DispatchException) e.cause else e
            // The failure is delivered here and the method returns, so the success delivery below
            // never runs for a block that threw.
            actualCompletion.resumeWith(Result.failure(exception))
            return
        }

        // A suspended block resumes the completion itself later, so nothing is delivered now.
        if (result === COROUTINE_SUSPENDED) return

        actualCompletion.resumeWith(Result.success(result))
    }

    fun runCancellable(
        chord: v_2<Any?>, receiver: Any?, block: suspend Any?.() -> Any?
    ): Any? {
        val result = try {
            block.startCoroutineUninterceptedOrReturn(receiver, chord)
        } catch (ex: Throwable) {
            // A throw becomes a gb.t value and reaches chord.v0 just like a normal result.
            gb.t(ex)
        }
        return if (result === COROUTINE_SUSPENDED) {
            COROUTINE_SUSPENDED
        } else {
            val token = chord.v0(result)
            // Even though the block finished, the caller is told the call suspended.
            if (token === COMPLETING_WAITING_CHILDREN) {
                COROUTINE_SUSPENDED
            } else {
                // chord.b1 runs before the outcome is either thrown or returned.
                chord.b1()
                if (token is gb.t) throw token.a
                else token.unboxState()
            }
        }
    }

    // A timeout raised for this coroutine itself yields the block's own result instead of the timeout
    fun runTimeoutAware(
        chord: v_2<Any?>, receiver: Any?, block: suspend Any?.() -> Any?
    ): Any? {
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, chord)
        } catch (e: Throwable) {
            gb.t(e)
        }
        return if (result === COROUTINE_SUSPENDED) {
            COROUTINE_SUSPENDED
        } else {
            val token = chord.v0(result)
            if (token === COMPLETING_WAITING_CHILDREN) {
                COROUTINE_SUSPENDED
            } else {
                chord.b1()
                if (token is gb.t) {
                    val cause: Throwable = token.a
                    // Only a timeout whose coroutine is this same chord is swallowed; a timeout
                    // raised for a different coroutine is rethrown.
                    if (cause is TimeoutCancellationException && cause.coroutine === chord) {
                        // If the block itself threw, its own exception is rethrown instead of the
                        // timeout.
                        if (result is gb.t) throw result.a
                        else result
                    } else throw cause
                } else token.unboxState()
            }
        }
    }

}
