/*
 * Walks an institute's folder tree to pick where an item is copied or moved. Each level is its own
 * fragment instance: onCreateView reads six ids from the arguments, fetches the folders of
 * present_folder_id and lists them. Tapping a folder pushes a new instance for that folder onto
 * the back stack, with the other five ids passed on unchanged. Paste sends copyOrMoveFile with the
 * level on screen as the destination and finishes the hosting activity on success. Back pops one
 * level, or at the first level finishes the activity.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Where to copy or move a study bin file or folder: the folders of present_folder_id ("homepage": the institute's
 * top folder); a folder opens in its turn, paste puts the item (file_folder_id, now in current_folder_id) there.
 */
public class FragmentStudyBinCopy extends Fragment {
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvPaste)
    AppCompatTextView tvPaste;
    @BindView(R.id.ll_tool_bar)
    LinearLayout ll_tool_bar;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rl_title_bar;
    @BindView(R.id.progress_bar_fields)
    ProgressBar progress_bar_fields;
    @BindView(R.id.rv_students_corner)
    RecyclerView rv_students_corner;
    @BindView(R.id.ll_students_corner)
    LinearLayout ll_students_corner;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.tv_no_fields)
    TextView tv_no_fields;
    /**
     * Apart from present_folder_id these keep the same values on every level, because each new
     * level is built from them unchanged.
     */
    private String client_id, fileOrFolderPresent, current_folder_id, file_folder_id, operation;
    /**
     * The destination sent by paste: the level's folder id, or "homepage" at the top.
     */
    private String present_folder_id;
    /**
     * Read from prefs in onCreateView and sent with paste; an absent key gives the empty string.
     */
    private String client_user_id;

    public FragmentStudyBinCopy() {
    }

    /** The ids go in the arguments, so that the fragment the system restores (through the constructor above) has them. */
    public FragmentStudyBinCopy(String client_id, String present_folder_id, String fileOrFolderPresent, String current_folder_id, String file_folder_id, String operation) {
        Bundle args = new Bundle();
        // The array order is the contract with onCreateView, index 0 client_id through 5
        // operation; changing one side alone shifts every value.
        args.putStringArray("ids", new String[]{client_id, present_folder_id, fileOrFolderPresent, current_folder_id, file_folder_id, operation});
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException for an instance made with the no-argument
        // constructor and given no arguments.
        String[] ids = requireArguments().getStringArray("ids");
        client_id = ids[0];
        present_folder_id = ids[1];
        fileOrFolderPresent = ids[2];
        current_folder_id = ids[3];
        file_folder_id = ids[4];
        operation = ids[5];
        View view = inflater.inflate(R.layout.layout_study_bin_copy, container, false);
        ButterKnife.bind(this, view);
        // Any operation other than move, in any letter case, titles the screen Copy To, and so
        // does null, since equalsIgnoreCase(null) is false.
        tvTitle.setText("move".equalsIgnoreCase(operation) ? "Move To" : "Copy To");
        SharedPreferences prefs = requireContext().getSharedPreferences("Mydata", Activity.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "");
        String token = prefs.getString("token", "");
        // "homepage" selects the top-level call, which takes the user id and isAdmin flag; any
        // other id lists that folder and sends the role id.
        Call<SignUpAfterOtpResponse> call = "homepage".equals(present_folder_id)
                ? new RetroClient().getApiService(requireContext()).getPrimaryFoldersAndFiles2(client_id, client_user_id, token, prefs.getString("isAdmin", ""))
                : new RetroClient().getApiService(requireContext()).getFoldersAndFilesOfFolder2(present_folder_id, client_id, prefs.getString("role_role_id", ""), token);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Replies can arrive after the fragment is detached, when getString and getContext
                // no longer have a host, so the callback returns early.
                if (!isAdded()) return;
                progress_bar_fields.setVisibility(View.GONE);
                // No body gives a failure toast and a false session status logs out; after that
                // only success 1 fills the list, and any other value just hides the bar.
                if (response.body() == null) {
                    Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
                } else if (!response.body().getSession_status()) {
                    Utility.logout(getContext(), true);
                } else if (response.body().getSuccess() == 1) {
                    Map result = response.body().getResult();
                    // When the reply names its folder id, the level's id is swapped for it, so a
                    // homepage level pastes into that folder instead of sending "homepage".
                    if (result.get("client_folder_id") != null) present_folder_id = String.valueOf(result.get("client_folder_id"));
                    showFolders((ArrayList<Map>) result.get("folders"));
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                if (!isAdded()) return;
                progress_bar_fields.setVisibility(View.GONE);
                Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
            }
        });
        return view;
    }

    private void showFolders(ArrayList<Map> folders) {
        // An empty list shows the no-items text but still installs an adapter with zero rows.
        tv_no_fields.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        rv_students_corner.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_students_corner.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_file_folder, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Map folder = folders.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_total_marks)).setText((String) folder.get("folder_name"));
                // Each tap covers the whole content area with the next level and records it on the
                // back stack so back returns here; only present_folder_id changes, to
                // String.valueOf the tapped folder's folder_id.
                holder.itemView.setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new FragmentStudyBinCopy(client_id, String.valueOf(folder.get("folder_id")),
                                fileOrFolderPresent, current_folder_id, file_folder_id, operation))
                        .addToBackStack(null).commit());
            }

            @Override
            public int getItemCount() {
                return folders.size();
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tvPaste})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // The first level is never added to the back stack, so at a count of zero back leaves
            // the activity, while each deeper level pops one.
            if (getParentFragmentManager().getBackStackEntryCount() > 0) getParentFragmentManager().popBackStack();
            else requireActivity().finish();
            return;
        }
        // The destination is the present_folder_id of the level on screen; file_folder_id and
        // current_folder_id name the item and where it sits now.
        new RetroClient().getApiService(requireContext()).copyOrMoveFile(client_user_id, fileOrFolderPresent, file_folder_id, present_folder_id, current_folder_id, operation)
                .enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        if (!isAdded()) return;
                        // Success finishes the activity, dropping every level at once; any other
                        // reply leaves the picker open for another try.
                        if (response.body() != null && response.body().getSuccess() == 1) {
                            Utility.showToast(getContext(), "successful");
                            requireActivity().finish();
                        } else {
                            Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        // A failure only toasts, and only while the fragment is attached.
                        if (isAdded()) Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
                    }
                });
    }
}
