/*
 * Checks that UI texts fetched from the backend's activity-text call, once saved through a running
 * activity, come back from getActivity under their keys.
 */
package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWebView;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import retrofit2.Response;

public class CoreTest extends ScreenTestBase {

    @Test
    public void uiTextsOfTheBackendAreWhatGetActivityReturns() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(ActivityWebView.class).setup().get();
        // execute() runs the call synchronously on the test thread, so the body is already there
        // when the next line saves it.
        Response<SignUpResponse> response = new RetroClient().getApiService(activity).getActivityText("1.0").execute();
        activity.saveActivity(response.body().getResult(), activity.getApplicationContext());
        // Both lookups read what saveActivity stored, so they can pass only because saving comes
        // first.
        assertEquals("Powered by", activity.getActivity("powered_by"));
        assertEquals("Add batch", activity.getActivity("add_batch"));
    }
}
