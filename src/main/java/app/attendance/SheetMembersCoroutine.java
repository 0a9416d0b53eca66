/*
 * Collects the member records of one attendance sheet from the view model and pushes each emitted
 * list into the nested PresenceListAdapter. invoke returns whatever collect returns.
 */
package app.attendance;

import java.util.ArrayList;

import attendance.AttendanceSummary;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The block SheetAdapter launches for an expanded sheet: it fills the nested list with the sheet's
 * members and their presence.
 */
public final class SheetMembersCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SheetAdapter adapter;
    public final AttendanceSummary sheet;
    public final PresenceListAdapter membersAdapter;

    public SheetMembersCoroutine(SheetAdapter adapter, AttendanceSummary sheet, PresenceListAdapter membersAdapter, Continuation<? super Unit> completion) {
        this.adapter = adapter;
        this.sheet = sheet;
        this.membersAdapter = membersAdapter;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Each emission replaces the items with a new copy of the emitted list, so later changes
        // to that list do not reach the adapter, and notifyDataSetChanged rebinds every row.
        return adapter.viewModel.loadRecord(sheet.attendanceId).collect((members, c) -> {
            membersAdapter.items = new ArrayList<Object>(members);
            membersAdapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        }, continuation);
    }
}
