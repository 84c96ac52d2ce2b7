package com.gardanex.ingenium.yourcoaching.Activity.Backend;

import com.gardanex.ingenium.yourcoaching.Model.response.ipresponse.IpResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** Looks up the device's location and currency from its IP address. */
public interface IpApiService {
    @GET
    Call<IpResponse> getIp(@Url String url);
}
