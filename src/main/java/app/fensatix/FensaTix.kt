/*
 * Shields crashes once enable has been called: shieldCrash records the object involved, reports
 * the throwable when a check passes, and hands it to postToMainThread. A posted runnable would
 * rethrow the throwable wrapped in a RuntimeException, catch it and shield itself, and isShielded
 * makes a runnable already in the set return at once.
 */
package app.fensatix

import analysis.ExceptionAnalyzer

import android.os.Handler
import android.os.Looper

import com.facebook.internal.instrument.InstrumentData

import java.util.Collections
import java.util.WeakHashMap

object FensaTix {
    private var enabled = false
    /**
     * Backed by a WeakHashMap, so being in this set does not keep a shielded object alive.
     */
    private val ignoredObjects: MutableSet<Any?> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    /**
     * Rethrowing shielded crashes on the main thread is switched off.
     */
    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun isShielded(o: Any): Boolean = ignoredObjects.contains(o)

    @JvmStatic
    fun shieldCrash(e: Throwable?, o: Any) {
        if (!enabled) {
            return
        }
        ignoredObjects.add(o)
        if (com.facebook.a_2.i()) {
            ExceptionAnalyzer.analyze(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.FensaTix).g()
        }
        postToMainThread(e)
    }

    @JvmStatic
    fun postToMainThread(throwable: Throwable?) {
        if (isEnabled()) {
            Handler(Looper.getMainLooper())
                .post(
                    object : Runnable {
                        override fun run() {
                            if (isShielded(this)) {
                                return
                            }
                            try {
                                @Suppress("ThrowingExceptionsWithoutMessageOrCause")
                                throw RuntimeException(throwable)
                            } catch (e: Throwable) {
                                shieldCrash(e, this)
                            }
                        }
                    })
        }
    }
}
