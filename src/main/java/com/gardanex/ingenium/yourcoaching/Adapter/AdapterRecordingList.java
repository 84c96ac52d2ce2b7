/*
 * Lists the recordings of one live class, labelled by their position in the list. Tapping watch
 * opens ActivityBBBStream, passing the recording's "recording_link" as serverUrl and "bbb" as the
 * type.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

/** The recordings of one live class (a row of AdapterAllLiveClasses); each plays in the web view. */
public class AdapterRecordingList extends RecyclerView.Adapter<AdapterRecordingList.ViewHolder> {
    Context context;
    ArrayList<Map> recordings;

    /**
     * Only context and recordings are stored from these arguments.
     */
    public AdapterRecordingList(Context context, ArrayList<Map> recordings, AdapterAllLiveClasses adapterAllLiveClasses, int position, Map stream) {
        this.context = context;
        this.recordings = recordings;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_object_recording, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Labels count from one, so the row at position 0 reads "Recording 1".
        holder.tv_recording_name.setText("Recording " + (position + 1));
        holder.tv_watch.setOnClickListener(v -> {
            Intent intent = new Intent(context, ActivityBBBStream.class);
            // recording_link must be a String or absent, because it is cast directly.
            intent.putExtra("serverUrl", (String) recordings.get(position).get("recording_link"));
            intent.putExtra("type", "bbb");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return recordings.size();
    }

    /**
     * Holds the label and the watch button of one recording row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recording_name, tv_watch;

        ViewHolder(View view) {
            super(view);
            tv_recording_name = view.findViewById(R.id.tv_recording_name);
            tv_watch = view.findViewById(R.id.tv_watch);
        }
    }
}
