/*
 * Wraps an integer spreadsheet error code and turns it into text with Apache POI's FormulaError
 * enum; shared constants hold the codes of the seven standard errors.
 */
package spreadsheet.error;

import org.apache.poi.util.POILogFactory;
import org.apache.poi.util.POILogger;

public class FormulaError {
    public static final POILogger logger = POILogFactory.getLogger(FormulaError.class);
    public static final FormulaError nullError = new FormulaError(org.apache.poi.ss.usermodel.FormulaError.NULL.getCode());
    public static final FormulaError div0Error = new FormulaError(org.apache.poi.ss.usermodel.FormulaError.DIV0.getCode());
    public static final FormulaError valueError = new FormulaError(org.apache.poi.ss.usermodel.FormulaError.VALUE.getCode());
    public static final FormulaError refError = new FormulaError(org.apache.poi.ss.usermodel.FormulaError.REF.getCode());
    public static final FormulaError nameError = new FormulaError(org.apache.poi.ss.usermodel.FormulaError.NAME.getCode());
    public static final FormulaError numError = new FormulaError(org.apache.poi.ss.usermodel.FormulaError.NUM.getCode());
    public static final FormulaError naError = new FormulaError(org.apache.poi.ss.usermodel.FormulaError.NA.getCode());
    /**
     * The raw code is stored without any check, so an invalid code is kept and only shows up in
     * getMessage.
     */
    public final int code;

    public FormulaError(int code) {
        this.code = code;
    }

    /**
     * An unrecognised code N yields "unknown error code (N)"; a valid code yields POI's display
     * string for that error.
     */
    public String getMessage() {
        if (!org.apache.poi.ss.usermodel.FormulaError.isValidCode(this.code)) {
            StringBuilder builder = new StringBuilder("unknown error code (");
            builder.append(this.code);
            builder.append(")");
            return builder.toString();
        }
        return org.apache.poi.ss.usermodel.FormulaError.forInt(this.code).getString();
    }

    @Override
    public String toString() {
        // The output is the fully qualified class name followed by the message in square brackets,
        // e.g. spreadsheet.error.FormulaError [unknown error code (N)].
        StringBuffer stringBuffer = new StringBuffer(64);
        stringBuffer.append(FormulaError.class.getName());
        stringBuffer.append(" [");
        stringBuffer.append(getMessage());
        stringBuffer.append("]");
        return stringBuffer.toString();
    }
}
