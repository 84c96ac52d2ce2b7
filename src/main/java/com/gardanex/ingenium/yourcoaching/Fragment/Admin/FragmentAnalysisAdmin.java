package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisAdminBatchList;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;

import java.util.ArrayList;
import java.util.Map;

/** The admin's analysis: the teacher's, over all the institute's classes, with the admin's batch list. */
public class FragmentAnalysisAdmin extends FragmentAnalysisTeacher {
    @Override
    protected RecyclerView.Adapter batchAdapter(ArrayList<Map> batches) {
        return new AdapterAnalysisAdminBatchList(getContext(), this, batches);
    }
}
