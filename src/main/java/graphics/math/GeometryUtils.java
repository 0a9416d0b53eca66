/*
 * Small static helpers for point addition, clamping, interpolation, an integer floor modulo and
 * collecting matching Lottie key paths.
 */
package graphics.math;

import android.graphics.PointF;

import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.utils.MiscUtils;

import java.util.List;

public class GeometryUtils {
    public static PointF scratch = new PointF();

    public static PointF add(PointF a, PointF b) {
        return new PointF(a.x + b.x, a.y + b.y);
    }

    public static float clamp(float value, float minVal, float maxVal) {
        return Math.max(minVal, Math.min(maxVal, value));
    }

    public static int clampInt(int value, int minVal, int maxVal) {
        return Math.max(minVal, Math.min(maxVal, value));
    }

    public static float lerp(float a, float b, float t) {
        return MiscUtils.lerp(a, b, t);
    }

    /**
     * Both arguments are truncated to int first, and the quotient is moved down by one when the
     * signs differ and the division is inexact. Example: x=-7.9, y=3 gives -7/3=-2, adjusted to
     * -3, so the result is -7-(-9)=2.
     */
    public static int floorMod(float x, float y) {
        int quotient = ((int) x) / ((int) y);
        if ((((int) x) ^ ((int) y)) < 0 && quotient * ((int) y) != ((int) x)) {
            quotient--;
        }
        return ((int) x) - (quotient * ((int) y));
    }

    /**
     * Adds the content's resolved path only when keyPath fully resolves to the content's name at
     * this depth.
     */
    public static void collectIfMatch(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath, KeyPathElementContent content) {
        if (keyPath.fullyResolvesTo(content.getName(), depth)) {
            accumulator.add(currentPartialKeyPath.addKey(content.getName()).resolve(content));
        }
    }
}
