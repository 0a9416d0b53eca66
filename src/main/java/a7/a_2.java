package a7;

import e7.f_2;

import z6.q_2;

/**
 * Holds the base bits and points plus three values stored unchanged.
 */
public final class a_2
  extends f_2
{
  public final boolean d;
  public final int e;
  public final int f;
  
  public a_2(e7.b_2 bits, q_2[] points, boolean d, int e, int f)
  {
    super(bits, points);
    this.d = d;
    this.e = e;
    this.f = f;
  }
}
