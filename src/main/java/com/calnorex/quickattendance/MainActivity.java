/*
 * Sets up the main screen's shared state through MainViewModel: the group spinner follows
 * groupLiveData and writes the chosen id to activeGroupId, the search field feeds searchLiveData,
 * and a loaded native ad goes to nativeAdLiveData. The pager and bottom navigation stay in step
 * through the PAGES table, and the add and edit buttons open EditObjectFragment through showEditor
 * with arguments built from the active group.
 */
package com.calnorex.quickattendance;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.attendance.MemberFragmentAdapter;
import app.attendance.ui.DialogActionClickListener;
import app.attendance.ui.BrowseAttendanceFragment;
import app.attendance.ui.MainObserver;
import app.attendance.ui.MembersListFragment;
import app.session.EditObjectFragment;
import app.session.SessionFragment;
import group.AttendGroup;
import viewmodel.MainViewModel;

/**
 * The launcher: the group editor above the pages (session, members, attendance) and the bottom navigation.
 */
public class MainActivity extends AppCompatActivity {
    public static final String NATIVE_AD_UNIT = "members-native";
    /**
     * Index i of this table must match page i of the fragment list given to the pager.
     */
    public static final int[] PAGES = {R.id.nav_session, R.id.nav_members, R.id.nav_attendance};

    public MainViewModel viewModel;
    public List<AttendGroup> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);

        ViewPager2 pager = findViewById(R.id.main_pager);
        pager.setAdapter(new MemberFragmentAdapter(this, new ArrayList<Fragment>(Arrays.asList(
                new SessionFragment(), new MembersListFragment(), new BrowseAttendanceFragment()))));
        BottomNavigationView navigation = findViewById(R.id.bottomNavigation);
        // Maps the tapped menu item to its page index; returning true marks the item as selected.
        navigation.setOnItemSelectedListener(item -> {
            for (int i = 0; i < PAGES.length; i++) {
                if (PAGES[i] == item.getItemId()) {
                    pager.setCurrentItem(i);
                }
            }
            return true;
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The reverse direction: a newly selected page checks its menu item, so both stay
                // in step.
                navigation.getMenu().findItem(PAGES[position]).setChecked(true);
            }
        });

        Spinner spinner = findViewById(R.id.main_group_spinner);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(names);
        // Keeps the active group across list changes: with ids [3, 7, 9] and active id 7 the
        // spinner selects position 1; if the active group is gone, say id 4, position 0 wins and
        // id 3 becomes active.
        viewModel.groupLiveData.observe(this, list -> {
            groups = list;
            names.clear();
            int selection = 0;
            for (AttendGroup group : list) {
                if (group.id == activeGroupId()) {
                    selection = names.getCount();
                }
                names.add(group.name);
            }
            if (list.isEmpty()) {
                // 0 means no group; the add and edit buttons ignore clicks while it holds.
                viewModel.activeGroupId.setValue(0L);
            } else {
                spinner.setSelection(selection);
                viewModel.activeGroupId.setValue(list.get(selection).id);
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions index groups because the names were added in list order.
                viewModel.activeGroupId.setValue(groups.get(position).id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.main_add_group).setOnClickListener(new DialogActionClickListener(this));
        findViewById(R.id.main_add_member).setOnClickListener(v -> {
            if (activeGroupId() != 0) {
                Bundle bundle = new Bundle();
                // Type 2 is a member; with no object_id the editor treats it as new.
                bundle.putInt("type", 2);
                bundle.putLong("group_id", activeGroupId());
                showEditor(bundle);
            }
        });
        findViewById(R.id.main_edit_group).setOnClickListener(v -> {
            int position = spinner.getSelectedItemPosition();
            // position is -1 when the spinner has nothing selected.
            if (activeGroupId() != 0 && position >= 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", EditObjectFragment.GROUP_TYPE);
                // Passing the group id as object_id makes the editor show its delete button.
                bundle.putLong("object_id", activeGroupId());
                bundle.putString("name", groups.get(position).name);
                showEditor(bundle);
            }
        });
        ((EditText) findViewById(R.id.main_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the search value follows each keystroke.
                viewModel.searchLiveData.setValue(s.toString());
            }
        });
        viewModel.scanning.observe(this, new MainObserver(this));
        // Each native ad loaded by this request is posted to the view model.
        new AdLoader.Builder(this, NATIVE_AD_UNIT)
                .forNativeAd(ad -> viewModel.nativeAdLiveData.setValue(ad))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public long activeGroupId() {
        Long id = viewModel.activeGroupId.getValue();
        // No value yet counts as 0, the same as no group.
        return id == null ? 0 : id;
    }

    public void showEditor(Bundle arguments) {
        EditObjectFragment editor = new EditObjectFragment();
        editor.setArguments(arguments);
        editor.show(getSupportFragmentManager(), "edit_object_fragment");
    }
}
