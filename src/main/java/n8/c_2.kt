package n8

import java.io.Serializable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Each c_2 holds one element q after everything in p, so it always holds at least two elements.
 */
class c_2(
    left: CoroutineContext,
    element: CoroutineContext.Element
) : CoroutineContext, Serializable {

    @JvmField
    val p: CoroutineContext = left

    @JvmField
    val q: CoroutineContext.Element = element

    private object PlusAccumulator : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
        /**
         * Keeps the ContinuationInterceptor as the outermost element. For example, c_2(A, I) plus
         * B gives c_2(c_2(A, B), I). Adding an element whose key is already present replaces the
         * old one.
         */
        override fun invoke(accumulated: CoroutineContext, element: CoroutineContext.Element): CoroutineContext =
            accumulated.minusKey(element.key).let { remaining ->
                when {
                    remaining === EmptyCoroutineContext -> element
                    else -> {
                        val interceptor = remaining[ContinuationInterceptor]
                        when (interceptor) {
                            null -> c_2(remaining, element)
                            else -> {
                                val stripped = remaining.minusKey(ContinuationInterceptor)
                                when {
                                    stripped === EmptyCoroutineContext -> c_2(
                                        element,
                                        interceptor
                                    )
                                    else -> c_2(
                                        c_2(stripped, element),
                                        interceptor
                                    )
                                }
                            }
                        }
                    }
                }
            }
    }

    // Equal when every element of this context is found in the other one
    override fun equals(other: Any?): Boolean =
        (this === other) || (
            other is c_2 &&
                other.c() == c() &&
                run {
                    fun c_2.contains(element: CoroutineContext.Element): Boolean =
                        get(element.key) == element

                    // Walks only the other chain's elements; because the sizes were already
                    // compared, a one-way check is enough.
                    tailrec fun c_2.containsAll(other: c_2): Boolean =
                        when {
                            contains(other.q).not() -> false
                            else -> when (val next = other.p) {
                                is c_2 -> containsAll(next)
                                else -> contains(next as CoroutineContext.Element)
                            }
                        }

                    // Checks that every element of this context is found in other.
                    other.containsAll(this)
                }
            )

    /**
     * A sum, so the same elements give the same hash in any nesting.
     */
    override fun hashCode(): Int = p.hashCode() + q.hashCode()

    /**
     * Folds p first, so elements are visited from innermost to outermost.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(p.fold(initial, operation), q)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        tailrec fun c_2.elementAt(key: CoroutineContext.Key<E>): E? =
            when (val current = q[key]) {
                null -> when (val next = p) {
                    is c_2 -> next.elementAt(key)
                    else -> next[key]
                }
                else -> current
            }
        return elementAt(key)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        when {
            // If q matches the key, the rest of the chain is returned without q.
            q[key] != null -> p
            else -> p.minusKey(key).let { removed ->
                when {
                    // The same instance is returned when nothing was removed.
                    removed === p -> this
                    // If only q remains, the bare element is returned instead of a one-element
                    // chain.
                    removed === EmptyCoroutineContext -> q
                    else -> c_2(removed, q)
                }
            }
        }

    override fun plus(context: CoroutineContext): CoroutineContext =
        when {
            // Adding an empty context returns this same instance.
            context === EmptyCoroutineContext -> this
            else -> context.fold(this, PlusAccumulator)
        }

    // Number of elements held in this chain of contexts
    fun c(): Int {
        tailrec fun c_2.sizeFrom(current: Int): Int =
            when (val next = p) {
                is c_2 -> next.sizeFrom(current + 1)
                else -> current
            }
        // Counting starts at 2 for q plus the innermost p, and each nested c_2 adds one. For
        // example, c_2(c_2(A, B), C) has size 3.
        return sizeFrom(2)
    }

    override fun toString(): String =
        "[" + fold("", ToStringAccumulator) + "]"

    private object ToStringAccumulator : Function2<String, CoroutineContext.Element, String> {
        override fun invoke(accumulated: String, element: CoroutineContext.Element): String =
            when {
                // The first element gets no leading separator, so two elements print as "[A, B]".
                accumulated.isEmpty() -> element.toString()
                else -> "$accumulated, $element"
            }
    }
}
