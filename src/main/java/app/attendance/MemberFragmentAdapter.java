package app.attendance;

import androidx.fragment.app.n_2;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import e4.op;

import java.util.ArrayList;

public final class MemberFragmentAdapter
        extends FragmentStateAdapter {
    public final ArrayList<n_2> fragments;

    public MemberFragmentAdapter(g.h_2 activity, ArrayList<n_2> fragments) {
        super(activity);
        op.f(fragments, "fragments");
        this.fragments = fragments;
    }

    @Override
    public int c() {
        // One page per fragment; the list is held by reference, so later changes to it alter the
        // count.
        return fragments.size();
    }
}
