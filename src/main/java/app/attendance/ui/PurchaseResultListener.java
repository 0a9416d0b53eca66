/*
 * Handles billing callbacks for PremiumActivity in two steps. onPurchasesUpdated checks a finished
 * purchase flow and, for a completed purchase not yet acknowledged, sends an acknowledgement with
 * a new listener of this class. That listener's onAcknowledgePurchaseResponse then returns
 * RESULT_OK with PURCHASE_SUCCESSFUL set and closes the activity.
 */
package app.attendance.ui;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.calnorex.quickattendance.PremiumActivity;
import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PurchaseResultListener implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    public final PremiumActivity activity;

    public PurchaseResultListener(PremiumActivity premiumActivity, int kind) {
        this.activity = premiumActivity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        PremiumActivity premiumActivity = this.activity;
        int none = PremiumActivity.NONE;
        Intrinsics.checkNotNullParameter(premiumActivity, "this$0");
        Intent intent = premiumActivity.getIntent();
        intent.putExtra("PURCHASE_SUCCESSFUL", true);
        // -1 is Activity.RESULT_OK.
        premiumActivity.setResult(-1, intent);
        premiumActivity.finish();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        PremiumActivity premiumActivity = this.activity;
        int none = PremiumActivity.NONE;
        Intrinsics.checkNotNullParameter(premiumActivity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Response code 0 is BillingResponseCode.OK; any other code, or a null list, goes to the
        // error toast.
        if (billingResult.getResponseCode() == 0 && list != null) {
            ((ProgressBar) premiumActivity.findViewById(R.id.purchase_loadingBar)).setVisibility(0);
            ((TextView) premiumActivity.findViewById(R.id.premium_title)).setText(premiumActivity.getString(R.string.acknolege_message));
            // Only the first purchase is handled; an empty list throws IndexOutOfBoundsException
            // here.
            Object first = list.get(0);
            Intrinsics.checkNotNullExpressionValue(first, "purchases[0]");
            Purchase purchase = (Purchase) first;
            // Acknowledges a purchase that is completed but not yet acknowledged.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                String token = purchase.getPurchaseToken();
                BillingClient billingClient = premiumActivity.billingClient;
                // With no billing client, nothing is acknowledged and the screen stays on the
                // loading message.
                if (billingClient != null) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                    billingClient.acknowledgePurchase(params, new PurchaseResultListener(premiumActivity, 1));
                }
            }
        } else {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(premiumActivity, premiumActivity.getString(R.string.something_went_wrong), 1).show();
        }
    }
}
