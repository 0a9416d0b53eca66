/*
 * RecyclerView adapter for member or group lists, which can also place a native ad in one row.
 * items holds the raw objects and filteredIndices maps each adapter position to an index in items.
 * applyFilter rebuilds filteredIndices from filterText and is called by setItems. getItemCount
 * also updates lastAdPosition as a side effect; getItemViewType and setNativeAd read that value to
 * decide which row shows the ad. A row bound as an ad still shows its item's number, name and
 * controls, using the ad layout's own views. The list kind in viewType decides the content of each
 * row: 1 gives member rows with a QR button, details click and long click, and 2 gives group rows
 * with a checkbox.
 */
package app.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import attendance.GroupItem;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import member.MemberEntry;

import guest.GuestMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MemberListAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  public final Context context;
  /**
   * Each entry is an index into items, kept in items order; adapter positions index this list, not
   * items.
   */
  public ArrayList<Integer> filteredIndices;
  /**
   * A null or empty value shows every item; any other value keeps only items whose name contains
   * it, with case taken into account.
   */
  public String filterText;
  public ArrayList<Object> items = new ArrayList<>();
  public final ItemLongClickListener itemLongClickListener;
  /**
   * Written by getItemCount and read by getItemViewType and setNativeAd, so it reflects the last
   * count RecyclerView asked for.
   */
  public int lastAdPosition;
  public NativeAd nativeAd;
  public SelectionListener selectionListener;
  /**
   * List kind: 1 shows MemberEntry rows and 2 shows GroupItem rows; any other value binds only the
   * row number.
   */
  public final int viewType;
  
  public MemberListAdapter(Context context, int viewType, ItemLongClickListener itemLongClickListener)
  {
    this.context = context;
    this.viewType = viewType;
    this.itemLongClickListener = itemLongClickListener;
    filteredIndices = new ArrayList<>();
  }
  
  @Override
  public int getItemCount()
  {
    // Worked values: a filtered size of 2 gives an ad slot of 1 (the last row), 0 gives -1 (no
    // row), and 10 gives 3 (the fourth row).
    int adPosition = filteredIndices.size();
    // The ad slot is the last row of short lists, otherwise the fourth row
    boolean shortList = adPosition <= 3;
    if (shortList) {
      adPosition -= 1;
    } else {
      adPosition = 3;
    }
    lastAdPosition = adPosition;
    return filteredIndices.size();
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // Type 4 is the ad row and 5 is a plain row; the ad type is returned only once an ad has
    // arrived, so onBindViewHolder never sees a null ad on type 4.
    int adViewType = 4;
    if ((nativeAd != null) && (position == lastAdPosition)) {
      return adViewType;
    }
    return 5;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    Intrinsics.checkNotNullParameter(holder, "holder");
    int itemViewType = getItemViewType(position);
    if (itemViewType != 4)
    {
      if (itemViewType == 5)
      {
        MemberViewHolder memberHolder = (MemberViewHolder) holder;
        // The displayed number is the 1-based position in the filtered list, so it changes when
        // the filter changes.
        memberHolder.numberText.setText(String.valueOf(position + 1));
        int listType = viewType;
        if (listType != 1)
        {
          if (listType == 2)
          {
            // The position is resolved through filteredIndices into items; it is then cast to
            // GroupItem, so a group list must hold only GroupItem objects.
            Object index = filteredIndices.get(position);
            Intrinsics.checkNotNullExpressionValue(index, "filteredList[position]");
            GroupItem groupItem = (GroupItem) items.get(((Number) index).intValue());
            memberHolder.nameText.setText(groupItem.name);
            // Only group lists show the checkbox.
            memberHolder.checkBox.setVisibility(View.VISIBLE);
            memberHolder.checkBox.setChecked(groupItem.selected);
            // The listener receives the item and this adapter, so the checkbox acts on the shared
            // GroupItem object.
            memberHolder.checkBox.setOnClickListener(new GroupCheckClickListener(groupItem, this));
          }
        }
        else
        {
          Object index = filteredIndices.get(position);
          Intrinsics.checkNotNullExpressionValue(index, "filteredList[position]");
          // Member lists cast every shown item to MemberEntry, even though applyFilter can also
          // keep GuestMember items.
          MemberEntry memberEntry = (MemberEntry) items.get(((Number) index).intValue());
          String name = memberEntry.name;
          long groupId = memberEntry.groupId;
          long entityId = memberEntry.id;
          memberHolder.qrButton.setVisibility(View.VISIBLE);
          memberHolder.nameText.setText(name);
          // Variant 0 marks listeners made for ordinary rows; the ad branch passes 1 for the same
          // actions.
          memberHolder.itemLayout.setOnClickListener(new MemberDetailsClickListener(this, name, groupId, entityId, 0));
          memberHolder.qrButton.setOnClickListener(new ActionClickListener(this, name, entityId, 0));
          // The long-click listener captures the position at bind time and resolves it through
          // filteredIndices only when pressed.
          memberHolder.itemLayout.setOnLongClickListener(new MemberLongClickListener(this, position, 0));
        }
      }
    }
    else
    {
      AdViewHolder adHolder = (AdViewHolder) holder;
      // The ad is attached first; the rest of the row is then filled exactly like a plain row.
      adHolder.nativeAdView.setNativeAd(nativeAd);
      adHolder.numberText.setText(String.valueOf(position + 1));
      int listType = viewType;
      if (listType != 1)
      {
        if (listType == 2)
        {
          Object index = filteredIndices.get(position);
          Intrinsics.checkNotNullExpressionValue(index, "filteredList[position]");
          GroupItem groupItem = (GroupItem) items.get(((Number) index).intValue());
          adHolder.nameText.setText(groupItem.name);
          adHolder.checkBox.setVisibility(View.VISIBLE);
          adHolder.checkBox.setChecked(groupItem.selected);
          adHolder.checkBox.setOnClickListener(new GroupCheckClickListener(groupItem, this));
        }
      }
      else
      {
        Object index = filteredIndices.get(position);
        Intrinsics.checkNotNullExpressionValue(index, "filteredList[position]");
        MemberEntry memberEntry = (MemberEntry) items.get(((Number) index).intValue());
        String name = memberEntry.name;
        long groupId = memberEntry.groupId;
        long entityId = memberEntry.id;
        adHolder.qrButton.setVisibility(View.VISIBLE);
        adHolder.nameText.setText(name);
        adHolder.itemLayout.setOnClickListener(new MemberDetailsClickListener(this, name, groupId, entityId, 1));
        adHolder.qrButton.setOnClickListener(new ActionClickListener(this, name, entityId, 1));
        adHolder.itemLayout.setOnLongClickListener(new MemberLongClickListener(this, position, 1));
      }
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type)
  {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // Any type other than 5 inflates the ad layout and AdViewHolder.
    if (type == 5)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_list_item, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(R.layout.member_list_item, parent, false)");
      return new MemberViewHolder(view);
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_item, parent, false);
    Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(R.layout.native_ad_item, parent, false)");
    return new AdViewHolder(view);
  }
  
  public final void applyFilter()
  {
    filteredIndices.clear();
    CharSequence filter = filterText;
    int index = 0;
    // The empty case adds 0 to n-1 for every item, so each item is shown.
    if (filter == null || filter.length() == 0)
    {
      for (Object item : items)
      {
        filteredIndices.add(Integer.valueOf(index));
        index++;
      }
    }
    else
    {
      Iterator<Object> iterator = items.iterator();
      int position = 0;
      while (iterator.hasNext())
      {
        // position counts every item, including those that are skipped or of other types, so
        // stored indices stay aligned with items.
        int nextPosition = position + 1;
        Object item = iterator.next();
        if (item instanceof MemberEntry)
        {
          // Case-sensitive match: with names Ann, Bob and Anna, the filter An keeps indices 0 and
          // 2, while the filter an keeps none.
          if (StringsKt.contains(((MemberEntry) item).name, String.valueOf(filterText), false)) {
            filteredIndices.add(Integer.valueOf(position));
          }
        }
        else if (item instanceof GroupItem)
        {
          if (StringsKt.contains(((GroupItem) item).name, String.valueOf(filterText), false)) {
            filteredIndices.add(Integer.valueOf(position));
          }
        }
        else if (item instanceof GuestMember)
        {
          // Guest items are matched on member_name; items of any other type are never shown while
          // a filter is set.
          Objects.requireNonNull((GuestMember) item);
          Intrinsics.checkNotNullExpressionValue(((GuestMember) item).member_name, "i.member_name");
          if (StringsKt.contains(((GuestMember) item).member_name, String.valueOf(filterText), false)) {
            filteredIndices.add(Integer.valueOf(position));
          }
        }
        position = nextPosition;
      }
    }
    // The whole list is refreshed, because both the rows and the ad slot can change.
    notifyDataSetChanged();
  }
  
  public final void setNativeAd(NativeAd nativeAd)
  {
    this.nativeAd = nativeAd;
    // Refreshes only the row chosen by the last getItemCount call, so that row is rebound with the
    // ad layout.
    notifyItemChanged(lastAdPosition);
  }
  
  /**
   * Replaces the list with a copy of value and refilters it with the current filterText.
   */
  public final void setItems(List<?> value)
  {
    Intrinsics.checkNotNullParameter(value, "value");
    items = new ArrayList<Object>(value);
    applyFilter();
  }
  
  /**
   * Looks up the views of a plain member row once, when the row is created; the QR button and
   * checkbox are made visible only by onBindViewHolder.
   */
  public final class MemberViewHolder
    extends RecyclerView.ViewHolder
  {
    public ConstraintLayout itemLayout;
    public TextView numberText;
    public TextView nameText;
    public ImageView qrButton;
    public CheckBox checkBox;
    
    public MemberViewHolder(View view)
    {
      super(view);
      ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.member_list_item);
      Intrinsics.checkNotNullExpressionValue(layout, "view.member_list_item");
      itemLayout = layout;
      TextView textView = (TextView) view.findViewById(R.id.member_list_num);
      Intrinsics.checkNotNullExpressionValue(textView, "view.member_list_num");
      numberText = textView;
      textView = (TextView) view.findViewById(R.id.member_list_memberName);
      Intrinsics.checkNotNullExpressionValue(textView, "view.member_list_memberName");
      nameText = textView;
      ImageView qrView = (ImageView) view.findViewById(R.id.member_list_qr_btn);
      Intrinsics.checkNotNullExpressionValue(qrView, "view.member_list_qr_btn");
      qrButton = qrView;
      CheckBox box = (CheckBox) view.findViewById(R.id.member_list_checkbox);
      Intrinsics.checkNotNullExpressionValue(box, "view.member_list_checkbox");
      checkBox = box;
    }
  }
  
  /**
   * Called by MemberLongClickListener with the pressed entry and the row's view.
   */
  public static abstract interface ItemLongClickListener
  {
    public abstract void onItemLongClick(MemberEntry entry, View view);
  }
  
  /**
   * The ad-row holder: a TemplateView for the native ad plus its own copies of the member-row
   * views, looked up by the member_ad_list ids.
   */
  public final class AdViewHolder
    extends RecyclerView.ViewHolder
  {
    public final TemplateView nativeAdView;
    public ConstraintLayout itemLayout;
    public TextView numberText;
    public TextView nameText;
    public ImageView qrButton;
    public CheckBox checkBox;
    
    public AdViewHolder(View view)
    {
      super(view);
      TemplateView templateView = (TemplateView) view.findViewById(R.id.ad_native);
      Intrinsics.checkNotNullExpressionValue(templateView, "view.ad_native");
      nativeAdView = templateView;
      ConstraintLayout layout = (ConstraintLayout) view.findViewById(R.id.member_ad_list_item);
      Intrinsics.checkNotNullExpressionValue(layout, "view.member_ad_list_item");
      itemLayout = layout;
      TextView numberView = (TextView) view.findViewById(R.id.member_ad_list_num);
      Intrinsics.checkNotNullExpressionValue(numberView, "view.member_ad_list_num");
      numberText = numberView;
      TextView nameView = (TextView) view.findViewById(R.id.member_ad_list_memberName);
      Intrinsics.checkNotNullExpressionValue(nameView, "view.member_ad_list_memberName");
      nameText = nameView;
      ImageView qrView = (ImageView) view.findViewById(R.id.member_ad_list_qr_btn);
      Intrinsics.checkNotNullExpressionValue(qrView, "view.member_ad_list_qr_btn");
      qrButton = qrView;
      CheckBox box = (CheckBox) view.findViewById(R.id.member_ad_list_checkbox);
      Intrinsics.checkNotNullExpressionValue(box, "view.member_ad_list_checkbox");
      checkBox = box;
    }
  }
  
  public static abstract interface SelectionListener
  {
    public abstract void onSelectionChanged(boolean selected, long groupId);
  }
}
