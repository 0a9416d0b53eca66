/*
 * Long-click handler for a presence-list row that passes its captured TempAttendance record to the
 * adapter's MemberClickListener, if one is set.
 */
package app.attendance;

import android.view.View;

import attendance.TempAttendance;

import kotlin.jvm.internal.Intrinsics;

public final class RecordLongClickListener
  implements View.OnLongClickListener
{
  public final PresenceListAdapter adapter;
  public final TempAttendance record;
  
  public RecordLongClickListener(PresenceListAdapter adapter, TempAttendance record)
  {
    this.adapter = adapter;
    this.record = record;
  }
  
  @Override
  public final boolean onLongClick(View view)
  {
    PresenceListAdapter adapter = this.adapter;
    TempAttendance record = this.record;
    Intrinsics.checkNotNullParameter(adapter, "this$0");
    Intrinsics.checkNotNullParameter(record, "$record");
    PresenceListAdapter.MemberClickListener listener = adapter.listener;
    if (listener != null) {
      listener.onMemberClick(record);
    }
    // Always consumes the long click, even when no listener is set.
    return true;
  }
}
