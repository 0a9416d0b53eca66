/*
 * Shows the members list in a RecyclerView and wires a long-press popup menu to each member. In
 * onViewCreated it takes the activity-scoped MainViewModel and observes three LiveData streams
 * with the view's lifecycle owner. Members and the native ad go to FragmentObserver, told apart by
 * 0 and 1, and search results go to MainObserver.
 */
package app.attendance.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.MemberListAdapter;
import member.MemberEntry;
import viewmodel.MainViewModel;

import com.calnorex.quickattendance.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Shows the member list and reacts to three LiveData streams: members, search and native ad.
 */
public final class MembersListFragment extends Fragment {
    public static final int SORT_MODE;
    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; it stays null
     * until onViewCreated.
     */
    public MainViewModel viewModel;

    static {
        SORT_MODE = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // false leaves attaching to the fragment manager, which adds the returned view itself.
        return inflater.inflate(R.layout.fragment_members_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        View rootView = getView();
        ((RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.members_recycler_view))).setAdapter(new MemberListAdapter(requireActivity(), 1, new MemberListAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(MemberEntry member, View view) {
                Intrinsics.checkNotNullParameter(member, "member");
                MembersListFragment membersListFragment = MembersListFragment.this;
                Objects.requireNonNull(membersListFragment);
                // The popup is anchored to the long-pressed row and aligned to its end edge.
                PopupMenu popupMenu = new PopupMenu(membersListFragment.requireContext(), view, Gravity.END);
                // The click listener gets both this fragment and the pressed member, so each menu
                // action knows its target.
                popupMenu.setOnMenuItemClickListener(new MemberMenuClickListener(membersListFragment, member));
                popupMenu.inflate(R.menu.member_detail_menu);
                popupMenu.show();
            }
        }));
        // Each stream is observed only when it is non-null; a null stream is skipped without
        // error. All three observers are tied to getViewLifecycleOwner().
        MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        this.viewModel = mainViewModel;
        if (mainViewModel != null) {
            LiveData membersLiveData = mainViewModel.membersLiveData;
            if (membersLiveData != null) {
                // Members and the native ad share FragmentObserver and are told apart by 0 and 1.
                membersLiveData.observe(MembersListFragment.this.getViewLifecycleOwner(), new FragmentObserver(MembersListFragment.this, 0));
            }
        }

        MainViewModel viewModelForSearch = this.viewModel;
        if (viewModelForSearch != null) {
            LiveData searchLiveData = viewModelForSearch.searchLiveData;
            if (searchLiveData != null) {
                searchLiveData.observe(MembersListFragment.this.getViewLifecycleOwner(), new MainObserver(MembersListFragment.this));
            }
        }

        MainViewModel viewModelForAd = this.viewModel;
        if (viewModelForAd != null) {
            LiveData nativeAdLiveData = viewModelForAd.nativeAdLiveData;
            if (nativeAdLiveData != null) {
                nativeAdLiveData.observe(MembersListFragment.this.getViewLifecycleOwner(), new FragmentObserver(MembersListFragment.this, 1));
            }
        }

    }

}
