package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the Google Mobile Ads native-templates {@code TemplateView} (sample code, no
 * artifact): shows the ad as one plain labelled row.
 */
public class TemplateView extends FrameLayout {
    private final TextView label;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        addView(label);
    }

    public void setNativeAd(NativeAd nativeAd) {
        label.setText("Ad: " + nativeAd.getHeadline());
    }
}
