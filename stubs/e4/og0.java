package e4;

/**
 * Stand-in for a Google Mobile Ads internal ad-response type (no public artifact).
 */
public class og0 {
}
