/*
 * Carries out the sheet popup's two actions: delete opens a confirmation dialog that hands off to
 * SheetDeleteListener, and edit opens the EditSheet screen for the sheet.
 */
package app.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.calnorex.quickattendance.EditSheet;
import com.calnorex.quickattendance.MainActivity;
import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

import app.session.DeleteConfirmFragment;
import attendance.AttendanceSummary;

public final class SheetMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    public final SheetAdapter adapter;

    public final AttendanceSummary sheet;

    public SheetMenuClickListener(SheetAdapter adapter, AttendanceSummary sheet) {
        this.adapter = adapter;
        this.sheet = sheet;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SheetAdapter adapter = this.adapter;
        AttendanceSummary sheet = this.sheet;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(sheet, "$sheet");
        final int id = item.getItemId();
        if (id == R.id.act_delete_attend) {
            // Both branches use the adapter's context, which must be a MainActivity here for the
            // fragment manager cast to succeed.
            FragmentManager fragmentManager = ((MainActivity) adapter.context).getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "context as MainActivity)" +
                    ".supportFragmentManager");
            final DeleteConfirmFragment deleteDialog =
                    new DeleteConfirmFragment();
            // The dialog reads its title and subtitle from these argument keys.
            final Bundle args = new Bundle();
            args.putString("title",
                    adapter.context.getString(R.string.warning));
            args.putString("subtitle",
                    adapter.context.getString(R.string.sheet_delete_warning));
            deleteDialog.setArguments(args);
            // Assigned before show, so the listener is in place when the user confirms.
            deleteDialog.deleteListener = new SheetDeleteListener(adapter, sheet);
            deleteDialog.show(fragmentManager, "delete_fragment");
        } else if (id == R.id.act_edit_attend) {
            Intent intent = new Intent(adapter.context, EditSheet.class);
            // The edit screen receives the attendance id and the sheet's date as epoch
            // milliseconds.
            intent.putExtra("attendId", sheet.attendanceId);
            intent.putExtra("time", sheet.date.getTime());
            adapter.context.startActivity(intent);
        }
        // Returning true marks the item as handled for every id, including ids that match neither
        // branch.
        return true;
    }
}
