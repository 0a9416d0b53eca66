/*
 * Checks GeometryUtils' point and number helpers against exact values. It also checks
 * collectIfMatch, which adds a resolved key path to the result list only when the element's name
 * matches the path's key at the given depth.
 */
package graphics.math;

import static org.junit.Assert.*;
import static graphics.math.GeometryUtils.*;

import android.graphics.PointF;
import com.airbnb.lottie.animation.content.*;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import java.util.*;
import org.junit.Test;

public class GeometryUtilsTest {

    @Test
    public void arithmetic() {
        PointF sum = add(new PointF(1, 2), new PointF(3, -5));
        assertEquals(4f, sum.x, 0f);
        assertEquals(-3f, sum.y, 0f);
        assertEquals(1f, clamp(3f, 0f, 1f), 0f);
        assertEquals(0, clampInt(-3, 0, 10));
        // lerp(2, 6, 0.25) is 2 + 0.25 · (6 − 2) = 3.
        assertEquals(3f, lerp(2f, 6f, 0.25f), 0f);
        // The result takes the divisor's sign: −7 = 3 · (−3) + 2 gives 2, where Java's % would
        // give −1.
        assertEquals(1, floorMod(7f, 3f));
        assertEquals(2, floorMod(-7f, 3f));
        assertEquals(0, floorMod(-6f, 3f));
        // Worked: 7.9 and 3.2 become 7 and 3, and 7 mod 3 is 1.
        assertEquals(1, floorMod(7.9f, 3.2f)); // operands truncate to int
    }

    @Test
    public void collectIfMatchAddsResolvedPath() {
        // A content named Shape whose other methods do nothing.
        KeyPathElementContent shape = new KeyPathElementContent() {
            public String getName() { return "Shape"; }
            public void setContents(List<Content> before, List<Content> after) {}
            public void resolveKeyPath(KeyPath path, int depth, List<KeyPath> acc, KeyPath current) {}
            public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {}
        };
        List<KeyPath> found = new ArrayList<>();
        KeyPath parent = new KeyPath("Layer");
        // This call matches: the key at depth 1 is Shape. The next call fails on the name Other,
        // and the one after compares at depth 0, where the key is Layer.
        collectIfMatch(new KeyPath("Layer", "Shape"), 1, found, parent, shape);
        collectIfMatch(new KeyPath("Layer", "Other"), 1, found, parent, shape);
        collectIfMatch(new KeyPath("Layer", "Shape"), 0, found, parent, shape);
        assertEquals(1, found.size());
        assertEquals("[Layer, Shape]", found.get(0).keysToString());
        // The added path is parent extended by the element's name and resolved to the element.
        // parent itself is left unchanged.
        assertSame(shape, found.get(0).getResolvedElement());
        assertEquals("[Layer]", parent.keysToString());
    }
}
