/*
 * Shows one conversation's posts as a paged list that is loaded from the backend and also receives
 * posts pushed live over the chat socket. onViewCreated reads the user id and role from shared
 * preferences, decides whether the new-post button is shown, builds the adapter over postList and
 * subscribes to socket events. onResume resets to page 1 and fetches, and scrolling makes
 * PaginationListener fetch later pages. Each page response is reversed and appended to postList,
 * the list that the adapter and the socket listener also share. Both socket listeners are detached
 * in onDestroyView.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.PostChatListAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityCreateNewPost;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.PostConversationResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.SentBy;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.R;

import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDiscussions extends BaseFragment {

    /**
     * Bundle keys used by newInstance; onCreate reads them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.btnNewPost)
    AppCompatButton btnNewPost;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;
    @BindView(R.id.rvPost)
    RecyclerView rvPost;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    private String mParam1;
    private String mParam2;
    private Context mContext;

    /**
     * Shared backing list: the adapter holds this same reference, and both page loads and socket
     * events mutate it, so it must exist before setAdapter runs in onViewCreated.
     */
    private List<Result> postList;
    private PostChatListAdapter adapter;
    /**
     * client_user_id and role_role_id come from preferences; conversation_id and canStudentPost
     * are set only by the three-argument constructor and stay null otherwise.
     */
    private String client_user_id, role_role_id, conversation_id, canStudentPost;
    /**
     * currentPage is the 1-based page requested next; isLastPage and isLoading are what the
     * pagination listener reads to decide whether to fetch more.
     */
    private int currentPage = 1;
    private boolean isLastPage = false, isLoading = false;
    private AppCompatTextView tvContact;
    /**
     * The listener objects are kept so the exact same instances can be handed to offSocket for
     * removal.
     */
    private Emitter.Listener connectedListener, postListener;


    public FragmentDiscussions() {
    }

    /**
     * These values live only in fields, not in the arguments Bundle, so an instance built through
     * the no-argument constructor has none of them.
     */
    public FragmentDiscussions(String conversation_id, AppCompatTextView tvContact, String canStudentPost) {
        this.conversation_id = conversation_id;
        this.tvContact = tvContact;
        this.canStudentPost = canStudentPost;
    }

    /**
     * Uses the no-argument constructor, so conversation_id, tvContact and canStudentPost remain
     * null in the returned fragment.
     */
    public static FragmentDiscussions newInstance(String param1, String param2) {
        FragmentDiscussions fragment = new FragmentDiscussions();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discussions, container, false);
        // Binds the @BindView fields and the @OnClick handler to the inflated view; the view
        // fields are null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity is reused as the Context for preferences, the adapter, network checks
        // and toasts.
        mContext = getActivity();
        postList = new ArrayList<>();

        SharedPreferences preferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When a key is missing, the default is the key name itself, not null.
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        role_role_id = preferences.getString("role_role_id", "role_role_id");

        // The screen is marked secure when allow_screenshot is "false" in any letter case, and
        // also when the key is missing, because the default is "false".
        if (preferences.getString("allow_screenshot", "false").equalsIgnoreCase("false")) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


        // The button is hidden only for role "1.0" when canStudentPost is not "true"
        // (case-insensitive); for example role "1.0" with canStudentPost null hides it, "TRUE"
        // shows it, and any other role shows it.
        if (role_role_id.equalsIgnoreCase("1.0") && !"true".equalsIgnoreCase(canStudentPost)) {

            btnNewPost.setVisibility(View.GONE);
        } else {
            btnNewPost.setVisibility(View.VISIBLE);
        }

        // Must run before the socket listeners are registered, because they write into adapter and
        // rvPost.
        setAdapter();

        // On each socket-connected event the conversationPost listener is registered again;
        // args[0] is cast but not otherwise used.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.on("socket-connected", connectedListener = new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    Log.e("---->", args.toString());
                    JSONObject data = (JSONObject) args[0];
                    conversationMessageSocket();
                }
            });
        }
        // Also registers right away, covering a socket that is already connected.
        conversationMessageSocket();
    }

    /**
     * Passes the previous postListener to offSocket before registering a new one, so the first
     * call and each later socket-connected call replace the listener instead of adding another.
     */
    private void conversationMessageSocket() {
        if (ActivityChatList.socket != null) {
            ActivityChatList.offSocket("conversationPost", postListener);
            ActivityChatList.socket.on("conversationPost", postListener = new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    // Socket callbacks arrive off the main thread, so the list and view updates
                    // are posted to the UI thread; events are ignored once the fragment has no
                    // activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Log.e("---->", args.toString());

                                    JSONObject data = (JSONObject) args[0];
                                    data.optString("conversation_id");

                                    // Builds a Result from the event payload; missing string
                                    // fields become "" through optString, and a missing chat_id
                                    // becomes 0 through optInt.
                                    com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.Result chat = new com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.Result();
                                    chat.setText(data.optString("text"));
                                    chat.setType(data.optString("type"));
                                    chat.setReactionsEnabled(data.optString("reactions_enabled"));
                                    chat.setCommentsEnabled(data.optString("comments_enabled"));
                                    chat.setClientUserClientUserId(data.optString("sender_id"));
                                    chat.setChatId(data.optInt("chat_id"));
                                    chat.setTitle(data.optString("title"));

                                    // Attachments are optional; when attachments_array is absent,
                                    // the post gets an empty list rather than null.
                                    JSONArray attachments_array = data.optJSONArray("attachments_array");
                                    List<AttachmentsArray> attachmentList = new ArrayList<>();
                                    if (attachments_array != null) {

                                        for (int i = 0; i < attachments_array.length(); i++) {
                                            JSONObject attachment_json = attachments_array.optJSONObject(i);
                                            String file_url = attachment_json.optString("url");
                                            String file_name = attachment_json.optString("name");
                                            String file_type = attachment_json.optString("type");
                                            AttachmentsArray attachment = new AttachmentsArray();
                                            attachment.setFileName(file_name);
                                            attachment.setFileType(file_type);
                                            attachment.setFileUrl(file_url);

                                            attachmentList.add(attachment);
                                        }
                                    }


                                    chat.setAttachmentsArray(attachmentList);

                                    com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.SentBy sentBy1 = new com.gardanex.ingenium.yourcoaching.Model.response.PostConversation.SentBy();
                                    // getJSONObject throws when sent_by is missing, and the catch
                                    // below then drops the whole event.
                                    JSONObject sent_by = data.getJSONObject("sent_by");
                                    sentBy1.setClientUserId(sent_by.optInt("client_user_id"));
                                    sentBy1.setDisplayPicture(sent_by.optString("display_picture"));
                                    sentBy1.setFirstName(sent_by.optString("first_name"));
                                    sentBy1.setLastName(sent_by.optString("last_name"));

                                    chat.setSentBy(sentBy1);

                                    // Index 0 is drawn at the bottom because the layout manager is
                                    // reversed, and the scroll then brings the new post into view.
                                    postList.add(0,chat);
                                    adapter.notifyDataSetChanged();
                                    rvPost.smoothScrollToPosition(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void setAdapter() {
        rvPost.setHasFixedSize(true);
        // reverseLayout true places item 0 at the bottom, so items later in postList, including
        // appended pages, stack upward above it.
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
        rvPost.setLayoutManager(llm);
        adapter = new PostChatListAdapter(mContext, postList, client_user_id, conversation_id, role_role_id);
        rvPost.setAdapter(adapter);

        // The listener reads isLastPage and isLoading, and calls loadMoreItems to request the next
        // page.
        rvPost.addOnScrollListener(new PaginationListener(llm) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so further scroll events don't ask for the
                // same page again; the successful response clears it.
                isLoading = true;
                currentPage++;
                getPostsOfConversation();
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
    }


    @Override
    public void onDestroyView() {
        // Detaches both listeners, which reference this fragment's list, adapter and views, before
        // the view is torn down.
        ActivityChatList.offSocket("socket-connected", connectedListener);
        ActivityChatList.offSocket("conversationPost", postListener);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts again at page 1, for example after returning from the new-post
        // screen, and the page-1 response replaces the list contents.
        currentPage = 1;
        isLastPage = false;
        getPostsOfConversation();
    }

    private void getPostsOfConversation() {
        // When offline, only a toast is shown and the list stays as it is.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // The full-screen progress bar is used only for the first page; later pages rely on
            // the adapter's loading row.
            if (currentPage == 1) {
                pbLoad.setVisibility(View.VISIBLE);
            }

            // Requests this page with a page size of 20, which is passed through
            // PaginationListener.setNGetPageSize and sent as a string.
            new RetroClient().getApiService(mContext)
                    .getPostsOfConversation(client_user_id, conversation_id, String.valueOf(currentPage), String.valueOf(PaginationListener.setNGetPageSize(20)))
                    .enqueue(new Callback<PostConversationResponse>() {
                        @Override
                        public void onResponse(Call<PostConversationResponse> call, Response<PostConversationResponse> response) {
                            if (currentPage == 1) {
                                pbLoad.setVisibility(View.GONE);
                            }
                            try {

                                if (response.isSuccessful() && response.body() != null) {
                                    // Removes the loading row that the previous page's response
                                    // added, before the new items are appended.
                                    if (currentPage != 1)
                                        adapter.removeLoading();

                                    List<Result> arrayList = new ArrayList<>();
                                    if (arrayList.size() > 0) {
                                        arrayList.clear();
                                    }
                                    arrayList.addAll(response.body().getResult());
                                    // Each page is reversed on its own before being appended, so
                                    // ordering is fixed per page and not across the whole list.
                                    Collections.reverse(arrayList);
                                    // Page 1 clears the existing posts so a reload doesn't
                                    // duplicate them.
                                    if (currentPage == 1 && postList.size() > 0) {
                                        postList.clear();
                                    }

                                    postList.addAll(arrayList);
                                    adapter.notifyDataSetChanged();
                                    if (postList.size() > 0) {
                                        tvNoData.setVisibility(View.GONE);
                                        rvPost.setVisibility(View.VISIBLE);
                                    } else {
                                        tvNoData.setVisibility(View.VISIBLE);
                                        rvPost.setVisibility(View.INVISIBLE);

                                    }

                                    // Compares against the server's next page number: with
                                    // currentPage 2 and next page 3, a loading row is added and
                                    // scrolling can fetch page 3; with next page 2 or lower,
                                    // paging stops.
                                    if (currentPage < response.body().getNext().getPage()) {
                                        adapter.addLoading();
                                    } else
                                    {
                                        isLastPage = true;
                                    }
                                    isLoading = false;

                                } else {
                                    // An unsuccessful response or an empty body leaves postList
                                    // unchanged and only shows a toast.
                                    Utility.showToast(mContext, "No Data Found");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<PostConversationResponse> call, Throwable t) {
                            t.printStackTrace();
                            if (currentPage == 1) {
                                pbLoad.setVisibility(View.GONE);
                            }
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    /**
     * Opens the post composer for this conversation; when the user comes back, onResume reloads
     * page 1.
     */
    @OnClick(R.id.btnNewPost)
    public void onClick() {
        Intent i = new Intent(mContext, ActivityCreateNewPost.class);
        i.putExtra("conversation_id", conversation_id);
        startActivity(i);
    }
}
