package h4;

/**
 * Stand-in for a Google Play services internal callable (no public artifact): a task that yields a value.
 */
public interface i4_2<V> {
    V zza_2();
}
