package app.attendance.ui;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.calnorex.quickattendance.PremiumActivity;
import com.calnorex.quickattendance.R;

import e4.op;

import java.util.List;

/**
 * Handles both the purchase update and the acknowledgement result for the premium screen. The kind
 * argument is not stored.
 */
public final class PurchaseResultListener implements l2.g_2, l2.b_2 {
    public final PremiumActivity activity;

    public PurchaseResultListener(PremiumActivity premiumActivity, int kind) {
        this.activity = premiumActivity;
    }

    @Override
    public void a(l2.e_2 billingResult) {
        PremiumActivity premiumActivity = this.activity;
        int none = PremiumActivity.NONE;
        op.f(premiumActivity, "this$0");
        Intent intent = premiumActivity.getIntent();
        intent.putExtra("PURCHASE_SUCCESSFUL", true);
        premiumActivity.setResult(-1, intent);
        premiumActivity.finish();
    }

    @Override
    public void b(l2.e_2 billingResult, List list) {
        PremiumActivity premiumActivity = this.activity;
        int none = PremiumActivity.NONE;
        op.f(premiumActivity, "this$0");
        op.f(billingResult, "billingResult");
        // Code 0 is the OK response. Only the first purchase is handled, so a non-null list must
        // not be empty.
        if (billingResult.a == 0 && list != null) {
            ((ProgressBar) premiumActivity.findViewById(R.id.purchase_loadingBar)).setVisibility(0);
            ((TextView) premiumActivity.findViewById(R.id.premium_title)).setText(premiumActivity.getString(R.string.acknolege_message));
            Object first = list.get(0);
            op.e(first, "purchases[0]");
            Purchase purchase = (Purchase) first;
            // Acknowledges a purchase that is completed but not yet acknowledged.
            if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1 && !purchase.c()) {
                String token = purchase.a();
                com.android.billingclient.api.a_2 billingClient = premiumActivity.billingClient;
                if (billingClient != null) {
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    l2.a_2 params = new l2.a_2();
                    params.a = token;
                    billingClient.a(params, new PurchaseResultListener(premiumActivity, 1));
                }
            }
        } else {
            Toast.makeText(premiumActivity, premiumActivity.getString(R.string.something_went_wrong), 1).show();
        }
    }
}
