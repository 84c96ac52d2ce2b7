/*
 * Hosts FragmentStudyBinCopy: the six string extras of the launching intent are read and handed
 * unchanged to the fragment's constructor, and activity results are passed down to every fragment
 * the activity holds.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

public class StudyBinCopyMove extends BaseActivity {

    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_bin);
        ButterKnife.bind(this);

        String client_id = getIntent().getStringExtra("client_id");
        String present_folder_id = getIntent().getStringExtra("present_folder_id");
        String fileOrFolderPresent = getIntent().getStringExtra("fileOrFolderPresent");
        String current_folder_id   = getIntent().getStringExtra("current_folder_id");
        String file_folder_id      = getIntent().getStringExtra("file_folder_id");
        String operation           = getIntent().getStringExtra("operation");
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // It goes into android.R.id.content, the window's root content view, not the bound
            // container field.
            ft.add(android.R.id.content, new FragmentStudyBinCopy(client_id,present_folder_id,fileOrFolderPresent,current_folder_id,file_folder_id,operation));
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to every attached fragment so the copy/move fragment receives it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
