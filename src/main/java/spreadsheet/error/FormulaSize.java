/*
 * Estimates the encoded size of a token array: one unit per token, plus eight for a null, Boolean,
 * Double or FormulaError, and otherwise the POI-encoded size of the token as a String.
 */
package spreadsheet.error;

import org.apache.poi.util.StringUtil;

public final class FormulaSize {

    public static int sizeOf(Object[] tokens) {
        int size = 1 * tokens.length;
        for (int index = 0; index < tokens.length; index++) {
            Object token = tokens[index];
            if (token == null) {
                size += 8;
            } else {
                Class tokenClass = token.getClass();
                if (tokenClass == Boolean.class || tokenClass == Double.class || tokenClass == FormulaError.class) {
                    size += 8;
                } else {
                    size += StringUtil.getEncodedSize((String) token);
                }
            }
        }
        return size;
    }
}
