package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import androidx.fragment.app.Fragment;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;

/** The admission list's class / batch sorting (callbacks of AdapterSortingClassList and AdapterSortingBatchList), shown by its ActivityAdmission. */
public class FragmentAdmission extends Fragment {

    public void getForBatch(String client_batch_id, String batch_name) {
        ((ActivityAdmission) getActivity()).showUsers(client_batch_id);
    }

    public void getForClass() {
        ((ActivityAdmission) getActivity()).showUsers(null);
    }

    /** A class was picked: its users are all users again until one of its batches is. */
    public void setBatches(int position) {
        getForClass();
    }
}
