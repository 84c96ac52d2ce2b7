package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.os.Bundle;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentNoticeBoard;
import com.gardanex.ingenium.yourcoaching.R;

/** The notice board: hosts FragmentNoticeBoard (the notices of the user and, for teachers and admins, the write-post card). */
public class ActivityNoticeBoard extends ActivityBottomNavigationHamburger {
    public static Activity fa;

    public ActivityNoticeBoard() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_notice_board, new FragmentNoticeBoard()).commit();
        }
    }
}
