/*
 * Builds a scrolling promotional page for a coaching client from a map of ad sections passed in
 * the launching Intent, then offers sign-in, sign-up and the client's public tests. onCreate hands
 * the map and an ordered list of section keys to seperateAd, which calls one loader per listed
 * section. Most loaders append a heading and an inflated template to ll_main, so the key order
 * sets the page order, and the sign-in/sign-up block is appended after them. The poster, gallery
 * and testimonial carousels each re-post a five-second auto-scroll task on one shared Handler,
 * which onDestroy clears. Meanwhile a network call fills a collapsible list of public tests, and
 * its adapter is later read by the OTP result and the Razorpay payment callbacks, which check the
 * order status and open the test once it is paid.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdGallery;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdTestimonial;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClientAd;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClientAdResult;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Acts as click listener for the skip, sign-in and sign-up buttons and as the Razorpay result
 * listener, so payment outcomes for public tests come back to this activity.
 */
public class ActivityClientAd extends BaseActivity implements View.OnClickListener, PaymentResultWithDataListener {

    /** The request of the OTP screen a public test's number goes through (AdapterStudentsCornerRecent). */
    public static final int PUBLIC_TEST_OTP = 7;

    LinearLayout ll_main;
    RecyclerView rv_client_ad;
    Button button_skip;
    RecyclerView rv_public_assignments;
    ImageView iv_view_more;
    CardView ll_public_assignments;
    String client_id;
    /**
     * True while the public test list is expanded; it starts false and is flipped after every tap
     * on the card.
     */
    boolean publicAssignmentVisible;
    /**
     * Stays null until the public tests response holds at least one entry; onActivityResult and
     * showPaymentStatusPage both read it, so they depend on that response having arrived.
     */
    AdapterStudentsCornerRecent adapterStudentsCornerRecent;
    /**
     * One Handler shared by all three carousel auto-scroll loops, so a single
     * removeCallbacksAndMessages(null) in onDestroy stops them all.
     */
    private final Handler autoScrollHandler = new Handler();

    /**
     * Reads the stored client id from the "Mydata" preferences and binds the fixed views; it calls
     * findViewById, so it must run after setContentView, and seperateAd needs ll_main bound here.
     */
    public void init(){

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");

        ll_main = findViewById(R.id.ll_main);
        rv_client_ad = findViewById(R.id.rv_client_ad);
        button_skip = findViewById(R.id.button_skip);

        // The label is whatever the inherited getActivity returns for the key "skip", the same
        // lookup used for every heading on this page.
        button_skip.setText(getActivity("skip"));
        button_skip.setOnClickListener(this);
    }

