package app.attendance;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.f0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.session.MemberQrFragment;

import attendance.AttendanceSummary;

import e4.op;

/**
 * One listener for three actions chosen by variant: 0 and 1 open the member QR dialog, and any
 * other value toggles a sheet row's status.
 */
public final class ActionClickListener
  implements View.OnClickListener
{
  public final int variant;
  public final Object source;
  public final Object payload;
  public final int number;
  
  /**
   * Used with variants 0 and 1. source holds the adapter, payload the member name and number the
   * member id.
   */
  public ActionClickListener(MemberListAdapter adapter, String memberName, int memberId, int variant)
  {
    this.variant = variant;
    this.source = adapter;
    this.payload = memberName;
    this.number = memberId;
  }
  
  /**
   * Always variant 2. source holds the sheet entry, payload the adapter and number the row
   * position.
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
    switch (variant)
    {
    case 0: 
      {
        MemberListAdapter adapter = (MemberListAdapter) source;
        String memberName = (String) payload;
        int memberId = number;
        op.f(adapter, "this$0");
        op.f(memberName, "$memberName");
        // The adapter's context is cast to g.h_2; any other kind of context throws
        // ClassCastException here.
        f0_2 fragmentManager = ((g.h_2) adapter.context).q();
        op.e(fragmentManager, "context as AppCompatActivity).supportFragmentManager");
        Bundle bundle = new Bundle();
        // The dialog receives the name and id through its arguments bundle under these keys.
        bundle.putString("member_name", memberName);
        bundle.putInt("member_id", memberId);
        MemberQrFragment qrFragment = new MemberQrFragment();
        qrFragment.j0(bundle);
        qrFragment.t0(fragmentManager, "QR");
        return;
      }
    case 1: 
      {
        MemberListAdapter adapter = (MemberListAdapter) source;
        String memberName = (String) payload;
        int memberId = number;
        op.f(adapter, "this$0");
        op.f(memberName, "$memberName");
        f0_2 fragmentManager = ((g.h_2) adapter.context).q();
        op.e(fragmentManager, "context as AppCompatActivity).supportFragmentManager");
        Bundle bundle = new Bundle();
        bundle.putString("member_name", memberName);
        bundle.putInt("member_id", memberId);
        MemberQrFragment qrFragment = new MemberQrFragment();
        qrFragment.j0(bundle);
        qrFragment.t0(fragmentManager, "QR");
        return;
      }
    default: 
      {
        AttendanceSummary sheet = (AttendanceSummary) source;
        RecyclerView.e_2 sheetAdapter = (SheetAdapter) payload;
        int position = number;
        op.f(sheet, "$sheet");
        op.f(sheetAdapter, "this$0");
        // Flips the status in place on the shared sheet object, so the change is visible wherever
        // that object is referenced.
        sheet.status ^= true;
        // Only the toggled row's position is passed, with a count of one.
        sheetAdapter.a.c(position, 1);
        return;
      }
    }
  }
}
