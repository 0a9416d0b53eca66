/*
 * Sells one in-app product. The activity builds a billing client with a purchase listener and
 * connects it. Once setup succeeds, it queries the product's details and shows the title and
 * price. The buy and close buttons, the purchase listener and the network callback are separate
 * objects that get this activity, so its public fields (billingClient, connected, productDetails)
 * are their shared state. The network callback is registered in onCreate and unregistered in
 * onDestroy, so the pair must stay together.
 */
package com.calnorex.quickattendance;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;

import app.attendance.ui.NetworkAvailabilityCallback;
import app.attendance.ui.PremiumClickListener;
import app.attendance.ui.PurchaseResultListener;

/**
 * The premium purchase: connects billing, shows the product, buys it.
 */
public class PremiumActivity extends AppCompatActivity {
    public static final int NONE = 0;
    /**
     * The only product id queried, as an in-app (one-time) product.
     */
    public static final String PRODUCT_ID = "premium";
    public BillingClient billingClient;
    /**
     * True only between a successful setup and the next disconnect.
     */
    public boolean connected;
    /**
     * Stays null until a product query succeeds with at least one result. A later disconnect does
     * not clear it.
     */
    public ProductDetails productDetails;
    private NetworkAvailabilityCallback networkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        findViewById(R.id.premium_buy).setOnClickListener(new PremiumClickListener(this, 1));
        findViewById(R.id.premium_close).setOnClickListener(new PremiumClickListener(this, 0));
        billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchaseResultListener(this, 0))
                .enablePendingPurchases()
                .build();
        // The client must be built before this call, because setup and every later query go
        // through it.
        connectBilling();
        networkCallback = new NetworkAvailabilityCallback(this);
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
    }

    /**
     * Without the unregister, the system connectivity service would keep calling a callback that
     * holds this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        super.onDestroy();
    }

    /**
     * Public, so it can be called again to reconnect after onBillingServiceDisconnected has
     * cleared connected.
     */
    public void connectBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other response code leaves connected false and the product unqueried, so
                // title and price stay as the layout sets them.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    queryProduct();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    private void queryProduct() {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();
        // Billing answers on its own thread; the views are set on the main thread.
        billingClient.queryProductDetailsAsync(params, (billingResult, list) -> runOnUiThread(() -> {
            // An error code or an empty list leaves both the views and productDetails unchanged.
            // Only the first result is used, since the query names a single product id.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                productDetails = list.get(0);
                ((TextView) findViewById(R.id.premium_title)).setText(productDetails.getTitle());
                ((TextView) findViewById(R.id.premium_price)).setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
        }));
    }

    /**
     * Opens the billing purchase screen for the given product. The outcome is delivered to the
     * PurchaseResultListener set on the client in onCreate, not returned here.
     */
    public void launchPurchase(ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams details = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build();
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(details))
                .build());
    }
}
