/*
 * Shows one member's details. The member id and title come from the launching intent. The member
 * and that member's saved attendance records are then observed through the shared view model, and
 * the list is refreshed on every change.
 */
package com.calnorex.quickattendance;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.attendance.PresenceListAdapter;
import app.attendance.ui.DialogActionClickListener;
import app.attendance.ui.MainObserver;
import member.MemberEntry;
import viewmodel.AdvancedViewModel;

/**
 * A member's details: the name as title, the short note and the attendance records. Extras:
 * "entityName", "groupId", "entityId" (the member id).
 */
public class MemberDetails extends AppCompatActivity {
    public long memberId;
    public MemberEntry member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        // A missing "entityId" extra falls back to 0, and both queries below are then made with
        // that id.
        memberId = getIntent().getLongExtra("entityId", 0);
        setTitle(getIntent().getStringExtra("entityName"));
        AdvancedViewModel viewModel = new ViewModelProvider(this).get(AdvancedViewModel.class);
        // The observer runs only while this activity is at least started, and it stops at destroy.
        viewModel.member(memberId).observe(this, new MainObserver(this));
        findViewById(R.id.member_short_note).setOnClickListener(new DialogActionClickListener(this));

        PresenceListAdapter records = new PresenceListAdapter(this, 2);
        ((RecyclerView) findViewById(R.id.member_records)).setAdapter(records);
        // The records query returns only saved attendances, newest first, so the list follows that
        // order.
        viewModel.memberRecords(memberId).observe(this, list -> {
            // Each emission replaces the adapter's whole list with a new copy and redraws every
            // row; no per-item diff is made.
            records.items = new ArrayList<Object>(list);
            records.notifyDataSetChanged();
        });
    }
}
