/*
 * Robolectric tests of the AdsUtil singleton's helpers: logging under the "Ads" tag by level,
 * script strings sent to a view, XML pull-parser checks, coroutine launching and context
 * switching, the fallback of fetchAdResponse, and animator alignment. Logged messages are read
 * back from ShadowLog and split by whether they carry a throwable.
 */
package ads.util;

import static org.junit.Assert.*;

import android.animation.*;
import android.util.Log;
import android.util.Xml;
import e4.cq;
import e4.xv;
import java.io.StringReader;
import java.util.*;
import java.util.stream.Collectors;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilTest {
    private final AdsUtil ads = AdsUtil.INSTANCE;

    private static List<String> logged(boolean withThrowable) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> (l.throwable != null) == withThrowable)
                .map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void logsByLevelUnderTag() {
        Throwable t = new Throwable();
        // d0 is absent from the expected list while i0 is present, so debug is dropped and info
        // kept at the tag's default level.
        ads.logDebug("d0");
        ads.logInfo("i0");
        ShadowLog.setLoggable("Ads", Log.ERROR);
        ads.logWarning("w1"); // warnings and errors log whatever the tag's level
        ads.logWarningWithThrowable("w2", t);
        ads.logError("e1");
        ads.logErrorWithThrowable("e2", t);
        ShadowLog.setLoggable("Ads", Log.VERBOSE);
        ads.logDebug("d3");
        ads.logDebugWithThrowable("d4", t);
        ads.logVerbose("v3"); // verbose also needs the flag
        // The finally puts the value back to FALSE even if a call throws, so no later test sees it
        // set.
        cq.a.value = Boolean.TRUE;
        try {
            ads.logVerbose("v5");
            ads.logVerboseWithThrowable("v6", t);
        } finally {
            cq.a.value = Boolean.FALSE;
        }
        // One more than this line's number is the line of the call below, and its message is
        // expected to end with "c @" plus that number; the two lines must stay adjacent.
        int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
        ads.logWarningWithCaller("c", null);
        assertEquals(List.of("i0", "w1", "e1", "d3", "v5", "c @" + line), logged(false));
        assertEquals(List.of("w2", "e2", "d4", "v6"), logged(true));
    }

    @Test
    public void jsCalls() throws Exception {
        List<String> scripts = new ArrayList<>();
        // scripts::add collects, in order, every string the helpers hand to the view.
        xv view = scripts::add;
        ads.callJs(view, "f", "1, 2");
        ads.dispatchAfmaEvent(view, "ev", new JSONObject().put("k", 1));
        assertEquals(List.of("f(1, 2);", "(window.AFMA_ReceiveMessage || function() {})('ev',{\"k\":1});"), scripts);
    }

    @Test
    public void xmlHelpers() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // Both id and Id are present, so the "8" below shows the name match is case-sensitive; the
        // self-closing tag yields a start event on the first next() and an end event on the
        // second.
        parser.setInput(new StringReader("<ad id=\"7\" Id=\"8\"/>"));
        parser.next();
        assertTrue(ads.isStartTagNamed(parser, "ad"));
        assertFalse(ads.isStartTagNamed(parser, "x") || ads.isEndTagNamed(parser, "ad"));
        assertEquals("8", ads.getAttributeValueByName(parser, "Id"));
        assertNull(ads.getAttributeValueByName(parser, "name"));
        parser.next();
        assertTrue(ads.isEndTagNamed(parser, "ad"));
    }

    @Test
    public void coroutines() throws Exception {
        List<String> names = new ArrayList<>();
        // With LAZY start the block does not run until job.start(), and the unconfined dispatcher
        // then runs it on this thread, so names is filled by the time start returns.
        Job job = ads.launchCoroutine(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()), new CoroutineName("ad"),
                CoroutineStart.LAZY, (scope, k) -> {
                    names.add(scope.getCoroutineContext().get(CoroutineName.Key).getName());
                    return Unit.INSTANCE;
                });
        assertTrue(names.isEmpty());
        job.start();
        assertEquals(List.of("ad"), names);
        // withContextSafe returns the block's own result, here the name found in the inner
        // context.
        Object name = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, k) -> ads.withContextSafe(new CoroutineName("w"),
                (inner, k2) -> inner.getCoroutineContext().get(CoroutineName.Key).getName(), k));
        assertEquals("w", name);
    }

    @Test
    public void fetchAdResponseFallsBackToDefault() {
        Thread.currentThread().interrupt(); // an interrupted wait also falls back
        long start = System.nanoTime();
        assertNotNull(ads.fetchAdResponse(RuntimeEnvironment.getApplication(), "unit", "req"));
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        // With the flag cleared, the second call waits at least 4.9 seconds before returning its
        // non-null fallback.
        Thread.interrupted();
        start = System.nanoTime();
        assertNotNull(ads.fetchAdResponse(RuntimeEnvironment.getApplication(), "unit", "req"));
        assertTrue(System.nanoTime() - start >= 4_900_000_000L);
    }

    @Test
    public void playTogetherAlignedAddsFillerAsLongAsLongestChild() {
        ValueAnimator delayed = ValueAnimator.ofInt(0, 1).setDuration(200);
        delayed.setStartDelay(100);
        List<Animator> list = new ArrayList<>(List.of(delayed, ValueAnimator.ofInt(0, 1).setDuration(250)));
        AnimatorSet set = new AnimatorSet();
        // The delayed animator ends at 100 + 200 = 300 ms and the other at 250 ms, so the filler
        // placed at index 0 lasts 300 ms and the set totals 300; an empty list still gets a 0 ms
        // filler.
        ads.playTogetherAligned(set, list);
        assertEquals(300, list.get(0).getDuration());
        assertEquals(300, set.getTotalDuration());
        List<Animator> empty = new ArrayList<>();
        ads.playTogetherAligned(new AnimatorSet(), empty);
        assertEquals(0, empty.get(0).getDuration());
    }
}
