/*
 * Shows one group conversation screen: a header with the group's name, picture and a
 * student-messaging notice, plus a ViewPager holding an all-chats page and a discussions page.
 * Conversation details come from the fragment arguments read in onViewCreated and are passed into
 * both child fragments when the pager is built. While resumed, the fragment listens on the shared
 * ActivityChatList socket for "socket-connected" and answers with a "user-connected" event
 * carrying the stored client user id. Header taps open group details, the back button swaps
 * visibility between two layouts given to the constructor, and the search icon swaps the app bar
 * for a search bar.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChatDetails;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentAllChats;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentDiscussions;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatFragment extends BaseFragment {

    /**
     * Values from the fragment arguments; the flags and unread count are kept as strings, and
     * canStudentMsg is compared with "true" rather than parsed.
     */
    private String conversation_id, name, url, canStudentMsg, unreadMessageCount, canStudentPost;
    private Context mContext;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    /**
     * Static, so its value is shared by every instance of this fragment and outlives any one of
     * them; dropDownEvent flips it.
     */
    static boolean atTop = true;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Index of the last tab picked through the tab listener; starts at the first page.
     */
    private int currentTabPosition = 0;
    private RelativeLayout rlContent;
    private FrameLayout container;
    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopBar;
    @BindView(R.id.civProfile)
    CircleImageView civProfile;
    @BindView(R.id.tv_contact)
    AppCompatTextView tvContact;
    @BindView(R.id.tvStudentMsg)
    AppCompatTextView tvStudentMsg;
    @BindView(R.id.tvUserName)
    AppCompatTextView tvUserName;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.search)
    AppCompatImageView search;
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;
    FragmentAllChats fragmentAllChats;
    FragmentDiscussions fragmentDiscussions;

    public GroupChatFragment() {
        // Required empty public constructor
    }

    /**
     * Takes the two views the back button toggles: rlContent is shown and container hidden. The
     * no-argument constructor leaves both null.
     */
    public GroupChatFragment(RelativeLayout rlContent, FrameLayout container) {
        this.rlContent = rlContent;
        this.container = container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        // Binds every @BindView field to views in the inflated layout; those fields cannot be used
        // before this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        // Keeps one page on each side of the current one alive, so with two pages both stay
        // created when switching tabs.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        Bundle args = getArguments();
        if (args != null) {
            conversation_id = args.getString("conversation_id");
            name = args.getString("name");
            url = args.getString("url");
            canStudentMsg = args.getString("canStudentMsg");
            canStudentPost = args.getString("canStudentPost");
            unreadMessageCount = args.getString("unreadMessageCount");
        }

        // The stored role is read as a string; when the key is missing the default is the key name
        // itself, which does not match "1.0" below.
        String role_id = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("role_role_id", "role_role_id");
        if (role_id != null) {
            // For the role stored as "1.0" the notice shows only when canStudentMsg is not "true"
            // (ignoring case); for any other role it stays hidden.
            if (role_id.equalsIgnoreCase("1.0")) {
                if (canStudentMsg.equalsIgnoreCase("true")) {
                    tvStudentMsg.setVisibility(View.GONE);
                } else {
                    tvStudentMsg.setVisibility(View.VISIBLE);
                }
            } else {
                tvStudentMsg.setVisibility(View.GONE);
            }
        }

        try {
            if (url != null && !url.equalsIgnoreCase("")) {
                // Both caches are bypassed, so the picture is fetched again on each view creation;
                // the same drawable is shown while loading and on failure.
                PicassoProvider.get().load(url).
                        placeholder(R.drawable.profile_male).memoryPolicy(MemoryPolicy.NO_CACHE).
                        networkPolicy(NetworkPolicy.NO_CACHE).
                        error(R.drawable.profile_male).into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvUserName.setText(name);
        // Each tab present at this point gets a tv_custom_tab TextView as its custom view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // getting each tab Layout object
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_custom_tab, null);
            TabLayout.Tab tab = Objects.requireNonNull(tabLayout.getTabAt(i));
            tab.setCustomView(tv);
        }
        // Selecting a tab records its index and moves the pager to it; reselecting or leaving a
        // tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(currentTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs last, after the arguments are read, because both child fragments are built from
        // conversation_id and the flags.
        setupViewPager(viewPager);
    }

    /**
     * Called when the server sends "socket-connected"; the payload is cast to JSONObject, and
     * checkUserConnected then runs without using it.
     */
    private final Emitter.Listener socketConnectedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            checkUserConnected();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityChatList.socket != null) {
            // Registered only if the socket exists at resume time; onPause removes it again, so
            // events reach this fragment only while it is resumed.
            ActivityChatList.socket.on("socket-connected", socketConnectedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityChatList.offSocket("socket-connected", socketConnectedListener);
    }

    private void checkUserConnected() {
        // Falls back to the key name when no id is stored.
        String user_id = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "client_user_id");
        JSONObject body = new JSONObject();
        try {
            // Strips ".0" so an id saved as a number string goes out as an integer string, e.g.
            // "42.0" becomes "42"; replace removes every occurrence, not only a trailing one.
            body.put("client_user_id", user_id.replace(".0",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a socket nothing is sent.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("user-connected", body);
        }
    }

    private void setupViewPager(ViewPager viewPager) {

        try {
            // The child fragment manager ties the pages' lifecycle to this fragment.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

            // The search field and contact label are handed to the page, so it receives the same
            // view instances shown in this fragment.
            fragmentAllChats = new FragmentAllChats(etSearch, conversation_id, tvContact, getClientID(),
                    canStudentMsg, unreadMessageCount);
            // A fragment constructed on the previous line is not yet attached, so it is added with
            // its tab title.
            if (fragmentAllChats.isAdded()) {
            } else {
                // Added first, so it becomes tab 0 and the page shown initially; Discussions
                // becomes tab 1.
                adapter.addFragment(fragmentAllChats, "All chats");
            }
            fragmentDiscussions = new FragmentDiscussions(conversation_id, tvContact, canStudentPost);
            if (fragmentDiscussions.isAdded()) {
            } else {
                adapter.addFragment(fragmentDiscussions, "Discussions");
            }
            // Setting the adapter lets the TabLayout, linked earlier by setupWithViewPager, build
            // its tabs from the adapter's titles.
            viewPager.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler for every bound click target, dispatched by view id.
     */
    @OnClick({R.id.ivBack, R.id.civProfile, R.id.tvUserName, R.id.rlTopBar, R.id.ivSearch, R.id.ivCloseSearch,
            R.id.ivMenu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                rlContent.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                break;

            case R.id.civProfile:
            case R.id.tvUserName:
            case R.id.rlTopBar:
                // Tapping the picture, name or top bar opens the group details screen with the
                // conversation id, name and picture url.
                Intent i = new Intent(mContext, ActivityGroupChatDetails.class);
                i.putExtra("conversation_id", conversation_id);
                i.putExtra("name", name);
                i.putExtra("url", url);
                startActivity(i);
                break;

            case R.id.ivMenu:
                break;

            case R.id.ivSearch:
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open for the search field that just took focus.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                // When atTop is false, dropDownEvent flips it back to true; when it is already
                // true it is left alone.
                if (!atTop) {
                    dropDownEvent();
                }
                break;

            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
        }
    }

    public void dropDownEvent() {
        atTop = !atTop;
    }

    /**
     * Clears and unfocuses the query, hides the keyboard and restores the app bar, undoing the
     * ivSearch branch of onClick.
     */
    public void closeSearchBar() {
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboardFrom(mContext, etSearch);
        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }

    /**
     * Returns false before the view is bound, when etSearch is still null.
     */
    public boolean checkSearchFocus() {
        if (etSearch != null) {
            return etSearch.isFocused();
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to each child page in the pager, so each page sees results
        // delivered to this fragment.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
