/*
 * Click handler for member rows that starts the MemberDetails activity from the adapter's context,
 * passing the member name, group id and entity id as intent extras. Both variants run the same
 * steps; 0 is created for ordinary member rows and 1 for ad rows. All values are captured when the
 * row is bound.
 */
package app.attendance;

import android.content.Intent;
import android.view.View;

import com.calnorex.quickattendance.MemberDetails;

import kotlin.jvm.internal.Intrinsics;

public final class MemberDetailsClickListener
  implements View.OnClickListener
{
  public final int variant;
  public final MemberListAdapter adapter;
  public final String memberName;
  public final long groupId;
  public final long entityId;
  
  public MemberDetailsClickListener(MemberListAdapter adapter, String memberName, long groupId, long entityId, int variant)
  {
    this.variant = variant;
    this.adapter = adapter;
    this.memberName = memberName;
    this.groupId = groupId;
    this.entityId = entityId;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (variant)
    {
    case 0: 
      {
        MemberListAdapter adapter = this.adapter;
        String memberName = this.memberName;
        long groupId = this.groupId;
        long entityId = this.entityId;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(memberName, "$memberName");
        // The intent is started from adapter.context rather than from the clicked view's context.
        Intent intent = new Intent(adapter.context, MemberDetails.class);
        // The extras are keyed entityName, groupId and entityId.
        intent.putExtra("entityName", memberName);
        intent.putExtra("groupId", groupId);
        intent.putExtra("entityId", entityId);
        adapter.context.startActivity(intent);
        return;
      }
    // The default branch covers variant 1 and any other value, and repeats case 0 exactly.
    default: 
      {
        MemberListAdapter adapter = this.adapter;
        String memberName = this.memberName;
        long groupId = this.groupId;
        long entityId = this.entityId;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(memberName, "$memberName");
        Intent intent = new Intent(adapter.context, MemberDetails.class);
        intent.putExtra("entityName", memberName);
        intent.putExtra("groupId", groupId);
        intent.putExtra("entityId", entityId);
        adapter.context.startActivity(intent);
        return;
      }
    }
  }
}
