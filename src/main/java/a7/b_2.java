package a7;

import androidx.appcompat.widget.z_2;

import e7.d_2;

import z6.c_2;
import z6.f_2;
import z6.k_2;
import z6.m_2;
import z6.o_2;
import z6.p_2;
import z6.q_2;
import z6.r_2;

import java.util.List;
import java.util.Map;

public final class b_2
  implements m_2
{
  /**
   * Decodes from the image with detector.a(false) first, then detector.a(true) if that fails, and
   * tags the result as AZTEC.
   */
  @Override
  public o_2 a(z_2 image, Map<c_2, ?> options)
  {
    try
    {
      c7.a_2 detector = new c7.a_2(image.i());
      d_2 decoded = null;
      q_2[] points = null;
      f_2 formatError;
      k_2 notFoundError;
      try
      {
        a_2 detected = detector.a(false);
        points = (q_2[]) detected.c;
        decoded = new b7.a_2().a(detected);
        // Both error slots are cleared on success so nothing stale is rethrown.
        formatError = null;
        notFoundError = null;
      }
      catch (k_2 e)
      {
        notFoundError = e;
        formatError = null;
      }
      catch (f_2 e)
      {
        formatError = e;
        notFoundError = null;
      }
      // decoded is still null here only when the first attempt threw.
      if (decoded == null)
      {
        // Second attempt; on failure the first attempt's error wins
        try
        {
          a_2 detected = detector.a(true);
          points = (q_2[]) detected.c;
          decoded = new b7.a_2().a(detected);
        }
        catch (k_2 | f_2 e)
        {
          // A not-found error from the first attempt takes priority over a format error.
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
        r_2 callback = (r_2) options.get(c_2.NEED_RESULT_POINT_CALLBACK);
        if (callback != null)
        {
          // points came from the same successful attempt that set decoded.
          int length = points.length;
          for (int i = 0; i < length; i++) {
            callback.a(points[i]);
          }
        }
      }
      o_2 result = new o_2(decoded.c, decoded.a, decoded.b, points, z6.a_2.AZTEC, System.currentTimeMillis());
      List segments = decoded.d;
      if (segments != null) {
        result.b(p_2.BYTE_SEGMENTS, segments);
      }
      String level = decoded.e;
      if (level != null) {
        result.b(p_2.ERROR_CORRECTION_LEVEL, level);
      }
      return result;
    }
    catch (Throwable thrown)
    {
      // Rethrows the original exception unchanged, checked ones included, without wrapping.
      throw sneakyThrow(thrown);
    }
  }
  
  @Override
  public void b() {}
  
  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
