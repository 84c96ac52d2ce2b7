package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.StoryAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.GroupListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.ChatListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.LastMessage;
import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.StoryResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ChatGroupSelectionListener;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChatList extends BaseActivity implements ChatGroupSelectionListener {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;
    @BindView(R.id.rlHeader)
    RelativeLayout rlHeader;
    @BindView(R.id.rvChatList)
    RecyclerView rvChatList;
    @BindView(R.id.rv_story)
    RecyclerView rv_story;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    private Context mContext;
    private List<Result> list;
    private ArrayList<ArrayList<Map>> storyList;
    private String client_user_id;
    private String client_id; //to hold client's id
    private GroupListAdapter userListAdapter;
    private StoryAdapter storyAdapter;

    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;

    public static Socket socket;
    public static boolean isSocketConnected;
    private String conversation_id = "";
    private String newMsg = "";
    int counter = 0;
    private String conversationId = "";

    @BindView(R.id.bottom_sheet_story)
    LinearLayout bottom_sheet_story;
    private BottomSheetBehavior sheetBehaviorStory;
    private Emitter.Listener onDisconnect, onConnectError, onSocketConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ButterKnife.bind(this);

        mContext = this;

        list = new ArrayList<>();
        storyList = new ArrayList<>();

        SharedPreferences pref = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_id = getClientId();

        sheetBehaviorStory      = BottomSheetBehavior.from(bottom_sheet_story);

        getChatList();
        getAllStatusForAUser();
        connectSocket();

        setSearchBar();

        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (!isSocketConnected) {
                connectSocket();
            }
            receiveMessage();
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (!isSocketConnected) {
                connectSocket();
            }
            msgSent();
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void msgSent() {
        if (socket != null) {
            socket.on("MessageSent", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject messageData = (JSONObject) args[0];

                    String sender_id = messageData.optString("sender_id");
                    String text = messageData.optString("text");
                    newMsg = text;
                    String convId = messageData.optString("conversation_id");
                    conversation_id = convId;
                    String type = messageData.optString("type");
                    String chatId = messageData.optString("chat_id");
                    String file_type = messageData.optString("file_type");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            conversationId = convId;

                            for (int i = 0; i < list.size(); i++) {
                                if (Integer.parseInt(conversationId) == list.get(i).getConversationId()) {
                                    LastMessage msg = new LastMessage();
                                    msg.setText(text);
                                    msg.setChatId(Integer.valueOf(chatId));
                                    msg.setType(type);
                                    msg.setFileType(file_type);

                                    list.get(i).setLastMessage(msg);
                                    userListAdapter.swapItem(i);

                                    break;
                                }
                            }
                            if (userListAdapter != null) {
                                userListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    private void connectSocket() {
        try {

            socket = Socket1.getInstance();
            socket.connect();

            isSocketConnected = socket.connected();
            if (isSocketConnected) {
                checkUserConnected();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void receiveMessage() {

        if (socket != null) {
            socket.on("receiveMessage", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject messageData = (JSONObject) args[0];

                    String sender_id = messageData.optString("sender_id");
                    String text = messageData.optString("text");
                    newMsg = text;
                    String convId = messageData.optString("conversation_id");
                    conversation_id = convId;
                    String type = messageData.optString("type");
                    String chatId = messageData.optString("chat_id");
                    String file_type = messageData.optString("file_type");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            conversationId = convId;

                            for (int i = 0; i < list.size(); i++) {
                                if (Integer.parseInt(conversationId) == list.get(i).getConversationId()) {
                                    LastMessage msg = new LastMessage();
                                    msg.setText(text);
                                    msg.setChatId(Integer.valueOf(chatId));
                                    msg.setType(type);
                                    msg.setFileType(file_type);

                                    list.get(i).setLastMessage(msg);
                                    list.get(i).setUnreadMessageCount(list.get(i).getUnreadMessageCount() + 1);
                                    userListAdapter.swapItem(i);

                                    break;
                                }
                            }
                            if (userListAdapter != null) {
                                userListAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
    }

    private void checkUserConnected() {
        JSONObject info = new JSONObject();
        try {
            info.put("client_user_id", client_user_id.replace(".0", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (socket != null) {
            socket.emit("user-connected", info);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (socket != null && onDisconnect == null) {
            socket.on("disconnect", onDisconnect = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connectSocket();
                }
            });
        }

        if (socket != null && onConnectError == null) {
            socket.on("connect_error", onConnectError = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    connectSocket();
                }
            });
        }

        if (socket != null && onSocketConnected == null) {
            socket.on("socket-connected", onSocketConnected = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    JSONObject data = (JSONObject) args[0];
                    checkUserConnected();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        offSocket("disconnect", onDisconnect);
        offSocket("connect_error", onConnectError);
        offSocket("socket-connected", onSocketConnected);
    }

    /** Takes a listener off the chat socket; one never put on (null) is skipped, as the socket's off(event, null) throws. */
    public static void offSocket(String event, Emitter.Listener listener) {
        if (socket != null && listener != null) {
            socket.off(event, listener);
        }
    }

    private void getChatList() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient()
                    .getApiService(mContext)
                    .getConversationsOfUser(client_user_id)
                    .enqueue(new Callback<ChatListResponse>() {
                        @Override
                        public void onResponse(Call<ChatListResponse> call, Response<ChatListResponse> response) {
                            pbLoad.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                                        rvChatList.setVisibility(View.VISIBLE);
                                        tvNoData.setVisibility(View.GONE);
                                        if (list.size() > 0) {
                                            list.clear();
                                        }
                                        list.addAll(response.body().getResult());
                                        setAdapter();
                                    } else {
                                        tvNoData.setVisibility(View.VISIBLE);
                                        rvChatList.setVisibility(View.GONE);
                                    }
                                } else {
                                    Utility.showToast(mContext, "No Data Found");
                                }
                            } else {
                                Utility.showToast(mContext, "No Data Found");
                            }
                        }

                        @Override
                        public void onFailure(Call<ChatListResponse> call, Throwable t) {
                            t.printStackTrace();
                            pbLoad.setVisibility(View.GONE);
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void getAllStatusForAUser() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            new RetroClient()
                    .getApiService(mContext)
                    .getAllStatusForAUser(client_user_id,client_id)
                    .enqueue(new Callback<StoryResponse>() {
                        @Override
                        public void onResponse(Call<StoryResponse> call, Response<StoryResponse> response) {
                            pbLoad.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (response.body().getResult() != null && response.body().getResult().size() > 0) {
                                        rv_story.setVisibility(View.VISIBLE);
                                        tvNoData.setVisibility(View.GONE);
                                        if (storyList.size() > 0) {
                                            storyList.clear();
                                        }
                                        storyList.addAll(response.body().getResult());
                                        setStoryAdapter();
                                    } else {
                                        if (list.isEmpty()) {
                                            tvNoData.setVisibility(View.VISIBLE);
                                        }
                                        rv_story.setVisibility(View.GONE);
                                    }
                                } else {
                                    Utility.showToast(mContext, "No Story Found");
                                }
                            } else {
                                Utility.showToast(mContext, "No Story Found");
                            }
                        }

                        @Override
                        public void onFailure(Call<StoryResponse> call, Throwable t) {
                            t.printStackTrace();
                            pbLoad.setVisibility(View.GONE);
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void setAdapter() {
        rvChatList.setLayoutManager(new LinearLayoutManager(mContext));
        userListAdapter = new GroupListAdapter(mContext, list, conversation_id, newMsg);
        rvChatList.setAdapter(userListAdapter);
        userListAdapter.setClickListener(this);
    }

    private void setStoryAdapter() {
        rv_story.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        storyAdapter = new StoryAdapter(mContext,storyList,bottom_sheet_story,sheetBehaviorStory);
        rv_story.setAdapter(storyAdapter);
    }

    @OnClick({R.id.ivBack, R.id.ivMenu, R.id.ivSearch, R.id.ivCloseSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivMenu:
                break;
            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
            case R.id.ivSearch:
                etSearch.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                rlHeader.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setSearchBar() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                if (userListAdapter != null) {
                    userListAdapter.getFilter().filter(text);
                }
            }
        });
    }

    public void closeSearchBar() {
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboard(this);
        rlHeader.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }

    public boolean checkSearchFocus() {
        if (etSearch != null) {
            return etSearch.isFocused();
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {

        if (sheetBehaviorStory                .getState() == BottomSheetBehavior.STATE_EXPANDED){
            sheetBehaviorStory             .setState       (BottomSheetBehavior.STATE_COLLAPSED);

        } else if (checkSearchFocus()) {
            etSearch.setText("");
            etSearch.clearFocus();
            Utility.hideKeyboard(this);
            rlHeader.setVisibility(View.VISIBLE);
            llSearchBar.setVisibility(View.GONE);

        } else {
            super.onBackPressed();
            socket.close();

        }
    }

    @Override
    public void onItemClick(int position, String conversation_id, String name, String url, String canStudentMsg, String canStudentPost, String unreadMessageCount) {
        conversationId = conversation_id;
        list.get(position).setUnreadMessageCount(0);
        userListAdapter.notifyDataSetChanged();

        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (isSocketConnected) {
                joinChat(conversationId);
                Intent intent = new Intent(this, ActivityGroupChat.class);
                intent.putExtra("conversation_id",conversation_id);
                intent.putExtra("name",name);
                intent.putExtra("url",url);
                intent.putExtra("canStudentMsg",canStudentMsg);
                intent.putExtra("canStudentPost",canStudentPost);
                intent.putExtra("unreadMessageCount",unreadMessageCount);

                startActivity(intent);
            } else {
                connectSocket();
                joinChat(conversationId);
                Intent intent = new Intent(this, ActivityGroupChat.class);
                intent.putExtra("conversation_id",conversation_id);
                intent.putExtra("name",name);
                intent.putExtra("url",url);
                intent.putExtra("canStudentMsg",canStudentMsg);
                intent.putExtra("canStudentPost",canStudentPost);
                intent.putExtra("unreadMessageCount",unreadMessageCount);

                startActivity(intent);
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void joinChat(String conversationId) {
        JSONObject info = new JSONObject();
        try {
            info.put("client_user_id", client_user_id.replace(".0", ""));
            info.put("conversation_id", conversationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (socket != null) {
            socket.emit("join", info);
        }
    }
}
