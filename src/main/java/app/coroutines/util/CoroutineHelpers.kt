/*
 * Static argument checks, integer clamping, and routines that resume or start coroutines through
 * kotlinx.coroutines internals, which the file-level suppressions and opt-in make reachable.
 * resumeDispatched turns a dispatched task's state into a Result and hands it to the delegate,
 * optionally inside the delegate's thread context. startCoroutineSafely sends any startup
 * exception to the result continuation. awaitTaskUnchecked makes a second attempt with the Binder
 * calling identity cleared. The helpers keep no shared state, so they can be called in any order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines.util

import android.os.Binder
import h4.i4_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.MODE_CANCELLABLE_REUSABLE

object CoroutineHelpers {

    @JvmStatic
    fun checkNonNegative(value: Int): Int {
        // Zero is accepted; only negative values throw, and the exception carries no message.
        if (value < 0) {
            throw IllegalArgumentException()
        }
        return value
    }

    @JvmStatic
    fun <T> checkNotNull(value: T?, message: Any?): T {
        if (value == null) {
            // A null message gives the exception the text "null", because toString on a null Any?
            // yields that string.
            throw NullPointerException(message.toString())
        }
        return value
    }

    @JvmStatic
    fun coerceIn(value: Int, minimum: Int, maximum: Int): Int {
        // The range check runs before the value is looked at. For example, coerceIn(15, 0, 10)
        // returns 10, coerceIn(-3, 0, 10) returns 0, and coerceIn(5, 10, 0) throws.
        require(minimum <= maximum) { "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum." }
        return when {
            value < minimum -> minimum
            value > maximum -> maximum
            else -> value
        }
    }

    @JvmStatic
    fun isCancellableMode(mode: Int): Boolean = mode == MODE_CANCELLABLE || mode == MODE_CANCELLABLE_REUSABLE

    @JvmStatic
    fun <T> resumeDispatched(
        continuation: DispatchedTask<in T>,
        delegate: Continuation<T>,
        undispatched: Boolean
    ) {
        // takeState is called once, and that single state feeds both the exceptional and the
        // successful reading.
        val state = continuation.takeState()
        val cause = continuation.getExceptionalResult(state)
        // If getExceptionalResult(state) returns a throwable, the delegate is resumed with a failure;
        // otherwise it is resumed with getSuccessfulResult(state).
        val result: Result<T> = when {
            cause != null -> Result.failure(cause)
            else -> Result.success(continuation.getSuccessfulResult(state))
        }

        // This path needs delegate to be a DispatchedContinuation, or the cast throws
        // ClassCastException.
        if (undispatched) {
            // Resume directly inside the dispatched continuation's thread context
            val dispatched = delegate as DispatchedContinuation<T>
            // The same context object is used to install and then restore the thread-local
            // elements, and the finally restores them even when resumeWith throws.
            val originalContext = dispatched.context
            val oldValue = updateThreadContext(originalContext, dispatched.countOrElement)
            try {
                dispatched.continuation.resumeWith(result)
            } finally {
                restoreThreadContext(originalContext, oldValue)
            }
        } else {
            delegate.resumeWith(result)
        }
    }

    @JvmStatic
    fun <T, R> startCoroutineSafely(
        receiver: T,
        block: suspend T.() -> R,
        resultContinuation: Continuation<R>,
        onError: ((Throwable) -> Unit)?,
        param: Int
    ) {
        try {
            // The block is created without interception, wrapped by the context's interceptor, and
            // then started by a cancellable resume with Unit.
            block.createCoroutineUnintercepted(receiver, resultContinuation)
                .intercepted()
                .resumeCancellableWith(Result.success(Unit), null)
        } catch (t: Throwable) {
            // Any throwable from creating, intercepting or starting the coroutine reaches
            // resultContinuation as a failure instead of propagating to the caller.
            resultContinuation.resumeWith(Result.failure(t))
        }
    }

    @JvmStatic
    fun <V> awaitTaskUnchecked(task: i4_2<V>): V {
        return try {
            task.zza_2()
        } catch (exception: SecurityException) {
            // Retry with the caller's identity cleared
            val token = Binder.clearCallingIdentity()
            // Only a SecurityException leads to this second call. If it fails again, that
            // exception propagates, and the finally restores the original token either way.
            try {
                task.zza_2()
            } finally {
                Binder.restoreCallingIdentity(token)
            }
        }
    }
}
