package e4;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for a Google Mobile Ads internal ad-response loader (no public artifact). There is no ad
 * network here, so no response ever reaches the queue and callers fall back to {@link #e()}.
 */
public class s61 {
    public final BlockingQueue<og0> d = new LinkedBlockingQueue<>();

    public s61(Context context, String adUnit, String request) {
    }

    public static og0 e() {
        return new og0();
    }
}
