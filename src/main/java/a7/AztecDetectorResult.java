package a7;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

/**
 * Holds the base bits and points plus whether the symbol is compact, its data block count and its layer count.
 */
public final class AztecDetectorResult
  extends DetectorResult
{
  public final boolean compact;
  public final int nbDatablocks;
  public final int nbLayers;
  
  public AztecDetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int nbDatablocks, int nbLayers)
  {
    super(bits, points);
    this.compact = compact;
    this.nbDatablocks = nbDatablocks;
    this.nbLayers = nbLayers;
  }
}
