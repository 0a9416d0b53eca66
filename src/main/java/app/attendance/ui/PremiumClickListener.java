/*
 * Handles the two buttons of PremiumActivity. Kind 0 closes the activity; any other kind starts a
 * purchase of the activity's current productDetails.
 */
package app.attendance.ui;

import android.view.View;

import com.calnorex.quickattendance.PremiumActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumClickListener implements View.OnClickListener {

    public final int kind;
    public final PremiumActivity activity;

    public PremiumClickListener(PremiumActivity premiumActivity, int kind) {
        this.kind = kind;
        this.activity = premiumActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PremiumActivity premiumActivity = this.activity;
                int none = PremiumActivity.NONE;
                Intrinsics.checkNotNullParameter(premiumActivity, "this$0");
                // Closes without setting a result, so the caller gets the default result.
                premiumActivity.finish();
                break;
            default:
                PremiumActivity purchaseActivity = this.activity;
                int purchaseNone = PremiumActivity.NONE;
                Intrinsics.checkNotNullParameter(purchaseActivity, "this$0");
                // Passes whatever productDetails holds at click time.
                purchaseActivity.launchPurchase(purchaseActivity.productDetails);
                break;
        }
    }
}
