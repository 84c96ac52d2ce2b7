/*
 * onCreate fetches the page for getClientId() once, and a reply with success 1 goes to showPage,
 * which splits the result map into four lists. Each list passes through show(), which gives a
 * RecyclerView a linear layout manager and its adapter. section() turns a missing key into an
 * empty list, so the loops and adapters never get null from it. Nothing is kept in fields; only
 * the bound views hold state between the request and its reply.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdTestimonial;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClientAdResult;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClientResult;
import com.gardanex.ingenium.yourcoaching.Adapter.InfoAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.ClientInfoArray;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The institute's display page as its admin sees it (the home screen's display page card). */
public class ActivityMyDisplayPage extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvHeading)
    AppCompatTextView tvHeading;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvAddMoreCourseTag)
    AppCompatTextView tvAddMoreCourseTag;
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.rvInfo)
    RecyclerView rvInfo;
    @BindView(R.id.rvBannerList)
    RecyclerView rvBannerList;
    @BindView(R.id.rvStarPerformerList)
    RecyclerView rvStarPerformerList;
    @BindView(R.id.rvTestimonialList)
    RecyclerView rvTestimonialList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_display_page);
        ButterKnife.bind(this);
        // The heading is whatever BaseActivity's getActivity returns for the key my_display_page.
        tvHeading.setText(getActivity("my_display_page"));
        // The bar stays up until the call ends; both callbacks hide it before doing anything else.
        pbLoad.setVisibility(View.VISIBLE);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they touch views directly.
        new RetroClient().getApiService(this).getClientAd(getClientId()).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                pbLoad.setVisibility(View.GONE);
                // A null body, or any success value other than 1, leaves every list empty with no
                // message; only a transport failure shows a toast.
                if (response.body() != null && response.body().getSuccess() == 1.0) showPage(response.body().getResult());
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** The institute's page as visitors see it (ActivityClientAd): its director and addresses, posters, results' toppers, testimonials. */
    private void showPage(Map page) {
        List<ClientInfoArray> info = new ArrayList<>();
        Map director = (Map) page.get("director_message");
        // The director entry comes first and only when director_message is present; its name
        // serves as the entry's heading.
        if (director != null) info.add(new ClientInfoArray((String) director.get("name"), (String) director.get("text")));
        // Each address becomes its own entry under the same translated heading, so two addresses
        // give two rows after the director's.
        for (Map address : section(page, "address")) info.add(new ClientInfoArray(getActivity("address_and_contact"), (String) address.get("address_text")));
        show(rvInfo, new InfoAdapter(this, info), RecyclerView.VERTICAL);
        show(rvBannerList, new AdapterClientResult(this, section(page, "posters")), RecyclerView.HORIZONTAL);
        ArrayList<Map> performers = new ArrayList<>();
        // Performers are flattened across results: [{final_result:[a,b]},{final_result:[c]}] gives
        // the horizontal list a, b, c in that order.
        for (Map result : section(page, "result")) performers.addAll((ArrayList<Map>) result.get("final_result"));
        show(rvStarPerformerList, new AdapterClientAdResult(this, performers, "result"), RecyclerView.HORIZONTAL);
        // With no testimonials this list gets no adapter at all, unlike the other three, which are
        // set even when empty.
        if (!section(page, "testimonial").isEmpty()) show(rvTestimonialList, new AdapterAdTestimonial(this, section(page, "testimonial"), null), RecyclerView.HORIZONTAL);
    }

    private static ArrayList<Map> section(Map page, String name) {
        // A missing key yields a fresh empty list so callers need no null check; a value of
        // another type throws ClassCastException at this cast.
        return page.get(name) == null ? new ArrayList<>() : (ArrayList<Map>) page.get(name);
    }

    private void show(RecyclerView list, RecyclerView.Adapter adapter, int orientation) {
        // false keeps items running from start to end, not reversed.
        list.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        list.setAdapter(adapter);
    }

    @OnClick({R.id.ivBack, R.id.llEdit})
    public void onClick(View view) {
        // Back goes through onBackPressed, so the activity's normal back handling applies.
        if (view.getId() == R.id.ivBack) onBackPressed();
    }
}
