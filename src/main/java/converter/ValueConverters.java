/*
 * Converts a Date to epoch milliseconds, and an integer flag to a boolean where any nonzero value
 * is true.
 */
package converter;

import java.util.Date;

public final class ValueConverters {

    public static long fromDate(Date date) {
        return date.getTime();
    }

    public static boolean toBoolean(int value) {
        return value != 0;
    }
}
