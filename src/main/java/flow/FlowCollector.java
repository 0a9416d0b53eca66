/*
 * Receives each value of a flow through emit, a suspending call in Continuation form.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FlowCollector<T> {
  Object emit(T value, Continuation<? super Unit> $completion);

}