    /**
     * Order matters: the layout is set first, init then binds views, and only then are sections
     * appended to ll_main.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_ad);
         init();

        // Compares the inherited client id as a string, ignoring case, and hides the feature card
        // only when it equals "129.0".
        if (getClientId().equalsIgnoreCase("129.0")) {
            findViewById(R.id.cv_feature).setVisibility(View.GONE);
        }
        // Starts the public test fetch before the ad sections are built; its response arrives
        // later on the main thread and fills or hides its card on its own.
        publicAssignments();
        Intent intent = getIntent();
        // Each value in this map is expected to be a list of maps keyed by section name, except
        // "director_message", which is a single map.
        Map mapClientAd = (Map) intent.getSerializableExtra("mapClientAd");
        ArrayList<String> arrayList = intent.getStringArrayListExtra("arrayList");

        seperateAd(mapClientAd,arrayList);
    }

    /**
     * Walks the ordered key list and, for each key it recognises, calls the matching loader;
     * unknown keys are ignored. Because most loaders append to ll_main, a list of ["team",
     * "gallery"] puts the team section above the gallery.
     */
    public void seperateAd(Map mapClientAd,ArrayList<String> arrayList){

        for (int i = 0; i < arrayList.size(); i++) {
            String obj = arrayList.get(i);

            // Each list-valued section is loaded only when its list is non-empty, which also keeps
            // the carousel modulo arithmetic from dividing by zero; the key itself must be
            // present, or the size call fails on null.
            if (obj.equalsIgnoreCase("posters") && ((ArrayList) mapClientAd.get("posters")).size() != 0) {
                loadClientAd((ArrayList<Map>)mapClientAd.get("posters"));
            }
            if (obj.equalsIgnoreCase("address") && ((ArrayList) mapClientAd.get("address")).size() != 0) {
                loadContactInfo((ArrayList<Map>) mapClientAd.get("address"));
            }
            if (obj.equalsIgnoreCase("testimonial") && ((ArrayList) mapClientAd.get("testimonial")).size() != 0) {
                loadTestimonial((ArrayList<Map>) mapClientAd.get("testimonial"));
            }
            // Unlike the other sections there is no emptiness check, so the map stored under this
            // key is passed through as is.
            if (obj.equalsIgnoreCase("director_message")) {
                loadDirectorMessage((Map) mapClientAd.get("director_message"));
            }
            if (obj.equalsIgnoreCase("result") && ((ArrayList) mapClientAd.get("result")).size() != 0) {
                loadResults((ArrayList<Map>) mapClientAd.get("result"));
            }
            if (obj.equalsIgnoreCase("gallery") && ((ArrayList) mapClientAd.get("gallery")).size() != 0) {
                loadGallery((ArrayList<Map>) mapClientAd.get("gallery"));
            }

            if (obj.equalsIgnoreCase("team") && ((ArrayList) mapClientAd.get("team")).size() != 0) {
                loadTeam((ArrayList<Map>) mapClientAd.get("team"));
            }
            if (obj.equalsIgnoreCase("batches") && ((ArrayList) mapClientAd.get("batches")).size() != 0) {
                loadBatch((ArrayList<Map>) mapClientAd.get("batches"));
            }

        }
        // Appended after every ad section, so the sign-in and sign-up buttons always sit at the
        // bottom of ll_main.
        loadSignInUp();
    }

    /**
     * Appends a centred 16sp heading in the bundled semibold Montserrat font to ll_main, so every
     * section loader must call it before adding its own view.
     */
    public void setHeading(String heading) {
        final TextView textView = new TextView(this);
        final LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 140 above and 100 below shrink or grow visually with
        // screen density.
        llparams.setMargins(0, 140, 0, 100);

        final Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");

        textView.setTypeface(typeface);
        textView.setTextColor(getResources().getColor(R.color.black_eight_seven));
        textView.setTextSize(16);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setLayoutParams(llparams);
        textView.setText(heading);
        ll_main.addView(textView);
    }

    /**
     * Fills the poster carousel that already sits in the layout; unlike the other carousels it
     * adds no heading and appends nothing to ll_main.
     */
    public void loadClientAd(final ArrayList<Map> arrayListClientAd) {

        final RecyclerView rv_client_ad = findViewById(R.id.rv_client_ad);

        AdapterClientAd adapterClientAd = new AdapterClientAd(this, arrayListClientAd);
        rv_client_ad.setAdapter(adapterClientAd);

        // Uses the slower custom smooth scroller below, so each five-second advance glides instead
        // of jumping.
        final SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(this, SpeedyLinearLayoutManager.HORIZONTAL, false);
        rv_client_ad.setLayoutManager(layoutManager);

        // The snap helper makes each swipe or scroll settle on exactly one poster.
        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_client_ad);

        ScrollingPagerIndicator indicator = findViewById(R.id.indicator);
        indicator.attachToRecyclerView(rv_client_ad);
        // Keeps the visible dot count odd: 4 posters show 5 dots, 3 posters show 3.
        if (arrayListClientAd.size() % 2 == 0) {
            indicator.setVisibleDotCount(arrayListClientAd.size() + 1);
        } else {
            indicator.setVisibleDotCount(arrayListClientAd.size());
        }
        // The threshold equals the list size, so the indicator is configured from the same count
        // as the adapter.
        indicator.setVisibleDotThreshold(arrayListClientAd.size());
        indicator.setDotColor(getResources().getColor(R.color.white));
        indicator.setSelectedDotColor(getResources().getColor(R.color.red_original));
        indicator.setLooped(true);

