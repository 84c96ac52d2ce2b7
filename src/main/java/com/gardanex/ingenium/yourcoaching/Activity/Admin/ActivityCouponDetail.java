/*
 * Shows one coupon's details from the server and lets an admin edit which courses it applies to,
 * or delete it. onCreate reads the client id from shared preferences and the coupon id, status and
 * currency symbol from the intent, then getCouponDetails fills the text views and two course
 * lists. The btnActivate button redraws both lists as tappable rows inside a picker card. Tapping
 * a row moves its FinalCourse to the other list and redraws it there. tvDoneBatches posts both
 * lists through addcouponToCourse and then re-fetches, while btnDelete removes the coupon and
 * closes the screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coupondetail.CourseCouponDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coupondetail.FinalCourse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCouponDetail extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvRsOff)
    AppCompatTextView tvRsOff;
    @BindView(R.id.tvNoOfCoupons)
    AppCompatTextView tvNoOfCoupons;
    @BindView(R.id.tvCode)
    AppCompatTextView tvCode;
    @BindView(R.id.tvValidTill)
    AppCompatTextView tvValidTill;
    @BindView(R.id.llValidity)
    LinearLayout llValidity;
    @BindView(R.id.btnDelete)
    AppCompatButton btnDelete;
    @BindView(R.id.btnActivate)
    AppCompatButton btnActivate;
    @BindView(R.id.btnDeactivate)
    AppCompatButton btnDeactivate;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.cvCouponUnused)
    CardView cvCouponUnused;
    @BindView(R.id.ll_unselected_batch)
    LinearLayout llUnselectedBatch;
    @BindView(R.id.ll_selected_batch)
    LinearLayout llSelectedBatch;
    @BindView(R.id.sv_selected_batches)
    ScrollView svSelectedBatches;
    @BindView(R.id.rlAmt)
    RelativeLayout rlAmt;
    @BindView(R.id.tv_unselected)
    TextView tvUnselected;
    @BindView(R.id.tv_selected)
    TextView tvSelected;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tvDoneBatches)
    AppCompatTextView tvDoneBatches;
    @BindView(R.id.cv_select_batches)
    CardView cvSelectBatches;

    private Context mContext;
    /**
     * Read from the "Mydata" preferences, falling back to the literal "client_client_id" when the
     * key is absent; sent only as the first argument of getCouponInformation.
     */
    private String client_client_id = "";
    /**
     * coupon_id identifies the coupon in all three server calls; status is used only in onCreate
     * to pick the btnActivate label.
     */
    private String coupon_id = "", status = "";

    /**
     * Selected holds the courses the coupon currently applies to (getCurrentCourses) and
     * unselected holds the rest (getFinalCourses); row taps mutate both, and addcouponToCourse
     * sends them as they stand.
     */
    private List<FinalCourse> selectedCourseList, unselectedCourseList;
    /**
     * Prefixed to flat-amount discounts; percent discounts ignore it.
     */
    private String currency_symbol;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        // Binding must come before setActivityText, which writes to the bound btnDelete and
        // tvDoneBatches fields.
        ButterKnife.bind(this);
        mContext = this;

        // Empty lists mean a btnActivate press before the first fetch returns opens an empty
        // picker.
        selectedCourseList = new ArrayList<>();
        unselectedCourseList = new ArrayList<>();

        setActivityText();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", MODE_PRIVATE);
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");

        if (getIntent() != null) {
            coupon_id = getIntent().getStringExtra("coupon_id");
            status = getIntent().getStringExtra("status");
            currency_symbol = getIntent().getStringExtra("currency_symbol");
        }

        // "final" shows the activate label and "current" the deactivate label, compared
        // case-insensitively; any other value keeps the layout's text, and every case opens the
        // same picker in onClick.
        if (status.equalsIgnoreCase("final")) {
            btnActivate.setText(getActivity("activate"));
        } else if (status.equalsIgnoreCase("current")) {
            btnActivate.setText(getActivity("deactivate"));

        }

        // Runs after the intent is read, because the request needs coupon_id.
        getCouponDetails();
    }

    /**
     * Sets static labels from text that getActivity returns for each key; tv_unselected gets the
     * "courses" text as the header of the unselected list.
     */
    public void setActivityText() {
        ((TextView) findViewById(R.id.tv_off)).setText(getActivity("off"));
        ((TextView) findViewById(R.id.tv_unselected)).setText(getActivity("courses"));
        ((TextView) findViewById(R.id.tv_coupons_used_by)).setText(getActivity("coupons_used_by"));
        ((TextView) findViewById(R.id.tv_no_one_used_coupon)).setText(getActivity("no_one_used_coupon"));
        btnDelete.setText(getActivity("delete"));
        tvDoneBatches.setText(getActivity("done"));
    }

    private void getCouponDetails() {
        // When offline only a toast appears: no request is made and the progress bar stays hidden.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService mApiService = new RetroClient().getApiService(mContext);

            // Retrofit's enqueue runs the request off the main thread and delivers the callbacks
            // on the Android main thread, so the views can be updated directly inside them.
            Call<CourseCouponDetailResponse> call = mApiService.getCouponInformation(client_client_id, coupon_id);
            call.enqueue(new Callback<CourseCouponDetailResponse>() {
                @Override
                public void onResponse(Call<CourseCouponDetailResponse> call, Response<CourseCouponDetailResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {

                        // Example: type "percent" with price 15 shows "15%"; any other type with
                        // symbol "$" shows "$15".
                        if (response.body().getResult().getCouponType().equalsIgnoreCase("percent")) {
                            tvRsOff.setText(response.body().getResult().getPrice() + "%");
                        } else
                            tvRsOff.setText(currency_symbol + response.body().getResult().getPrice());

                        // A null or empty count is shown as 0 followed by the coupons_left text.
                        if (response.body().getResult().getNoOfCoupon() != null && !response.body().getResult().getNoOfCoupon().equalsIgnoreCase("")) {
                            tvNoOfCoupons.setText(response.body().getResult().getNoOfCoupon() + " " + getActivity("coupons_left"));
                        } else
                            tvNoOfCoupons.setText("0 " + getActivity("coupons_left"));

                        tvCode.setText(getActivity("code") + ":\n" + response.body().getResult().getCouponCode());

                        // Values containing '-' are shown as-is; others go through Long.parseLong
                        // and Utility.getDateZone. A non-numeric or null value throws here and is
                        // caught, leaving tvValidTill unchanged while the course lists below still
                        // load.
                        try {
                            // Dates containing '-' are already formatted; otherwise the value is a timestamp
                            if (response.body().getResult().getValidTill().contains("-")) {
                                tvValidTill.setText(getActivity("valid_till") + ":\n" + response.body().getResult().getValidTill());
                            } else
                                tvValidTill.setText(getActivity("valid_till") + ":\n" + Utility.getDateZone(getApplicationContext(), Long.parseLong(response.body().getResult().getValidTill())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The card is shown only when the coupon applies to no course.
                        if (response.body().getResult().getCurrentCourses().size() > 0)
                            cvCouponUnused.setVisibility(View.GONE);
                        else
                            cvCouponUnused.setVisibility(View.VISIBLE);

                        // Replaces both lists wholesale with server data, dropping any moves made
                        // in the picker. The picker rows are not redrawn here, only on the next
                        // btnActivate press.
                        selectedCourseList = response.body().getResult().getCurrentCourses();
                        unselectedCourseList = response.body().getResult().getFinalCourses();

                    } else {
                        // Covers both a non-2xx status and an empty body.
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<CourseCouponDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    @OnClick({R.id.ivBack, R.id.btnDelete, R.id.btnActivate, R.id.tvDoneBatches})
    public void onClick(View v) {
        // Each bound view routes to one action; the back icon and the system back both end in
        // onBackPressed.
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvDoneBatches:
                addcouponToCourse();
                break;

            case R.id.btnActivate:
                // Hidden so the empty-coupon card does not show alongside the picker.
                if (cvCouponUnused.getVisibility() == View.VISIBLE)
                    cvCouponUnused.setVisibility(View.GONE);

                // Both containers are cleared first so repeated presses do not stack duplicate
                // rows.
                llUnselectedBatch.removeAllViews();
                llSelectedBatch.removeAllViews();

                // Each add call also rewrites tvSelected, so after both loops it shows the final
                // selected count.
                for (int i = 0; i < unselectedCourseList.size(); i++) {
                    addUnselectedCourses(unselectedCourseList.get(i));
                }

                for (int i = 0; i < selectedCourseList.size(); i++) {
                    addSelectedCourses(selectedCourseList.get(i));
                }

                cvSelectBatches.setVisibility(View.VISIBLE);
                break;

            case R.id.btnDelete:
                deleteCoupon();
                break;
        }
    }

    /**
     * Serialises both lists to JSON arrays of FinalCourse and posts them with the coupon id; only
     * success == 1 in the body counts as saved.
     */
    private void addcouponToCourse() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService mApiService = new RetroClient().getApiService(mContext);

            String selectedCourse = new Gson().toJson(selectedCourseList, new TypeToken<ArrayList<FinalCourse>>() {
            }.getType());

            String UnselectedCourse = new Gson().toJson(unselectedCourseList, new TypeToken<ArrayList<FinalCourse>>() {
            }.getType());

            Call<SuccessResponse> call = mApiService.addcouponToCourse(coupon_id, selectedCourse, UnselectedCourse);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Toast.makeText(mContext, "Data added successfully", Toast.LENGTH_SHORT).show();

                            if (cvSelectBatches.getVisibility() == View.VISIBLE)
                                cvSelectBatches.setVisibility(View.GONE);

                            // Re-fetching resets both lists and the text views to what the server
                            // now holds.
                            getCouponDetails();
                        } else
                            Toast.makeText(mContext, "Data not added", Toast.LENGTH_SHORT).show();

                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity; this method is also how
        // deleteCoupon closes the screen.
        super.onBackPressed();
        Utility.hideKeyboard(ActivityCouponDetail.this);
        finish();
    }

    public void addUnselectedCourses(FinalCourse courseDetail) {
        // Passing the container gives the row its layout params, while attachToRoot false leaves
        // adding it to the explicit addView below.
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch, llUnselectedBatch, false);

        TextView tvBatchName = layout.findViewById(R.id.tv_batch_name);
        tvBatchName.setText(courseDetail.getCourseTitle());

        llUnselectedBatch.addView(layout);

        // The listener captures this course and row. Example: tapping "Maths" appends it to
        // selectedCourseList, removes it from unselectedCourseList by equals, drops this row and
        // adds a new row at the bottom of the selected container.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCourseList.add(courseDetail);
                unselectedCourseList.remove(courseDetail);
                llUnselectedBatch.removeView(layout);
                addSelectedCourses(courseDetail);
            }
        });

        // The count is concatenated directly before the label text, e.g. 3 selected courses give
        // "3" followed by the "selected" text.
        tvSelected.setText(selectedCourseList.size() + getActivity("selected"));
    }

    public void addSelectedCourses(FinalCourse courseDetail) {
        // Builds the same row layout as the unselected list, but tints it with
        // getVariantThreeColor to mark it as selected.
        View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch, llSelectedBatch, false);

        TextView tvBatchName = layout.findViewById(R.id.tv_batch_name);
        tvBatchName.setText(courseDetail.getCourseTitle());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Do something for lollipop and above versions
            tvBatchName.getBackground().setTint(getVariantThreeColor());
        } else {
            // do something for phones running an SDK before lollipop
            tvBatchName.setBackgroundColor(getVariantThreeColor());
        }
        llSelectedBatch.addView(layout);

        // The mirror of the unselected row's listener: the course goes back to
        // unselectedCourseList and a fresh row is appended to the unselected container.
        layout.setOnClickListener(v -> {
            unselectedCourseList.add(courseDetail);
            selectedCourseList.remove(courseDetail);
            llSelectedBatch.removeView(layout);
            addUnselectedCourses(courseDetail);
        });

        // Posted so the scroll runs after the new row has been laid out; scrolling immediately
        // would use the old content height and miss the last row.
        svSelectedBatches.post(() -> svSelectedBatches.fullScroll(View.FOCUS_DOWN));
        tvSelected.setText(selectedCourseList.size() + getActivity("selected"));
    }


    private void deleteCoupon() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService mApiService = new RetroClient().getApiService(mContext);



            // Only the coupon id is sent; the delete call does not use the client id.
            Call<SuccessResponse> call = mApiService.deleteCoupon(coupon_id);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);

                    // Only the HTTP status is checked, not the body's success flag. A non-2xx
                    // reply just hides the progress bar with no message.
                    if (response.isSuccessful()){
                        Toast.makeText(mContext, "Coupon deleted successfully", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

}
