/*
 * Loads the client's Cashfree payout account from the backend and shows it as a fixed set of
 * label/value rows. onCreate binds the views, then starts the Retrofit request. The response
 * callback copies the vendor and bank values into fields, builds the row list and attaches a fresh
 * adapter. The edit button later reads those same fields and forwards them to EditCashFreeDetails,
 * so what it sends depends on whether a successful response has arrived yet.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.InfoAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResponseResult;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResultInfo;
import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.ClientInfoArray;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashFreeDetails extends BaseActivity {


    /**
     * ButterKnife injects these views in onCreate, so they are null before bind runs.
     */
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
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    @BindView(R.id.rvInfo)
    RecyclerView rvInfo;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    /**
     * Rows shown in rvInfo, rebuilt from scratch on each successful response.
     */
    private List<ClientInfoArray> infoList;
    /**
     * Raw values from the last successful response, kept so the edit screen gets them unformatted;
     * until that response arrives they are null and are forwarded as null extras.
     */
    private String account_holder_name,phone_number,email_id,account_number,ifsc_code,payment_model;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_free_details);

        // Binding has to happen before getAccountDetails, which touches pbLoad and later rvInfo.
        ButterKnife.bind(this);
        mContext = this;
        infoList = new ArrayList<>();

        getAccountDetails();
    }

    public void setText() {
        // Both texts are looked up through BaseActivity's getActivity with string keys.
        tvHeading.setText(getActivity("my_display_page"));
        TextView tv_info = (TextView)findViewById(R.id.tv_info);
        tv_info.setText(getActivity("info"));

    }

    private void setInfoAdapter(List<ClientInfoArray> infoList) {
        // Scrolling is disabled in both directions, so the rows never scroll inside the
        // RecyclerView itself.
        rvInfo.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new adapter is built on every call rather than updating an existing one.
        InfoAdapter infoAdapter = new InfoAdapter(mContext, infoList);
        rvInfo.setAdapter(infoAdapter);
    }

    private void getAccountDetails() {
        // When offline, only a toast is shown, and the progress bar and list stay untouched.
        if (Utility.isNetworkConnectedSimple(mContext)) {

            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            // The client id and the production/development flag from BaseActivity choose which
            // account the backend returns.
            Call<ResponseResult> call = retroClient.getApiService(mContext).getCashFreeAccountDetails(getClientId(),getProductionOrDevelopment());
            call.enqueue(new Callback<ResponseResult>() {
                @Override
                public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {

                    // The progress bar is hidden first so it clears on every response; a non-2xx
                    // status or empty body leaves the screen blank with no message.
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {

                        // Only success == 1 is treated as having vendor details; any other value
                        // reads status, sub-code and message from the same result object instead.
                        if (response.body().getSuccess() == 1) {

                            // Clearing avoids duplicated rows if this callback runs again on the
                            // same list.
                            if(infoList.size()>0)
                            {
                                infoList.clear();
                            }
                            ResultInfo result = response.body().getResult();


                            account_holder_name = result.getVendorDetails().getBank().getAccountHolder();
                            phone_number = result.getVendorDetails().getPhone();
                            email_id = result.getVendorDetails().getEmail();
                            account_number = result.getVendorDetails().getBank().getAccountNumber();
                            ifsc_code = result.getVendorDetails().getBank().getIfsc();
                            payment_model = result.getPayment_gateway();
                            String paymentModelText;
                            // Only the exact key "cashfree" gives the student-pays sentence; any
                            // other key gives the institute-pays one, while the raw key stays in
                            // payment_model.
                            if(payment_model.equals("cashfree")) paymentModelText ="Student will bear Cashfree payment getway charges." ;
                            else paymentModelText = "Institute will bear the Cashfree payment getway charges.";

                            // Insertion order is the on-screen row order.
                            infoList.add(new ClientInfoArray("Account Holder Name",account_holder_name));
                            infoList.add(new ClientInfoArray("Phone Number",phone_number));
                            infoList.add(new ClientInfoArray("Email Id",email_id));
                            infoList.add(new ClientInfoArray("Account Number",account_number));
                            infoList.add(new ClientInfoArray("IFSC Code",ifsc_code));
                            infoList.add(new ClientInfoArray("Payment Model",paymentModelText));

                            setInfoAdapter(infoList);

                        } else {
                            ResultInfo result = response.body().getResult();
                            // For example, status "ERROR", sub-code "404" and message "Not found"
                            // toast as "ERROR 404: Not found".
                            Utility.showToast(CashFreeDetails.this,result.getStatus()+" "+result.getSubCode()+": "+result.getMessage());
                        }



                    }
                }

                @Override
                public void onFailure(Call<ResponseResult> call, Throwable t) {
                    // Retrofit calls this for network errors or a response it could not convert,
                    // not for HTTP error codes.
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @OnClick({R.id.ivBack, R.id.llEdit})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivBack:
                finish();
                onBackPressed();
                break;
            case R.id.llEdit:
                // The six raw fields are forwarded, with payment_model as the backend key rather
                // than the display sentence.
                Intent intent = new Intent(CashFreeDetails.this, EditCashFreeDetails.class);
                intent.putExtra("account_holder_name",account_holder_name);
                intent.putExtra("phone_number",phone_number);
                intent.putExtra("email_id",email_id);
                intent.putExtra("account_number",account_number);
                intent.putExtra("ifsc_code",ifsc_code);
                intent.putExtra("payment_model",payment_model);

                startActivity(intent);
                break;
        }
    }

}
