/*
 * Shows one card per attendance summary, with its date, present count and a progress bar, and lets
 * a card expand to reveal a nested member list. onCreateViewHolder fetches the AdvancedViewModel
 * from the hosting MainActivity, and the delete flow later reads it through this adapter. Binding
 * an expanded card builds a fresh PresenceListAdapter in mode 1 and starts a coroutine in the
 * lifecycle owner's scope to fill it, keeping one job at a time in loadJob. Long presses open a
 * popup menu whose edit and delete actions use this adapter's context and view model. setSheets
 * replaces the list and collapses every card.
 */
package app.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calnorex.quickattendance.MainActivity;
import com.calnorex.quickattendance.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ads.util.AdsUtil;
import attendance.AttendanceSummary;
import viewmodel.AdvancedViewModel;

public final class SheetAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Supplies the coroutine scope for member loading, so those loads are tied to this owner's
     * lifecycle.
     */
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;

    public ArrayList<AttendanceSummary> sheets;
    /**
     * Null until the first onCreateViewHolder call; SheetDeleteListener checks for that before
     * deleting.
     */
    public AdvancedViewModel viewModel;
    /**
     * Only the latest member load is kept; each expanded bind cancels the previous job before
     * starting its own.
     */
    public Job loadJob;
    // Shared by the nested member lists
    public RecyclerView.RecycledViewPool viewPool;

    public SheetAdapter(Context context, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.sheets = new ArrayList<>();
        this.viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public int getItemCount() {
        return this.sheets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SheetViewHolder sheetHolder = (SheetViewHolder) holder;
        Intrinsics.checkNotNullParameter(sheetHolder, "holder");
        Object value = SheetAdapter.this.sheets.get(position);
        Intrinsics.checkNotNullExpressionValue(value, "mSheets[p]");
        final AttendanceSummary sheet = (AttendanceSummary) value;
        // Loads the values into sheet info layout
        Date date = sheet.date;
        // Formats to time format
        SimpleDateFormat format = new SimpleDateFormat(SheetAdapter.this.context.getString(
                R.string.time_format));
        int total = sheet.total;
        int presentCount = sheet.presentCount;
        boolean expanded = sheet.expanded;
        // Adapter for the expandable member details
        PresenceListAdapter adapter = new PresenceListAdapter(SheetAdapter.this.context, 1);
        sheetHolder.dateText.setText(format.format(date).toString());
        // Shown as present over total, so 7 present of 10 gives "7 / 10".
        sheetHolder.presentText.setText(presentCount + " / " + total);
        // The max is set before the progress so the new count is not clamped against an older,
        // smaller max; with 7 of 10 the bar fills to 70 percent.
        sheetHolder.progressBar.setMax(total);
        sheetHolder.progressBar.setProgress(presentCount);
        // The title and the member list's visibility both follow the sheet's expanded flag, which
        // setSheets resets to false.
        sheetHolder.titleText.setText(SheetAdapter.this.context
                .getString(expanded ? R.string.details : R.string.overview));
        sheetHolder.membersList.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Every card's nested list draws member rows from this one pool, so rows that leave one
        // card can be reused in another.
        sheetHolder.membersList.setRecycledViewPool(SheetAdapter.this.viewPool);
        sheetHolder.membersList.setAdapter(adapter);
        if (expanded) {
            sheetHolder.expandIcon.setRotation(0);
            // Cancelling first means that when two expanded cards bind in turn, the first card's
            // load stops and only the second card's load continues.
            Job job = SheetAdapter.this.loadJob;
            if (job != null) {
                job.cancel(null);
            }
            // The coroutine receives this bind's new adapter, so the members it loads go to the
            // list just attached to this card.
            SheetAdapter.this.loadJob = AdsUtil.INSTANCE.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(SheetAdapter
                    .this.lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SheetMembersCoroutine(SheetAdapter.this,
                    sheet, adapter, null));
        } else {
            // A collapsed arrow turns toward the reading direction: -90 degrees in left-to-right
            // layouts and 90 otherwise, while expanded cards keep 0.
            boolean isLtr = SheetAdapter.this.context.getResources().getConfiguration().
                    getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
            sheetHolder.expandIcon.setRotation(isLtr ? -90 : 90);
        }
        // The click listener is given the bound position as well as the sheet.
        sheetHolder.rootLayout.setOnClickListener(new ActionClickListener(sheet, SheetAdapter
                .this, position));
        ConstraintLayout rootLayout = sheetHolder.rootLayout;
        Object sheetAtPosition = SheetAdapter.this.sheets.get(position);
        Intrinsics.checkNotNullExpressionValue(sheetAtPosition, "mSheets[p]");
        // The long-press listener gets the card's root to use as the popup anchor.
        rootLayout.setOnLongClickListener(new SheetLongClickListener(rootLayout, SheetAdapter.this,
                (AttendanceSummary) sheetAtPosition));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Requires the adapter's context to be a MainActivity, or this cast throws; the provider
        // returns the activity's existing view model on later calls.
        this.viewModel = new ViewModelProvider((MainActivity) SheetAdapter.this.context).get(AdvancedViewModel.class);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.sheet_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(R.layout.sheet_list_item, parent, false)");
        return new SheetViewHolder(view);
    }

    /**
     * Copies the given summaries into the adapter's own list, treating null as empty, then clears
     * expanded on each one. The flags change on the passed objects themselves, because addAll
     * stores the same references. notifyDataSetChanged then rebinds every card.
     */
    public final void setSheets(List<AttendanceSummary> sheets) {
        this.sheets.clear();
        if (sheets != null) {
            this.sheets.addAll(sheets);
        }
        for (AttendanceSummary sheet : this.sheets) {
            sheet.expanded = false;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Caches the card's seven views; each lookup throws if its id is missing from sheet_list_item.
     */
    public final class SheetViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView presentText;
        public TextView titleText;
        public ProgressBar progressBar;
        public ConstraintLayout rootLayout;
        public RecyclerView membersList;
        public ImageView expandIcon;

        public SheetViewHolder(View view) {
            super(view);
            TextView date = view.findViewById(R.id.sheet_list_content);
            Intrinsics.checkNotNullExpressionValue(date, "view.sheet_list_content");
            this.dateText = date;
            TextView present = view.findViewById(R.id.sheet_list_present);
            Intrinsics.checkNotNullExpressionValue(present, "view.sheet_list_present");
            this.presentText = present;
            TextView title = view.findViewById(R.id.sheet_list_title);
            Intrinsics.checkNotNullExpressionValue(title, "view.sheet_list_title");
            this.titleText = title;
            ProgressBar progress = view.findViewById(R.id.sheet_list_progressBar);
            Intrinsics.checkNotNullExpressionValue(progress, "view.sheet_list_progressBar");
            this.progressBar = progress;
            ConstraintLayout rootLayout = view.findViewById(R.id.sheet_list_root);
            Intrinsics.checkNotNullExpressionValue(rootLayout, "view.sheet_list_root");
            this.rootLayout = rootLayout;
            RecyclerView membersList = view.findViewById(R.id.expandable_recyclerView);
            Intrinsics.checkNotNullExpressionValue(membersList, "view.expandable_recyclerView");
            this.membersList = membersList;
            ImageView expandIcon = view.findViewById(R.id.sheet_list_icon);
            Intrinsics.checkNotNullExpressionValue(expandIcon, "view.sheet_list_icon");
            this.expandIcon = expandIcon;
        }
    }
}
