/*
 * Measures and samples a four-cornered barcode region in a binary BitMatrix using ZXing helpers. A
 * sampler instance holds the matrix and a white-rectangle detector built over it at construction.
 * Its instance methods test whether a point lies in the matrix and count colour changes along a
 * straight line, returning LineTransitions records that TransitionComparator orders by count.
 * Static helpers give rounded point distances, tally how often a point is seen in a map, and
 * resample a region into an upright grid through a perspective transform.
 */
package app.scan.sampling;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.detector.MathUtils;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.PerspectiveTransform;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

import com.google.zxing.common.detector.WhiteRectangleDetector;

/**
 * Helpers for measuring and sampling a barcode region of a bit matrix.
 */
public final class BarcodeLineSampler {

    public final BitMatrix bitMatrix;
    public final WhiteRectangleDetector rectangleDetector;

    public BarcodeLineSampler(BitMatrix bitMatrix) throws NotFoundException {
        this.bitMatrix = bitMatrix;
        // The detector starts from a size of 10 centred on the matrix midpoint (width / 2, height
        // / 2); a NotFoundException from its constructor passes straight out of this constructor.
        rectangleDetector = new WhiteRectangleDetector(bitMatrix, 10, bitMatrix.getWidth() / 2, bitMatrix.getHeight() / 2);
    }

    // Rounded distance between two points
    public static int distance(ResultPoint first, ResultPoint second) {
        return MathUtils.round(MathUtils.distance(first.getX(), first.getY(), second.getX(), second.getY()));
    }

    /**
     * A point the map does not yet hold counts as zero, so its first call stores 1 and each later
     * call with an equal key adds one.
     */
    public static void incrementCount(Map<ResultPoint, Integer> resultPointCount, ResultPoint resultPoint) {
        Integer count = resultPointCount.get(resultPoint);
        resultPointCount.put(resultPoint, count != null ? count + 1 : 1);
    }


    public static BitMatrix sampleGrid(BitMatrix image,
                                       ResultPoint topLeft,
                                       ResultPoint bottomLeft,
                                       ResultPoint bottomRight,
                                       ResultPoint topRight,
                                       int dimensionX,
                                       int dimensionY)
            throws NotFoundException {

        // Maps the cell centres of the target grid (offset 0.5) onto the four source corners in
        // top-left, top-right, bottom-right, bottom-left order, so the result has one cell per
        // module; with dimensionX 20, target x 19.5 lands on the right-hand corners. GridSampler
        // throws NotFoundException when sampled points fall outside the image.
        return GridSampler.getInstance().sampleGrid(image,
                dimensionX,
                dimensionY,
                PerspectiveTransform.quadrilateralToQuadrilateral(0.5f,
                        0.5f,
                        dimensionX - 0.5f,
                        0.5f,
                        dimensionX - 0.5f,
                        dimensionY - 0.5f,
                        0.5f,
                        dimensionY - 0.5f,
                        topLeft.getX(),
                        topLeft.getY(),
                        topRight.getX(),
                        topRight.getY(),
                        bottomRight.getX(),
                        bottomRight.getY(),
                        bottomLeft.getX(),
                        bottomLeft.getY()));
    }

    public final boolean isInside(ResultPoint point) {
        float x = point.getX();
        if (x >= 0 && x < bitMatrix.getWidth()) {
            float y = point.getY();
            // x may be 0 but y must be strictly above 0, so a point on row 0 is reported as
            // outside.
            return y > 0 && y < bitMatrix.getHeight();
        }
        return false;
    }

    public final LineTransitions transitionsBetween(ResultPoint start, ResultPoint end) {
        // Use Bresenham's algorithm to count the number of value transitions between these points

        int fromX = (int) start.getX();
        int fromY = (int) start.getY();
        int toX = (int) end.getX();
        int toY = (int) end.getY();
        // When the line is steeper than 45 degrees the axes are swapped so the loop always walks
        // the longer axis; every matrix read below swaps them back with the steep ternaries.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Error starts at -dx / 2 and gains dy per step; once positive, y advances and dx is
        // subtracted. For (0,0) to (4,2): dx 4, dy 2, error -2; pixels read are (0,0), (1,0),
        // (2,1), (3,1).
        int error = -dx / 2;
        int xStep = fromX < toX ? 1 : -1;
        int yStep = fromY < toY ? 1 : -1;
        int transitions = 0;
        // Seeding with the start pixel's colour means the first loop read compares that pixel with
        // itself and adds no transition.
        boolean inBlack = bitMatrix.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // The loop stops before x reaches toX, so the end pixel is never read; when start and end
        // truncate to the same x the loop does not run and the count is 0.
        for (int x = fromX, y = fromY; x != toX; x += xStep) {
            boolean isBlack = bitMatrix.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // Stops early if y is already on the end row when the error term would move it
                // past.
                if (y == toY) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
        }
        return new LineTransitions(start, end, transitions);
    }

    /**
     * Sorts ascending by transition count, so lines with fewer colour changes come first.
     */
    public static final class TransitionComparator implements Serializable, Comparator<BarcodeLineSampler.LineTransitions> {
        @Override
        public int compare(BarcodeLineSampler.LineTransitions v1, BarcodeLineSampler.LineTransitions v2) {
            return v1.transitions - v2.transitions;
        }
    }

    /**
     * Immutable record of a sampled line's two endpoints and its counted transitions.
     */
    public static final class LineTransitions {

        public final ResultPoint from;
        public final ResultPoint to;
        public final int transitions;

        public LineTransitions(ResultPoint from, ResultPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }

        @Override
        public String toString() {
            // Formats as from/to/count, using ResultPoint's own string form for both endpoints.
            return from + "/" + to + '/' + transitions;
        }
    }
}
