/*
 * Tests the static helpers in CoroutineHelpers: argument checks, resuming a continuation from a
 * dispatched task's state, starting a coroutine block, and retrying a task after a
 * SecurityException. Box is a continuation that records whatever it is resumed with. task() wraps
 * a fixed state in a DispatchedTask, and failure() unwraps the exception of a failed result.
 * Together they let each test compare the exact value or exception that reached the continuation.
 */
package app.coroutines.util;

import static org.junit.Assert.*;
import static app.coroutines.util.CoroutineHelpers.*;

import kotlin.Result;
import kotlin.coroutines.*;
import kotlinx.coroutines.*;
import kotlinx.coroutines.internal.DispatchedContinuation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric for Binder's identity calls in awaitTaskUnchecked.
@RunWith(RobolectricTestRunner.class)
public class CoroutineHelpersTest {

    /**
     * Keeps only the last value passed to resumeWith, so each test reads what a helper resumed it
     * with. The context is supplied by the caller, which lets tests choose a dispatcher or a
     * thread-context element.
     */
    private static class Box implements Continuation<Object> {
        final CoroutineContext context;
        Object result;
        Box(CoroutineContext context) { this.context = context; }
        public CoroutineContext getContext() { return context; }
        public void resumeWith(Object result) { this.result = result; }
    }

    /**
     * Builds a DispatchedTask in resume mode 0 whose only behaviour is handing back the given
     * state. Its delegate is null, and the tests pass the continuation to resume separately.
     */
    private static DispatchedTask<Object> task(Object state) {
        return new DispatchedTask<Object>(0) {
            public Continuation<Object> getDelegate$kotlinx_coroutines_core() { return null; }
            public Object takeState$kotlinx_coroutines_core() { return state; }
        };
    }

    /**
     * From Java a failed kotlin Result arrives boxed as Result.Failure. This returns its
     * throwable; casting a plain value instead throws ClassCastException and fails the test.
     */
    private static Throwable failure(Object result) {
        return ((Result.Failure) result).exception;
    }

    @Test
    public void argumentChecks() {
        assertEquals(0, checkNonNegative(0));
        assertThrows(IllegalArgumentException.class, () -> checkNonNegative(-1));
        assertEquals("v", checkNotNull("v", "m"));
        assertEquals("m", assertThrows(NullPointerException.class, () -> checkNotNull(null, "m")).getMessage());
        // Values are clamped into the range: -5 becomes 0 and 15 becomes 10. Reversed bounds,
        // minimum 10 above maximum 0, are rejected rather than clamped.
        assertEquals(0, coerceIn(-5, 0, 10));
        assertEquals(10, coerceIn(15, 0, 10));
        assertThrows(IllegalArgumentException.class, () -> coerceIn(5, 10, 0));
        // Only modes 1 and 2 count as cancellable here; 0 and 3 on either side do not.
        assertTrue(isCancellableMode(1) && isCancellableMode(2));
        assertFalse(isCancellableMode(0) || isCancellableMode(3));
    }

    @Test
    public void resumeDispatchedPassesValueOrFailure() {
        Box box = new Box(EmptyCoroutineContext.INSTANCE);
        resumeDispatched(task("v"), box, false);
        assertEquals("v", box.result);
        IllegalStateException boom = new IllegalStateException();
        // A CompletedExceptionally state is delivered as a failure carrying the very same
        // exception instance, not a wrapper.
        resumeDispatched(task(new CompletedExceptionally(boom, false)), box, false);
        assertSame(boom, failure(box.result));

        // Undispatched: resumed in place inside the continuation's thread context, then restored.
        ThreadLocal<String> local = new ThreadLocal<>();
        String[] seen = new String[1];
        // This box records the thread-local's value at the moment it is resumed, showing whether
        // the context element was installed around the call.
        Box inner = new Box(ThreadContextElementKt.asContextElement(local, "inside")) {
            @Override public void resumeWith(Object result) { seen[0] = local.get(); super.resumeWith(result); }
        };
        resumeDispatched(task("w"), new DispatchedContinuation<>(Dispatchers.getUnconfined(), inner), true);
        assertEquals("inside", seen[0]);
        assertEquals("w", inner.result);
        // After the resume the thread-local is back to its earlier null, so the element's value
        // did not stay on the test thread.
        assertNull(local.get());
    }

    @Test
    public void startCoroutineSafelyRunsBlockOrReportsFailure() {
        Box done = new Box(EmptyCoroutineContext.INSTANCE);
        // The block returns "r!" without suspending, so that return value goes straight to the
        // completion continuation.
        CoroutineHelpers.<String, Object>startCoroutineSafely("r", (receiver, k) -> receiver + "!", done, null, 0);
        assertEquals("r!", done.result);

        IllegalStateException refused = new IllegalStateException();
        // A dispatcher whose dispatch always throws. The thrown exception is expected on the
        // completion continuation as a failure, not out of startCoroutineSafely.
        Box failed = new Box(new CoroutineDispatcher() {
            @Override public void dispatch(CoroutineContext context, Runnable block) { throw refused; }
        });
        CoroutineHelpers.<String, Object>startCoroutineSafely("r", (receiver, k) -> receiver, failed, null, 0);
        assertSame(refused, failure(failed.result));
    }

    @Test
    public void awaitTaskRetriesOnceAfterSecurityException() {
        int[] calls = new int[1];
        // The first call raises the counter to 1 and throws; the second returns "ok", so the
        // counter ends at 2.
        assertEquals("ok", awaitTaskUnchecked(() -> {
            if (calls[0]++ == 0) throw new SecurityException();
            return "ok";
        }));
        assertEquals(2, calls[0]);
        // A block that throws on every call is not retried without end: the SecurityException
        // reaches the caller.
        assertThrows(SecurityException.class, () -> awaitTaskUnchecked(() -> {
            throw new SecurityException();
        }));
    }
}
