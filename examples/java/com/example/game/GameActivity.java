/*
 * Chains the SDK's main flow: onCreate initialises JGGSDK for production and then logs in. The
 * login callback logs the session token and calls buyGems, whose purchase callback passes the new
 * transaction id to verifyPurchase. Each step starts only from the previous step's success
 * callback. Every failure goes to logError, which logs at error level under TAG.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bravivio.androidsdk.Environment;
import com.bravivio.androidsdk.JGGSDK;
import com.bravivio.androidsdk.dataclasses.PaymentItem;
import com.bravivio.androidsdk.dataclasses.PurchaseRequest;
import com.bravivio.androidsdk.networking.results.JGGError;

/**
 * An example game: it starts the SDK, signs in, buys a pack of gems and verifies the purchase,
 * logging each answer.
 */
public class GameActivity extends Activity {
    /**
     * ExampleRunner reads this tag's entries, ending its run on a "verified" line or any
     * error-level entry.
     */
    public static final String TAG = "ExampleGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JGGSDK.init("example-game", "example-attribution", Environment.PRODUCTION, this);
        JGGSDK.login(session -> {
            Log.i(TAG, "signed in, session token " + session.accessToken);
            buyGems();
        }, this::logError, this);
    }

    private void buyGems() {
        PurchaseRequest request = new PurchaseRequest();
        request.callbackUrl = "https://game.example/purchase-callback";
        request.products.add(new PaymentItem("GEM_PACK", "100 Gems", 0.99, 1,
                "https://game.example/gems.png", "A pack of 100 gems"));
        JGGSDK.makePurchase(request, result -> {
            Log.i(TAG, "purchase: transaction " + result.transactionId + ", status " + result.status);
            JGGSDK.verifyPurchase(result.transactionId,
                    status -> Log.i(TAG, "verified: transaction " + status.transactionId + ", status " + status.status),
                    this::logError);
        }, this::logError, this);
    }

    private void logError(JGGError error) {
        Log.e(TAG, error.debugString());
    }
}
