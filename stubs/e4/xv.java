package e4;

/**
 * Stand-in for a Google Mobile Ads internal type (no public artifact): an ad view that runs JavaScript.
 */
public interface xv {
    void g(String js);
}
