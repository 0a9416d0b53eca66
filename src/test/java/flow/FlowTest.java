/*
 * Calls SafeFlow and the flow constants directly from Java, passing a no-op continuation to the
 * suspend functions, so each call's return value is its immediate result.
 */
package flow;

import static org.junit.Assert.*;

import java.util.*;
import kotlin.Unit;
import kotlin.coroutines.*;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import org.junit.Test;

public class FlowTest {

    /**
     * resumeWith drops the result. That is enough here because the collector and the blocks return
     * at once instead of suspending.
     */
    private static final Continuation<Unit> DONE = new Continuation<Unit>() {
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) {}
    };

    @Test
    public void safeFlowRunsItsBlockOnEachCollection() {
        List<String> got = new ArrayList<>();
        FlowCollector<String> collector = (value, k) -> {
            got.add(value);
            return Unit.INSTANCE;
        };
        // The block's own return value is discarded, and collect still answers Unit.
        SafeFlow<String> flow = new SafeFlow<String>((c, k) -> {
            c.emit("a", k);
            c.emit("b", k);
            return "dropped";
        });
        assertSame(Unit.INSTANCE, flow.collect(collector, DONE));
        // The second collect runs the block again, so the emissions repeat and no values are
        // cached between collections.
        flow.collect(collector, DONE);
        assertEquals(List.of("a", "b", "a", "b"), got);

        assertSame(Unit.INSTANCE, flow.collectSafely(collector, DONE));
        // When the block returns COROUTINE_SUSPENDED, collectSafely passes that marker up instead
        // of Unit.
        SafeFlow<String> suspending = new SafeFlow<String>((c, k) -> CoroutineSingletons.COROUTINE_SUSPENDED);
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, suspending.collectSafely(collector, DONE));
    }

    @Test
    public void distinctDefaults() {
        // Equality is by equals, not identity, so a new String with the same chars counts as
        // equal. null equals only null.
        assertEquals(true, FlowConstantsEquals.INSTANCE.invoke("x", new String("x")));
        assertEquals(true, FlowConstantsEquals.INSTANCE.invoke(null, null));
        assertEquals(false, FlowConstantsEquals.INSTANCE.invoke("x", null));
        Object o = new Object();
        assertSame(o, FlowConstantsIdentity.INSTANCE.invoke(o));
        assertEquals(0, FlowConstants.DEFAULT);
    }
}
