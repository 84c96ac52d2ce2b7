/*
 * Declares a Retrofit form POST to getStates that sends authorization, accept and country_id as
 * form fields and returns a list of StateListResponse.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Backend;

import com.gardanex.ingenium.yourcoaching.Model.response.StateListResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The states of a country, for regional course prices. */
public interface RegionalApiService {
    /**
     * The authorization and accept values travel as form fields, not as HTTP headers.
     */
    @FormUrlEncoded
    @POST("getStates")
    Call<ArrayList<StateListResponse>> getStates(@Field("authorization") String authorization, @Field("accept") String accept, @Field("country_id") String country_id);
}
