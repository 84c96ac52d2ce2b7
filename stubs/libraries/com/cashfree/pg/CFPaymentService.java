// Stand-in for the Cashfree payment gateway SDK (com.cashfree.pg:android-sdk), which is not served here: only the
// members the app calls.
// It never pays: doPayment keeps the request where a test can read it and starts nothing, so no success comes back.
package com.cashfree.pg;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CFPaymentService {

    public static final int REQ_CODE = 9919;

    private static final CFPaymentService INSTANCE = new CFPaymentService();
    private static volatile Request lastRequest;

    /** What the app asked to pay for: the order parameters, the order token and "PROD" or "TEST". */
    public record Request(Map<String, String> params, String token, String stage) {
    }

    private CFPaymentService() {
    }

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    public void doPayment(Activity activity, Map<String, String> params, String token, String stage) {
        // The activity is ignored; the real SDK starts its payment screen from it.
        lastRequest = new Request(Collections.unmodifiableMap(new HashMap<>(params)), token, stage);
    }

    /** The last payment request, or null if none was made. */
    public static Request getLastRequest() {
        return lastRequest;
    }
}
