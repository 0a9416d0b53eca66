/*
 * Long-click handler for member rows that resolves the captured adapter position to a MemberEntry
 * and passes it, together with the pressed view, to the adapter's ItemLongClickListener. Both
 * variants run the same steps; 0 is created for ordinary rows and 1 for ad rows.
 */
package app.attendance;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import member.MemberEntry;

import java.util.ArrayList;

public final class MemberLongClickListener
  implements View.OnLongClickListener
{
  public final int variant;
  public final MemberListAdapter adapter;
  /**
   * The adapter position at bind time; it is looked up in filteredIndices only when the long click
   * happens.
   */
  public final int position;
  
  public MemberLongClickListener(MemberListAdapter adapter, int position, int variant)
  {
    this.variant = variant;
    this.adapter = adapter;
    this.position = position;
  }
  
  @Override
  public final boolean onLongClick(View view)
  {
    switch (variant)
    {
    case 0: 
      {
        MemberListAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        MemberListAdapter.ItemLongClickListener listener = adapter.itemLongClickListener;
        // With no listener set, the long click does nothing and is still reported as not handled.
        if (listener != null)
        {
          ArrayList<Object> items = adapter.items;
          // Position maps to an items index through the adapter's current filteredIndices, and
          // that item is cast to MemberEntry.
          Object index = adapter.filteredIndices.get(position);
          Intrinsics.checkNotNullExpressionValue(index, "filteredList[position]");
          MemberEntry entry = (MemberEntry) items.get(((Number) index).intValue());
          Intrinsics.checkNotNullExpressionValue(view, "it");
          listener.onItemLongClick(entry, view);
        }
        // Returning false leaves the event unconsumed, so a regular click can still follow.
        return false;
      }
    // The default branch covers variant 1 and any other value, and repeats case 0.
    default: 
      {
        MemberListAdapter adapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        MemberListAdapter.ItemLongClickListener listener = adapter.itemLongClickListener;
        if (listener != null)
        {
          ArrayList<Object> items = adapter.items;
          Object index = adapter.filteredIndices.get(position);
          Intrinsics.checkNotNullExpressionValue(index, "filteredList[position]");
          MemberEntry entry = (MemberEntry) items.get(((Number) index).intValue());
          Intrinsics.checkNotNullExpressionValue(view, "it");
          listener.onItemLongClick(entry, view);
        }
        return false;
      }
    }
  }
}
