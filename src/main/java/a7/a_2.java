package a7;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

/**
 * Holds the base bits and points plus three values stored unchanged.
 */
public final class a_2
  extends DetectorResult
{
  public final boolean d;
  public final int e;
  public final int f;
  
  public a_2(BitMatrix bits, ResultPoint[] points, boolean d, int e, int f)
  {
    super(bits, points);
    this.d = d;
    this.e = e;
    this.f = f;
  }
}
