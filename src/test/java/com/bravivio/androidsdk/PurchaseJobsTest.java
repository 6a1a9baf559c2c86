/*
 * Checks the purchase calls of JGGSDK against the local backend. makePurchase and makeCredit
 * create a transaction, open a WebViewActivity page and pass the transaction the page returns to
 * the result listener. A rewarded product skips the page entirely. verifyPurchase reads a
 * transaction's status, server errors go to the error listener, and taps repeated too soon are
 * dropped. The tests that do not sign in first rely on the backend rejecting the unsigned request
 * with 401.
 */
package com.bravivio.androidsdk;

import android.content.Intent;
import android.net.Uri;

import com.bravivio.androidsdk.dataclasses.PurchaseResult;
import com.bravivio.androidsdk.dataclasses.TransactionStatus;
import com.bravivio.androidsdk.networking.results.JGGError;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PurchaseJobsTest extends SdkTestBase {
    @Test
    public void makePurchaseOpensTheConfirmPageAndHandsOnItsResult() throws Exception {
        String token = login().accessToken;
        Box<PurchaseResult> result = new Box<>();
        JGGSDK.makePurchase(request("GEMS"), result, new Box<JGGError>(), activity);
        Intent page = awaitStarted();
        String uri = page.getStringExtra("uri");
        // Only the prefix is fixed because the transactionId at the end differs for each
        // transaction; lastAuthorization shows the request carried the session token as its
        // Authorization header.
        assertTrue(uri, uri.startsWith("https://" + backend.host()
                + "/confirm-purchase/?gameId=game-1&attributionId=attr-1&accessToken=" + token + "&transactionId="));
        assertEquals(token, backend.lastAuthorization());
        finishPage(page);
        // result is filled only once finishPage has let the page hand the transaction back; its id
        // must match the one in the page address, and it is Pending because GEMS was not marked
        // rewarded.
        assertEquals(Uri.parse(uri).getQueryParameter("transactionId"), result.value.transactionId);
        assertEquals("Pending", result.value.status);
    }

    @Test
    public void aRewardedTransactionGoesStraightBackToTheListener() throws Exception {
        login();
        // A product passed to markRewarded makes the transaction Rewarded, so the listener gets it
        // without any page and rewardTransactionId ends up empty.
        backend.markRewarded("REWARDED_GEMS");
        Box<PurchaseResult> purchase = new Box<>();
        JGGSDK.makePurchase(request("REWARDED_GEMS"), purchase, new Box<JGGError>(), activity);
        idleUntil(() -> purchase.value != null);
        assertEquals("Rewarded", purchase.value.status);
        assertEquals("", getStatic("rewardTransactionId"));

        // clickTimer is zeroed so the second call is not dropped as a repeated tap right after the
        // first.
        setStatic("clickTimer", 0L);
        Box<PurchaseResult> credit = new Box<>();
        JGGSDK.makeCredit(request("REWARDED_GEMS"), credit, new Box<JGGError>(), activity, true);
        idleUntil(() -> credit.value != null);
        assertEquals("Rewarded", credit.value.status);
        // nextStarted gives null only when no intent is queued, so neither rewarded call started
        // an activity.
        assertNull(nextStarted());
    }

    @Test
    public void aServerErrorReachesTheErrorListener() throws Exception {
        Box<JGGError> error = new Box<>();
        // Without login the request has no session token, so the backend answers 401 and its
        // message arrives non-empty in the error listener.
        JGGSDK.makePurchase(request("GEMS"), new Box<PurchaseResult>(), error, activity);
        idleUntil(() -> error.value != null);
        assertEquals(401, error.value.statusCode);
        assertTrue(error.value.message.length() > 0);
    }

    @Test
    public void makeCreditGoesThroughCreateZAndTheSdkCallbackPage() throws Exception {
        login();
        Box<PurchaseResult> result = new Box<>();
        JGGSDK.makeCredit(request("GEMS"), result, new Box<JGGError>(), activity, true);
        Intent page = awaitStarted();
        // lastRequestPath shows the transaction was created through transaction/createZ; with the
        // last argument true the page is sdk-callback and its address ends with showReturnBtn=1.
        assertEquals("/transaction/createZ", backend.lastRequestPath());
        String uri = page.getStringExtra("uri");
        assertTrue(uri, uri.startsWith("https://" + backend.host() + "/sdk-callback/?gameId=game-1"));
        assertTrue(uri, uri.endsWith("&showReturnBtn=1"));
        finishPage(page);
        assertEquals("Pending", result.value.status);
    }

    @Test
    public void verifyPurchaseAnswersThePaidStatusOrAnError() throws Exception {
        login();
        Box<PurchaseResult> purchase = new Box<>();
        JGGSDK.makePurchase(request("GEMS"), purchase, new Box<JGGError>(), activity);
        finishPage(awaitStarted());
        // purchase.value is set only after the page finished, so markPaid runs then; an id the
        // backend never issued gives 404 instead of a status.
        backend.markPaid(purchase.value.transactionId);
        Box<TransactionStatus> status = new Box<>();
        JGGSDK.verifyPurchase(purchase.value.transactionId, status, new Box<JGGError>());
        Box<JGGError> unknown = new Box<>();
        JGGSDK.verifyPurchase("no-such-transaction", new Box<TransactionStatus>(), unknown);
        idleUntil(() -> status.value != null && unknown.value != null);
        assertEquals("Paid", status.value.status);
        assertEquals(404, unknown.value.statusCode);
    }

    @Test
    public void repeatedTapsAreIgnored() throws Exception {
        Box<JGGError> first = new Box<>();
        // This first call is not signed in and later fails with 401; the second, made right after,
        // is dropped, which shows as the SDK not taking tooSoon as its listener.
        JGGSDK.makePurchase(request("GEMS"), new Box<PurchaseResult>(), first, activity);
        Box<PurchaseResult> tooSoon = new Box<>();
        JGGSDK.makePurchase(request("GEMS"), tooSoon, new Box<JGGError>(), activity);
        assertNotSame(tooSoon, JGGSDK.purchaseResultListener);
        idleUntil(() -> first.value != null);

        // a second later, a tap goes through unless a reward is pending
        setStatic("clickTimer", System.currentTimeMillis() - 1500);
        // 1.5 s after the last tap, with rewardTransactionId holding an id, makeCredit is still
        // dropped.
        setStatic("rewardTransactionId", "rewarded-transaction");
        Box<PurchaseResult> whileRewardPending = new Box<>();
        JGGSDK.makeCredit(request("GEMS"), whileRewardPending, new Box<JGGError>(), activity, false);
        assertNotSame(whileRewardPending, JGGSDK.PurchaseResultListener);

        // 20 s after the last tap the call goes through even though rewardTransactionId still
        // holds the same id; waiting for its 401 lets the request end inside this test.
        setStatic("clickTimer", System.currentTimeMillis() - 20_000);
        Box<PurchaseResult> later = new Box<>();
        Box<JGGError> laterError = new Box<>();
        JGGSDK.makeCredit(request("GEMS"), later, laterError, activity, false);
        assertSame(later, JGGSDK.PurchaseResultListener);
        idleUntil(() -> laterError.value != null);
    }
}
