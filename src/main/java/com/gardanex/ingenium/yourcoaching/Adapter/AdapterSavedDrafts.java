/*
 * Backs a RecyclerView list of a teacher's homework tests or sent attachments, drafts or sent,
 * each row a Gson-parsed Map. Every constructor stores one list in both draft_homework_array and
 * draft_homework_array_filtered; the Filter swaps the second for a search result, and binding,
 * clicks and deletions all index into that displayed list. Publishing a filter result or deleting
 * an attachment pushes a count string back to the activity the constructor supplied. Pagination
 * callers append a trailing loader row with addLoading and must remove it with removeLoading
 * before adding real rows with addItems, since removeLoading only looks at the last row.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterSavedDrafts extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    Context context;
    /**
     * The first field is the full source list the filter searches; the second is what is displayed
     * and counted. Both start as the same list object, so edits to one show in the other until a
     * non-empty query is published.
     */
    ArrayList<Map> draft_homework_array, draft_homework_array_filtered;
    private LayoutInflater inflater;
    /**
     * At most one of these three activity references is set, chosen by the constructor used; the
     * others stay null, and publishResults calls whichever one draftOrSent and
     * attachmentOrHomework select.
     */
    ActivityAllSavedDrafts activityAllSavedDrafts;
    ActivityMyAssignments activityMyAssignments;
    ActivitySentAttachments activitySentAttachments;
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * Set by addLoading and cleared by removeLoading; while true, getItemViewType treats the last
     * displayed position as the spinner row.
     */
    private boolean isLoadingAdded = false;
    /**
     * Compared case-insensitively against "draft", "homework" and "attachment" to pick labels, the
     * map key searched, the delete action and the screen opened on click.
     */
    String draftOrSent, attachmentOrHomework;

    /**
     * Creates an adapter with no activity reference, so publishing a filter result through this
     * instance reaches a null activity field unless the mode is "attachment", which uses a static
     * call.
     */
    public AdapterSavedDrafts(Context context, ArrayList<Map> draft_homework_array, String draftOrSent, String attachmentOrHomework){
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;
        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        this.inflater = LayoutInflater.from(context);
    }

    public AdapterSavedDrafts(Context context, ArrayList<Map> draft_homework_array, String draftOrSent, String attachmentOrHomework, ActivityAllSavedDrafts activityAllSavedDrafts){
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;
        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        this.activityAllSavedDrafts = activityAllSavedDrafts;
        this.inflater = LayoutInflater.from(context);
    }

    public AdapterSavedDrafts(Context context, ArrayList<Map> draft_homework_array, String draftOrSent, String attachmentOrHomework, ActivityMyAssignments activityMyAssignments){
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;
        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        this.activityMyAssignments = activityMyAssignments;
        this.inflater = LayoutInflater.from(context);
    }

    public AdapterSavedDrafts(Context context, ArrayList<Map> draft_homework_array, String draftOrSent, String attachmentOrHomework, ActivitySentAttachments activitySentAttachments){
        this.context = context;
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;
        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        this.activitySentAttachments = activitySentAttachments;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filtering runs off the main thread and only reads draft_homework_array; the
                // displayed list is replaced later in publishResults.
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query returns the source list itself, not a copy, so the two fields
                // point at the same object again afterwards.
                if (charString.isEmpty()) {
                    result = draft_homework_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    // Case-insensitive substring match: query "alg" keeps a row whose test_name is
                    // "Algebra Quiz". Rows whose key is missing are dropped rather than matched.
                    for (Map row : draft_homework_array) {
                        // Homework rows are searched by test_name; any other mode searches
                        // attachment_name.
                        if(attachmentOrHomework.equalsIgnoreCase("homework")) {
                            if(row.get("test_name") != null) {
                                if (((String) row.get("test_name")).toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        }
                        else {
                            if(row.get("attachment_name") != null) {
                                if (((String) row.get("attachment_name")).toLowerCase().contains(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the filtered list and redraws every row, since the result can differ
                // anywhere from the previous one.
                draft_homework_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
                // The count is sent as text: getItemCount() plus the string returned for
                // "selected" is string concatenation, so 5 results yields "5" followed by that
                // string. Homework modes send the bare int to the drafts or assignments activity.
                if(attachmentOrHomework.equalsIgnoreCase("attachment")) {
                    ActivitySentAttachments.setTotalNumberOfResults(getItemCount()+((BaseActivity)context).getActivity("selected"));
                }
                else {
                    if(draftOrSent.equalsIgnoreCase("draft")) {
                        activityAllSavedDrafts.setTotalNumberOfResults(getItemCount());
                    }
                    else {
                        activityMyAssignments.setTotalNumberOfResults(getItemCount());
                    }
                }
            }
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Loading rows inflate the spinner layout; normal rows inflate the draft card.
        // getItemViewType only produces these two values, so the trailing null is not reached.
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_loading, parent, false));
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_object_saved_drafts, parent, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With a loader appended, a 10-row list returns the loading type only for position 9;
        // every other position is a normal row.
        return (isLoadingAdded && position == draft_homework_array_filtered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
                // Description and marks sections are hidden for every row and sent-to is shown by
                // default; later branches may hide sent-to again for drafts.
                indexViewHolder.ll_description.setVisibility(View.GONE);
                indexViewHolder.ll_sent_to.setVisibility(View.VISIBLE);
                indexViewHolder.ll_total_marks.setVisibility(View.GONE);
                indexViewHolder.tv_to.setText(((BaseActivity)context).getActivity("to"));
                indexViewHolder.tv_description_title.setText(((BaseActivity)context).getActivity("description"));
                indexViewHolder.tv_total_marks.setText(((BaseActivity)context).getActivity("total_marks"));
                if(attachmentOrHomework.equalsIgnoreCase("homework")) {
                    // Homework rows show test_name and the creator's name, with the label
                    // switching between the "created_by" and "sent_by" texts depending on draft
                    // mode.
                    String test_name = (String) draft_homework_array_filtered.get(position).get("test_name");
                    indexViewHolder.tv_name.setText(test_name);
                    if(draftOrSent.equalsIgnoreCase("draft")) {
                        indexViewHolder.tv_created_by_title.setText(((BaseActivity)context).getActivity("created_by")+" : ");
                    }
                    else {
                        indexViewHolder.tv_created_by_title.setText(((BaseActivity)context).getActivity("sent_by") + " : ");
                    }
                    indexViewHolder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name") + " "+ (String) draft_homework_array_filtered.get(position).get("last_name"));
                    indexViewHolder.ivMenu.setVisibility(View.VISIBLE);
                    // The delete menu captures the position from this bind and reads test_id as a
                    // Double, since Gson stores JSON numbers in these maps as Double.
                    indexViewHolder.ivMenu.setOnClickListener(view -> deleteTest((Double) draft_homework_array_filtered.get(position).get("test_id")));
                }
                else {
                    indexViewHolder.ivMenu.setVisibility(View.GONE);
                    indexViewHolder.tv_created_by_title.setText(((BaseActivity)context).getActivity("sent_by") + " : ");
                    indexViewHolder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name") + " "+ (String) draft_homework_array_filtered.get(position).get("last_name"));
                    Map attachment = draft_homework_array_filtered.get(position);
                    // String.valueOf on a Double keeps the decimal part, so an id of 42 becomes
                    // "42.0" before it is sent to the delete call.
                    String attachment_id = String.valueOf((Double) attachment.get("attachment_id"));
                    indexViewHolder.tv_name.setText((String) attachment.get("attachment_name"));
                    indexViewHolder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Long-press deletion exists only for attachment rows; homework rows
                            // use the menu icon instead.
                            deleteAttachment(position, attachment_id, attachment);
                            return true;
                        }
                    });
                }
                // The bound position is stored on tv_name so IndexViewHolder.onClick can look up
                // the row's map when the card is tapped.
                indexViewHolder.tv_name.setTag(position);

                // Sent items list their batches joined by ", ", so ["A", "B", "C"] shows "A, B,
                // C"; such rows must carry a batch_array list. Drafts hide the whole sent-to
                // section.
                if(!draftOrSent.equalsIgnoreCase("draft")) {
                    ArrayList<String> batchArray = (ArrayList<String>) draft_homework_array_filtered.get(position).get("batch_array");
                    StringBuilder sendToBuilder = new StringBuilder();
                    for (int i = 0; i < batchArray.size(); i++) {
                        if (i == 0) {
                            sendToBuilder.append(batchArray.get(i));
                        }
                        else {
                            sendToBuilder.append(", " + batchArray.get(i));
                        }
                    }
                    indexViewHolder.tv_sent_to.setText(sendToBuilder.toString());
                }
                else {
                    indexViewHolder.ll_sent_to.setVisibility(View.GONE);
                }

                // created_at arrives as a numeric string and is parsed to a long for Utility
                // formatting; a missing value leaves whatever date text the recycled view last
                // held.
                String created_at = (String) draft_homework_array_filtered.get(position).get("created_at");
                if (created_at != null) {
                    long created_at_long = Long.parseLong(created_at);
                    indexViewHolder.tv_date.setText(Utility.getDateCurrentTimeZone(context, created_at_long));
                }
                break;
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The loader row has no data to bind; it only makes sure the spinner is visible.
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows a confirm dialog with a hard-coded message; Cancel just dismisses it, and YES
     * dismisses then, if the network is up, asks the server to delete the test with the id text
     * (42.0 is sent as "42.0").
     */
    private void deleteTest(Double test_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogCustomThemeNew);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextView message = new TextView(context);

        final LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        message.setText("Are you sure you want to delete the Test?");
        message.setTextSize(18);
        message.setPadding(70, 50, 70, 0);
        message.setLayoutParams(layoutParameters);

        layout.addView(message);
        builder.setView(layout);

        builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());

        builder.setPositiveButton("YES", (dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (Utility.isNetworkConnectedSimple(context)) {
                Call<SuccessResponse> call = new RetroClient().getApiService(context).deleteTest(String.valueOf(test_id));
                call.enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getSuccess() == 1) {
                                Utility.showToast(context, "Test deleted successfully");
                                // Rows are removed by comparing test_id with Double.equals, from
                                // the source list and then the displayed list. When both fields
                                // are the same list the second removeIf finds nothing left.
                                draft_homework_array.removeIf(row -> test_id.equals(row.get("test_id")));
                                draft_homework_array_filtered.removeIf(row -> test_id.equals(row.get("test_id")));
                                notifyDataSetChanged();
                            } else {
                                // A reply that succeeds at HTTP level but has a success flag other
                                // than 1 only shows a toast; no rows change.
                                Utility.showToast(context, "No Data Found");
                            }
                        } else {
                            Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utility.showToast(context, context.getResources().getString(R.string.generic_failure_msg));
                    }
                });
            } else {
                Utility.showToast(context, context.getResources().getString(R.string.network_error_generic_msg));
            }
        });

        builder.show();
    }

    /**
     * Confirms with localized texts, then deletes attachment_id on the server behind a
     * non-cancelable progress dialog that is dismissed in both callbacks. There is no network
     * check here, and a null body or a success flag other than 1 closes the progress dialog
     * without any message.
     */
    private void deleteAttachment(int position, String attachment_id, Map attachment){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextView message = new TextView(context);

        final LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        message.setText(((BaseActivity)context).getActivity("sure_to_delete_attachment"));
        message.setTextSize(18);
        message.setPadding(70, 50, 70, 0);
        message.setLayoutParams(layoutParameters);

        layout.addView(message);
        builder.setView(layout);

        builder.setNegativeButton(((BaseActivity)context).getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(((BaseActivity)context).getActivity("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                RetroClient client = new RetroClient();
                ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(((BaseActivity)context).getActivity("deleting_attachment"));
                progressDialog.show();
                Call<SignUpAfterOtpResponse> call = client.getApiService(context).deleteAttachment(attachment_id);
                call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        progressDialog.dismiss();
                        if(response.body() != null && response.body().getSuccess() == 1){
                            Toast.makeText(context, "Attachment deleted", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // The displayed list drops the row by the position captured at bind
                            // time, and the source list drops the same map by object equality; if
                            // both fields hold one list, the second remove finds nothing.
                            draft_homework_array_filtered.remove(position);
                            draft_homework_array.remove(attachment);
                            notifyDataSetChanged();
                            // Reports the new count as the remaining row count followed by the
                            // "selected" text, the same format publishResults uses for
                            // attachments.
                            ActivitySentAttachments.setTotalNumberOfResults(draft_homework_array_filtered.size()+ ((BaseActivity)context).getActivity("selected"));
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });

            }
        });
        builder.show();
    }

    @Override
    public int getItemCount() {
        // A null displayed list counts as empty instead of failing, for instance if a caller
        // passed null to a constructor.
        return draft_homework_array_filtered == null ? 0 : draft_homework_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever rows above it are removed.
        return position;
    }

    public void addItems(ArrayList<Map> items) {
        // Appends to the displayed list only; while it is still the same object as the source
        // list, new rows also become searchable by the filter.
        draft_homework_array_filtered.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(int position, Map dataItem) {
        draft_homework_array_filtered.add(position, dataItem);
        notifyItemInserted(position);
    }

    /**
     * Helpers - pagination
     */
    public void addLoading() {
        // The flag must be set before the row is added so getItemViewType already treats the new
        // last position as the spinner when notifyItemInserted triggers binding.
        isLoadingAdded = true;
        // The loader is a Map like the other rows; only its "loader" key tells removeLoading it is
        // the spinner row.
        Map map = new LinkedTreeMap<>();
        map.put("loader", true);
        addItem(draft_homework_array_filtered.size(), map);
    }

    public void removeLoading() {
        isLoadingAdded = false;

        // Only the last row is checked: on an empty list position is -1, getItem returns null and
        // nothing is removed; a last row without the "loader" key is also left in place.
        int position = draft_homework_array_filtered.size() - 1;
        Map item = getItem(position);

        if (item != null) {
            if (item.containsKey("loader")) {
                draft_homework_array_filtered.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public void clear() {
        draft_homework_array_filtered.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null only for negative positions; a position at or past the end still throws from
     * ArrayList.get.
     */
    Map getItem(int position) {
        if(position < 0) {
            return null;
        }
        else {
            return draft_homework_array_filtered.get(position);
        }
    }

    /**
     * Holds the card's views; only object_layout gets the tap listener, and ivMenu and the
     * long-press listener are attached in onBindViewHolder instead.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {
        LinearLayout ll_description, ll_details, ll_total_marks, ll_sent_to;
        ImageView ivMenu;
        TextView tv_name, tv_date, tv_created_by_title, tv_created_by, tv_total_marks, tv_maximum_marks, tv_to, tv_sent_to, tv_description_title, tv_description;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);

            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            ll_total_marks = (LinearLayout) itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = (LinearLayout) itemView.findViewById(R.id.ll_sent_to);
            ll_description = (LinearLayout) itemView.findViewById(R.id.ll_description);

            ivMenu = itemView.findViewById(R.id.ivMenu);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_created_by_title = (TextView) itemView.findViewById(R.id.tv_created_by_title);
            tv_created_by = (TextView) itemView.findViewById(R.id.tv_created_by);
            tv_total_marks = (TextView) itemView.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = (TextView) itemView.findViewById(R.id.tv_maximum_marks);
            tv_to = (TextView) itemView.findViewById(R.id.tv_to);
            tv_sent_to = (TextView) itemView.findViewById(R.id.tv_sent_to);
            tv_description_title = (TextView) itemView.findViewById(R.id.tv_description_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);

            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);

            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.object_layout :
                    Intent intent;
                    if(attachmentOrHomework.equalsIgnoreCase("homework")) {
                        intent = new Intent(context, ActivityAssignmentQuestions.class);
                        // The row is found through the position tag set in onBindViewHolder, and
                        // test_id is sent as the Double's text, for example "42.0".
                        intent.putExtra("test_id", String.valueOf((Double) draft_homework_array_filtered.get((int) tv_name.getTag()).get("test_id")));
                        intent.putExtra("test_name", tv_name.getText().toString());
                        intent.putExtra("draftOrSent", draftOrSent);
                        intent.putExtra("language_type", (String) draft_homework_array_filtered.get((int) tv_name.getTag()).get("language_type"));
                        // Homework taps open the question screen with the test's id, name, draft
                        // mode and language_type; attachment taps open the viewer with the url,
                        // name and type.
                        intent.putExtra("fromWhere", "adapterSavedDrafts");
                    }
                    else {
                        intent = new Intent(context, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", (String) draft_homework_array_filtered.get((int) tv_name.getTag()).get("attachment_url"));
                        intent.putExtra("attachment_name", (String) draft_homework_array_filtered.get((int) tv_name.getTag()).get("attachment_name"));
                        intent.putExtra("type", (String) draft_homework_array_filtered.get((int) tv_name.getTag()).get("type"));
                    }
                    // NEW_TASK is set because context may not be an Activity when startActivity is
                    // called from the adapter.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                default: break;
            }
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Holds only the spinner view; onBindViewHolder makes it visible for the trailing loader row.
     */
    public class LoadingViewHolder extends BaseViewHolder {

        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Opens ActivityShowAttachment for a url when the file already exists under the app's
     * attachments folder, or when the url contains a dot; a url with neither opens nothing. Any
     * exception along the way falls through to opening the viewer anyway.
     */
    private void loadFile(String url, String fileTitle, String documentType) {
        try {
            // The file name is the text after the last slash, so ".../docs/report.pdf" gives
            // "report.pdf"; a url with no slash keeps the whole string.
            String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            File file = new File(context.getFilesDir() +"/"+"attachments"+ "/" + fileName);
            if (file.exists()) {
                Intent intent = new Intent(context, ActivityShowAttachment.class);
                intent.putExtra("attachment_url", url);
                intent.putExtra("attachment_name", fileTitle);
                intent.putExtra("type", documentType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            else if (url.contains(".")) {
                int index = url.lastIndexOf(".");
                String docType = url.substring(index);
                int docTypeLength = docType.length();
                if (docTypeLength <= 6) {
                    ItemClickViewPositionListener itemClickViewPositionListener = (view, position) -> {};
                }
                Intent intent = new Intent(context, ActivityShowAttachment.class);
                intent.putExtra("attachment_url", url);
                intent.putExtra("attachment_name", fileTitle);
                intent.putExtra("type", documentType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(context, ActivityShowAttachment.class);
            intent.putExtra("attachment_url", url);
            intent.putExtra("attachment_name", fileTitle);
            intent.putExtra("type", documentType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
