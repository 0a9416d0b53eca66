/*
 * Declares a stream that is consumed by a suspending collect call taking a FlowCollector.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Flow<T> {
  /**
   * Collects given flow.
   */
  Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> $completion);
}
