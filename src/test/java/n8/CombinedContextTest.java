/*
 * Tests CombinedContext, built from a left context and one element, against the coroutine context
 * contract. It covers lookup by key, the element order that toString shows, and minusKey. It also
 * covers plus, which replaces an element with the same key and keeps the interceptor at the end,
 * and equality that ignores order.
 */
package n8;

import static org.junit.Assert.*;

import kotlin.coroutines.*;
import kotlinx.coroutines.Dispatchers;
import org.junit.Test;

public class CombinedContextTest {

    /**
     * An element with a chosen key and a readable name, so a context's toString shows which
     * elements it holds, in order.
     */
    private static final class El extends AbstractCoroutineContextElement {
        private final String name;
        El(CoroutineContext.Key<?> key, String name) { super(key); this.name = name; }
        @Override public String toString() { return name; }
    }

    private static final CoroutineContext.Key<El> K1 = new CoroutineContext.Key<El>() {};
    private static final CoroutineContext.Key<El> K2 = new CoroutineContext.Key<El>() {};
    private static final CoroutineContext.Key<El> K3 = new CoroutineContext.Key<El>() {};
    private final El a = new El(K1, "A"), a2 = new El(K1, "A2"), b = new El(K2, "B"), c = new El(K3, "C");
    /**
     * The unconfined dispatcher serves as a ContinuationInterceptor element, which plus keeps at
     * the end.
     */
    private final CoroutineContext.Element i = (CoroutineContext.Element) Dispatchers.getUnconfined();

    @Test
    public void getFoldMinusKeyAndSize() {
        CombinedContext ab = new CombinedContext(a, b);
        CombinedContext abc = new CombinedContext(ab, c);
        assertSame(a, abc.get(K1));
        assertSame(c, abc.get(K3));
        assertNull(ab.get(K3));
        assertEquals(3, abc.size());
        assertEquals("[A, B, C]", abc.toString());
        // Removing the last element returns the left context itself. Removing an absent key
        // returns the same instance.
        assertSame(ab, abc.minusKey(K3));
        assertEquals("[A, C]", abc.minusKey(K2).toString());
        // Removing the left element of a two-element context collapses it to the remaining bare
        // element.
        assertSame(b, ab.minusKey(K1));
        assertSame(ab, ab.minusKey(K3));
    }

    @Test
    public void plusKeepsInterceptorOutermostAndReplacesSameKey() {
        CombinedContext ab = new CombinedContext(a, b);
        assertSame(ab, ab.plus(EmptyCoroutineContext.INSTANCE));
        // Adding an element with a key already present drops the old one and appends the new one:
        // [A, B] plus A2 gives [B, A2].
        assertEquals("[B, A2]", ab.plus(a2).toString());
        // Adding B to [A, i] takes the interceptor out, appends B, then puts the interceptor back
        // last, giving [A, B, i].
        CoroutineContext moved = new CombinedContext(a, i).plus(b);
        assertTrue(moved instanceof CombinedContext);
        assertEquals("[A, B, " + i + "]", moved.toString());
        // [i, A] plus A2: A is replaced and the interceptor moves to the end.
        assertEquals("[A2, " + i + "]", new CombinedContext(i, a).plus(a2).toString());
    }

    @Test
    public void equalityIgnoresOrder() {
        CombinedContext abc = new CombinedContext(new CombinedContext(a, b), c);
        CombinedContext cab = new CombinedContext(new CombinedContext(c, a), b);
        assertEquals(abc, cab);
        assertEquals(abc.hashCode(), cab.hashCode());
        // Contexts are unequal when an element is missing, when they hold a different element, or
        // when a different element sits under the same key.
        assertNotEquals(new CombinedContext(a, b), abc);
        assertNotEquals(new CombinedContext(a, b), new CombinedContext(a, c));
        assertNotEquals(new CombinedContext(a, b), new CombinedContext(a2, b));
    }
}
