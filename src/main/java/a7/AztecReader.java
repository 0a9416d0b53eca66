/*
 * Locates and decodes an Aztec symbol in a binarized image with ZXing's Detector and Decoder, and
 * wraps the output in a ZXing Result. A normal detection pass runs first; a second pass with
 * detect(true) runs only when the first one fails. If both fail, the first pass's error is the one
 * thrown. Corner points go to an optional point callback taken from the hints, and byte segments
 * and the error-correction level are attached as metadata when present.
 */
package a7;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecReader
  implements Reader
{
  /**
   * Decodes from the image with detector.detect(false) first, then detector.detect(true) if that fails, and
   * tags the result as AZTEC.
   */
  @Override
  public Result decode(BinaryBitmap image)
  {
    return decode(image, null);
  }

  /**
   * options may be null; NEED_RESULT_POINT_CALLBACK is the only hint read from it.
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> options)
  {
    try
    {
      // getBlackMatrix can throw NotFoundException itself; that goes straight to the outer catch
      // and never reaches the second pass.
      Detector detector = new Detector(image.getBlackMatrix());
      DecoderResult decoded = null;
      ResultPoint[] points = null;
      FormatException formatError;
      NotFoundException notFoundError;
      try
      {
        AztecDetectorResult detected = detector.detect(false);
        points = detected.getPoints();
        decoded = new Decoder().decode(detected);
        formatError = null;
        notFoundError = null;
      }
      catch (NotFoundException e)
      {
        notFoundError = e;
        formatError = null;
      }
      catch (FormatException e)
      {
        formatError = e;
        notFoundError = null;
      }
      // decoded is still null only when the first pass threw, so a successful first pass skips the
      // retry.
      if (decoded == null)
      {
        // Second attempt; on failure the first attempt's error wins
        try
        {
          AztecDetectorResult detected = detector.detect(true);
          points = detected.getPoints();
          decoded = new Decoder().decode(detected);
        }
        catch (NotFoundException | FormatException e)
        {
          if (notFoundError != null) {
            throw notFoundError;
          }
          if (formatError != null) {
            throw formatError;
          }
          throw e;
        }
      }
      if (options != null)
      {
        ResultPointCallback callback = (ResultPointCallback) options.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
        if (callback != null)
        {
          // points is non-null here, because every path that reaches this point either had a pass
          // succeed or threw before getting here.
          int length = points.length;
          for (int i = 0; i < length; i++) {
            callback.foundPossibleResultPoint(points[i]);
          }
        }
      }
      Result result = new Result(decoded.getText(), decoded.getRawBytes(), decoded.getNumBits(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());
      List segments = decoded.getByteSegments();
      if (segments != null) {
        result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, segments);
      }
      String level = decoded.getECLevel();
      if (level != null) {
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, level);
      }
      return result;
    }
    catch (Throwable thrown)
    {
      // Checked exceptions from ZXing leave through sneakyThrow, so the method signature declares
      // none.
      throw sneakyThrow(thrown);
    }
  }
  
  /**
   * Keeps no state between calls, so there is nothing to clear.
   */
  @Override
  public void reset() {}
  
  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the original Throwable is rethrown unchanged; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
