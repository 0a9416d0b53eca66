/*
 * Holds a single int constant, DEFAULT, which a static initializer sets to 0.
 */
package flow;

public final class FlowConstants {
  public static final int DEFAULT;

  static {
    DEFAULT = 0;
  }
}
