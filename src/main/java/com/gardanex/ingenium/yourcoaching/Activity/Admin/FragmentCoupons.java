/*
 * Shows the institute's coupons in a RecyclerView that makes up the fragment's whole view. The
 * list is fetched again on every onResume and replaces the rows shown. A click opens
 * ActivityCouponDetail with the coupon's id, status and currency symbol. The currency maps built
 * in onCreateView serve both the adapter and that symbol lookup.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.AddCouponAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.couponList.CouponListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.couponList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The institute's coupons, a tab of the course area (ActivityCreateCourse); a coupon opens its detail, where it is put on courses or deleted. */
public class FragmentCoupons extends BaseFragment implements ItemClickViewPositionListener {
    /**
     * Shared with the adapter and only changed in place, so the adapter keeps seeing it.
     */
    private final ArrayList<Result> coupons = new ArrayList<>();
    /**
     * Each map holds one currency's ISO code and English symbol, for example "USD" and "$".
     */
    private final ArrayList<Map> currencies = new ArrayList<>();
    private AddCouponAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView, because it is cast directly.
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.fragment_coupons, container, false);
        // Map.of gives an immutable two-key map for each currency Java knows.
        for (Currency c : Currency.getAvailableCurrencies()) currencies.add(Map.of("currency_code", c.getCurrencyCode(), "currency_symbol", c.getSymbol(Locale.ENGLISH)));
        adapter = new AddCouponAdapter(getActivity(), coupons, currencies);
        adapter.setClickListener(this);
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.setAdapter(adapter);
        return view;
    }

    /** Also back from a coupon, which may have been put on courses or deleted there. */
    @Override
    public void onResume() {
        super.onResume();
        // The client id comes from BaseFragment. The request runs on every resume, so changes made
        // on the detail screen show up on return.
        new RetroClient().getApiService(getActivity()).getCouponsOfCoaching(getClientID()).enqueue(new Callback<CouponListResponse>() {
            @Override
            public void onResponse(Call<CouponListResponse> call, Response<CouponListResponse> response) {
                // A missing body or result keeps the previous list on screen.
                if (response.body() == null || response.body().getResult() == null) {
                    Utility.showToast(getActivity(), "No data found");
                    return;
                }
                // The rows are replaced in place and the whole set is notified, because the new
                // list may differ at any position.
                coupons.clear();
                coupons.addAll(response.body().getResult());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CouponListResponse> call, Throwable t) {
                Utility.showToast(getActivity(), getString(R.string.generic_failure_msg));
            }
        });
    }

    @Override
    public void onItemClick(int position, String couponId) {
        Result coupon = coupons.get(position);
        startActivity(new Intent(getActivity(), ActivityCouponDetail.class).putExtra("coupon_id", couponId).putExtra("status", coupon.getStatus())
                .putExtra("currency_symbol", Utility.getCurrencySymbol(getActivity(), currencies, coupon.getCouponCurrency())));
    }
}
