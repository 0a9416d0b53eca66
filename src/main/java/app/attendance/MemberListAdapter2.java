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

import e4.op;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import attendance.GroupItem;
import attendance.TempAttendance;

/**
 * Adapter for member rows. Mode 1 binds GroupItem entries and mode 2 binds TempAttendance records.
 * Any other mode sets only the row number.
 */
public final class MemberListAdapter2 extends RecyclerView.Adapter {

    public final Context context;
    public final int mode;
    public ArrayList<Object> items;
    public MemberClickListener listener;

    public MemberListAdapter2(Context context, int mode) {
        super();
        op.f(context, "context");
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
        MemberViewHolder memberHolder = (MemberViewHolder) holder;
        op.f(memberHolder, "holder");
        // Row numbers are 1-based, so position 0 shows "1".
        memberHolder.numberText.setText(String.valueOf(position + 1));
        int mode = this.mode;
        // Items must match the mode, or the cast below throws ClassCastException.
        if (mode != 1) {
            if (mode == 2) {
                TempAttendance temp = (TempAttendance) this.items.get(position);
                // Format to time format
                SimpleDateFormat format = new SimpleDateFormat(
                        this.context.getString(R.string.time_format));
                memberHolder.nameText.setText(format.format(temp.date));
                memberHolder.iconView.setVisibility(View.VISIBLE);
                // Only mode 2 records get a long-click listener.
                memberHolder.rootLayout.setOnLongClickListener(
                        new RecordLongClickListener(this, temp));
                // Present records get the primary icon and absent ones the red icon.
                int icon = temp.present ? R.drawable.ic_present_primary_24dp :
                        R.drawable.ic_not_present_red_24dp;
                memberHolder.iconView.setImageResource(icon);
            }
        } else {
            GroupItem item = (GroupItem) this.items.get(position);
            memberHolder.nameText.setText(item.name);
            ConstraintSet set = new ConstraintSet();
            set.c(memberHolder.rootLayout);
            // An entry for the name view is added when absent, so the lookup below finds one.
            if (!set.c.containsKey(R.id.member_list_memberName)) {
                set.c.put(R.id.member_list_memberName, new ConstraintSet.Constraint());
            }
            ConstraintSet.Constraint constraint = set.c.get(R.id.member_list_memberName);
            if (constraint != null) {
                // Attach the member name to the icon
                ConstraintSet.Layout layout = constraint.d;
                layout.u = R.id.member_list_icon;
                layout.v = -1;
                layout.J = 0;
            }
            // The constraint change runs on every mode 1 bind, so recycled rows get the same name
            // placement.
            set.a(memberHolder.rootLayout);
            memberHolder.iconView.setVisibility(View.VISIBLE);
            int icon = item.selected ? R.drawable.ic_present_primary_24dp :
                    R.drawable.ic_not_present_red_24dp;
            memberHolder.iconView.setImageResource(icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        op.f(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.member_list_item, parent, false);
        op.e(view, "from(parent.context).inflate(R.layout.member_list_item, parent, " +
                "false)");
        return new MemberViewHolder(view);
    }

    /**
     * Receives the TempAttendance record of a member row.
     */
    public interface MemberClickListener {
        void onMemberClick(TempAttendance record);
    }

    /**
     * Caches the row views. The member_list_item layout must contain all four ids.
     */
    public final class MemberViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public TextView numberText;
        public TextView nameText;
        public ImageView iconView;

        public MemberViewHolder(View view) {
            super(view);
            ConstraintLayout root = view.findViewById(R.id.member_list_item);
            op.e(root, "view.member_list_item");
            this.rootLayout = root;
            TextView numText = view.findViewById(R.id.member_list_num);
            op.e(numText, "view.member_list_num");
            this.numberText = numText;
            TextView nameText = view.findViewById(R.id.member_list_memberName);
            op.e(nameText, "view.member_list_memberName");
            this.nameText = nameText;
            ImageView iconView = view.findViewById(R.id.member_list_icon);
            op.e(iconView, "view.member_list_icon");
            this.iconView = iconView;
        }
    }
}
