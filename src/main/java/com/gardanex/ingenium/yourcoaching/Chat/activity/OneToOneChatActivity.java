/*
 * Shows the one-to-one chat screen: after BaseActivity's onCreate, it only inflates
 * activity_one_to_one_chat and adds no other behaviour.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.os.Bundle;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

public class OneToOneChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_to_one_chat);
    }
}
