/*
 * Shows a feed of notices, each held as a map, in a RecyclerView with three row kinds: a header at
 * position 0, notice rows, and an optional loader row at the end while more data is fetched. Two
 * list fields share the data: arrayListNotice is the full source and arrayListNoticeFiltered is
 * what is displayed, and they start as the same object, so edits through the adapter reach both
 * until a non-empty filter gives the display its own list. The user's role, read from preferences
 * in the constructor, decides whether the header is an empty view or a compose box, and whether a
 * notice row shows its menu. The compose box sends the typed text to ActivityAddUser, and a row
 * listing several recipients opens ActivityNoticeSentTo. Callers page data in with addLoading,
 * then removeLoading, then addItems, in that order.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.Notice;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.CustomTypefaceSpan;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterNoticeBoard extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    /**
     * Header row type, given only to position 0 and only while the displayed list is as long as
     * the full list.
     */
    private static final int VIEW_TYPE_POST = 0;
    private static final int VIEW_TYPE_NOTICE = 1;
    /**
     * Type of the placeholder row that addLoading appends at the end of the list.
     */
    private static final int VIEW_TYPE_LOADING = 2;
    /**
     * Static so the static holders and setEditTextHintAspects can reach it, which means each
     * constructor call replaces it for every instance. Notice rows cast it to BaseActivity and the
     * compose header casts it to ActivityNoticeBoard.
     */
    static Context context;
    /**
     * Full list supplied by the caller; the filter always searches this one.
     */
    ArrayList<Map> arrayListNotice;
    /**
     * List that is actually displayed and indexed by position. It is the same object as
     * arrayListNotice at first and after an empty query, and a separate list after a non-empty
     * query.
     */
    ArrayList<Map> arrayListNoticeFiltered;
    LayoutInflater inflater;
    /**
     * Compared with "forum" in onBindViewHolder to decide whether the row menu shows.
     */
    String fromWhere;
    private ItemClickViewPositionListener mClickListener;
    String role_role_id, profile_image_string, client_user_id;
    /**
     * True while a loader row is at the end of the list, so getItemViewType reports that last
     * position as VIEW_TYPE_LOADING.
     */
    private boolean isLoadingAdded = false;

    public AdapterNoticeBoard(Context context, List<Notice> noticeList, String fromWhere, ArrayList<Map> notices) {
        this.context = context;
        this.arrayListNotice = notices;
        // Both fields point to the same list, so addItems, addItem and clear change the caller's
        // list too.
        this.arrayListNoticeFiltered = notices;
        this.fromWhere = fromWhere;
        this.inflater = LayoutInflater.from(context);
        // Each missing key falls back to its own name. A fallback role matches none of "1.0",
        // "2.0", "3.0" or "4.0", so that user gets the compose header and no analytics event.
        SharedPreferences pref = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = pref.getString("role_role_id", "role_role_id");
        client_user_id = pref.getString("client_user_id", "client_user_id");
        profile_image_string = pref.getString("profile_image", "profile_image");
    }

    @Override
    public int getItemViewType(int position) {
        // With no displayed list, every position is reported as a header.
        if (arrayListNoticeFiltered != null) {
            // The header appears only when nothing is filtered out. For example, with 10 notices
            // in the full list and a filter that keeps 3, position 0 is a notice row and no header
            // is shown.
            if (position == 0 && arrayListNoticeFiltered.size() == arrayListNotice.size()) {
                return VIEW_TYPE_POST;
            } else {
                // A row counts as the loader only when it is last and the flag is set; any other
                // row is a notice.
                return (isLoadingAdded && position == arrayListNoticeFiltered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NOTICE;
            }
        }
        return VIEW_TYPE_POST;
    }

    public void addItems(ArrayList<Map> postItems) {
        // Appends to the displayed list, which is also the full list while the two are the same
        // object, and then rebinds every row.
        arrayListNoticeFiltered.addAll(postItems);
        notifyDataSetChanged();
    }

    public void addItem(int position, Map map) {
        // Positions are indexes into the displayed list, with the header counted at 0.
        arrayListNoticeFiltered.add(position, map);
        notifyItemInserted(position);
    }

    public void addLoading() {
        // The flag is set before the insert so that, when the new last row is bound, it is typed
        // as a loader.
        isLoadingAdded = true;
        // Its only key is "loader". removeLoading and onViewAttachedToWindow check for that key,
        // and the filter drops the map because it has no notice_text.
        Map map = new LinkedTreeMap();
        map.put("loader", true);
        addItem(arrayListNoticeFiltered.size(), map);
    }

    public void removeLoading() {
        isLoadingAdded = false;

        // On an empty list the position is -1, getItem returns null, and nothing is removed.
        int position = arrayListNoticeFiltered.size() - 1;
        Map item = getItem(position);
        // Only a row that carries the "loader" key is removed, so calling this twice leaves real
        // notices in place.
        if (item != null && item.containsKey("loader")) {
            arrayListNoticeFiltered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        arrayListNoticeFiltered.clear();
        notifyDataSetChanged();
    }

    Map getItem(int position) {
        // Negative positions give null; a position at or past the list size throws from
        // ArrayList.get.
        if (position < 0) {
            return null;
        }
        return arrayListNoticeFiltered.get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_POST:
                // Roles "1.0" and "2.0" get an empty header row; every other role gets the compose
                // box. onBindViewHolder repeats this test so its cast matches.
                if (role_role_id.equals("1.0") || role_role_id.equals("2.0")) {
                    return new NothingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_nothing, parent, false));
                } else {
                    return new WritePostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_post_notice, parent, false));
                }
            case VIEW_TYPE_NOTICE:
                return new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_notice, parent, false));
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                if (charString.isEmpty()) {
                    // An empty query hands back the full list object itself. The header then
                    // returns at position 0, and later adds reach both lists again.
                    resultList = arrayListNotice;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map noticeData : arrayListNotice) {
                        // case-insensitive match on the notice text
                        String notice_text = (String) noticeData.get("notice_text");
                        // The match ignores case and finds the query anywhere in the text, so
                        // "EXAM" matches "Mid-term exam today". Maps without notice_text, such as
                        // loader rows, are never included.
                        if (notice_text != null && notice_text.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(noticeData);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the result list and rebinds everything. The full list is never modified
                // by filtering.
                arrayListNoticeFiltered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return arrayListNoticeFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so a row's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_POST:
                // The same role test as in onCreateViewHolder, so the holder here is always a
                // WritePostHolder.
                if (!role_role_id.equals("1.0") && !role_role_id.equals("2.0")) {
                    WritePostHolder postHolder = (WritePostHolder) holder;
                    // Passes the role to the holder, whose onClick uses it to pick an analytics
                    // event.
                    postHolder.role_role_id = role_role_id;
                    try {
                        // The image is loaded only when a path was stored; otherwise the layout's
                        // own drawable stays. A load exception is only logged, so the header still
                        // binds.
                        if (profile_image_string != null && !profile_image_string.equalsIgnoreCase("")) {
                            PicassoProvider.get().load(profile_image_string).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(postHolder.profile_image);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case VIEW_TYPE_NOTICE:

                Map map = arrayListNoticeFiltered.get(position);
                NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
                // The plain name is shown first and replaced below by styled text whenever
                // sent_array has at least one entry.
                viewHolder.tv_notice_title.setText(map.get("first_name") + " " + map.get("last_name"));

                // sent_array must hold at least one recipient map, because the first entry's
                // "name" is read straight away.
                final ArrayList<Map> arrayListSentTo = (ArrayList<Map>) map.get("sent_array");
                String admin = map.get("first_name") + " " + map.get("last_name");
                String to_batch = String.valueOf(arrayListSentTo.get(0).get("name")).trim();
                // The connecting words are looked up by key from the hosting activity, so the
                // sentence follows the app's chosen language.
                String to_notice = ((BaseActivity) context).getActivity("to_notice");
                String and = ((BaseActivity) context).getActivity("and");
                String others = ((BaseActivity) context).getActivity("others");
                String notice_everyone = ((BaseActivity) context).getActivity("notice_everyone");
                String sent_to = ((BaseActivity) context).getActivity("notice_sent_to");

                SpannableStringBuilder ssBuilder = null;
                // Both fonts are loaded from assets each time a notice row is bound.
                Typeface montserrat_semibold = Typeface.createFromAsset(context.getAssets(), "font/montserrat_semibold.ttf");
                Typeface montserrat_regular = Typeface.createFromAsset(context.getAssets(), "font/montserrat_regular.ttf");
                if (arrayListSentTo.size() == 1) {
                    // A single recipient named "Everyone", in any case, is shown with the
                    // localized notice_everyone label instead.
                    if (to_batch.equalsIgnoreCase("Everyone")) {
                        ssBuilder = new SpannableStringBuilder(admin + to_notice + notice_everyone + sent_to);
                    } else {
                        ssBuilder = new SpannableStringBuilder(admin + to_notice + to_batch + sent_to);
                    }
                    // Span example: admin "Ann Lee" (7), to_notice of 9 characters, recipient
                    // "Batch A" (7) and sent_to of 5 make 28 characters. The spans are semibold
                    // 0–7, regular 8–16, semibold 16–23 and regular 23–28.
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_semibold), 0, admin.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_regular), admin.length() + 1, admin.length() + to_notice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_semibold), admin.length() + to_notice.length(), ssBuilder.length() - sent_to.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_regular), ssBuilder.length() - sent_to.length(), ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.tv_notice_title.setText(ssBuilder);
                } else if (arrayListSentTo.size() >= 2) {
                    // With 3 recipients the count written is 2, giving "Ann Lee" + to_notice +
                    // "Batch A" + and + "2" + others + sent_to.
                    ssBuilder = new SpannableStringBuilder(admin + to_notice + to_batch + and + (arrayListSentTo.size() - 1) + others + sent_to);
                    // Adding to_notice.length() to this sum gives the index just past the first
                    // recipient's name, where the "and" label begins.
                    int startSpan = admin.length() + to_batch.length();
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_semibold), 0, admin.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_regular), admin.length() + 1, admin.length() + to_notice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_semibold), admin.length() + to_notice.length(), startSpan + to_notice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_regular), startSpan + to_notice.length(), startSpan + to_notice.length() + and.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    // One semibold span covers the count and the others label together, up to
                    // where sent_to begins.
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_semibold), startSpan + to_notice.length() + and.length(), ssBuilder.length() - sent_to.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssBuilder.setSpan(new CustomTypefaceSpan("", montserrat_regular), ssBuilder.length() - sent_to.length(), ssBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    viewHolder.tv_notice_title.setText(ssBuilder);
                    // Set onClick listener
                    viewHolder.tv_notice_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, ActivityNoticeSentTo.class);
                            // Sends the whole recipient list, not just the first name shown in the
                            // title.
                            i.putExtra("arrayListSentTo", arrayListSentTo);
                            // FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
                            // context that is not an activity.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                    });
                }
                // time_of_notice must be a numeric string; Long.parseLong throws otherwise, and
                // Utility turns the number into the shown date.
                long time_of_notice = Long.parseLong((String) map.get("time_of_notice"));
                viewHolder.tv_notice_text.setText((String) map.get("notice_text"));
                // Makes links inside the notice text respond to taps.
                viewHolder.tv_notice_text.setMovementMethod(LinkMovementMethod.getInstance());
                // This disable-then-enable pair on the text view is repeated in
                // onViewAttachedToWindow for every notice row that is attached.
                viewHolder.tv_notice_text.setEnabled(false);
                viewHolder.tv_notice_text.setEnabled(true);
                viewHolder.tv_date.setText(Utility.getDateCurrentTimeZone(context, time_of_notice));
                // Role "1.0" never sees the menu. Other roles see it only when fromWhere equals
                // "forum", ignoring case.
                if (role_role_id.equals("1.0")) {
                    viewHolder.ivMenu.setVisibility(View.GONE);
                } else {
                    if (fromWhere.equalsIgnoreCase("forum"))
                        viewHolder.ivMenu.setVisibility(View.VISIBLE);
                    else
                        viewHolder.ivMenu.setVisibility(View.GONE);
                }
                viewHolder.ivMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            // Reports the position captured when this row was bound, with an empty
                            // string as the second argument; nothing happens if no listener is
                            // set.
                            mClickListener.onItemClick(position, "");
                        }
                    }
                });
                try {
                    String profile_image = (String) map.get("profile_image");
                    if (profile_image != null && !profile_image.equalsIgnoreCase("")) {
                        // NetworkPolicy.NO_CACHE makes Picasso skip the disk cache and fetch from
                        // the network. Failures fall back to profile_male, and exceptions are only
                        // logged.
                        PicassoProvider.get().load(profile_image).placeholder(R.drawable.profile_male).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(((NoticeViewHolder) holder).profile_image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The bar is made visible on every bind of a loader row.
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The current index of this row within the displayed list.
        int position = holder.getAdapterPosition(); // gets item position
        // Position 0 is skipped because it is the header when the list is unfiltered; under a
        // filter, a notice at 0 is skipped too.
        if (position != 0) {
            Map item = arrayListNoticeFiltered.get(position);
            // Not those items which have loader, check for them
            if (!item.containsKey("loader")) {
                NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
                viewHolder.tv_notice_text.setEnabled(false);
                viewHolder.tv_notice_text.setEnabled(true);
            }
        }
    }

    /**
     * Set the hint to animate when the view gets focus
     *
     * @param editTextUserId EditText
     * @param hint           Hint String
     * @param textView       TextView
     */
    public static void setEditTextHintAspects(final EditTextCustomClass editTextUserId, final String hint, final TextView textView) {
        // Replaces any earlier focus listener on the field. It reads the static context, so an
        // adapter must have been constructed before this is called.
        editTextUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // when focus true
                if (hasFocus) {
                    // when error
                    if (editTextUserId.isHaveError()) {
                        // With an error the label turns red whether or not the field has focus.
                        editTextUserId.refreshDrawableState();
                        textView.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        TypedValue typedValue = new TypedValue();
                        Resources.Theme theme = context.getTheme();
                        // The focused colour comes from the theme's accentColor attribute rather
                        // than from a fixed colour resource.
                        theme.resolveAttribute(R.attr.accentColor, typedValue, true);
                        @ColorInt int color = typedValue.data;
                        textView.setTextColor(color);
                    }
                    textView.setVisibility(View.VISIBLE);
                    // While focused, the hint is cleared so only the label above the field shows.
                    editTextUserId.setHint("");
                } else {
                    if (editTextUserId.isHaveError()) {
                        editTextUserId.refreshDrawableState();
                        textView.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // The label stays visible after focus leaves if text was typed; it is hidden
                    // only for an empty field.
                    if (TextUtils.isEmpty(editTextUserId.getText()))
                        textView.setVisibility(View.INVISIBLE);
                    // Restores the hint passed in, which then shows inside the empty field.
                    editTextUserId.setHint(hint);
                }
            }
        });
    }

    /**
     * Holds the views of one notice row: title, date, text, avatar and menu icon.
     */
    public static class NoticeViewHolder extends BaseViewHolder {
        TextView tv_notice_title, tv_date, tv_notice_text;
        CircleImageView profile_image;
        AppCompatImageView ivMenu;
        RelativeLayout ll_main;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            ll_main = itemView.findViewById(R.id.ll_main);
            tv_notice_title = itemView.findViewById(R.id.tv_notice_title);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_notice_text = itemView.findViewById(R.id.tv_notice_text);
            profile_image = itemView.findViewById(R.id.profile_image);
            ivMenu = itemView.findViewById(R.id.ivMenu);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * An inner class, unlike the other holders, so it is tied to an adapter instance.
     */
    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Empty header used for roles "1.0" and "2.0", which are not given the compose box.
     */
    public static class NothingViewHolder extends BaseViewHolder {

        public NothingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Compose box shown as the header row, which sends the text and SMS choice to ActivityAddUser.
     */
    public static class WritePostHolder extends BaseViewHolder implements View.OnClickListener {
        String role_role_id;
        CircleImageView profile_image;
        LinearLayout ll_character_count;
        TextView tv_latest_notices, tv_send_notice, tv_sms_count, tv_character_count, tv_et_your_post_hint;
        Tracker mTracker;
        CheckBox cb_sms;
        EditTextCustomClass et_your_post;

        public WritePostHolder(View view) {
            super(view);
            // The application object must be an AnalyticsApplication. A screen-view hit is sent
            // each time one of these holders is created, not each time it is bound.
            AnalyticsApplication application = (AnalyticsApplication) context.getApplicationContext();
            mTracker = application.getDefaultTracker();

            mTracker.setScreenName("Notice board screen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            profile_image = view.findViewById(R.id.profile_image);
            et_your_post = view.findViewById(R.id.et_your_post);
            // All labels on the compose box are looked up by key from ActivityNoticeBoard.
            et_your_post.setHint(((ActivityNoticeBoard) context).getActivity("write_a_post"));
            tv_et_your_post_hint = view.findViewById(R.id.tv_et_your_post_hint);
            tv_et_your_post_hint.setText(((ActivityNoticeBoard) context).getActivity("your_post"));
            tv_latest_notices = view.findViewById(R.id.tv_latest_notices);
            tv_latest_notices.setText(((ActivityNoticeBoard) context).getActivity("latest_notices"));
            tv_send_notice = view.findViewById(R.id.tv_send_notice);
            tv_send_notice.setOnClickListener(this);
            tv_sms_count = view.findViewById(R.id.tv_sms_count);
            tv_character_count = view.findViewById(R.id.tv_character_count);
            // When ticked, this checkbox shows the character and SMS counters and sets the sendSMS
            // extra to "true" on send.
            cb_sms = view.findViewById(R.id.cb_sms);
            cb_sms.setText(((ActivityNoticeBoard) context).getActivity("also_send_sms"));
            tv_character_count.setText(((ActivityNoticeBoard) context).getActivity("characters") + "0");
            tv_sms_count.setText(((ActivityNoticeBoard) context).getActivity("sms_count") + "0");
            tv_send_notice.setText(((ActivityNoticeBoard) context).getActivity("send"));
            ll_character_count = view.findViewById(R.id.ll_character_count);
            setEditTextHintAspects(et_your_post, ((ActivityNoticeBoard) context).getActivity("write_a_post"), tv_et_your_post_hint);

            cb_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        ll_character_count.setVisibility(View.VISIBLE);
                    } else {
                        ll_character_count.setVisibility(View.GONE);
                    }
                }
            });
            et_your_post.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // Counts ignore leading and trailing spaces, so text made only of spaces hides
                    // the send button and shows zero counts.
                    if (s.toString().trim().length() > 0) {
                        tv_send_notice.setVisibility(View.VISIBLE);
                        tv_character_count.setText(((ActivityNoticeBoard) context).getActivity("characters") + s.toString().trim().length());
                        // The count is trimmed length / 161 + 1. For example, 160 characters gives
                        // 1, 161 gives 2 and 322 gives 3.
                        tv_sms_count.setText(((ActivityNoticeBoard) context).getActivity("sms_count") + ((s.toString().trim().length() / 161) + 1));
                    } else {
                        tv_send_notice.setVisibility(View.GONE);
                        tv_character_count.setText(((ActivityNoticeBoard) context).getActivity("characters") + "0");
                        tv_sms_count.setText(((ActivityNoticeBoard) context).getActivity("sms_count") + "0");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_send_notice:
                    // tracking clicks
                    if (role_role_id.equals("3.0")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Teacher clicked to write a post")
                                .build());
                    } else if (role_role_id.equals("4.0")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Teacher clicked to write a post")
                                .build());
                    }
                    Intent intent = new Intent(context, ActivityAddUser.class);
                    intent.putExtra("fromWhere", "notice");
                    // All extras are strings, so the flags are passed as "true" or "false" rather
                    // than booleans.
                    intent.putExtra("fromHomepage", "false");
                    if (cb_sms.isChecked()) {
                        intent.putExtra("sendSMS", "true");
                    } else {
                        intent.putExtra("sendSMS", "false");
                    }

                    // The message is sent trimmed, matching the length shown in the counter.
                    intent.putExtra("notice_message", et_your_post.getText().toString().trim());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        }

        @Override
        protected void clear() {

        }
    }

}
