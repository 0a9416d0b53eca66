package com.calnorex.quickattendance;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

/**
 * The premium purchase: connects billing, shows the product, buys it.
 */
public class PremiumActivity extends AppCompatActivity {
    public static final int NONE = 0;
    public BillingClient billingClient;
    public boolean connected;
    public ProductDetails productDetails;

    public void connectBilling() {
    }

    public void launchPurchase(ProductDetails productDetails) {
    }
}
