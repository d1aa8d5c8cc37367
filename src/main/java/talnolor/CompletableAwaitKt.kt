/*
 * Suspends a coroutine until an RxJava Completable finishes. It resumes with Unit on completion or
 * throws the Completable's error. Cancelling the coroutine disposes the subscription handed over
 * in onSubscribe.
 */
package talnolor

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun Completable.awaitCompletion() =
    suspendCancellableCoroutine<Unit> { continuation ->
        this.subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {
                registerDisposable(continuation, d)
            }

            override fun onComplete() {
                continuation.resume(Unit)
            }

            override fun onError(e: Throwable) {
                continuation.resumeWithException(e)
            }
        })
    }

/**
 * Binds the Rx subscription to the continuation, so cancelling the coroutine disposes it and stops
 * the upstream work.
 */
fun registerDisposable(continuation: CancellableContinuation<Unit>, disposable: Disposable) {
    continuation.invokeOnCancellation {
        disposable.dispose()
    }

}
