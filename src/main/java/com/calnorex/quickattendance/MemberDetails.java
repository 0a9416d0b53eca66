package com.calnorex.quickattendance;

import androidx.appcompat.app.AppCompatActivity;

import member.MemberEntry;

/**
 * A member's details: the name as title, the short note and the attendance records.
 */
public class MemberDetails extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public long memberId;
    public MemberEntry member;
}
