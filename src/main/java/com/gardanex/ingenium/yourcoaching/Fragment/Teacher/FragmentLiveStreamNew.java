package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Adapter.AdapterLiveClassesNew;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

/** A tab of the live classes: arguments name1 (Live, Schedule or Others) and arrayList (getAllScheduledClassesForTeacher's result). */
public class FragmentLiveStreamNew extends Fragment {
    /**
     * Maps each tab name (name1) to its list in the result map. name1 must be one of these three
     * keys for a list to be found.
     */
    private static final Map<String, String> LISTS = Map.of("Live", "to_be_live_array", "Schedule", "scheduled_array", "Others", "others_array");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_stream_new, container, false);
        String name = getArguments().getString("name1");
        // The map arrives through the arguments as a Serializable and is read here unchanged.
        Map result = (Map) getArguments().getSerializable("arrayList");
        // the adapter adds the platform cards to the Live list: a copy, so the arguments stay as they came
        ArrayList<Map> classes = new ArrayList<>((ArrayList<Map>) result.get(LISTS.get(name)));
        // students attend classes; they don't start them on a platform
        if (name.equals("Live") && "1.0".equals(getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("role_role_id", ""))) name = "Others";
        RecyclerView rv_live_classes = view.findViewById(R.id.rv_live_classes);
        rv_live_classes.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the tab name after the student swap above, so students see the Live
        // list laid out as Others.
        rv_live_classes.setAdapter(new AdapterLiveClassesNew(getActivity(), classes, name));
        return view;
    }
}
