/*
 * Tests BarcodeLineSampler on small ZXing bit matrices. It counts colour transitions along
 * horizontal and steep lines, orders those results with the sampler's comparator, and checks the
 * inside test. It also covers the rounded distance helper, per-point counting in a map, and
 * sampling a module grid from four corner points.
 */
package app.scan.sampling;

import static org.junit.Assert.*;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import java.util.*;
import org.junit.Test;

public class BarcodeLineSamplerTest {

    private static ResultPoint p(float x, float y) { return new ResultPoint(x, y); }

    @Test
    public void countsTransitionsAlongLines() throws NotFoundException {
        // Setting x 2, 3, 6, 7 and 10 on row 5, and the same y values on column 5, gives both
        // lines identical runs. The runs are white 0–1, black 2–3, white 4–5, black 6–7, white
        // 8–9, black 10.
        BitMatrix m = new BitMatrix(20);
        for (int i : new int[] {2, 3, 6, 7, 10}) {
            m.set(i, 5);
            m.set(5, i);
        }
        BarcodeLineSampler sampler = new BarcodeLineSampler(m);
        // The end pixel (10) is not sampled: four transitions, not five.
        var flat = sampler.transitionsBetween(p(0, 5), p(10, 5));
        assertEquals(4, flat.transitions);
        // A steep line swaps the axes and sees the same column pattern.
        var steep = sampler.transitionsBetween(p(5, 0), p(5, 10));
        assertEquals(4, steep.transitions);
        // Rows 15 to 17 hold no set pixels, so a line across them sees no change of colour.
        var none = sampler.transitionsBetween(p(0, 15), p(12, 17));
        assertEquals(0, none.transitions);
        var lines = new ArrayList<>(List.of(flat, none, steep));
        // Sorting by transitions puts the zero-transition line first.
        lines.sort(new BarcodeLineSampler.TransitionComparator());
        assertSame(none, lines.get(0));

        // The inside test rejects (0,0) although it lies within the 20 by 20 matrix. Any
        // coordinate below 0, or at 20 and above, is also outside.
        assertTrue(sampler.isInside(p(0, 1)));
        assertFalse(sampler.isInside(p(0, 0)));
        assertFalse(sampler.isInside(p(-1, 5)) || sampler.isInside(p(20, 5)) || sampler.isInside(p(5, 20)));

        // A matrix with no set pixel is refused at construction with NotFoundException.
        assertThrows(NotFoundException.class, () -> new BarcodeLineSampler(new BitMatrix(10)));
    }

    @Test
    public void distanceCountsAndGridSampling() throws NotFoundException {
        assertEquals(3, BarcodeLineSampler.distance(p(0, 0), p(1.5f, 2))); // 2.5 rounds up

        Map<ResultPoint, Integer> counts = new HashMap<>();
        ResultPoint a = p(1, 1);
        // A point absent from the map starts a count, and each call adds one, so two calls on the
        // same point give 2.
        BarcodeLineSampler.incrementCount(counts, a);
        BarcodeLineSampler.incrementCount(counts, a);
        assertEquals(Integer.valueOf(2), counts.get(a));

        // Only three pixels are set inside the top-left 4 by 4 square, so the sampled grid must
        // show the same scattered pattern.
        BitMatrix image = new BitMatrix(20);
        image.set(3, 0);
        image.set(0, 2);
        image.set(2, 3);
        // Corners arrive as TL, BL, BR, TR on the module centres: the grid is the image's top left.
        BitMatrix grid = BarcodeLineSampler.sampleGrid(image, p(0.5f, 0.5f), p(0.5f, 3.5f), p(3.5f, 3.5f), p(3.5f, 0.5f), 4, 4);
        // Each of the 16 modules, set or clear, must equal the image pixel at the same
        // coordinates; the message names the failing x,y.
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 4; x++)
                assertEquals(x + "," + y, image.get(x, y), grid.get(x, y));
    }
}
