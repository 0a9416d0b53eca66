/*
 * Pins the seven formula error constants to their codes and display texts. It also checks the
 * fallback text for an unknown code, the toString form, and the byte size FormulaSize.sizeOf gives
 * for an array of cell values.
 */
package spreadsheet.error;

import static org.junit.Assert.*;
import static spreadsheet.error.FormulaError.*;

import org.junit.Test;

public class FormulaErrorTest {

    @Test
    public void constantsAndMessages() {
        FormulaError[] errors = {nullError, div0Error, valueError,
                refError, nameError, numError, naError};
        int[] codes = {0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A};
        String[] texts = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};
        for (int i = 0; i < errors.length; i++) {
            assertEquals(codes[i], errors[i].code);
            assertEquals(texts[i], errors[i].getMessage());
        }
        // An unknown code still builds an error, and its message names the code.
        assertEquals("unknown error code (99)", new FormulaError(99).getMessage());
        assertEquals("spreadsheet.error.FormulaError [#N/A]", naError.toString());
    }

    @Test
    public void encodedSizes() {
        // One type byte each; 8 for empty, boolean, number and error; strings 3 + 1 or 2 bytes a char.
        assertEquals(6 + 4 * 8 + 5 + 7,
                FormulaSize.sizeOf(new Object[] {null, true, 1.0, naError, "ab", "\u4e2d\u6587"}));
        // Above, the sum is 6 type bytes, plus 32 for the four fixed-size values, 3 + 2 = 5 for
        // "ab", and 3 + 4 = 7 for the two escaped chars. An Integer is none of the handled types,
        // so sizeOf fails on a cast.
        assertThrows(ClassCastException.class, () -> FormulaSize.sizeOf(new Object[] {1}));
    }
}
