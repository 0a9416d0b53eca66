/*
 * Feeds a fixed list of fragments to a ViewPager2, one page per list entry, in list order.
 */
package app.attendance;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MemberFragmentAdapter
        extends FragmentStateAdapter {
    /**
     * The caller keeps ownership of this list; it is held by reference, not copied.
     */
    public final ArrayList<Fragment> fragments;

    public MemberFragmentAdapter(AppCompatActivity activity, ArrayList<Fragment> fragments) {
        super(activity);
        Intrinsics.checkNotNullParameter(fragments, "fragments");
        this.fragments = fragments;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself rather than creating a new fragment.
        return fragments.get(position);
    }
}
