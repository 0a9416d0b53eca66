/*
 * Shared two-argument function object that compares its arguments with Intrinsics.areEqual and
 * returns the boxed result, so two nulls compare equal.
 */
package flow;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class FlowConstantsEquals extends Lambda implements Function2 {
  public static final FlowConstantsEquals INSTANCE = new FlowConstantsEquals();

  public FlowConstantsEquals() {
    super(2);
  }

  @Override
  public Object invoke(Object a, Object b) {
    return Intrinsics.areEqual(a, b);
  }

}
