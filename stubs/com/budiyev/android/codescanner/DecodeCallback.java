package com.budiyev.android.codescanner;

import com.google.zxing.Result;

/**
 * Stand-in for the camera code scanner's {@code DecodeCallback} (not served by any reachable
 * registry).
 */
public interface DecodeCallback {
    void onDecoded(Result result);
}
