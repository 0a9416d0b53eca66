/*
 * Round-trips a fixed text through AztecWriter and AztecReader. image renders the encoded matrix
 * into a binarized bitmap, and the tests decode it plain, mirrored and blank, checking the text,
 * the format, the point callback and the failure.
 */
package a7;

import static org.junit.Assert.*;

import com.google.zxing.*;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import java.util.*;
import org.junit.Test;

public class AztecReaderTest {

    // Renders the symbol 3 px a module with a white margin, mirrored left to right if asked.
    private static BinaryBitmap image(BitMatrix symbol, boolean mirror) {
        // Each module becomes 3 × 3 pixels with a 12-pixel margin on every side, so a 15-module
        // symbol gives a 69-pixel square.
        int n = symbol.getWidth(), size = n * 3 + 24;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                // The x >= 12 and y >= 12 checks are needed because integer division truncates
                // toward zero: x = 10 gives (10 - 12) / 3 = 0, which would paint margin pixels
                // with column 0.
                int mx = (x - 12) / 3, my = (y - 12) / 3;
                if (x >= 12 && y >= 12 && mx < n && my < n && symbol.get(mirror ? n - 1 - mx : mx, my))
                    pixels[y * size + x] = 0xFF000000;
            }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
    }

    private static BitMatrix symbol() {
        return new AztecWriter().encode("ROLL CALL 42", BarcodeFormat.AZTEC, 0, 0);
    }

    @Test
    public void decodesAztecAndReportsPoints() throws Exception {
        List<ResultPoint> seen = new ArrayList<>();
        // The callback adds each reported point to seen, which must then equal the result's points
        // in the same order.
        Map<DecodeHintType, ?> hints = Map.of(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) seen::add);
        Result result = new AztecReader().decode(image(symbol(), false), hints);
        assertEquals("ROLL CALL 42", result.getText());
        assertEquals(BarcodeFormat.AZTEC, result.getBarcodeFormat());
        assertEquals(Arrays.asList(result.getResultPoints()), seen);
        assertEquals(4, seen.size());
        // ZXing 3.3.3's Aztec decoder reports neither byte segments nor an EC level.
        assertNull(result.getResultMetadata());
    }

    @Test
    public void mirroredSymbolDecodesOnSecondAttempt() throws Exception {
        assertEquals("ROLL CALL 42", new AztecReader().decode(image(symbol(), true)).getText());
    }

    @Test
    public void blankImageThrowsNotFound() {
        // A 30-module matrix with no set modules renders all white, so there is nothing to find.
        assertThrows(NotFoundException.class, () -> new AztecReader().decode(image(new BitMatrix(30), false)));
    }
}
