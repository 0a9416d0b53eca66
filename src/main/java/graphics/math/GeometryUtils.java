package graphics.math;

import android.graphics.PointF;

import ads.util.FloatOps;

import content.PathContent;

import pathing.ContentPath;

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
        return FloatOps.scaledDelta(b, a, t, a);
    }

    public static int floorMod(float x, float y) {
        int quotient = ((int) x) / ((int) y);
        if ((((int) x) ^ ((int) y)) < 0 && quotient * ((int) y) != ((int) x)) {
            quotient--;
        }
        return ((int) x) - (quotient * ((int) y));
    }

    public static void collectIfMatch(ContentPath filter, int featureLevel, List<ContentPath> rules, ContentPath path, PathContent thisTest) {
        if (filter.resolvesAt(thisTest.getName(), featureLevel)) {
            rules.add(path.append(thisTest.getName()).bind(thisTest));
        }
    }
}
