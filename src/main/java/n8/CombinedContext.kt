package n8

import java.io.Serializable
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Each CombinedContext holds one element after everything in left, so it always holds at least two elements.
 */
class CombinedContext(
    left: CoroutineContext,
    element: CoroutineContext.Element
) : CoroutineContext, Serializable {

    @JvmField
    val left: CoroutineContext = left

    @JvmField
    val element: CoroutineContext.Element = element

    private object PlusAccumulator : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
        /**
         * Keeps the ContinuationInterceptor as the outermost element. For example, CombinedContext(A, I) plus
         * B gives CombinedContext(CombinedContext(A, B), I). Adding an element whose key is already present replaces the
         * old one.
         */
        override fun invoke(accumulated: CoroutineContext, element: CoroutineContext.Element): CoroutineContext =
            accumulated.minusKey(element.key).let { remaining ->
                when {
                    remaining === EmptyCoroutineContext -> element
                    else -> {
                        val interceptor = remaining[ContinuationInterceptor]
                        when (interceptor) {
                            null -> CombinedContext(remaining, element)
                            else -> {
                                val stripped = remaining.minusKey(ContinuationInterceptor)
                                when {
                                    stripped === EmptyCoroutineContext -> CombinedContext(
                                        element,
                                        interceptor
                                    )
                                    else -> CombinedContext(
                                        CombinedContext(stripped, element),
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
            other is CombinedContext &&
                other.size() == size() &&
                run {
                    fun CombinedContext.contains(element: CoroutineContext.Element): Boolean =
                        get(element.key) == element

                    // Walks only the other chain's elements; because the sizes were already
                    // compared, a one-way check is enough.
                    tailrec fun CombinedContext.containsAll(other: CombinedContext): Boolean =
                        when {
                            contains(other.element).not() -> false
                            else -> when (val next = other.left) {
                                is CombinedContext -> containsAll(next)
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
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Folds left first, so elements are visited from innermost to outermost.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        tailrec fun CombinedContext.elementAt(key: CoroutineContext.Key<E>): E? =
            when (val current = element[key]) {
                null -> when (val next = left) {
                    is CombinedContext -> next.elementAt(key)
                    else -> next[key]
                }
                else -> current
            }
        return elementAt(key)
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext =
        when {
            // If element matches the key, the rest of the chain is returned without it.
            element[key] != null -> left
            else -> left.minusKey(key).let { removed ->
                when {
                    // The same instance is returned when nothing was removed.
                    removed === left -> this
                    // If only element remains, the bare element is returned instead of a one-element
                    // chain.
                    removed === EmptyCoroutineContext -> element
                    else -> CombinedContext(removed, element)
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
    fun size(): Int {
        tailrec fun CombinedContext.sizeFrom(current: Int): Int =
            when (val next = left) {
                is CombinedContext -> next.sizeFrom(current + 1)
                else -> current
            }
        // Counting starts at 2 for element plus the innermost left, and each nested CombinedContext adds one. For
        // example, CombinedContext(CombinedContext(A, B), C) has size 3.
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
