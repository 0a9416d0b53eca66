/*
 * Wraps a block taking a collector and a continuation as an AbstractFlow, whose collectSafely
 * hands both straight to the block.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Flow that runs the given block on each collection.
 */
public final class SafeFlow <T>extends AbstractFlow<T> {
  public final Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

  public SafeFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
    // The double cast only narrows the generic wildcards; the same block object is stored.
    this.block = (Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object>) (Function2) block;
  }

  @Override
  public Object collectSafely(FlowCollector<? super T> collector, Continuation<? super Unit> $completion) {
    final Object result = this.block.invoke(collector, $completion);
    // COROUTINE_SUSPENDED must be passed back unchanged so the caller suspends too. Any other
    // result means the block has finished, and that result is replaced by Unit.
    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
      return result;
    } else {
      return Unit.INSTANCE;
    }
  }

}
