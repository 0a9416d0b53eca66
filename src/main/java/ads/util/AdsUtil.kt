/*
 * Collects tag-gated Android logging, small XmlPullParser and coroutine helpers, JavaScript call
 * builders, a bounded wait for an ad response and an animator-alignment helper in one object.
 * Every log method passes through isLoggable with the shared TAG. Verbose output additionally
 * needs cq.a.m() to be true. The script builders hand their text to jsTarget.g.
 */
package ads.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.Log
import e4.cq
import e4.og0
import e4.s61
import e4.xv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

object AdsUtil {
    /**
     * WARN and higher pass without asking the system. Lower levels, such as DEBUG, return whatever
     * Log.isLoggable reports for TAG.
     */
    fun isLoggable(level: Int): Boolean {
        if (level >= Log.WARN) {
            return true;
        }
        return Log.isLoggable(TAG, level);
    }

    /**
     * The event name goes inside single quotes and the JSON text is inserted as is. For event
     * "load" with {"a":1} the script is (window.AFMA_ReceiveMessage || function()
     * {})('load',{"a":1}); and the empty-function fallback turns the call into a no-op when the
     * receiver is undefined.
     */
    fun dispatchAfmaEvent(jsTarget: xv, event: String, json: JSONObject) {
        val jsonString: String = json.toString();
        logDebug("Dispatching AFMA event: " + "(window.AFMA_ReceiveMessage || function() {})('" + event + "'," + jsonString + ");");
        jsTarget.g("(window.AFMA_ReceiveMessage || function() {})('" + event + "'," + jsonString + ");");
    }


    public fun logDebug(message: String) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }


    public fun logWarningWithCaller(message: String, throwable: Throwable?) {
        if (isLoggable(Log.WARN)) {
            val messageWithLine = appendCallerLine(message);
            if (throwable != null) {
                logWarningWithThrowable(messageWithLine, throwable);
            } else {
                logWarning(messageWithLine);
            }
        }
    }

    public fun appendCallerLine(message: String): String {
        val stackTrace: Array<StackTraceElement> = Thread.currentThread().stackTrace;
        if (stackTrace.size >= 4) {
            return message + " @" + stackTrace.get(3).lineNumber;
        }
        return message;
    }


    public fun logWarning(message: String) {
        if (isLoggable(Log.WARN)) {
            Log.w(TAG, message);
        }
    }

    public fun logWarningWithThrowable(message: String, throwable: Throwable) {
        if (isLoggable(Log.WARN)) {
            Log.w(TAG, message, throwable);
        }
    }


    public fun logInfo(message: String) {
        if (isLoggable(Log.INFO)) {
            Log.i(TAG, message);
        }
    }


    public fun callJs(jsTarget: xv, function: String, args: String) {
        // Builds a single call statement, e.g. function "f" and args "1, 2" give "f(1, 2);".
        jsTarget.g(function + "(" + args + ");");
    }

    /**
     * This single tag is used by every Log call and by the Log.isLoggable check.
     */
    private var TAG: String = "Ads";




    public fun logErrorWithThrowable(message: String, throwable: Throwable) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, message, throwable);
        }
    }


    public fun logError(message: String) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, message);
        }
    }

    public fun logDebugWithThrowable(message: String, throwable: Throwable) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, message, throwable);
        }
    }


    public fun logVerbose(message: String) {
        if (isDebugLoggable()) {
            Log.v(TAG, message);
        }
    }


    public fun logVerboseWithThrowable(message: String, throwable: Throwable) {
        if (isDebugLoggable()) {
            Log.v(TAG, message, throwable);
        }
    }

    /**
     * The && checks the event type first, so getName, which is null outside tag events, is
     * compared only on end tags.
     */
    @Throws(XmlPullParserException::class)
    public fun isEndTagNamed(xmlPullParser: XmlPullParser, name: String): Boolean {
        return xmlPullParser.getEventType() == XmlPullParser.END_TAG && xmlPullParser.getName().equals(name);
    }

    @Throws(XmlPullParserException::class)
    public fun isStartTagNamed(xmlPullParser: XmlPullParser, name: String): Boolean {
        return xmlPullParser.getEventType() == XmlPullParser.START_TAG && xmlPullParser.getName().equals(name);
    }

    /**
     * Returns the value of the first attribute whose name matches exactly, case-sensitively.
     * Returns null when none match or the tag has no attributes.
     */
    public fun getAttributeValueByName(xmlPullParser: XmlPullParser, name: String): String? {
        for (i in 0 until  xmlPullParser.getAttributeCount()) {
            if (xmlPullParser.getAttributeName(i).equals(name)) {
                return xmlPullParser.getAttributeValue(i);
            }
        }
        return null;
    }

    /**
     * Verbose output needs both the VERBOSE level and cq.a.m(). The cast throws if that call
     * yields a non-Boolean.
     */
    fun isDebugLoggable(): Boolean {
        return isLoggable(Log.VERBOSE) && cq.a.m() as Boolean;
    }


    public fun launchCoroutine(lifecycleCoroutineScope: CoroutineScope, coroutineContext: CoroutineContext = kotlin.coroutines.EmptyCoroutineContext,
                               coroutineStart: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job {
        return lifecycleCoroutineScope.launch(coroutineContext, coroutineStart, block);
    }



   /**
    * Forwards straight to withContext, so exceptions from block reach the caller unchanged.
    */
   suspend fun <T> withContextSafe(coroutineContext: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
        return withContext(coroutineContext, block);
    }

    /**
     * Blocks the calling thread for up to 5000 ms. If poll yields null or the wait is interrupted,
     * s61.e() supplies the result.
     */
    public fun fetchAdResponse(context: Context, adUnit: String, request: String): og0 {
        val loader = s61(context, adUnit, request);
        var response: og0? = null;
        try {
            response = loader.d.poll(5000L, TimeUnit.MILLISECONDS);
        } catch (e: InterruptedException) {
            // Interrupted while waiting; the default response is used below.
        }
        return response ?: s61.e();
    }

    /**
     * Inserts a zero-valued ValueAnimator at index 0, with the latest end time as its duration, so
     * the set lasts at least that long. Delay 100 + duration 300 and 0 + 250 give a 400 ms filler.
     * The caller's list is modified.
     */
    public fun playTogetherAligned(animatorSet: AnimatorSet, list: MutableList<Animator>) {
        val size: Int = list.size
        var max = 0L;
        for (i in  0 until size) {
            val animator: Animator = list.get(i);
            max = Math.max(max, animator.startDelay + animator.duration);
        }
        val filler: ValueAnimator = ValueAnimator.ofInt(0, 0);
        filler.setDuration(max);
        list.add(0, filler);
        animatorSet.playTogether(list);
    }



}
