/*
 * Runs the welcome screen: a horizontally paging card carousel that advances by itself, plus
 * buttons to sign in or to browse as a visitor. onCreate stores the root URL in preferences, sets
 * button labels and listeners, and then builds the carousel. The carousel's Handler reposts a
 * runnable every 5 seconds until onDestroy clears it. SpeedyLinearLayoutManager sets the duration
 * of the smooth scroll used for each automatic advance. Sign-in opens ActivityLoginByNumber
 * directly, while skip first fetches the client's ad data and opens ActivityClientAd only when the
 * backend reports success.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterWelcomePageCards;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ActivityWelcomePage extends BaseActivity implements View.OnClickListener {

    /**
     * Reassigned on every construction, so it points at the most recently created instance.
     */
    public static Activity fa;
    AppCompatButton button_sign_in;
    TextView button_skip;
    /**
     * Kept so onDestroy can cancel the repeating carousel runnable.
     */
    private Handler cardsHandler;
    public ActivityWelcomePage() {
        fa = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);

        // apply() writes to disk asynchronously, but reads from the same SharedPreferences see the
        // new value at once.
        String root_url = getRootUrl();
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("root_url", root_url);
        editor.apply();

        init();
        setCardsAtTop();
    }

    @Override
    protected void onDestroy() {
        // Without this, the runnable keeps reposting itself every 5 seconds after the activity is
        // gone, holding the RecyclerView and layout manager it captured.
        if (cardsHandler != null) cardsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void init() {
        button_skip = findViewById(R.id.button_skip);
        // Labels come from getActivity looked up by key rather than from text in the layout.
        button_skip.setText(getActivity("skip"));
        button_sign_in = findViewById(R.id.button_sign_in);
        button_sign_in.setText(getActivity("login_signup"));
        ((TextView) findViewById(R.id.tv_welcome_to)).setText(getActivity("welcome_to"));
        button_sign_in.setOnClickListener(this);
        button_skip.setOnClickListener(this);
    }

    public void setCardsAtTop(){
        final RecyclerView rv_cards=findViewById(R.id.rv_cards);

        ScrollingPagerIndicator indicator = findViewById(R.id.indicator);
        rv_cards.setAdapter(new AdapterWelcomePageCards( this,this));
        final LinearLayoutManager layoutManager =
                new SpeedyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_cards.setLayoutManager(layoutManager);

        // PagerSnapHelper settles each fling on a single card, and the indicator tracks the same
        // RecyclerView, showing 3 dots at a time.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv_cards);
        indicator.attachToRecyclerView(rv_cards);
        indicator.setVisibleDotCount(3);
        indicator.setDotColor(this.getResources().getColor(R.color.black_eight_seven));
        indicator.setSelectedDotColor(getAccentColor());

        // auto-advance the cards every 5 seconds, wrapping back to the first one
        final Handler handler = new Handler();
        cardsHandler = handler;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The last visible position is reduced modulo 3. At 0 it scrolls to 1, at 1 to 2,
                // and at 2 back to 0. While a card is half-scrolled, the last visible position is
                // the incoming card.
                int position = layoutManager.findLastVisibleItemPosition() % 3;
                if (position == 2) rv_cards.smoothScrollToPosition(0);
                else rv_cards.smoothScrollToPosition(position + 1);
                // Reposting from inside run keeps the cycle going; the first post is made after
                // this definition.
                handler.postDelayed(this, 5000);
            }
        };

        handler.postDelayed(runnable, 5000);
    }

    /**
     * Changes only the timing of smoothScrollToPosition; layout and measuring stay as in
     * LinearLayoutManager.
     */
    public class SpeedyLinearLayoutManager extends LinearLayoutManager {

        /**
         * LinearSmoothScroller's own default is 25 ms per inch, so 100 makes each scroll take four
         * times as long.
         */
        private static final float MILLISECONDS_PER_INCH = 100f;

        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                         int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return super.computeScrollVectorForPosition(targetPosition);
                        }

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            // Gives milliseconds per pixel. On a 400 dpi screen this is 0.25 ms,
                            // so a 1000-pixel card takes about 250 ms to pass.
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }
                    };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this listener; any other view id matches no case and does nothing.
        switch (view.getId()){
            case R.id.button_sign_in:
                Intent sign_intent = new Intent(this, ActivityLoginByNumber.class);
                // The extra marks this launch with "welcome". This activity is not finished, so
                // back returns to it.
                sign_intent.putExtra("fromWhere", "welcome");
                startActivity(sign_intent);
                break;
            case R.id.button_skip:
                // a visitor sees the institute's page: its sections, in the order the backend gives them
                new RetroClient().getApiService(this).getClientAd(getClientId()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        // A null body shows the same generic failure toast as a network failure.
                        if (response.body() == null) {
                            Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                            return;
                        }
                        // Any other success value ends silently, with no screen change and no
                        // message.
                        if (response.body().getSuccess() == 1.0) {
                            Map mapClientAd = response.body().getResult();
                            Intent skip_intent = new Intent(ActivityWelcomePage.this, ActivityClientAd.class);
                            // The map is passed whole as a Serializable extra, and its keys are
                            // sent separately as a string list.
                            skip_intent.putExtra("mapClientAd", (Serializable) mapClientAd);
                            skip_intent.putStringArrayListExtra("arrayList", new ArrayList<String>(mapClientAd.keySet()));
                            startActivity(skip_intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                    }
                });
                break;
        }
    }
}
