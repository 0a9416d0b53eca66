package com.budiyev.android.codescanner;

/**
 * Stand-in for the camera code scanner's {@code ScanMode} (not served by any reachable registry).
 */
public enum ScanMode {
    SINGLE,
    CONTINUOUS
}
