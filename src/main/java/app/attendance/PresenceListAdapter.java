/*
 * Binds a flat list of rows, each showing its one-based position, a name or a time, and a present
 * or absent icon. The constructor's mode decides how the untyped items list is read: mode 1 casts
 * each entry to GroupItem, mode 2 casts it to TempAttendance, and any other mode fills in only the
 * number. Callers fill items directly and must store entries of the type their mode expects,
 * because each bind casts without checking. Every row uses the same member_list_item layout, built
 * in onCreateViewHolder.
 */
package app.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import attendance.GroupItem;
import attendance.TempAttendance;

public final class PresenceListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final int mode;
    /**
     * Held as Object so one adapter serves both modes; getItemCount reports its size, so an empty
     * list shows no rows.
     */
    public ArrayList<Object> items;
    public MemberClickListener listener;

    public PresenceListAdapter(Context context, int mode) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.mode = mode;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MemberViewHolder;
        // checkNotNullParameter then throws if the holder is null.
        MemberViewHolder memberHolder = (MemberViewHolder) holder;
        Intrinsics.checkNotNullParameter(memberHolder, "holder");
        // Numbering is one-based, so position 0 shows "1" and position 4 shows "5".
        memberHolder.numberText.setText(String.valueOf(position + 1));
        int mode = this.mode;
        if (mode != 1) {
            if (mode == 2) {
                TempAttendance temp = (TempAttendance) this.items.get(position);
                // Format to time format
                SimpleDateFormat format = new SimpleDateFormat(
                        this.context.getString(R.string.time_format));
                // The pattern string is read from resources and a new formatter is built on every
                // bind.
                memberHolder.nameText.setText(format.format(temp.date));
                memberHolder.iconView.setVisibility(View.VISIBLE);
                // The long-click handler is given this adapter and the bound record, so a press
                // acts on the record shown in this row.
                memberHolder.rootLayout.setOnLongClickListener(
                        new RecordLongClickListener(this, temp));
                int icon = temp.present ? R.drawable.ic_present_primary_24dp :
                        R.drawable.ic_not_present_red_24dp;
                memberHolder.iconView.setImageResource(icon);
            }
        } else {
            GroupItem item = (GroupItem) this.items.get(position);
            memberHolder.nameText.setText(item.name);
            // The set is cloned from the row's current constraints on each bind, so only the
            // name's start edge changes and the rest of the layout stays as inflated.
            ConstraintSet set = new ConstraintSet();
            set.clone(memberHolder.rootLayout);
            // Attach the member name to the icon
            set.connect(R.id.member_list_memberName, ConstraintSet.START, R.id.member_list_icon, ConstraintSet.END, 0);
            set.applyTo(memberHolder.rootLayout);
            memberHolder.iconView.setVisibility(View.VISIBLE);
            // For group items the icon follows the selected flag rather than a present flag.
            int icon = item.selected ? R.drawable.ic_present_primary_24dp :
                    R.drawable.ic_not_present_red_24dp;
            memberHolder.iconView.setImageResource(icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent.
        View view = inflater.inflate(R.layout.member_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(R.layout.member_list_item, parent, " +
                "false)");
        return new MemberViewHolder(view);
    }

    /**
     * Callback type for the listener field; it takes the record of a tapped row.
     */
    public interface MemberClickListener {
        void onMemberClick(TempAttendance record);
    }

    /**
     * Looks up the row's four views once per holder so later binds reuse them; each lookup throws
     * if its id is missing from the layout.
     */
    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public TextView numberText;
        public TextView nameText;
        public ImageView iconView;

        public MemberViewHolder(View view) {
            super(view);
            ConstraintLayout root = view.findViewById(R.id.member_list_item);
            Intrinsics.checkNotNullExpressionValue(root, "view.member_list_item");
            this.rootLayout = root;
            TextView numText = view.findViewById(R.id.member_list_num);
            Intrinsics.checkNotNullExpressionValue(numText, "view.member_list_num");
            this.numberText = numText;
            TextView nameText = view.findViewById(R.id.member_list_memberName);
            Intrinsics.checkNotNullExpressionValue(nameText, "view.member_list_memberName");
            this.nameText = nameText;
            ImageView iconView = view.findViewById(R.id.member_list_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "view.member_list_icon");
            this.iconView = iconView;
        }
    }
}
