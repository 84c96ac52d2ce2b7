/*
 * Shows one conversation's messages in a reversed list and sends new ones over the app's shared
 * socket; messages come from paged REST calls and from the socket's receiveMessage events.
 * onViewCreated reads the user from preferences, decides whether the compose bar shows, wires
 * pagination and search, subscribes to the socket and loads page one; onDestroyView unsubscribes
 * and ends any recording. Text goes straight to sendMessage. Picked single files and voice
 * recordings are first uploaded to S3 with the settings fetched at start, and then sendMessage
 * sends the link; picked images and camera photos open in FragmentPreviewImage, which gets this
 * fragment as its listener. Messages the server acknowledges or pushes are drawn through
 * onDataSend.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.GroupChatListAdapterNew;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.S3Upload;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.ConversationResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.SendDataToFragmentListener;
import com.google.gson.Gson;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The "All chats" tab of a conversation: its messages, newest at the bottom, and the box to write, attach or record one. */
public class FragmentAllChats extends BaseFragment implements SendDataToFragmentListener {
    /**
     * Request codes for startActivityForResult; PICK_FILE is shared by video, document and audio,
     * so pickedType is what tells them apart when the result comes back.
     */
    private static final int PICK_IMAGES = 11, TAKE_PHOTO = 12, PICK_FILE = 13;

    RecyclerView rvChat;
    View view;
    AppCompatImageView ivAttachment, ivemoji, ivCamera, ivRecord, ivSend, ivSendRecording, ivPlayPause, ivClose;
    AppCompatEditText etMsg;
    CardView cvTextMsg;
    LinearLayout llTextMsg, llOptions, llRecording, llReply;
    AppCompatTextView tvImage, tvVideo, tvDocument, tvAudio, tvNoData, tvStudentMsg, tvRecording, tvRecordingDuration;
    ProgressBar pbLoad;
    EmojiconEditText etEmojicon;
    RelativeLayout rlMsg;
    Chronometer chrono;

    private AppCompatEditText etSearch;
    /**
     * conversation_id, clientId, canStudentMsg and unreadMessageCount are set only by the
     * six-argument constructor and stay null with the empty one; client_user_id and role_role_id
     * are read from preferences in onViewCreated.
     */
    private String conversation_id, clientId, canStudentMsg, unreadMessageCount, client_user_id, role_role_id, pickedType;
    private Context mContext;
    /**
     * Backs the adapter and is edited in place by getChats before notifyDataSetChanged; with the
     * reversed layout, index 0 is the bottom row.
     */
    private final List<MessageArray> list = new ArrayList<>();
    private GroupChatListAdapterNew adapter;
    /**
     * One-based page number; loadMoreItems raises it before calling getChats, and getChats treats
     * page 1 as a fresh load that replaces the list.
     */
    private int currentPage = 1;
    private boolean isLastPage, isLoading, recordingPaused;
    /**
     * S3 upload settings, null until getAwsCredentials gets an answer; upload refuses to run while
     * it is null.
     */
    private Map awsConfig;
    /**
     * photo is set in onClick just before the camera starts and read back in onActivityResult;
     * recording is the file the current or last recorder writes to.
     */
    private File photo, recording;
    private MediaRecorder recorder;
    /**
     * Kept in a field so onDestroyView can remove this exact listener from the shared socket
     * without touching other screens' listeners.
     */
    private Emitter.Listener onMessage;

    public FragmentAllChats() {
    }

