package spreadsheet.error;

import android.support.v4.media.a_2;

import formula.ErrorType;

import util.ClassLogger;
import util.LoggerProvider;

public class FormulaError {
    public static final ClassLogger logger = LoggerProvider.forClass(FormulaError.class);
    public static final FormulaError nullError = new FormulaError(ErrorType.NULL.code);
    public static final FormulaError div0Error = new FormulaError(ErrorType.DIV0.code);
    public static final FormulaError valueError = new FormulaError(ErrorType.VALUE.code);
    public static final FormulaError refError = new FormulaError(ErrorType.REF.code);
    public static final FormulaError nameError = new FormulaError(ErrorType.NAME.code);
    public static final FormulaError numError = new FormulaError(ErrorType.NUM.code);
    public static final FormulaError naError = new FormulaError(ErrorType.NA.code);
    public final int code;

    public FormulaError(int code) {
        this.code = code;
    }

    public String getMessage() {
        if (!ErrorType.isKnown(this.code)) {
            StringBuilder builder = a_2.a("unknown error code (");
            builder.append(this.code);
            builder.append(")");
            return builder.toString();
        }
        return ErrorType.fromCode(this.code).text;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer(64);
        stringBuffer.append(FormulaError.class.getName());
        stringBuffer.append(" [");
        stringBuffer.append(getMessage());
        stringBuffer.append("]");
        return stringBuffer.toString();
    }
}
