/*
 * Shows a study bin's folders and files in a two-column sectioned grid and lets the user paste an
 * item chosen earlier into the folder on screen. onCreate reads the stored session values and the
 * intent extras, then starts one of three listing requests. Each successful response rebuilds the
 * folder and file sections from the returned maps. Tapping a folder opens another instance of this
 * activity and passes on the same "from", "fileOrFolder" and "fileOrFolderId" extras, so the
 * pending copy or move follows the user down the tree. Paste sends copyOrMoveFile with
 * dest_folder_id as the destination. A file row opens its file in a viewer or a player, or
 * downloads it, and a row's options menu hands that row's item to StudyBinCopyMove.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Adapter.DocListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.doclist.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.DownloadTask;
import com.gardanex.ingenium.yourcoaching.View.ActivityExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.View.StudyBinCopyMove;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every request here passes getClientId(), which is inherited because this class does not define
 * it.
 */
public class ActivityStudyBinCopy extends BaseActivity {
    private Context mContext;
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.rv_students_corner)
    RecyclerView rv_students_corner;
    /**
     * Replaced by each listing response. MySection keeps the same list instance, so it sees this
     * data until the next load swaps the list.
     */
    private ArrayList<Map> foldersArrayList;

    /**
     * Replaced by each listing response, in the same way as foldersArrayList.
     */
    ArrayList<Map> filesArrayList;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.progress_bar_fields)
    ProgressBar progress_bar_fields;
    @BindView(R.id.tv_no_fields)
    TextView tv_no_fields;
    @BindView(R.id.ll_recent)
    LinearLayout ll_recent;
    @BindView(R.id.rv_recent)
    RecyclerView rv_recent;
    @BindView(R.id.ll_students_corner)
    LinearLayout ll_students_corner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String YOUTUBE_KEY;
    private SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Read from the "Mydata" preferences in onCreate. When a key is missing, its default is the
     * key's own name, so the request sends that literal text (for example "token").
     */
    private String client_user_id, isAdmin, token, role_role_id;
    private String folder_id;
    private String from;
    /**
     * fileOrFolderType and fileOrFolderId name the item waiting to be pasted and arrive unchanged
     * at each level. dest_folder_id is where Paste puts it, and current_folder_id is sent as the
     * source folder. The listing requests also read or overwrite current_folder_id.
     */
    private String fileOrFolderType, fileOrFolderId, dest_folder_id, fileOrFolder, current_folder_id;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rl_title_bar;
    @BindView(R.id.ll_tool_bar)
    LinearLayout ll_tool_bar;
    @BindView(R.id.tvPaste)
    AppCompatTextView tvPaste;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_study_bin_copy);
        ButterKnife.bind(this);
        mContext = this;
        // Only the preferences are read here, and nothing is written back.
        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        isAdmin = prefs.getString("isAdmin", "isAdmin");
        token = prefs.getString("token", "token");
        role_role_id = prefs.getString("role_role_id", "role_role_id");
        // The "from" value ("move" or "copy") decides both the title and what Paste does. Folder
        // taps pass it on to nested screens.
        folder_id = getIntent().getStringExtra("folder_id");
        from = getIntent().getStringExtra("from");
        fileOrFolderType = getIntent().getStringExtra("fileOrFolder");
        fileOrFolderId = getIntent().getStringExtra("fileOrFolderId");
        current_folder_id = getIntent().getStringExtra("current_folder_id");
        // "homepage" asks for the top-level listing. Any other value is taken as a folder id and
        // listed with the folder request.
        if (folder_id.equalsIgnoreCase("homepage")) {
            // Role id "1.0" gets the student listing. Every other role gets the primary listing,
            // which is the only one that reports client_folder_id.
            if (role_role_id.equals("1.0")) {
                getFoldersAndFilesForStudent();

            } else {
                getPrimaryFoldersAndFiles();

            }
        } else {
            // tv_title and tvTitle are bound to the same R.id.tv_title view. The folder name set
            // here stays only when "from" is neither move nor copy, because the lines below
            // overwrite it.
            String folder_name = getIntent().getStringExtra("folder_name");
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(folder_name);
            // Paste into a nested folder targets that folder. When this screen was opened from a
            // folder row, current_folder_id holds the same id.
            dest_folder_id = folder_id;
            getFoldersAndFilesOfFolder();
        }
        // This check runs after the folder name is set, so "Move To" or "Copy To" replaces the
        // name. When "from" is null, the equalsIgnoreCase call on the constant returns false and
        // the title is left alone.
        if ("move".equalsIgnoreCase(from)) {
            tvTitle.setText("Move To");

        } else if ("copy".equalsIgnoreCase(from)) {
            tvTitle.setText("Copy To");

        }
    }

    /**
     * Loads the top level for non-student roles. It is the only load that sets current_folder_id
     * and dest_folder_id from the server, so a paste on the top screen goes into the folder the
     * response names.
     */
    public void getPrimaryFoldersAndFiles() {
        RetroClient client = new RetroClient();

        client.getApiService(mContext)
                .getPrimaryFoldersAndFiles2(getClientId(), client_user_id, token, isAdmin)
                .enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                        // With no body, only a toast appears. The progress bar stays visible and
                        // the list stays hidden.
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A false session status logs the user out through Utility.logout. A
                        // success value other than 1 with a valid session changes nothing on
                        // screen.
                        if (response.body().getSession_status()) {

                            if (response.body().getSuccess() == 1) {
                                progress_bar_fields.setVisibility(View.GONE);
                                nsv.setVisibility(View.VISIBLE);
                                // Gson reads the result into plain maps, so "files" and "folders"
                                // arrive as lists of maps and every JSON number becomes a Double.
                                Map dashboard_map = response.body().getResult();
                                YOUTUBE_KEY = (String) dashboard_map.get("key");
                                filesArrayList = (ArrayList<Map>) dashboard_map.get("files");
                                foldersArrayList = (ArrayList<Map>) dashboard_map.get("folders");
                                // Because the number is a Double, an id of 12 becomes the string
                                // "12.0". Later requests send it in that form.
                                Double currentFolderId = (Double) dashboard_map.get("client_folder_id");
                                current_folder_id = String.valueOf(currentFolderId);
                                dest_folder_id = current_folder_id;
                                // A fresh adapter is built on each load, so an earlier adapter and
                                // its sections are dropped once setAdapter below replaces them.
                                sectionAdapter = new SectionedRecyclerViewAdapter();

                                // A section is added only for a non-empty list, so no empty header
                                // appears. The count in the title comes from the list size, for
                                // example "Folders(3)".
                                if (foldersArrayList.size() != 0) {
                                    folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                                    sectionAdapter.addSection(folderSection);
                                }

                                if (filesArrayList.size() != 0) {
                                    fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                                    sectionAdapter.addSection(fileSection);
                                }
                                // The "no fields" text is made visible only when both lists are
                                // empty. It is never hidden again here.
                                if (foldersArrayList.size() == 0 && filesArrayList.size() == 0) {

                                    tv_no_fields.setVisibility(View.VISIBLE);
                                }


                                RecyclerView recyclerView = findViewById(R.id.rv_students_corner);
                                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                                // Headers take both of the two spans, so each header fills a row.
                                // Items take one span each and sit two per row. For example,
                                // header at position 0 fills a row, and items at positions 1 and 2
                                // share the next row.
                                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {

                                        return (sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) ? 2 : 1;
                                    }
                                });

                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(sectionAdapter);
                                // Fills the separate rv_recent list from the "categories" entry of
                                // the same result.
                                showCategories(dashboard_map.get("categories"));

                            }
                        } else {
                            Utility.logout(ActivityStudyBinCopy.this, true);
                        }


                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Top-level listing for role id "1.0". Unlike the primary listing, it does not change
     * current_folder_id or dest_folder_id, which keep their intent values.
     */
    public void getFoldersAndFilesForStudent() {
        RetroClient client = new RetroClient();

        client.getApiService(mContext)
                .getFoldersAndFilesForStudent(client_user_id, getClientId(), token)
                .enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Session and success handling is the same as in
                        // getPrimaryFoldersAndFiles: a logout on a dead session, and nothing
                        // visible on a success value other than 1.
                        if (response.body().getSession_status()) {
                            if (response.body().getSuccess() == 1) {
                                progress_bar_fields.setVisibility(View.GONE);
                                nsv.setVisibility(View.VISIBLE);
                                Map dashboard_map = response.body().getResult();
                                YOUTUBE_KEY = (String) dashboard_map.get("key");
                                filesArrayList = (ArrayList<Map>) dashboard_map.get("files");
                                foldersArrayList = (ArrayList<Map>) dashboard_map.get("folders");

                                sectionAdapter = new SectionedRecyclerViewAdapter();

                                if (foldersArrayList.size() != 0) {
                                    folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                                    sectionAdapter.addSection(folderSection);
                                }

                                if (filesArrayList.size() != 0) {
                                    fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                                    sectionAdapter.addSection(fileSection);
                                }
                                if (foldersArrayList.size() == 0 && filesArrayList.size() == 0) {

                                    tv_no_fields.setVisibility(View.VISIBLE);
                                }


                                RecyclerView recyclerView = findViewById(R.id.rv_students_corner);
                                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {

                                        return (sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) ? 2 : 1;
                                    }
                                });

                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(sectionAdapter);
                                showCategories(dashboard_map.get("categories"));

                            }
                        } else {
                            Utility.logout(ActivityStudyBinCopy.this, true);
                        }

                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Lists one folder, using current_folder_id as the folder to list and role_role_id as a
     * request value. This path does not call showCategories, so rv_recent is not filled here.
     */
    public void getFoldersAndFilesOfFolder() {
        RetroClient client = new RetroClient();

        client.getApiService(mContext)
                .getFoldersAndFilesOfFolder2(current_folder_id, getClientId(), role_role_id, token)
                .enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (response.body().getSession_status()) {
                            if (response.body().getSuccess() == 1) {
                                progress_bar_fields.setVisibility(View.GONE);
                                nsv.setVisibility(View.VISIBLE);
                                Map dashboard_map = response.body().getResult();
                                YOUTUBE_KEY = (String) dashboard_map.get("key");
                                filesArrayList = (ArrayList<Map>) dashboard_map.get("files");
                                foldersArrayList = (ArrayList<Map>) dashboard_map.get("folders");

                                // The grid is rebuilt here the same way as in the two top-level
                                // loads: folder section first, then file section.
                                sectionAdapter = new SectionedRecyclerViewAdapter();

                                if (foldersArrayList.size() != 0) {
                                    folderSection = new MySection("Folders(" + foldersArrayList.size() + ")", foldersArrayList, "folder");
                                    sectionAdapter.addSection(folderSection);
                                }

                                if (filesArrayList.size() != 0) {
                                    fileSection = new MySection("Files(" + filesArrayList.size() + ")", filesArrayList, "file");
                                    sectionAdapter.addSection(fileSection);
                                }
                                if (foldersArrayList.size() == 0 && filesArrayList.size() == 0) {

                                    tv_no_fields.setVisibility(View.VISIBLE);
                                }


                                RecyclerView recyclerView = findViewById(R.id.rv_students_corner);
                                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
                                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {

                                        return (sectionAdapter.getSectionItemViewType(position) == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) ? 2 : 1;
                                    }
                                });

                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(sectionAdapter);

                            }
                        } else {
                            Utility.logout(ActivityStudyBinCopy.this, true);
                        }

                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** The document categories the top of the study bin answers with (the live-class recordings among them), listed by DocListAdapter. */
    void showCategories(Object categories) {
        // A missing "categories" entry leaves rv_recent empty.
        if (categories == null) return;
        // Converting to JSON and back turns the plain maps Gson produced into typed Result objects
        // for DocListAdapter.
        Gson gson = new Gson();
        DocListAdapter adapter = new DocListAdapter(mContext, gson.fromJson(gson.toJson(categories), new TypeToken<List<Result>>() {}.getType()));
        adapter.setClickListener((position, value) -> { }); // the adapter opens the category itself
        rv_recent.setLayoutManager(new LinearLayoutManager(mContext));
        rv_recent.setAdapter(adapter);
    }

    /**
     * Set by the most recent load. A load whose list is empty leaves the matching field unchanged,
     * so it can still point to a section from an earlier load.
     */
    MySection folderSection, fileSection;

    /**
     * One grid section per list. type is "folder" or "file" and selects how rows bind and how the
     * header reads. Filtering swaps mapArrayListFiltered and leaves mapArrayList whole.
     */
    class MySection extends Section implements Filterable {
        private boolean readyForLoadingYoutubeThumbnail = true;
        String type, header_title;
        /**
         * mapArrayList is the full list. mapArrayListFiltered starts as the same instance and is
         * replaced by publishResults.
         */
        ArrayList<Map> mapArrayList, mapArrayListFiltered;

        public MySection(String header_title, ArrayList<Map> mapArrayList, String type) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.adapter_object_file_folder)
                    .headerResourceId(R.layout.adapter_object_header)
                    .build());
            this.type = type;
            mapArrayListFiltered = mapArrayList;
            this.header_title = header_title;
            this.mapArrayList = mapArrayList;
        }

        @Override
        public int getContentItemsTotal() {
            // The section size follows the filtered list, so the adapter's positions and the span
            // lookup shrink as a filter narrows the rows.
            return mapArrayListFiltered.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new MyItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final MyItemViewHolder itemHolder = (MyItemViewHolder) holder;

            // Inactive items stay tappable but are drawn at 40% opacity. Alpha is set in both
            // branches because holders are reused between rows.
            String status = (String) mapArrayListFiltered.get(position).get("status");
            if (status.equalsIgnoreCase("inactive")) {
                itemHolder.ll_object_layout.setAlpha(0.4f);
            } else {
                itemHolder.ll_object_layout.setAlpha(1f);
            }

            // Folder rows read folder_id, which Gson parses as a Double, so its string form ends
            // in ".0" (12 gives "12.0").
            if (type.equalsIgnoreCase("folder")) {
                Double folderId = (Double) mapArrayListFiltered.get(position).get("folder_id");
                final String folder_name = String.valueOf((String) mapArrayListFiltered.get(position).get("folder_name"));
                itemHolder.tvItem.setText(folder_name);
                itemHolder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityStudyBinCopy.class);
                        // open the folder of this row, not the last one bound
                        intent.putExtra("folder_id", String.valueOf(folderId));
                        intent.putExtra("folder_name", folder_name);
                        intent.putExtra("from", from);
                        intent.putExtra("current_folder_id", String.valueOf(folderId));
                        intent.putExtra("fileOrFolder", fileOrFolderType);
                        intent.putExtra("fileOrFolderId", fileOrFolderId);
                        startActivity(intent);
                    }
                });


                itemHolder.iv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For role id "1.0", the options button does nothing.
                        if (role_role_id.equalsIgnoreCase("1.0")) {

                        } else {
                            copyOrMove(v, "folder", String.valueOf(folderId));
                        }

                    }
                });
            } else {

                // Values are read at bind time and kept in final locals, so each click handler
                // works with its own row's file.
                final String fileType = (String) mapArrayListFiltered.get(position).get("file_type");
                final String fileLink = (String) mapArrayListFiltered.get(position).get("file_link");
                final String fileName = (String) mapArrayListFiltered.get(position).get("file_name");
                itemHolder.tvItem.setText((String) mapArrayListFiltered.get(position).get("file_name"));
                // file_link_array is passed to the player so it gets the link list stored with
                // this row.
                final ArrayList<String> fileLinkArray = (ArrayList<String>) mapArrayListFiltered.get(position).get("file_link_array");
                itemHolder.ll_object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the exact ".pdf" type opens the attachment viewer directly. Every
                        // other type, including "pdf" without a dot, goes through loadFile.
                        if (fileType.equalsIgnoreCase(".pdf")) {
                            Intent intent = new Intent(ActivityStudyBinCopy.this, ActivityShowAttachment.class);
                            intent.putExtra("attachment_url", fileLink);
                            intent.putExtra("attachment_name", fileName);
                            intent.putExtra("type", fileType);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            loadFile(fileLink, fileName, fileType, fileLinkArray);

                        }

                    }
                });


                itemHolder.iv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (role_role_id.equalsIgnoreCase("1.0")) {

                        } else {
                            // The file id is read from mapArrayListFiltered at click time, using
                            // the position captured at bind time.
                            copyOrMove(v, "file", String.valueOf(mapArrayListFiltered.get(position).get("file_id")));
                        }


                    }
                });

                // Icons are matched case-insensitively, with or without a leading dot, so ".PNG"
                // and "png" both get the png icon.
                if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase("pdf")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));

                } else if (fileType.equalsIgnoreCase(".text") || fileType.equalsIgnoreCase("text") || fileType.equalsIgnoreCase(".txt") || fileType.equalsIgnoreCase("txt")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_txt));

                } else if (fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase("doc")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_doc));

                } else if (fileType.equalsIgnoreCase(".docx") || fileType.equalsIgnoreCase("docx")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_docx));

                } else if (fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase("png")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_png));

                } else if (fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase("xlsx")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_xlsx));

                } else if (fileType.equalsIgnoreCase(".jpg") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase("jpeg")) {
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_jpg));

                } else if (fileType.equalsIgnoreCase("youtube")) {
                    // YouTube rows hide the generic icon and show the thumbnail view instead.
                    Log.d("videoDetails", mapArrayListFiltered.get(position).toString());

                    itemHolder.iv_file_folder_icon.setVisibility(View.GONE);
                    itemHolder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
                    if (itemHolder.video_thumbnail_image_view != null) {
                        String video_thumbnail = (String) mapArrayListFiltered.get(position).get("video_thumbnail");
                        showYoutubeVideo(itemHolder, fileLink, video_thumbnail);
                    }

                } else if (fileType.equalsIgnoreCase(".mp4") || fileType.equalsIgnoreCase(".ogg") || fileType.equalsIgnoreCase(".mpeg") || fileType.equalsIgnoreCase(".mpg")) {
                    // Video-file rows show the thumbnail view, but no image is loaded into it
                    // here.
                    itemHolder.iv_file_folder_icon.setVisibility(View.GONE);
                    itemHolder.video_thumbnail_image_view.setVisibility(View.VISIBLE);
                } else {

                    // Any type not matched above is given the pdf icon.
                    itemHolder.iv_file_folder_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pdf));
                }


            }
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            // The header text is set when the header holder is created, from the current filtered
            // size. header_title is not used here.
            TextView tvSection = (TextView) view.findViewById(R.id.tv_title);

            if (type.equalsIgnoreCase("folder")) {
                tvSection.setText("Folders(" + mapArrayListFiltered.size() + ")");
            } else {
                tvSection.setText("Files(" + mapArrayListFiltered.size() + ")");
            }

            return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // An empty query restores the full list. Otherwise each map is kept when its
                    // folder_name or file_name contains the query, ignoring case. For example,
                    // "phy" keeps "Physics Notes".
                    String charString = charSequence.toString();
                    ArrayList<Map> result;
                    if (charString.isEmpty()) {
                        result = mapArrayList;
                    } else {
                        ArrayList<Map> filteredList = new ArrayList<>();
                        for (Map map : mapArrayList) {
                            String folderName = (String) map.get("folder_name");
                            String fileName = (String) map.get("file_name");

                            // Null names are skipped, so a file map without folder_name is checked
                            // only on file_name.
                            if (folderName != null && folderName.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(map);
                            }
                            if (fileName != null && fileName.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(map);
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
                    // Both sections share sectionAdapter, so the whole grid is refreshed even when
                    // only this section changed.
                    mapArrayListFiltered = (ArrayList<Map>) filterResults.values;
                    sectionAdapter.notifyDataSetChanged();
                }
            };
        }

        public void showYoutubeVideo(MyItemViewHolder itemHolder, String file_link, String video_thumbnail) {

            // With no thumbnail URL, nothing is loaded, and the view keeps whatever it showed
            // before.
            if (video_thumbnail == null || video_thumbnail.equalsIgnoreCase("")) {

            } else {
                // Picasso shows the placeholder while loading and on error.
                PicassoProvider.get().load(video_thumbnail).placeholder(R.drawable.placeholder_youtube_thumbnail).error(R.drawable.placeholder_youtube_thumbnail)
                        .into(itemHolder.video_thumbnail_image_view);
            }
        }

        /**
         * Decides how to open a non-".pdf" file from its link. A file already saved under the
         * attachments folder opens in the viewer. Otherwise images go to the viewer, audio and
         * video go to the player, and any other short extension is downloaded and also opened in
         * the viewer.
         */
        private void loadFile(String link, String fileName, String extension, ArrayList<String> fileLinkArray) {
            try {
                // The local name is the text after the last '/'. For example,
                // ".../docs/notes.docx" gives "notes.docx", looked up as attachments/notes.docx
                // under getFilesDir().
                String result = link.substring(link.lastIndexOf('/') + 1);
                File file_download = new File(getFilesDir() + "/attachments/" + result);
                // An existing local file always opens ActivityShowAttachment. Both branches below
                // pass the same extras, and the remote link is passed rather than the local path.
                if (file_download.exists()) {
                    // When the link has no dot, lastIndexOf returns -1 and substring throws. The
                    // catch below then opens the viewer.
                    String ext = link.substring(link.lastIndexOf("."));
                    if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".png")) {
                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", link);
                        intent.putExtra("attachment_name", fileName);
                        intent.putExtra("type", extension);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                        intent.putExtra("attachment_url", link);
                        intent.putExtra("attachment_name", fileName);
                        intent.putExtra("type", extension);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    // When the link has no dot and no local copy exists, nothing opens.
                    if (!link.contains(".")) {
                    } else {
                        // The extension runs from the last dot to the end, for example ".docx".
                        String ext = link.substring(link.lastIndexOf("."));

                        if (ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".png")) {
                            Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                            intent.putExtra("attachment_url", link);
                            intent.putExtra("attachment_name", fileName);
                            intent.putExtra("type", extension);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } else if (ext.equalsIgnoreCase(".mp4") || ext.equalsIgnoreCase(".ogg") || ext.equalsIgnoreCase(".mpeg") || ext.equalsIgnoreCase(".mpg") || ext.equalsIgnoreCase(".webm")) {
                            // Video and audio extensions go to ActivityExoPlayerLatest with the
                            // link and the row's link list, and nothing is downloaded.
                            Intent intent = ActivityExoPlayerLatest.getStartIntent(ActivityStudyBinCopy.this, link, fileLinkArray);
                            startActivity(intent);

                        } else if (ext.equalsIgnoreCase(".m4v") || ext.equalsIgnoreCase(".m4a") || ext.equalsIgnoreCase(".wav") || ext.equalsIgnoreCase(".mkv")) {
                            Intent intent = ActivityExoPlayerLatest.getStartIntent(ActivityStudyBinCopy.this, link, fileLinkArray);
                            startActivity(intent);
                        } else {
                            // The download starts only when the extension, dot included, is at
                            // most six characters. ".docx" (5) qualifies, but a link whose last
                            // dot is in a directory part, giving something like ".com/file" (9),
                            // does not.
                            if (ext.length() <= 6) {
                                DownloadTask downloadTask = new DownloadTask(getApplicationContext(), (view, position) -> {

                                });
                                downloadTask.execute(link);
                            }
                            // The viewer opens right away, whether or not the download started,
                            // without waiting for it to finish.
                            Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                            intent.putExtra("attachment_url", link);
                            intent.putExtra("attachment_name", fileName);
                            intent.putExtra("type", extension);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }


                }
            } catch (Exception e) {
                // Any exception on the way, such as a null link, falls back to opening the viewer
                // with the same extras.
                e.printStackTrace();
                Intent intent = new Intent(mContext, ActivityShowAttachment.class);
                intent.putExtra("attachment_url", link);
                intent.putExtra("attachment_name", fileName);
                intent.putExtra("type", extension);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }

        /**
         * Looks up the views of adapter_object_file_folder once per holder, so binding does not
         * search the layout again. The item text lives in R.id.tv_total_marks.
         */
        class MyItemViewHolder extends RecyclerView.ViewHolder {
            private final TextView tvItem;
            private final ImageView iv_file_folder_icon;
            private final ImageView iv_options;
            private final LinearLayout ll_object_layout;
            ImageView video_thumbnail_image_view;

            public MyItemViewHolder(View view) {
                super(view);
                tvItem = (TextView) view.findViewById(R.id.tv_total_marks);
                iv_file_folder_icon = (ImageView) view.findViewById(R.id.iv_file_folder_icon);
                iv_options = (ImageView) view.findViewById(R.id.iv_options);
                ll_object_layout = (LinearLayout) view.findViewById(R.id.ll_object_layout);
                video_thumbnail_image_view = (ImageView) view.findViewById(R.id.video_thumbnail_image_view);
            }
        }
    }

    /** Options of a file or folder (not for students): copy or move it into a folder chosen in StudyBinCopyMove. */
    private void copyOrMove(View anchor, String fileOrFolder, String fileOrFolderId) {
        // The menu titles also serve as the operation value: "Copy" and "Move" are lowercased to
        // "copy" and "move".
        PopupMenu menu = new PopupMenu(this, anchor);
        menu.getMenu().add("Copy");
        menu.getMenu().add("Move");
        menu.setOnMenuItemClickListener(item -> {
            Intent intent = new Intent(this, StudyBinCopyMove.class);
            intent.putExtra("client_id", getClientId());
            // StudyBinCopyMove always starts from "homepage". It gets the current folder as the
            // item's source and the tapped row's type and id as the item.
            intent.putExtra("present_folder_id", "homepage");
            intent.putExtra("fileOrFolderPresent", fileOrFolder);
            intent.putExtra("current_folder_id", current_folder_id);
            intent.putExtra("file_folder_id", fileOrFolderId);
            intent.putExtra("operation", item.getTitle().toString().toLowerCase());
            startActivity(intent);
            return true;
        });
        menu.show();
    }

    @OnClick({R.id.iv_back, R.id.tvPaste})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();

                break;

            case R.id.tvPaste:
                // Paste acts only when "from" is "move" or "copy". Any other value, or null, makes
                // the button do nothing.
                if ("move".equalsIgnoreCase(from)) {
                    copyOrMoveFile("move");
                } else if ("copy".equalsIgnoreCase(from)) {
                    copyOrMoveFile("copy");
                }
                break;
        }
    }

    private void copyOrMoveFile(String action) {
        // Without a network connection, the request is not sent and only a toast is shown.
        if (!Utility.isNetworkConnectedSimple(this)) {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            return;
        }

        RetroClient client = new RetroClient();
        // Sends the pending item from the intent, the destination dest_folder_id, the source
        // current_folder_id and the action. On nested screens, dest_folder_id and
        // current_folder_id both hold the shown folder's id.
        client.getApiService(mContext)
                .copyOrMoveFile(client_user_id, fileOrFolderType, fileOrFolderId, dest_folder_id, current_folder_id, action)
                .enqueue(new Callback<SuccessResponse>() {

                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        // A non-2xx status or an empty body shows the generic failure message.
                        // Success 1 shows "successful", and any other value shows "No Data Found".
                        // In every case the screen stays open.
                        if (!response.isSuccessful() || response.body() == null) {
                            Utility.showToast(getApplicationContext(), mContext.getResources().getString(R.string.generic_failure_msg));
                            return;
                        }
                        SuccessResponse successResponse = response.body();
                        if (successResponse.getSuccess() == 1) {
                            Utility.showToast(getApplicationContext(), "successful");


                        } else {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // finish() follows the default back handling, and the back button in the title bar goes
        // through this same method.
        super.onBackPressed();
        finish();
    }

}