    public FragmentAllChats(AppCompatEditText etSearch, String conversation_id, AppCompatTextView tvContact, String clientId,
                            String canStudentMsg, String unreadMessageCount) {
        this.etSearch = etSearch;
        this.conversation_id = conversation_id;
        this.clientId = clientId;
        this.canStudentMsg = canStudentMsg;
        this.unreadMessageCount = unreadMessageCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all_chats, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        mContext = getActivity();
        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        role_role_id = preferences.getString("role_role_id", "role_role_id");
        // A role_role_id of "1.0" may write only when canStudentMsg is "true", in any case; every
        // other role may write. For example, role "1.0" with canStudentMsg "false" hides rlMsg and
        // shows tvStudentMsg. A missing preference falls back to the key name itself, which is not
        // "1.0", so that user may write.
        boolean mayWrite = !role_role_id.equalsIgnoreCase("1.0") || "true".equalsIgnoreCase(canStudentMsg);
        rlMsg.setVisibility(mayWrite ? View.VISIBLE : View.GONE);
        tvStudentMsg.setVisibility(mayWrite ? View.GONE : View.VISIBLE);

        // reverseLayout is true, so position 0 is drawn at the bottom and higher positions sit
        // further up, where older pages are appended.
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        rvChat.setLayoutManager(llm);
        adapter = new GroupChatListAdapterNew(mContext, list, client_user_id, conversation_id, role_role_id);
        rvChat.setAdapter(adapter);
        // loadMoreItems sets isLoading before the request; only a successful page clears it, and
        // the isLoading override reports that flag back to the listener.
        rvChat.addOnScrollListener(new PaginationListener(llm) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage++;
                getChats();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // etSearch is null when the fragment was built with the empty constructor.
        if (etSearch != null) {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // search gets trimmed, lower-cased text, so its match ignores case and
                    // surrounding spaces.
                    search(s.toString().trim().toLowerCase());
                }
            });
        }
        // Runs on the socket's thread: it drops events after the fragment is detached or for
        // another conversation, then posts the parsed message to the UI thread. A null
        // conversation_id compares as the string "null".
        onMessage = args -> {
            JSONObject data = (JSONObject) args[0];
            if (getActivity() == null || !data.optString("conversation_id").equals(String.valueOf(conversation_id))) return;
            MessageArray message = new Gson().fromJson(data.toString(), MessageArray.class);
            getActivity().runOnUiThread(() -> onDataSend(message));
        };
        // Subscribes only if the socket already exists when the view is created; a socket that
        // sendMessage creates later is not subscribed here.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.on("receiveMessage", onMessage);
        }
        // Credentials are fetched only for users who may write, because only they can reach
        // upload.
        if (mayWrite) {
            getAwsCredentials();
        }
        // Reset so that a recreated view loads again from the first page.
        currentPage = 1;
        getChats();
    }

    @Override
    public void onDestroyView() {
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.off("receiveMessage", onMessage);
        }
        // Frees the microphone if the view goes away mid-recording; stopRecording touches chrono
        // and llRecording, so it runs before super.
        stopRecording();
        super.onDestroyView();
    }

    /** Adds a message at the bottom: one the user sent, or one that came over the socket. */
    @Override
    public void onDataSend(MessageArray messageArray) {
        // Scrolling to position 0 brings the bottom row into view, given the reversed layout.
        adapter.addItem(messageArray);
        tvNoData.setVisibility(View.GONE);
        rvChat.setVisibility(View.VISIBLE);
        rvChat.scrollToPosition(0);
    }

    private void getChats() {
        // When offline, only a toast is shown and the progress bar is not touched.
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        // The spinner shows only for the first page; later pages rely on the adapter's loading
        // row.
        if (currentPage == 1) pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext)
                .getChatsOfConversation(client_user_id, conversation_id, String.valueOf(currentPage), String.valueOf(PaginationListener.setNGetPageSize(20)))
                .enqueue(new Callback<ConversationResponse>() {
                    @Override
                    public void onResponse(Call<ConversationResponse> call, Response<ConversationResponse> response) {
                        pbLoad.setVisibility(View.GONE);
                        if (!response.isSuccessful() || response.body() == null || response.body().getResult() == null) {
                            Utility.showToast(mContext, "No Data Found");
                            return;
                        }
                        // Removes the loading row added after the previous page, before the new
                        // page is appended.
                        if (currentPage != 1) adapter.removeLoading();
                        // Page 1 replaces the list; later pages are appended at the end, which the
                        // reversed layout draws at the top.
                        if (currentPage == 1) list.clear();
                        list.addAll(response.body().getResult());
                        // The count arrives as a decimal string: "3.0" parses to 3.0 and is cast
                        // to 3; a null count means 0.
                        int unread = unreadMessageCount == null ? 0 : (int) Double.parseDouble(unreadMessageCount);
                        // The heading goes at index unread, so rows 0 to unread-1 lie below it.
                        // For example, "3.0" with 20 messages loaded puts "3 unread messages" at
                        // index 3, just above the three bottom rows. It is skipped on later pages
                        // and when the count is larger than the number of messages loaded.
                        if (currentPage == 1 && unread > 0 && unread <= list.size()) {
                            MessageArray heading = new MessageArray();
                            heading.setType("heading");
                            heading.setText(unread + " unread messages");
                            list.add(unread, heading);
                        }
                        adapter.notifyDataSetChanged();
                        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        rvChat.setVisibility(list.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        // A null next means there is no further page; otherwise a loading row is
                        // added for the scroll listener to reveal.
                        isLastPage = response.body().getNext() == null;
                        if (!isLastPage) adapter.addLoading();
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Call<ConversationResponse> call, Throwable t) {
                        t.printStackTrace();
                        pbLoad.setVisibility(View.GONE);
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                });
    }

    /** Scrolls to the newest message that holds the searched text. */
    private void search(String text) {
        // The loop stops at the first match counting from index 0, the bottom row; empty text
        // never scrolls, and rows with null text are skipped.
        for (int i = 0; i < list.size() && !text.isEmpty(); i++) {
            if (list.get(i).getText() != null && list.get(i).getText().toLowerCase().contains(text)) {
                rvChat.scrollToPosition(i);
                return;
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSend:
                // A null or whitespace-only box sends nothing; the box is cleared only after a
                // send.
                String text = etMsg.getText() == null ? "" : etMsg.getText().toString().trim();
                if (!text.isEmpty()) {
                    sendMessage(text, null, null, null);
                    etMsg.setText("");
                }
                break;
            case R.id.ivAttachment:
                llOptions.setVisibility(llOptions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tvImage:
                pick("image/*", PICK_IMAGES, "image");
                break;
            case R.id.tvVideo:
                pick("video/*", PICK_FILE, "video");
                break;
            case R.id.tvDocument:
                pick("*/*", PICK_FILE, "doc");
                break;
            case R.id.tvAudio:
                pick("audio/*", PICK_FILE, "audio");
                break;
            case R.id.ivCamera:
                // The timestamped name gives each photo its own file; FileProvider is asked with
                // the package name as authority, so a provider must be declared under that name.
                photo = new File(mContext.getExternalFilesDir(null), "photo_" + System.currentTimeMillis() + ".jpg");
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName(), photo)), TAKE_PHOTO);
                break;
            case R.id.ivRecord:
                startRecording();
                break;
            case R.id.ivPlayPause:
                if (recorder != null) {
                    // recordingPaused records which of pause or resume the next tap calls.
                    if (recordingPaused) recorder.resume(); else recorder.pause();
                    recordingPaused = !recordingPaused;
                }
                break;
            case R.id.ivClose:
                stopRecording();
                // Discards the take: stops the recorder and deletes its file.
                if (recording != null) recording.delete();
                break;
            case R.id.ivSendRecording:
                stopRecording();
                // The finished recording is uploaded with type "audio".
                if (recording != null) upload(recording, "audio");
                break;
        }
    }

    private void pick(String mime, int requestCode, String type) {
        // Remembered because the result intent does not say which option was tapped.
        pickedType = type;
        llOptions.setVisibility(View.GONE);
        // Several items may be selected only for PICK_IMAGES.
        startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType(mime)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requestCode == PICK_IMAGES), null), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera does nothing.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            ArrayList<File> files = new ArrayList<>();
            // The camera's result carries no URI; the picture was written to the photo file chosen
            // in onClick.
            if (requestCode == TAKE_PHOTO) {
                files.add(photo);
            } else if (data != null && data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) files.add(copy(data.getClipData().getItemAt(i).getUri()));
            } else if (data != null && data.getData() != null) {
                files.add(copy(data.getData()));
            }
            if (files.isEmpty()) return;
            // PICK_FILE sends only the first file, as pickedType; images and photos go to the
            // preview together with their file names.
            if (requestCode == PICK_FILE) {
                upload(files.get(0), pickedType);
                return;
            }
            ArrayList<String> names = new ArrayList<>();
            for (File f : files) names.add(f.getName());
            // Added over android.R.id.content with a back stack entry, so Back returns to the
            // chat.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentPreviewImage(files, clientId, conversation_id, mContext, this, names))
                    .addToBackStack(null).commit();
        } catch (IOException e) {
            e.printStackTrace();
            Utility.showToast(mContext, "Error in uploading");
        }
    }

    /** A copy of picked content in the app's files, under the name it has where it came from. */
    private File copy(Uri uri) throws IOException {
        // The name starts as the URI's last path segment, or a timestamped name without one, and
        // is replaced by DISPLAY_NAME when the provider returns that column.
        String name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file_" + System.currentTimeMillis();
        try (Cursor c = mContext.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        }
        // new File(name).getName() keeps only what follows the last slash: "Week 1/timetable.pdf"
        // becomes "timetable.pdf". An earlier file with the same name is overwritten.
        File file = new File(mContext.getExternalFilesDir(null), new File(name).getName());
        try (InputStream in = mContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, and only the bytes actually read are
            // written.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }

    private void startRecording() {
        // Without the permission it asks for it with request code 123 and returns; recording
        // starts only on a later tap.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 123);
            return;
        }
        recording = new File(mContext.getExternalFilesDir(null), "recording_" + System.currentTimeMillis() + ".m4a");
        // The setters run in the order MediaRecorder requires: source, output format, encoder,
        // output file, then prepare before start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(recording.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // After a failed prepare the recorder is released and nulled, so a later stopRecording
            // does nothing.
            recorder.release();
            recorder = null;
            Utility.showToast(mContext, "Can not record now");
            return;
        }
        recorder.start();
        recordingPaused = false;
        // Swaps the compose row for the recording row and starts the chronometer from zero.
        llRecording.setVisibility(View.VISIBLE);
        llTextMsg.setVisibility(View.GONE);
        chrono.setBase(SystemClock.elapsedRealtime());
        chrono.start();
    }

    private void stopRecording() {
        // Does nothing without a recorder, so onDestroyView, ivClose and ivSendRecording can all
        // call it.
        if (recorder == null) return;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, such
            // as a stop right after start; the file is then deleted.
            recorder.stop();
        } catch (RuntimeException e) {
            recording.delete();
        }
        // The recorder is released and nulled in either case.
        recorder.release();
        recorder = null;
        chrono.stop();
        llRecording.setVisibility(View.GONE);
        llTextMsg.setVisibility(View.VISIBLE);
    }

    private void getAwsCredentials() {
        new RetroClient().getApiService(mContext).getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // Only a successful answer with a result is stored; anything else leaves awsConfig
                // null.
                if (response.body() != null && response.isSuccessful() && response.body().getResult() != null) {
                    awsConfig = response.body().getResult();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    /** Uploads a file to the chat's S3 bucket, then sends it as a message. */
    private void upload(File file, String type) {
        // A missing configuration and a missing network give the same toast.
        if (awsConfig == null || !Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, "Error in fetching AWS credentials.");
            return;
        }
        // The key joins clientId, client_user_id, the time and the file name: clientId "1",
        // client_user_id "2.0" and "a.pdf" give the prefix, "/12.0", the milliseconds, then
        // "_a.pdf". The time keeps repeated names apart, and once the link is known the message
        // goes out with empty text.
        S3Upload.upload(mContext, awsConfig, getProductionOrDevelopment() + "/" + clientId + client_user_id + System.currentTimeMillis() + "_" + file.getName(),
                file, url -> sendMessage("", type, file.getName(), url));
    }

    /** Sends a message (with one attachment when type is set) over the app's socket; the stored message it answers with, sender and all, is drawn. */
    private void sendMessage(String text, String type, String fileName, String url) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Plain text sends an empty attachments_array; a file adds one object with its name,
            // type and url.
            if (type != null) {
                array.put(new JSONObject().put("name", fileName).put("type", type).put("url", url));
            }
            json.put("sender_id", client_user_id).put("text", text).put("type", "message").put("title", "")
                    .put("conversation_id", conversation_id).put("primary_chat_id", "").put("client_id", clientId)
                    .put("attachments_array", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Creates the shared socket if no screen has done so yet, then connects before each emit.
        if (ActivityChatList.socket == null) {
            ActivityChatList.socket = Socket1.getInstance();
        }
        ActivityChatList.socket.connect();
        // The ack runs off the UI thread; when its second argument is a JSON object, it is parsed
        // as the stored message and drawn through onDataSend on the UI thread, unless the fragment
        // is detached.
        ActivityChatList.socket.emit("sendMessage", json, (Ack) args -> {
            if (args.length > 1 && args[1] instanceof JSONObject && getActivity() != null) {
                MessageArray sent = new Gson().fromJson(args[1].toString(), MessageArray.class);
                getActivity().runOnUiThread(() -> onDataSend(sent));
            }
        });
    }
}
