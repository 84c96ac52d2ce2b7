/*
 * Builds the three pages of a ViewPager2 as new FragmentLiveStreamNew instances that differ only
 * in the "name1" string argument: "Others" at position 0, "Live" at 1 and "Schedule" at 2.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentLiveStreamNew;

public class AdapterLiveStream extends FragmentStateAdapter {

    /**
     * Holds only the page created most recently, because each createFragment call overwrites it.
     */
    FragmentLiveStreamNew fragment_live1;




    public AdapterLiveStream(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    @Override
    public int getItemCount() {
        // The page count is fixed, so createFragment is asked for positions 0, 1 and 2.
        return 3;
    }

    @Override
    public Fragment createFragment(int position) {



        // Position 0, and any value other than 1 or 2, falls to default and gets "Others".
        switch (position) {
            case 1:
                fragment_live1 = new FragmentLiveStreamNew();
                Bundle bundle1 = new Bundle();
                // Passing the label through setArguments keeps it when the system recreates the
                // fragment, unlike a constructor parameter.
                bundle1.putString("name1","Live");
                fragment_live1.setArguments(bundle1);
                return fragment_live1;
            case 2:
                fragment_live1 = new FragmentLiveStreamNew();
                Bundle bundle2 = new Bundle();
                bundle2.putString("name1","Schedule");
                fragment_live1.setArguments(bundle2);
                return fragment_live1;
            default:
                fragment_live1 = new FragmentLiveStreamNew();
                Bundle bundle3 = new Bundle();
                bundle3.putString("name1","Others");
                fragment_live1.setArguments(bundle3);
                return fragment_live1;

        }
    }



}
