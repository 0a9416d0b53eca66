/*
 * Click handler shared by several rows, where the variant chosen at construction picks the
 * behavior. Variants 0 and 1 come from member rows: they open a MemberQrFragment dialog carrying
 * the member's name and id. The second constructor fixes the variant at 2, and that variant flips
 * the expanded flag on an AttendanceSummary and refreshes that one row. The meaning of source,
 * payload and number depends on which constructor filled them.
 */
package app.attendance;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.MemberQrFragment;

import attendance.AttendanceSummary;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener
  implements View.OnClickListener
{
  /**
   * Variant 0 is used for ordinary member rows and 1 for ad rows in MemberListAdapter, and 2 for
   * summary sheets; onClick sends every value other than 0 and 1 to the sheet branch.
   */
  public final int variant;
  /**
   * Holds either the MemberListAdapter or the AttendanceSummary, depending on the constructor.
   */
  public final Object source;
  public final Object payload;
  /**
   * Holds either a member id or a row position widened to long.
   */
  public final long number;
  
  public ActionClickListener(MemberListAdapter adapter, String memberName, long memberId, int variant)
  {
    this.variant = variant;
    this.source = adapter;
    this.payload = memberName;
    this.number = memberId;
  }
  
  /**
   * The position is stored as a long and narrowed back to int in onClick, which loses nothing
   * because it started as an int.
   */
  public ActionClickListener(AttendanceSummary sheet, SheetAdapter sheetAdapter, int position)
  {
    this.variant = 2;
    this.source = sheet;
    this.payload = sheetAdapter;
    this.number = position;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The default branch casts to the types stored by the second constructor, so it relies on
    // source and payload having been set there.
    switch (variant)
    {
    case 0: 
      {
        MemberListAdapter adapter = (MemberListAdapter) source;
        String memberName = (String) payload;
        long memberId = number;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(memberName, "$memberName");
        // The adapter's context is cast to AppCompatActivity; any other kind of context throws
        // ClassCastException here.
        FragmentManager fragmentManager = ((AppCompatActivity) adapter.context).getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "context as AppCompatActivity).supportFragmentManager");
        // The member_name and member_id keys are the arguments the QR dialog receives.
        Bundle bundle = new Bundle();
        bundle.putString("member_name", memberName);
        bundle.putLong("member_id", memberId);
        MemberQrFragment qrFragment = new MemberQrFragment();
        qrFragment.setArguments(bundle);
        // The dialog is added under the tag QR.
        qrFragment.show(fragmentManager, "QR");
        return;
      }
    // Same steps as case 0; this variant is the one created for ad-row holders.
    case 1: 
      {
        MemberListAdapter adapter = (MemberListAdapter) source;
        String memberName = (String) payload;
        long memberId = number;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(memberName, "$memberName");
        FragmentManager fragmentManager = ((AppCompatActivity) adapter.context).getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fragmentManager, "context as AppCompatActivity).supportFragmentManager");
        Bundle bundle = new Bundle();
        bundle.putString("member_name", memberName);
        bundle.putLong("member_id", memberId);
        MemberQrFragment qrFragment = new MemberQrFragment();
        qrFragment.setArguments(bundle);
        qrFragment.show(fragmentManager, "QR");
        return;
      }
    default: 
      {
        AttendanceSummary sheet = (AttendanceSummary) source;
        RecyclerView.Adapter sheetAdapter = (SheetAdapter) payload;
        // position is the adapter position captured when the listener was created, not when it is
        // clicked.
        int position = (int) number;
        Intrinsics.checkNotNullParameter(sheet, "$sheet");
        Intrinsics.checkNotNullParameter(sheetAdapter, "this$0");
        // Flips expanded in place on the shared sheet object, so the change is visible wherever
        // that object is referenced.
        sheet.expanded ^= true;
        // Only the toggled row is notified.
        sheetAdapter.notifyItemChanged(position);
        return;
      }
    }
  }
}
