package app.attendance.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.MemberListAdapter;
import app.entity.MemberEntry;
import app.viewmodel.MainViewModel;

import com.calnorex.quickattendance.R;

import e4.op;

import java.util.Objects;

/**
 * Shows the member list and reacts to three LiveData streams: members, group and search.
 */
public final class MembersListFragment extends androidx.fragment.app.n_2 {
    public static final int SORT_MODE;
    public MainViewModel viewModel;

    static {
        SORT_MODE = 0;
    }

    @Override
    public View L(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        op.f(inflater, "inflater");
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_members_list, container, false);
    }

    @Override
    public void W(View view, Bundle savedInstanceState) {
        op.f(view, "view");
        View rootView = T;
        ((RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.members_recycler_view))).setAdapter(new MemberListAdapter(c0(), 1, new MemberListAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(MemberEntry member, View view) {
                op.f(member, "member");
                MembersListFragment membersListFragment = MembersListFragment.this;
                int sortMode = MembersListFragment.SORT_MODE;
                Objects.requireNonNull(membersListFragment);
                PopupMenu popupMenu = new PopupMenu(membersListFragment.e0(), view, Gravity.END);
                popupMenu.setOnMenuItemClickListener(new MemberMenuClickListener(membersListFragment, member));
                popupMenu.inflate(R.menu.member_detail_menu);
                popupMenu.show();
            }
        }));
        // Each stream is observed only when it is non-null; a null stream is skipped without
        // error. All three observers are tied to D().
        MainViewModel mainViewModel = new androidx.lifecycle.c0_2(c0()).a(MainViewModel.class);
        this.viewModel = mainViewModel;
        if (mainViewModel != null) {
            LiveData liveData = mainViewModel.membersLiveData;
            if (liveData != null) {
                // Members and search share FragmentObserver and are told apart by 0 and 1.
                liveData.d(MembersListFragment.this.D(), new FragmentObserver(MembersListFragment.this, 0));
            }
        }

        MainViewModel mainViewModel_2 = this.viewModel;
        if (mainViewModel_2 != null) {
            LiveData liveData_2 = mainViewModel_2.groupLiveData;
            if (liveData_2 != null) {
                liveData_2.d(MembersListFragment.this.D(), new MainObserver(MembersListFragment.this));
            }
        }

        MainViewModel mainViewModel_3 = this.viewModel;
        if (mainViewModel_3 != null) {
            LiveData liveData_3 = mainViewModel_3.searchLiveData;
            if (liveData_3 != null) {
                liveData_3.d(MembersListFragment.this.D(), new FragmentObserver(MembersListFragment.this, 1));
            }
        }

    }

}
