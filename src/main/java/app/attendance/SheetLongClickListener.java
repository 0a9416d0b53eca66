/*
 * Handles a long press on a sheet card by opening a popup menu anchored to the card, with
 * SheetMenuClickListener handling the chosen action for the same sheet and adapter.
 */
package app.attendance;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

import attendance.AttendanceSummary;

public final class SheetLongClickListener implements View.OnLongClickListener {

    public final ConstraintLayout root;

    public final SheetAdapter adapter;

    public final AttendanceSummary sheet;

    public SheetLongClickListener(ConstraintLayout root, SheetAdapter adapter,
                                  AttendanceSummary sheet) {
        this.root = root;
        this.adapter = adapter;
        this.sheet = sheet;
    }

    @Override
    public final boolean onLongClick(View view) {
        ViewGroup root = this.root;
        SheetAdapter adapter = this.adapter;
        AttendanceSummary sheet = this.sheet;
        Intrinsics.checkNotNullParameter(root, "$root");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(sheet, "$sheet");
        try {
            // Gravity.RIGHT aligns the popup with the anchor's right edge.
            PopupMenu menu = new PopupMenu(root.getContext(), root, Gravity
                    .RIGHT);
            menu.setOnMenuItemClickListener(new SheetMenuClickListener(adapter, sheet));
            // The click listener is set before the menu is inflated and shown, so the first choice
            // already reaches it.
            menu.inflate(R.menu.list_item_menu);
            menu.show();
        } catch (IndexOutOfBoundsException error) {
            Toast.makeText(adapter.context, R.string.something_went_wrong,
                    Toast.LENGTH_SHORT).show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
