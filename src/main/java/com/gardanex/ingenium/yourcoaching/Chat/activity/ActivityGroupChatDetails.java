/*
 * Loads a conversation's details for the current user in one request and fills the members, media,
 * files and audio lists and three settings switches from the result map. Once loaded, each switch
 * change sends all three settings together and puts the switch back if saving fails. The message
 * and post switches are hidden for users whose stored role id equals "1.0". The "more" buttons
 * open ActivityAllFilesList for one kind of attachment.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AdapterChatFiles;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AdapterChatMedia;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.ParticipantAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A conversation's details: its members, its latest media, files and audio, and its settings. */
public class ActivityGroupChatDetails extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    ImageButton ivBack;
    CircleImageView profile_image;
    TextView name_tv, tvParticipantsCount, tvMessage, tvPost, tvNotification;
    RecyclerView rcParticipantList, rvMedia, rvFileList, rvAudioList;
    ImageView ivMoreAudio, ivMoreFile, ivMoreMedia, ivParticipant;
    SwitchCompat switchNotification, switchMessage, switchPost;
    LinearLayout bottom_sheet;
    ProgressBar pbLoad;
    private Context mContext;
    private String conversation_id, url, client_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_details);
        ButterKnife.bind(this);
        mContext = this;
        conversation_id = getIntent().getStringExtra("conversation_id");
        url = getIntent().getStringExtra("url");
        name_tv.setText(getIntent().getStringExtra("name"));
        if (url != null && !url.isEmpty()) {
            PicassoProvider.get().load(url).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image);
        }
        // The current user's id falls back to the literal "client_user_id" when nothing is stored.
        client_user_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");
        boolean isStudent = getSharedPreferences("Mydata", MODE_PRIVATE).getString("role_role_id", "").equalsIgnoreCase("1.0");
        // Both switches and their labels are hidden together, so none of the four shows for these
        // users.
        for (View v : new View[]{switchMessage, tvMessage, switchPost, tvPost}) v.setVisibility(isStudent ? View.GONE : View.VISIBLE);
        getConversationDetails();
    }

    private void getConversationDetails() {
        // Without a network the screen stays empty; nothing retries the load.
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).getConversationDetails(conversation_id, client_user_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (!response.isSuccessful() || response.body() == null || response.body().getResult() == null) {
                    Utility.showToast(mContext, "No Data Found");
                    return;
                }
                // The result map is read by key; participants, media, files and audios are each
                // expected to be lists of maps.
                Map result = response.body().getResult();
                ArrayList<Map> participants = (ArrayList<Map>) result.get("participants");
                // Shows the member count, for example "12 participants".
                tvParticipantsCount.setText(participants.size() + " participants");
                show(rcParticipantList, new ParticipantAdapter(mContext, participants), RecyclerView.VERTICAL);
                show(rvMedia, new AdapterChatMedia(mContext, (ArrayList<Map>) result.get("media")), RecyclerView.HORIZONTAL);
                show(rvFileList, new AdapterChatFiles(mContext, (ArrayList<Map>) result.get("files")), RecyclerView.VERTICAL);
                // Audio reuses the file adapter, so audio entries look like file rows.
                show(rvAudioList, new AdapterChatFiles(mContext, (ArrayList<Map>) result.get("audios")), RecyclerView.VERTICAL);
                // Notifications count as on unless the value is exactly "false", so a missing key
                // turns the switch on. The other two switches are on only for exactly "true".
                switchNotification.setChecked(!"false".equals(result.get("notification")));
                switchMessage.setChecked("true".equals(result.get("can_student_message")));
                switchPost.setChecked("true".equals(result.get("can_student_post")));
                // Listeners are attached only after the initial states are set, so filling the
                // screen sends no save request.
                for (SwitchCompat s : new SwitchCompat[]{switchNotification, switchMessage, switchPost}) {
                    s.setOnCheckedChangeListener(ActivityGroupChatDetails.this);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Gives each list a linear layout manager in the given orientation, not reversed.
     */
    private void show(RecyclerView rv, RecyclerView.Adapter<?> adapter, int orientation) {
        rv.setLayoutManager(new LinearLayoutManager(mContext, orientation, false));
        rv.setAdapter(adapter);
    }

    /** Saves the settings; on failure the switch goes back. */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // All three current switch states are sent, not just the one that changed, so the server
        // always receives a full set.
        new RetroClient().getApiService(mContext).updateConversationSettings(conversation_id, client_user_id, String.valueOf(switchMessage.isChecked()),
                String.valueOf(switchPost.isChecked()), String.valueOf(switchNotification.isChecked())).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                // A missing body or any success value other than 1 is handled as a failure, with a
                // null throwable.
                if (response.body() == null || response.body().getSuccess() != 1) onFailure(call, null);
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                // The listener is removed while the switch is reverted; otherwise the revert would
                // send another save.
                button.setOnCheckedChangeListener(null);
                button.setChecked(!checked);
                button.setOnCheckedChangeListener(ActivityGroupChatDetails.this);
                Utility.showToast(mContext, "Settings not saved");
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.profile_image:
                // Opens the profile picture's URL in whatever app handles it, and only when a URL
                // was passed in.
                if (url != null && !url.isEmpty()) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                break;
            case R.id.ivParticipant:
                // Toggles the member list between shown and hidden.
                rcParticipantList.setVisibility(rcParticipantList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ivMoreMedia:
            case R.id.ivMoreFile:
            case R.id.ivMoreAudio:
                Intent i = new Intent(mContext, ActivityAllFilesList.class);
                i.putExtra("conversation_id", conversation_id);
                // The type values are sent exactly as written, including their mixed
                // capitalisation: "files", "Audios" or "Media".
                i.putExtra("type", v.getId() == R.id.ivMoreFile ? "files" : v.getId() == R.id.ivMoreAudio ? "Audios" : "Media");
                startActivity(i);
                break;
        }
    }
}
