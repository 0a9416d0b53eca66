/*
 * Tests the premium offer, the ads and the delete dialog. members seeds a group and members
 * through the view model's tasks, opens MainActivity's members page and keeps the activity in
 * main. premiumOffer builds on that to open the QR dialog and its premium offer. The purchase
 * tests start PremiumActivity from the intent main recorded, then hand its result back to main to
 * see whether the offer closes. Every test must call members or premiumOffer before reading main.
 */
package com.calnorex.quickattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.attendance.ui.DialogActionClickListener;
import app.session.AdvancedDialogCallback;
import app.session.DeleteConfirmFragment;
import app.session.EditObjectFragment;
import app.session.MemberQrFragment;
import app.session.PremiumFragment;
import com.android.billingclient.api.BillingClient;
import com.calnorex.quickattendance.data.Await;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import group.AttendGroup;
import member.MemberEntry;
import viewmodel.AdvancedViewModel;
import viewmodel.InsertMemberTask;
import viewmodel.InsertTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the premium screen and offer, the ads, the delete dialog. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Set by members() and read by the other helpers and tests.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        Await.closeDatabase();
    }

    private static void idle() {
        // Runs everything already queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Members of a new group on MainActivity's members page; gives the list's rows. */
    private RecyclerView members(String... names) throws Exception {
        // The group is inserted before any member is filed under id 1, the id the first row gets
        // in the freshly opened table.
        AdvancedViewModel model = new AdvancedViewModel(RuntimeEnvironment.getApplication());
        Await.run(new InsertTask(model, new AttendGroup(0, "G"), 1));
        for (String name : names) {
            Await.onExecutor(new InsertMemberTask(model, new MemberEntry(0, name, 1, null)));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits until the LiveData holds one member per name, then idles so the list has
        // bound its rows.
        main.findViewById(R.id.nav_members).performClick();
        Await.value(main.viewModel.membersLiveData, l -> l.size() == names.length);
        idle();
        return main.findViewById(R.id.members_recycler_view);
    }

    /** The QR dialog's premium offer (kind 6) for the only member. */
    private PremiumFragment premiumOffer() throws Exception {
        // The lone member's row is found through the member_ad_ ids.
        members("Ann").getChildAt(0).findViewById(R.id.member_ad_list_qr_btn).performClick();
        idle();
        MemberQrFragment qr = (MemberQrFragment) main.getSupportFragmentManager().findFragmentByTag("QR");
        // The listener is bound to the QR dialog. Clicking it with no view opens the premium
        // fragment as the dialog's child.
        new DialogActionClickListener(qr).onClick(null);
        idle();
        return (PremiumFragment) qr.getChildFragmentManager().findFragmentByTag("premium_fragment");
    }

    @Test
    public void premiumOfferBuysPremium() throws Exception {
        PremiumFragment offer = premiumOffer();
        offer.requireView().findViewById(R.id.premium_go).performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds
        // PremiumActivity from it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), started.getComponent().getClassName());
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, started).setup().get();
        // Setup connects to billing and loads the product, which fills the title and price.
        assertTrue(premium.connected);
        assertEquals("Premium", text(premium.findViewById(R.id.premium_title)));
        assertEquals("$1.00", text(premium.findViewById(R.id.premium_price)));

        // Approving ahead of time lets the next purchase succeed with that token.
        BillingClient.approveNextPurchase("token");
        premium.findViewById(R.id.premium_buy).performClick();
        // A successful purchase shows the acknowledgement, keeps the loading bar visible and
        // finishes with RESULT_OK and PURCHASE_SUCCESSFUL set to true.
        assertEquals(premium.getString(R.string.acknolege_message), text(premium.findViewById(R.id.premium_title)));
        assertEquals(View.VISIBLE, premium.findViewById(R.id.purchase_loadingBar).getVisibility());
        assertTrue(premium.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(premium).getResultCode());
        assertTrue(shadowOf(premium).getResultIntent().getBooleanExtra("PURCHASE_SUCCESSFUL", false));
        // the premium screen's answer closes the offer
        shadowOf(main).receiveResult(started, shadowOf(premium).getResultCode(), shadowOf(premium).getResultIntent());
        // Idling lets the offer's dismissal run after main receives the result.
        idle();
        assertFalse(offer.isAdded());
    }

    @Test
    public void premiumScreenRefusalNetworkAndClose() throws Exception {
        PremiumFragment offer = premiumOffer();
        offer.requireView().findViewById(R.id.premium_go).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, started).setup().get();
        // the stand-in refuses an unapproved purchase
        premium.findViewById(R.id.premium_buy).performClick();
        // An unapproved purchase shows the failure toast, hides the loading bar and leaves the
        // screen open.
        assertEquals(premium.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(premium.isFinishing());
        assertEquals(View.GONE, premium.findViewById(R.id.purchase_loadingBar).getVisibility());

        // a network coming up reconnects only while not connected
        ConnectivityManager manager = premium.getSystemService(ConnectivityManager.class);
        // This is the first network callback PremiumActivity registered with the
        // ConnectivityManager.
        ConnectivityManager.NetworkCallback callback = shadowOf(manager).getNetworkCallbacks().iterator().next();
        // Clearing productDetails shows whether onAvailable reloads. While connected it stays
        // null; after connected is set false, the callback reconnects and loads the product again.
        premium.productDetails = null;
        callback.onAvailable(ShadowNetwork.newInstance(1));
        assertNull(premium.productDetails);
        premium.connected = false;
        callback.onAvailable(ShadowNetwork.newInstance(1));
        assertTrue(premium.connected);
        assertNotNull(premium.productDetails);

        // The close button finishes with RESULT_CANCELED.
        premium.findViewById(R.id.premium_close).performClick();
        assertTrue(premium.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(premium).getResultCode());
        // closing unpaid leaves the offer open
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, shadowOf(premium).getResultIntent());
        idle();
        assertTrue(offer.isAdded());
    }

    @Test
    public void rewardedAdClosesTheOffer() throws Exception {
        PremiumFragment offer = premiumOffer();
        // Watching the rewarded ad dismisses the offer on its own, and no PremiumActivity is
        // started.
        offer.requireView().findViewById(R.id.premium_watch_ad).performClick();
        idle();
        assertFalse(offer.isAdded());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void adRowAndEditorInterstitial() throws Exception {
        // Of five members, row index 3 (D, numbered 4) holds the native ad, while row index 2 has
        // no ad view.
        RecyclerView list = members("A", "B", "C", "D", "E");
        // the fourth row carries the ad with the same member data and buttons
        View adRow = list.getChildAt(3);
        assertEquals("Ad: Sample ad", text(((ViewGroup) adRow.findViewById(R.id.ad_native)).getChildAt(0)));
        assertEquals("4", text(adRow.findViewById(R.id.member_ad_list_num)));
        assertEquals("D", text(adRow.findViewById(R.id.member_ad_list_memberName)));
        assertNull(list.getChildAt(2).findViewById(R.id.ad_native));
        adRow.findViewById(R.id.member_ad_list_qr_btn).performClick();
        idle();
        // The ad row's QR button opens the dialog for that row's member, D.
        assertEquals("D", main.getSupportFragmentManager().findFragmentByTag("QR").requireArguments().getString("member_name"));

        // the editor's interstitial: a load sets it, a failed load clears it
        main.findViewById(R.id.main_add_group).performClick();
        idle();
        EditObjectFragment editor = (EditObjectFragment) main.getSupportFragmentManager().findFragmentByTag("edit_object_fragment");
        // The callback stores the loaded ad on the editor, and this happens before load returns,
        // because the next line checks it at once.
        InterstitialAd.load(main, "editor", new AdRequest.Builder().build(), new AdvancedDialogCallback(editor));
        assertNotNull(editor.interstitialAd);
        // A failed load through a new callback on the same editor clears the stored ad.
        new AdvancedDialogCallback(editor).onAdFailedToLoad(new LoadAdError());
        assertNull(editor.interstitialAd);
    }

    @Test
    public void deleteDialogCancelKeepsTheMember() throws Exception {
        members("Ann").getChildAt(0).findViewById(R.id.member_ad_list_item).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the delete item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.act_delete_member));
        idle();
        DeleteConfirmFragment dialog = (DeleteConfirmFragment) main.getSupportFragmentManager().findFragmentByTag("delete_fragment");
        View root = dialog.requireView();
        // The dialog's texts name the member being deleted.
        assertEquals("Delete this member?", text(root.findViewById(R.id.delete_title)));
        assertEquals("Ann will be deleted. This cannot be undone.", text(root.findViewById(R.id.delete_dialog_subtitle)));
        root.findViewById(R.id.delete_dialog_negative).performClick();
        idle();
        assertFalse(dialog.isAdded());
        // memberNameTaken for Ann in group 1 still reports true, so cancelling kept the member.
        assertTrue(Await.value(new AdvancedViewModel(main.getApplication()).memberNameTaken("Ann", 1), v -> true));
    }
}
