/*
 * Hosts GroupChatFragment, which receives this activity's intent extras as its arguments and draws
 * the conversation screen. The activity's view fields are bound in onStart, after the fragment has
 * built its views. onClick closes the screen for the back button and forwards every other click to
 * the fragment.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.GroupChatFragment;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/** A conversation opened from the chat list: the screen GroupChatFragment draws, with the back button closing it. */
public class ActivityGroupChat extends BaseActivity {
    ImageButton ivBack;
    CircleImageView civProfile;
    AppCompatTextView tvUserName, tvContact, tvStudentMsg;
    AppCompatImageView ivMenu, ivSearch, search, ivCloseSearch;
    RelativeLayout rlAppBar, rlTopBar;
    AppCompatEditText etSearch;
    LinearLayout llSearchBar;
    TabLayout tabLayout;
    ViewPager viewPager;
    private GroupChatFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        fragment = new GroupChatFragment();
        // The fragment reads the same extras the activity was started with.
        fragment.setArguments(getIntent().getExtras());
        // commitNow adds the fragment at once, so it is in place before onStart runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen comes back to the front; a null viewPager marks that
        // binding has not happened yet, so it is done only once.
        if (viewPager == null) {
            ButterKnife.bind(this); // the fragment's views exist once it is started
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        } else {
            // Any click that is not the back button is the fragment's to handle.
            fragment.onClick(v);
        }
    }
}
