package e4;

/**
 * Stand-in for a Google Mobile Ads internal flag holder (no public artifact); the flag is off.
 */
public final class cq {
    public static final cq a = new cq();

    public Object value = Boolean.FALSE;

    public Object m() {
        return value;
    }
}