        // auto-advance the poster carousel every 5 seconds
        final Handler handler = autoScrollHandler;
        // First fires five seconds after loading, then re-posts itself every five seconds until
        // onDestroy clears the shared handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollPosition = layoutManager.findLastVisibleItemPosition();
                // Reduces the last visible position modulo the poster count and moves one past it;
                // with 4 posters and position 1 visible, the target is 2.
                scrollPosition = scrollPosition % arrayListClientAd.size();
                rv_client_ad.smoothScrollToPosition(scrollPosition + 1);

                handler.postDelayed(this, 5000);
            }
        }, 5000);
    }
    /**
     * Appends one inflated result block per category, each with its own title and a horizontal
     * list of that category's entries.
     */
    public void loadResults(ArrayList<Map> arrayList) {
        setHeading(getActivity("results"));

        for (int i = 0; i < arrayList.size(); i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.ad_result_template, null);
            final TextView tv_result_category = view.findViewById(R.id.tv_result_category);
            RecyclerView rv_result = view.findViewById(R.id.rv_result);

            // Each category map supplies "title_text" for its heading and a "final_result" list
            // for its entries.
            tv_result_category.setText((String) arrayList.get(i).get("title_text"));

            // The "result" argument tells the shared result adapter which kind of card to draw;
            // loadTeam passes "team" to the same adapter.
            AdapterClientAdResult adapterClientAdResult = new AdapterClientAdResult(this, (ArrayList<Map>) arrayList.get(i).get("final_result"), "result");
            rv_result.setAdapter(adapterClientAdResult);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
            rv_result.setLayoutManager(layoutManager);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rv_result.setLayoutManager(linearLayoutManager);

            rv_result.setNestedScrollingEnabled(true);

            ll_main.addView(view);
        }
    }

    /**
     * Same carousel setup as the posters, but it inflates its own template with its own indicator,
     * adds a heading and appends the block to ll_main.
     */
    public void loadGallery(final ArrayList<Map> arrayListGallery) {
        setHeading(getActivity("gallery"));

        final View view = LayoutInflater.from(this).inflate(R.layout.ad_gallery_template, null);
        final RecyclerView rv_gallery = view.findViewById(R.id.rv_gallery);

        AdapterAdGallery adapterAdGallery = new AdapterAdGallery(this, arrayListGallery,this);
        rv_gallery.setAdapter(adapterAdGallery);

        final SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(this, SpeedyLinearLayoutManager.HORIZONTAL, false);
        rv_gallery.setLayoutManager(layoutManager);

        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_gallery);

        ScrollingPagerIndicator indicator = view.findViewById(R.id.indicator);
        indicator.attachToRecyclerView(rv_gallery);
        if (arrayListGallery.size() % 2 == 0) {
            indicator.setVisibleDotCount(arrayListGallery.size() + 1);
        } else {
            indicator.setVisibleDotCount(arrayListGallery.size());
        }
        indicator.setVisibleDotThreshold(arrayListGallery.size());
        indicator.setDotColor(getResources().getColor(R.color.black_eight_seven));
        indicator.setSelectedDotColor(getResources().getColor(R.color.red_original));
        indicator.setLooped(true);

        // Shares the handler with the other carousels, so all of them are removed together in
        // onDestroy.
        final Handler handler = autoScrollHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollPosition = layoutManager.findLastVisibleItemPosition();
                scrollPosition = scrollPosition % arrayListGallery.size();
                // Same wrap-around step as the posters: with 5 images and position 4 visible, 4 %
                // 5 = 4, so the target is 5.
                rv_gallery.smoothScrollToPosition(scrollPosition + 1);

                handler.postDelayed(this, 5000);
            }
        }, 5000);

        // Added after setHeading ran, so the heading sits directly above the gallery.
        ll_main.addView(view);
    }

    /**
     * Appends one card per batch showing its name, info, joined subject names, start date and the
     * "name" field.
     */
    public void loadBatch(ArrayList<Map> arrayList) {
        setHeading(getActivity("batch"));

        for (int i = 0; i < arrayList.size(); i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.ad_batch_template, null);
            final TextView tv_batch_name = view.findViewById(R.id.tv_batch_name);
            final TextView tv_batch_info = view.findViewById(R.id.tv_batch_info);
            final TextView tv_subject_info = view.findViewById(R.id.tv_subject_info);
            final TextView tv_commencement_date = view.findViewById(R.id.tv_commencement_date);
            final TextView tv_extra_info = view.findViewById(R.id.tv_extra_info);


            ArrayList<Map> arrayList2 = (ArrayList<Map>) arrayList.get(i).get("subject");
            StringBuilder stringBuilder = new StringBuilder();
            // Joins subject names with ", ": ["Maths", "Physics"] becomes "Maths, Physics". The
            // separator is added only once the builder holds some text.
            for (int j = 0; j < arrayList2.size(); j++) {
                if (stringBuilder.toString().equalsIgnoreCase("")) {
                    stringBuilder.append((String) arrayList2.get(j).get("subject_name"));
                } else {
                    stringBuilder.append(", " + (String) arrayList2.get(j).get("subject_name"));
                }
            }

            tv_batch_name.setText((String) arrayList.get(i).get("batch_name"));
            tv_batch_info.setText((String) arrayList.get(i).get("info"));
            tv_subject_info.setText(stringBuilder);
            tv_commencement_date.setText((String) arrayList.get(i).get("starting_date"));
            // The extra info line shows the batch map's "name" value, which is separate from
            // "batch_name".
            tv_extra_info.setText((String) arrayList.get(i).get("name"));

            ll_main.addView(view);
        }
    }

    /**
     * A third carousel built the same way as the gallery, using white dots and its own appended
     * template.
     */
    public void loadTestimonial(final ArrayList<Map> arrayListTestimonial) {
        setHeading(getActivity("testimonial"));

        final View view = LayoutInflater.from(this).inflate(R.layout.ad_testimonial_template, null);
        final RecyclerView rv_testimonial = view.findViewById(R.id.rv_testimonial);

        AdapterAdTestimonial adapterAdTestimonial = new AdapterAdTestimonial(this, arrayListTestimonial,this);
        rv_testimonial.setAdapter(adapterAdTestimonial);

        final SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(this, SpeedyLinearLayoutManager.HORIZONTAL, false);
        rv_testimonial.setLayoutManager(layoutManager);

        final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_testimonial);

        ScrollingPagerIndicator indicator = view.findViewById(R.id.indicator);
        indicator.attachToRecyclerView(rv_testimonial);
        if (arrayListTestimonial.size() % 2 == 0) {
            indicator.setVisibleDotCount(arrayListTestimonial.size() + 1);
        } else {
            indicator.setVisibleDotCount(arrayListTestimonial.size());
        }
        indicator.setVisibleDotThreshold(arrayListTestimonial.size());
        indicator.setDotColor(getResources().getColor(R.color.white));
        indicator.setSelectedDotColor(getResources().getColor(R.color.red_original));
        indicator.setLooped(true);

        // Re-posts every five seconds on the shared handler; onDestroy stops it with the rest.
        final Handler handler = autoScrollHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollPosition = layoutManager.findLastVisibleItemPosition();
                scrollPosition = scrollPosition % arrayListTestimonial.size();
                rv_testimonial.smoothScrollToPosition(scrollPosition + 1);

                handler.postDelayed(this, 5000);
            }
        }, 5000);

        ll_main.addView(view);
    }

    /**
     * Reuses the result template with its category title hidden, so the whole team shows as one
     * horizontal list drawn in "team" mode.
     */
    public void loadTeam(ArrayList<Map> arrayList) {

        setHeading(getActivity("team"));

        final View view = LayoutInflater.from(this).inflate(R.layout.ad_result_template, null);

        final TextView tv_result_category = view.findViewById(R.id.tv_result_category);
        tv_result_category.setVisibility(View.GONE);
        RecyclerView rv_result = view.findViewById(R.id.rv_result);

        AdapterClientAdResult adapterClientAdResult = new AdapterClientAdResult(this, arrayList, "team");
        rv_result.setAdapter(adapterClientAdResult);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
        rv_result.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_result.setLayoutManager(linearLayoutManager);

        rv_result.setNestedScrollingEnabled(true);

        ll_main.addView(view);
    }

    /**
     * Fills the director card with name, message and, when an image URL is present, a profile
     * picture.
     */
    public void loadDirectorMessage(Map map) {
        setHeading(getActivity("director_message"));

        final View view = LayoutInflater.from(this).inflate(R.layout.directors_message_template, null);
        final TextView tv_name = view.findViewById(R.id.tv_name);
        final TextView tv_message = view.findViewById(R.id.tv_message);
        final CircleImageView civ_profile = view.findViewById(R.id.civ_profile);

        // Picasso loads asynchronously, showing the male profile drawable while loading and on
        // error; any exception here is only printed, so the name and text are still set.
        try {
            // Skips loading when the URL is null or empty, which leaves the layout's own image in
            // place.
            if ((String) map.get("image_url")!=null && !((String) map.get("image_url")).equalsIgnoreCase("")) {
                PicassoProvider.get().load((String) map.get("image_url")).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(civ_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_name.setText((String) map.get("name"));
        tv_message.setText((String) map.get("text"));

        ll_main.addView(view);
    }

    /**
     * A tap target inside contact text; the type string selects dial, email or map, and the number
     * field holds the phone, email address or address text.
     */
    public class myClickableSpan extends ClickableSpan {
        int pos;
        String number;
        String type;

        /**
         * Private, so only this activity creates spans; pos records the entry's index in its list.
         */
        private myClickableSpan(int pos, String type, String number) {
            this.pos = pos;
            this.number = number;
            this.type = type;
        }


        @Override
        public void onClick(View widget) {
            // Types are matched ignoring case, and any other type does nothing on tap.
            if (type.equalsIgnoreCase("mobile")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            } else if (type.equalsIgnoreCase("email")) {
                // Builds a mailto: URI with SENDTO and wraps it in a chooser, so the user picks a
                // mail app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", number, null));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            } else if (type.equalsIgnoreCase("address")) {
                // The address text is appended to a maps web URL as the query and opened with
                // ACTION_VIEW.
                String geoUri = "http://maps.google.co.in/maps?q=" + number;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(intent);
            }
        }
    }


    /**
     * Appends one card per address, each with a tappable address, a line of tappable phone numbers
     * and a line of tappable emails.
     */
    public void loadContactInfo(ArrayList<Map> arrayList) {

        setHeading(getActivity("address_and_contact"));

        for (int i = 0; i < arrayList.size(); i++) {
            final View view = LayoutInflater.from(this).inflate(R.layout.ad_address_template, null);
            TextView tv_address = view.findViewById(R.id.tv_address);
            TextView tv_phone = view.findViewById(R.id.tv_phone);
            TextView tv_email = view.findViewById(R.id.tv_email);
            View view_line = view.findViewById(R.id.view);
            LinearLayout llll = view.findViewById(R.id.llll);
            // Hides the divider on the last card only, so dividers appear between cards and not
            // after the final one.
            if (i == arrayList.size() - 1) {
                view_line.setVisibility(View.INVISIBLE);
            }

            // Sorts each address's contacts by contact_type into mobiles and emails; entries of
            // any other type are dropped.
            ArrayList<Map> arrayList1 = (ArrayList<Map>) arrayList.get(i).get("address_contact");
            StringBuilder emailBuilder = new StringBuilder();
            ArrayList<String> emails = new ArrayList<String>();
            StringBuilder mobileBuilder = new StringBuilder();
            ArrayList<String> mobiles = new ArrayList<String>();
            for (int j = 0; j < arrayList1.size(); j++) {
                if (((String) arrayList1.get(j).get("contact_type")).equalsIgnoreCase("mobile")) {
                    String number = (String) arrayList1.get(j).get("contact");
                    mobiles.add(number);
                    if (mobileBuilder.toString().equalsIgnoreCase("")) {
                        mobileBuilder.append(number);
                    } else {
                        mobileBuilder.append(", " + number);
                    }
                } else if (((String) arrayList1.get(j).get("contact_type")).equalsIgnoreCase("email")) {
                    String email = (String) arrayList1.get(j).get("contact");
                    emails.add(email);
                    if (emailBuilder.toString().equalsIgnoreCase("")) {
                        emailBuilder.append(email);
                    } else {
                        emailBuilder.append(", " + email);
                    }
                }
            }

            // each entry after the first is preceded by ", " (2 chars)
            SpannableString mobileSpannable = new SpannableString(mobileBuilder);
            int mobileStart = 0;
            // Offsets follow the joined text: for "123" and "4567" the text is "123, 4567", the
            // first span covers 0–3 and leaves mobileStart at 3, and the second covers 5–9. A
            // change to the separator in the builder must change the 2 here.
            for (int k = 0; k < mobiles.size(); k++) {
                String mobile = mobiles.get(k);
                if (k == 0) {
                    final ClickableSpan clickableSpan = new myClickableSpan(k, "mobile", mobile);
                    mobileSpannable.setSpan(clickableSpan, mobileStart, mobileStart + mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    mobileSpannable.setSpan(foregroundColorSpan, mobileStart, mobileStart + mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mobileStart = mobileStart + mobile.length();
                } else {
                    final ClickableSpan clickableSpan = new myClickableSpan(k, "mobile", mobile);
                    mobileSpannable.setSpan(clickableSpan, mobileStart + 2, mobileStart + 2 + mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    mobileSpannable.setSpan(foregroundColorSpan, mobileStart + 2, mobileStart + 2 + mobile.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mobileStart = mobileStart + 2 + mobile.length();
                }
            }

            // Email spans follow the same offsets as phones, based on the ", " join built above.
            SpannableString emailSpannable = new SpannableString(emailBuilder);
            int emailStart = 0;
            for (int k = 0; k < emails.size(); k++) {
                String email = emails.get(k);
                if (k == 0) {
                    final ClickableSpan clickableSpan = new myClickableSpan(k, "email", email);
                    emailSpannable.setSpan(clickableSpan, emailStart, emailStart + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    emailSpannable.setSpan(foregroundColorSpan, emailStart, emailStart + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emailStart = emailStart + email.length();
                } else {
                    final ClickableSpan clickableSpan = new myClickableSpan(k, "email", email);
                    emailSpannable.setSpan(clickableSpan, emailStart + 2, emailStart + 2 + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                    emailSpannable.setSpan(foregroundColorSpan, emailStart + 2, emailStart + 2 + email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emailStart = emailStart + 2 + email.length();
                }
            }

            // An empty or missing address hides its view; otherwise the whole address text becomes
            // one black tappable span.
            if(TextUtils.isEmpty((String)arrayList.get(i).get("address_text"))){
                tv_address.setVisibility(View.GONE);
            }else {
                String addressText=(String)arrayList.get(i).get("address_text");
                Spannable addressSpan = new SpannableString(addressText);
                ClickableSpan clickableSpan=new myClickableSpan(0,"address",addressText);
                addressSpan.setSpan(clickableSpan, 0,addressText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                addressSpan.setSpan(foregroundColorSpan, 0, addressText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_address.setText(addressSpan);
                // Without LinkMovementMethod the TextView would not pass taps to its
                // ClickableSpans.
                tv_address.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // A phone or email line is hidden when no contact of that type was collected.
            if(TextUtils.isEmpty(mobileBuilder.toString())){
                tv_phone.setVisibility(View.GONE);
            }else {
                tv_phone.setText(mobileSpannable);
                tv_phone.setMovementMethod(LinkMovementMethod.getInstance());
            }

            if(TextUtils.isEmpty(emailBuilder.toString())){
                tv_email.setVisibility(View.GONE);
            }else {
                tv_email.setText(emailSpannable);
                tv_email.setMovementMethod(LinkMovementMethod.getInstance());
            }
            ll_main.addView(view);
        }
    }


    /**
     * Handles the skip button and the sign-in and sign-up buttons added by loadSignInUp.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_skip:

                // scroll to the very bottom of the page
                ScrollView scrollView = findViewById(R.id.scrollView);
                // Posted so the scroll runs after pending layout, when the full height of the
                // appended sections is known.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                break;

            case R.id.button_sign_in:
                // finish comes first, so this page is taken off the back stack before the login or
                // sign-up screen opens.
                finish();
                startActivity(new Intent(this, ActivityLoginByNumber.class));
                break;

            case R.id.button_sign_up:
                finish();
                startActivity(new Intent(this, ActivityCreateAccountUniqueID.class));
                break;
        }
    }

    /**
     * Only a successful PUBLIC_TEST_OTP result continues; it relies on data carrying
     * "ContactNumber" and "assignment_details", and on the public tests adapter already existing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a paid public test, its number verified: on as with a number kept (its status, then the payment)
        if (requestCode == PUBLIC_TEST_OTP && resultCode == RESULT_OK) {
            adapterStudentsCornerRecent.showPopToUseSameNumber(this, data.getStringExtra("ContactNumber"), (Map) data.getSerializableExtra("assignment_details"));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears every pending carousel task; without this the loops would keep re-posting and
        // holding the activity after it closes.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * On success the order status is checked with the server, and the test opens only if that
     * check reports it paid.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        String payment_gateway_response = paymentData.getOrderId();
        String paymentID = paymentData.getPaymentId();
        String signature = paymentData.getSignature();

        showPaymentStatusPage("Please wait while your payment is being verified. You will be redirected automatically.");

    }

    /**
     * Shows the gateway's own error text first, then a generic retry message.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "Payment failed. Please try again", Toast.LENGTH_SHORT).show();
    }


    /**
     * Reads the assignment stored in the public tests adapter, fetches its order by
     * "test_order_id" and opens the test attempt screen when the status is "paid".
     */
    public void showPaymentStatusPage(String message) {

        // Requires the adapter to exist and to hold the map of the test being bought.
        Map<String, Object> assignmentMap = adapterStudentsCornerRecent.getAssignmentMap();

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        String clientID = sharedPreferences.getString("client_client_id", "client_client_id");
        String clientUserID = sharedPreferences.getString("client_user_id", "client_user_id");

        ApiService apiService = new RetroClient().getApiService(this);
        // toString is called directly on these values, so the map must hold both order ids.
        String orderID = assignmentMap.get("order_id").toString();
        String testOrderId = assignmentMap.get("test_order_id").toString();
        Log.d("logtest",testOrderId);
        apiService.fetchOrderByIDForTest(testOrderId).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Log.d("logtest","got inside");
                // A null body or a success value other than 1.0 ends the flow silently.
                if (response.body() != null && response.body().getSuccess() == 1.0) {

                    Map<String, Object> result = response.body().getResult();

                    String status = (String) result.get("status");

                    // Handles only "due" (a toast) and "paid" (opens the test); any other status
                    // does nothing.
                    if (status.equalsIgnoreCase("due")) {
                        Toast.makeText(getApplicationContext(), "Payment is due. Try again later.", Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("paid")) {

                        Intent intent = new Intent(ActivityClientAd.this, ActivityHomeWorkAttempt.class);

                        // These three values, like the order ids, must be present in the map,
                        // since toString is called on them.
                        String test_id = assignmentMap.get("test_id").toString();
                        String testType = assignmentMap.get("test_type").toString();
                        String languageType = assignmentMap.get("language_type").toString();

                        // Passes the whole assignment map plus "public_assignments" as the origin,
                        // so the attempt screen knows which flow started it.
                        intent.putExtra("assignment_details", (Serializable) assignmentMap);
                        intent.putExtra("fromWhere", "public_assignments");
                        intent.putExtra("client_user_id", clientUserID);
                        intent.putExtra("test_id", test_id);
                        intent.putExtra("test_type", testType);
                        intent.putExtra("language_type", languageType);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }

                }
            }

            // Network failure only shows a toast; the user can retry by paying or verifying again.
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Inflates the sign-in and sign-up buttons, sets their labels from getActivity and routes
     * their clicks to onClick.
     */
    public void loadSignInUp() {
        final View view = LayoutInflater.from(this).inflate(R.layout.ad_sign_template, null);
        final Button button_sign_in = view.findViewById(R.id.button_sign_in);
        final Button button_sign_up = view.findViewById(R.id.button_sign_up);

        button_sign_in.setText(getActivity("sign_in"));
        button_sign_up.setText(getActivity("sign_up"));

        button_sign_in.setOnClickListener(this);
        button_sign_up.setOnClickListener(this);

        ll_main.addView(view);
    }


    /**
     * A horizontal LinearLayoutManager whose smooth scrolls move at a fixed speed per inch, used
     * by all three carousels.
     */
    public class SpeedyLinearLayoutManager extends LinearLayoutManager {

        /**
         * Time in milliseconds a smooth scroll spends per inch of distance.
         */
        private static final float MILLISECONDS_PER_INCH = 100f;

        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Each programmatic smooth scroll, including the carousels' auto-advance, goes through
         * this scroller.
         */
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return super.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Converts to milliseconds per pixel: at 480 dpi, 100 / 480 ≈ 0.21 ms
                            // per pixel, so a 1080-pixel page takes about 225 ms.
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }
                    };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }


    /**
     * Binds the collapsible public test card, starts its fetch and wires the card tap to show or
     * hide the list.
     */
    public void publicAssignments() {
        publicAssignmentVisible = false;

        ll_public_assignments = findViewById(R.id.cv_public_assignments);
        rv_public_assignments = findViewById(R.id.rv_public_assignments);
        iv_view_more = findViewById(R.id.iv_view_more);

        rv_public_assignments.setNestedScrollingEnabled(false);
        getPublicTestsOfCoaching();

        // Each tap flips the list between shown and hidden and swaps the arrow icon to match.
        ll_public_assignments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (publicAssignmentVisible) {
                    rv_public_assignments.setVisibility(View.GONE);
                    iv_view_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                } else {
                    rv_public_assignments.setVisibility(View.VISIBLE);
                    iv_view_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
                }

                // The flag is flipped after the views change, so the next tap reverses this one.
                publicAssignmentVisible = !publicAssignmentVisible;
            }
        });
    }

    /**
     * Fetches this client's public tests and either fills the list or hides the whole card.
     */
    public void getPublicTestsOfCoaching() {

        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(this);
        apiService.getPublicTestsOfCoaching(getClientId()).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body or an unsuccessful response changes nothing, so the card stays as
                // laid out.
                if (response.body() != null && response.body().getSuccess() == 1.0) {

                    ArrayList<Map> arrayList = response.body().getResult();

                    if (arrayList.size() != 0) {
                        // Keeps the adapter in the field, since the OTP result and payment
                        // callbacks read it later.
                        adapterStudentsCornerRecent = new AdapterStudentsCornerRecent(ActivityClientAd.this, arrayList, "public_assignments");
                        rv_public_assignments.setAdapter(adapterStudentsCornerRecent);
                        rv_public_assignments.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                    } else {
                        // With no tests, both the card and the list are hidden, so the toggle can
                        // no longer be reached.
                        ll_public_assignments.setVisibility(View.GONE);
                        rv_public_assignments.setVisibility(View.GONE);
                    }
                }
            }

            // On failure nothing changes, and the adapter stays null.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }


}
