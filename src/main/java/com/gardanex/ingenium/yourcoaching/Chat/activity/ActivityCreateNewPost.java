/*
 * Lets the user write a titled post with optional comments and reactions, then sends it over the
 * socket held by ActivityChatList as a "sendMessage" event. post checks the title and the network,
 * builds the JSON message, makes sure the shared socket exists and is connected, and closes the
 * screen once the server acknowledges.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import io.socket.client.Ack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Writes a post (a titled message others can like and comment on) to a conversation's discussions. */
public class ActivityCreateNewPost extends BaseActivity {
    private EditText etTitle, etDescription;
    private CheckBox cbComments, cbReactions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_post);
        etTitle = findViewById(R.id.etTitle);
        etDescription = findViewById(R.id.etDescription);
        cbComments = findViewById(R.id.cbComments);
        cbReactions = findViewById(R.id.cbReactions);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnPost).setOnClickListener(v -> post());
    }

    private void post() {
        String title = etTitle.getText().toString().trim();
        // Only the title is required; an empty description is sent as an empty string.
        if (title.isEmpty()) {
            Utility.showToast(this, "Enter a title");
            return;
        }
        if (!Utility.isNetworkConnectedSimple(this)) {
            Utility.showToast(this, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The sender falls back to the literal "client_user_id" when nothing is stored under
            // that key. The two flags are sent as the strings "true" or "false", not as JSON
            // booleans.
            json.put("sender_id", getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id"))
                    .put("text", etDescription.getText().toString().trim()).put("type", "post").put("title", title)
                    .put("conversation_id", getIntent().getStringExtra("conversation_id")).put("primary_chat_id", "")
                    .put("client_id", getClientId()).put("attachments_array", new JSONArray())
                    .put("comments_enabled", String.valueOf(cbComments.isChecked())).put("reactions_enabled", String.valueOf(cbReactions.isChecked()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The socket is a static shared with the chat list, so it is created here only when this
        // screen is reached before the chat list has set it.
        if (ActivityChatList.socket == null) {
            ActivityChatList.socket = Socket1.getInstance();
        }
        ActivityChatList.socket.connect();
        // Disabling the button before the emit stops a second tap from sending the post twice
        // while the acknowledgement is pending.
        findViewById(R.id.btnPost).setEnabled(false);
        // The acknowledgement arrives off the main thread, so the toast and finish are posted to
        // the UI thread.
        ActivityChatList.socket.emit("sendMessage", json, (Ack) args -> runOnUiThread(() -> {
            Utility.showToast(this, "Post shared");
            finish();
        }));
    }
}
