/*
 * Blocks a test until the database's background work is done. Callables and runnables go to the
 * shared AttendDatabase executor with a five-second limit. LiveData is polled while Robolectric's
 * main looper is drained, and a Flow is collected under a five-second timeout. closeDatabase
 * closes the shared instance and clears the field, and ViewModelsTest calls it after each test.
 */
package com.calnorex.quickattendance.data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/** Test support: waits for the database's background work, as the app's screens do. */
public final class Await {

    /**
     * get with a timeout wraps any exception from the task in an ExecutionException, and throws
     * TimeoutException after five seconds. Running on the executor keeps DAO calls off the test
     * thread.
     */
    public static <T> T onExecutor(Callable<T> task) throws Exception {
        return AttendDatabase.executor.submit(task).get(5, TimeUnit.SECONDS);
    }

    public static void run(Runnable task) throws Exception {
        AttendDatabase.executor.submit(task).get(5, TimeUnit.SECONDS);
    }

    /** The first value of the LiveData that is non-null and matches. */
    public static <T> T value(LiveData<T> live, Predicate<T> until) throws InterruptedException {
        // An empty observer still makes the LiveData active, so Room-backed or transformed
        // LiveData starts computing; without it getValue could stay null.
        Observer<T> observer = v -> { };
        live.observeForever(observer);
        try {
            // Up to 500 rounds of idling the main looper and sleeping 10 ms gives about five
            // seconds before failing. Idling runs the value updates that background threads posted
            // to the main thread.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                T value = live.getValue();
                if (value != null && until.test(value)) return value;
                Thread.sleep(10);
            }
            throw new AssertionError("no matching value, last " + live.getValue());
        } finally {
            live.removeObserver(observer);
        }
    }

    /** The first emission of the Flow that matches. */
    @SuppressWarnings("unchecked")
    public static <T> T first(Flow<T> flow, Predicate<T> until) throws InterruptedException {
        // runBlocking with an empty context collects on the test thread. withTimeout throws
        // TimeoutCancellationException after 5000 ms if no emission satisfies until.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                TimeoutKt.withTimeout(5000L, (s, c) -> FlowKt.first(flow, (v, c2) -> until.test((T) v), c), cont));
    }

    /**
     * Does nothing when no instance is open.
     */
    public static void closeDatabase() {
        if (AttendDatabase.instance != null) {
            AttendDatabase.instance.close();
            AttendDatabase.instance = null;
        }
    }
}
