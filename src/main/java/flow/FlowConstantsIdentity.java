/*
 * Shared one-argument function object that returns its argument unchanged; super(1) records its
 * arity as one.
 */
package flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FlowConstantsIdentity extends Lambda<Object> implements Function1<Object, Object> {
  public static final FlowConstantsIdentity INSTANCE = new FlowConstantsIdentity();

  public FlowConstantsIdentity() {
    super(1);
  }

  @Override
  public final Object invoke(Object it) {
    return it;
  }

}
