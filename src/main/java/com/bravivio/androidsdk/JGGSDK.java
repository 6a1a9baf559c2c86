/*
 * Runs a game's account, payment and floating-menu features through one static facade whose fields
 * hold all shared state. init stores the game and attribution ids and the environment, then builds
 * the floating ball, menu and status bar on the ZalreVanManager singleton. login first runs a
 * version check, then opens the login page in WebViewActivity; the page's JSON reply becomes the
 * Session whose token starts two Handler loops, config polling and a keep-online check.
 * makePurchase and makeCredit create a transaction and either report a rewarded result at once or
 * open a confirmation page whose reply reaches a listener held in a static field. init must run
 * before login, because config polling reads mActivity and the float menu that init sets up.
 */
package com.bravivio.androidsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import json.GsonHelper;

import app.net.ApiHosts;

import util.PrefsUtil;

import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.CreateTransactionResult;
import com.bravivio.androidsdk.dataclasses.GetSdkConfigsResult;
import com.bravivio.androidsdk.dataclasses.KeepOnlineStatusResult;
import com.bravivio.androidsdk.dataclasses.PurchaseRequest;
import com.bravivio.androidsdk.dataclasses.PurchaseResult;
import com.bravivio.androidsdk.dataclasses.Session;
import com.bravivio.androidsdk.dataclasses.TransactionStatus;
import com.bravivio.androidsdk.dataclasses.VersionCheckResult;
import com.bravivio.androidsdk.floatballwidget.floatball.FloatBall;
import com.bravivio.androidsdk.floatballwidget.floatball.StatusBarView;
import com.bravivio.androidsdk.floatballwidget.menu.FloatMenu;
import com.bravivio.androidsdk.networking.results.JGGError;

import zalrevan.ZalreVanManager;

import config.MenuConfig;

import sdk.requests.CreateTransactionAltTask;
import sdk.requests.CreateTransactionTask;
import sdk.requests.GetSdkConfigsTask;
import sdk.requests.KeepOnlineStatusTask;
import sdk.requests.TransactionStatusTask;
import sdk.requests.VersionCheckTask;

/**
 * All members are static, so each call shares one set of listeners, contexts and timers per
 * process. A second purchase started before the first finishes replaces the first one's stored
 * listener.
 */
public class JGGSDK {
    /**
     * The floating menu's item actions; ZalreVanManager's click listener is one of these.
     */
    public interface FloatMenuActionListener {
        void onClickBack(ZalreVanManager handler);

        void onClickLogo(ZalreVanManager handler);

        void onClickMsg(ZalreVanManager handler);

        void onClickCredit(ZalreVanManager handler);

        void onClickApk(ZalreVanManager handler);

        void onClickChat(ZalreVanManager handler);

        void onClickAccount(ZalreVanManager handler);

        void onClickSupport(ZalreVanManager handler);

        void onClickNotice(ZalreVanManager handler);
    }

    private static final String TAG = "JGGSDK";
    private static final String VERSION = "1.1.5";
    private static Context adContext;
    /**
     * Pending listener for the makeCredit flow, cleared when its result is delivered. It differs
     * from purchaseResultListener, which the makePurchase flow uses, only by its capital first
     * letter.
     */
    public static ResultListener<PurchaseResult> PurchaseResultListener;
    public static ResultListener<JGGError> PurchaseResultListenerOnError;
    private static Context creditContext;
    private static Context purchaseContext;
    /**
     * Token from the last successful login, read by the keep-online and config requests; it stays
     * null until login's page replies.
     */
    private static String _accessToken;
    /**
     * Nothing resets this, logout included, so init works only once per process.
     */
    private static boolean initialized;
    public static String gameId;
    public static String attributionId;
    public static Activity mActivity;
    private static ResultListener<Session> sessionResultListener;
    public static ResultListener<PurchaseResult> purchaseResultListener;
    public static ResultListener<JGGError> purchaseResultListenerOnError;
    private static Context cachedContext;
    /**
     * Starts at 30000 ms (30 s) and is replaced by each applied config's chatSleep in seconds
     * times 1000. For example, chatSleep 45 gives 45000 ms between config polls.
     */
    private static long configDelayMillis = 30000;
    /**
     * 280000 ms, that is 4 min 40 s, between keep-online checks.
     */
    private static long delayMillis = 280000;
    public static int customerType = 1;
    public static boolean downloadOpenInApp;
    public static String downloadUrl;
    public static boolean chatOpenInApp;
    public static String chatUrl;
    public static boolean isChatItemShow;
    public static boolean isNoticeItemShow;
    private static boolean customerServiceInApp;
    public static String noticeUrl;
    public static boolean noticeInApp;
    public static Context mApplicationContext;
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * the class must first be touched on a thread with a Looper, normally the main thread.
     */
    private static Handler timePostHandler = new Handler();
    // Periodically confirms the session with the server; a 401 ends the process.
    private static Runnable checkATRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "提交服务器，查询accesstoken = ***是否存在，存在，保持登录状态，不保存，直接退出");
            ResultListener<KeepOnlineStatusResult> statusListener = new ResultListener<KeepOnlineStatusResult>() {
                @Override
                public void callback(KeepOnlineStatusResult result) {
                    Log.d(TAG, result.debugString());
                    // Rescheduling only after a reply means checks never overlap. The loop runs
                    // until a 401, logout or a new login removes it.
                    timePostHandler.postDelayed(checkATRunnable, delayMillis);
                }
            };

            ResultListener<JGGError> errorListener = new ResultListener<JGGError>() {
                @Override
                public void callback(JGGError result) {
                    // A 401 means the server rejected the token: the pending check is dropped and
                    // the whole process exits. Any other error, such as a network failure, just
                    // retries after delayMillis.
                    if (result.statusCode == 401) {
                        Log.d(TAG, result.debugString());
                        timePostHandler.removeCallbacks(checkATRunnable);
                        System.exit(0);
                    } else {
                        timePostHandler.postDelayed(checkATRunnable, delayMillis);
                    }
                }
            };
            keepOnlineStatus(_accessToken, statusListener, errorListener);
        }
    };

    /**
     * One step of config polling; getConfig posts this again after each reply, so the loop keeps
     * itself going.
     */
    private static Runnable configRunnable = new Runnable() {
        @Override
        public void run() {
            getConfig();
        }
    };

    /**
     * An empty string means no reward is pending. A Rewarded result sets it and clears it again in
     * the same callback.
     */
    private static String rewardTransactionId = "";
    private static String rewardAccessToken = "";
    private static Boolean rewardCompleted = false;
    private static Boolean showRewardVideo = rewardCompleted;
    /**
     * Starts 10 s in the past, so the first purchase passes the 1-second gate (10000 >= 1000)
     * while no reward is pending.
     */
    private static long clickTimer = System.currentTimeMillis() - 10000;
    /**
     * This initializer and the ones for showRewardVideo and issdkcallback copy rewardCompleted's
     * false, so all three start false.
     */
    private static Boolean rewardLoading = rewardCompleted;
    private static Boolean issdkcallback = rewardLoading;


    /**
     * Logs and ignores any call after the first. The floating ball is built with no background and
     * no log output.
     */
    public static void init(String gameId, String attributionId, Environment env, Activity activity) {
        if (initialized) {
            Log.e(TAG, "The SDK should not be initialized twice!");
        } else {
            JGGSDK.attributionId = attributionId;
            JGGSDK.gameId = gameId;
            // Only the enum's position is stored, so reordering Environment's constants changes
            // which hosts ApiHosts picks.
            ApiHosts.environment = env.ordinal();
            initialized = true;
            mActivity = activity;
            initFloatBall(mActivity, false, false);
        }
    }

    /**
     * Same as the other init, and also keeps the given context in adContext.
     */
    public static void init(String gameId, String attributionId, Environment env, Activity activity, Context context) {
        if (initialized) {
            Log.e(TAG, "The SDK should not be initialized twice!");
        } else {
            JGGSDK.attributionId = attributionId;
            JGGSDK.gameId = gameId;
            ApiHosts.environment = env.ordinal();
            adContext = context;
            mActivity = activity;
            initialized = true;
            initFloatBall(mActivity, false, false);
        }
    }

    /**
     * The context must be an Activity when the server demands an update, because that path casts
     * it to finish it. The session listener is called at most once per login.
     */
    public static void login(ResultListener<Session> listener, ResultListener<JGGError> errListener, Context context) {
        JGGSDK.sessionResultListener = listener;
        JGGSDK.cachedContext = context;
        // The application context is kept because cachedContext is set to null once login
        // finishes, while the session still has to be saved afterwards.
        mApplicationContext = cachedContext.getApplicationContext();
        // Stops any loops from an earlier login so a repeated login does not run two sets of
        // timers.
        timePostHandler.removeCallbacks(checkATRunnable);
        timePostHandler.removeCallbacks(configRunnable);
        ResultListener<VersionCheckResult> versionCheckresultListener = new ResultListener<VersionCheckResult>() {
            @Override
            public void callback(VersionCheckResult result) {
                Log.d(TAG, result.debugString());
                // When an update is required, the update URL opens in an external viewer and the
                // calling activity finishes; the session listener is never called in this case.
                if (result.requireUpdate) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result.updateUrl));
                    cachedContext.startActivity(intent);
                    ((Activity) cachedContext).finish();
                } else {
                    Intent intent = new Intent(cachedContext, WebViewActivity.class);
                    Session session = PrefsUtil.getSession(cachedContext);
                    // For example, gameId G and attributionId A give the login site URL plus
                    // "/?gameId=G&attributionId=A". A stored session appends "&accessToken=T" so
                    // the page can reuse it.
                    String uri = ApiHosts.getSiteUrl("login") + String.format("/?%s=%s&%s=%s", "gameId", gameId, "attributionId", attributionId);
                    if (session != null) {
                        uri += "&accessToken=" + session.accessToken;
                    }
                    intent.putExtra("uri", uri);
                    Log.d(TAG, maskAccessToken(uri));
                    // WebViewActivity calls this back with a JSON string, which is parsed into the
                    // Session.
                    intent.putExtra("callback", new ResultListener<String>() {
                        @Override
                        public void callback(String result) {
                            Log.d(TAG, maskAccessToken(result));
                            GsonHelper hp = new GsonHelper();
                            Session session = hp.fromJson(result, Session.class);
                            // The token is set before getConfig and the keep-online loop start,
                            // because both send it.
                            _accessToken = session.accessToken;
                            getConfig();
                            timePostHandler.postDelayed(checkATRunnable, delayMillis);
                            // Mode 0 is MODE_PRIVATE. This is the same preferences file that
                            // logout clears.
                            mApplicationContext.getSharedPreferences("JGG_SDK_STORAGE", 0)
                                    .edit()
                                    .putString("CACHED_JGG_TOKEN", new GsonHelper().toJson(session))
                                    .apply();

                            if (sessionResultListener != null) {
                                sessionResultListener.callback(session);
                            }
                            // The listener and context are cleared after one use so the finished
                            // login holds no references.
                            sessionResultListener = null;
                            cachedContext = null;

                        }
                    });
                    cachedContext.startActivity(intent);
                }
            }
        };
        // Version errors go to errListener, and the login page opens only after a successful
        // check.
        checkVersion(cachedContext, versionCheckresultListener, errListener);
    }

    public static void makePurchase(
            PurchaseRequest request,
            ResultListener<PurchaseResult> listener,
            ResultListener<JGGError> errListener,
            Context context
    ) {
        // Ignore repeated taps: 1s apart with no pending reward, or 20s apart in any case
        if ((System.currentTimeMillis() - clickTimer) >= 1000 && rewardTransactionId == "" || (System.currentTimeMillis() - clickTimer) >= 20000) {
            clickTimer = System.currentTimeMillis();
            purchaseResultListener = listener;
            purchaseResultListenerOnError = errListener;
            purchaseContext = context;
            adContext = context;
            Session session = PrefsUtil.getSession(context);
            // With no stored session the token is empty, and the confirmation URL then leaves out
            // accessToken.
            String accessToken = session != null ? session.accessToken : "";
            CreateTransactionTask task = new CreateTransactionTask(accessToken, request,
                    new ResultListener<CreateTransactionResult>() {
                        @Override
                        public void callback(CreateTransactionResult result) {
                            rewardAccessToken = accessToken;
                            Log.d(TAG, result.debugString());
                            // A Rewarded status skips the confirmation page entirely.
                            if (result.status != null && result.status.equals("Rewarded")) {
                                showRewardVideo = true;
                                rewardTransactionId = result.transactionId;
                                // No reward video plays here, so the reward ends at once and the listener gets the transaction
                                PurchaseResult pResult = new PurchaseResult();
                                pResult.transactionId = rewardTransactionId;
                                pResult.status = result.status;
                                rewardTransactionId = "";
                                // The listener is taken and its field cleared before the call, so
                                // the listener can start a new purchase from inside its own
                                // callback.
                                ResultListener<PurchaseResult> listener = purchaseResultListener;
                                purchaseResultListener = null;
                                purchaseContext = null;
                                listener.callback(pResult);
                            } else {
                                // The URL has the form
                                // confirm-purchase/?gameId=G&attributionId=A&accessToken=T&transactionId=X.
                                Intent intent = new Intent(purchaseContext, WebViewActivity.class);
                                String uri = ApiHosts.getSiteUrl("confirm-purchase") + String.format("/?%s=%s&%s=%s", "gameId", gameId, "attributionId", attributionId);
                                if (accessToken != null && !accessToken.isEmpty()) {
                                    uri += "&accessToken=" + accessToken;
                                }
                                uri += "&transactionId=" + result.transactionId;
                                intent.putExtra("uri", uri);
                                Log.d(TAG, maskAccessToken(uri));
                                intent.putExtra("callback", new ResultListener<String>() {
                                    @Override
                                    public void callback(String result) {
                                        // The confirmation page's JSON reply becomes the
                                        // PurchaseResult handed to the stored listener, which is
                                        // then cleared.
                                        PurchaseResult pResult = new GsonHelper().fromJson(result, PurchaseResult.class);
                                        ResultListener<PurchaseResult> listener = purchaseResultListener;
                                        purchaseResultListener = null;
                                        purchaseContext = null;
                                        listener.callback(pResult);
                                    }
                                });
                                purchaseContext.startActivity(intent);
                            }
                        }
                    }, errListener);
            task.execute();
        }
    }

    /**
     * Runs the same tap gate and flow as makePurchase, but uses the alternate create task and its
     * own listener and context fields. sdkcallback chooses which page confirms the transaction.
     */
    public static void makeCredit(
            PurchaseRequest request,
            ResultListener<PurchaseResult> listener,
            ResultListener<JGGError> errListener,
            Context context,
            Boolean sdkcallback
    ) {
        // Ignore repeated taps: 1s apart with no pending reward, or 20s apart in any case
        if ((System.currentTimeMillis() - clickTimer) >= 1000 && rewardTransactionId == "" || (System.currentTimeMillis() - clickTimer) >= 20000) {
            clickTimer = System.currentTimeMillis();
            PurchaseResultListener = listener;
            PurchaseResultListenerOnError = errListener;
            creditContext = context;
            // Stored in a static field and read only when the server replies, so a later
            // makeCredit call made before that reply decides the page.
            issdkcallback = sdkcallback;
            adContext = context;
            Session session = PrefsUtil.getSession(context);
            String accessToken = session != null ? session.accessToken : "";
            CreateTransactionAltTask task = new CreateTransactionAltTask(accessToken, request,
                    new ResultListener<CreateTransactionResult>() {
                        @Override
                        public void callback(CreateTransactionResult result) {
                            rewardAccessToken = accessToken;
                            Log.d(TAG, result.debugString());
                            if (result.status != null && result.status.equals("Rewarded")) {
                                showRewardVideo = true;
                                rewardTransactionId = result.transactionId;
                                // No reward video plays here, so the reward ends at once and the listener gets the transaction
                                PurchaseResult pResult = new PurchaseResult();
                                pResult.transactionId = rewardTransactionId;
                                pResult.status = result.status;
                                rewardTransactionId = "";
                                ResultListener<PurchaseResult> listener = PurchaseResultListener;
                                PurchaseResultListener = null;
                                creditContext = null;
                                listener.callback(pResult);
                            } else {
                                Intent intent = new Intent(creditContext, WebViewActivity.class);
                                // With sdkcallback true the URL is
                                // sdk-callback/?gameId=G&attributionId=A&accessToken=T&transactionId=X&showReturnBtn=1;
                                // with false it is the confirm-purchase page, without
                                // showReturnBtn.
                                String baseurl = issdkcallback ? ApiHosts.getSiteUrl("sdk-callback") : ApiHosts.getSiteUrl("confirm-purchase");
                                String uri = baseurl + String.format("/?%s=%s&%s=%s", "gameId", gameId, "attributionId", attributionId);
                                if (accessToken != null && !accessToken.isEmpty()) {
                                    uri += "&accessToken=" + accessToken;
                                }
                                uri += "&transactionId=" + result.transactionId;
                                if (issdkcallback) {
                                    uri += "&showReturnBtn=1";
                                }
                                intent.putExtra("uri", uri);
                                Log.d(TAG, maskAccessToken(uri));
                                intent.putExtra("callback", new ResultListener<String>() {
                                    @Override
                                    public void callback(String result) {
                                        PurchaseResult pResult = new GsonHelper().fromJson(result, PurchaseResult.class);
                                        ResultListener<PurchaseResult> listener = PurchaseResultListener;
                                        PurchaseResultListener = null;
                                        creditContext = null;
                                        listener.callback(pResult);
                                    }
                                });
                                creditContext.startActivity(intent);
                            }
                        }
                    }, errListener);
            task.execute();
        }
    }

    public static void getSdkConfigs(String accessToken, ResultListener<GetSdkConfigsResult> listener,
                                     ResultListener<JGGError> errListener) {
        GetSdkConfigsTask task = new GetSdkConfigsTask(accessToken, listener, errListener);
        task.execute();
    }

    /**
     * Fetches the server config, applies it to the float ball and the static link fields, and
     * schedules the next poll on both success and error. The loop keeps going until logout or a
     * new login removes configRunnable.
     */
    private static void getConfig() {
        ResultListener<GetSdkConfigsResult> getSdkConfigsSuccResultListener = new ResultListener<GetSdkConfigsResult>() {
            @Override
            public void callback(GetSdkConfigsResult result) {
                // A null result or a null showSdkBtn leaves all settings unchanged but still
                // schedules the next poll.
                if (result != null) {
                    if (result.showSdkBtn != null) {
                        if (result.showSdkBtn.android) {
                            ZalreVanManager.SingletonHolder.instance.show();
                        } else {
                            ZalreVanManager.SingletonHolder.instance.hide(false);
                        }
                        // Indexes as read below: 0 support, 1 account, 2 credit, 3 chat, 4 apk, 5
                        // notice. The array needs at least 7 entries, or only the chat visibility
                        // from chatMessage is applied.
                        int[] isShow = result.isShow;
                        ZalreVanManager zalreVanManager = ZalreVanManager.SingletonHolder.instance;
                        // Chat first shows whenever chatMessage >= 0, and is hidden again below
                        // when isShow[3] is not 1.
                        zalreVanManager.floatMenu.setChatItemVisibility(result.chatMessage >= 0);
                        if (isShow.length > 6) {
                            isChatItemShow = isShow[3] == 1;
                            // Red dots are only switched on here and never off. The flag is also
                            // saved to preferences through mActivity, which init set.
                            if (result.chatMessage > 0 && isChatItemShow) {
                                zalreVanManager.floatMenu.setChatItemRedDot(true);
                                PrefsUtil.putValue(mActivity.getApplicationContext(), "isShowChatRed", true);
                            }
                            isNoticeItemShow = isShow[5] == 1;
                            if (result.noticeMessage > 0 && isNoticeItemShow) {
                                zalreVanManager.floatMenu.setNoticeItemRedDot(true);
                                PrefsUtil.putValue(mActivity.getApplicationContext(), "isShowNoticeRed", true);
                            }
                            zalreVanManager.floatMenu.setSupportItemVisibility(isShow[0] == 1);
                            zalreVanManager.floatMenu.setAccountItemVisibility(isShow[1] == 1);
                            zalreVanManager.floatMenu.setCreditItemVisibility(isShow[2] == 1);
                            if (!isChatItemShow) {
                                zalreVanManager.floatMenu.setChatItemVisibility(false);
                            }
                            zalreVanManager.floatMenu.setAPKItemVisibility(isShow[4] == 1);
                            if (!isNoticeItemShow) {
                                zalreVanManager.floatMenu.setNoticeItemVisibility(false);
                            }
                        }
                        // Takes effect right away, because the post at the end of this same
                        // callback already uses the new value.
                        configDelayMillis = result.chatSleep * 1000;
                        customerType = result.customerService.customerType;
                        // The ball shows its red dot when chat or notice has unread messages and
                        // that item is shown. A short isShow array keeps the flags from the
                        // previous poll.
                        zalreVanManager.setRedDot((result.chatMessage > 0 && isChatItemShow) || (result.noticeMessage > 0 && isNoticeItemShow));
                        chatUrl = result.chatLinks.url;
                        chatOpenInApp = result.chatLinks.inApp;

                        downloadUrl = result.apkDownload.url;
                        downloadOpenInApp = result.apkDownload.inApp;

                        // Decides whether showCustomerSupport opens inside the app; before any
                        // config arrives it is false, so support opens in an external viewer.
                        customerServiceInApp = result.customerService.inApp;

                        noticeUrl = result.noticeLinks.url;
                        noticeInApp = result.noticeLinks.inApp;

                        setFloatBallItemClick();
                    }
                }
                timePostHandler.postDelayed(configRunnable, configDelayMillis);
            }
        };

        // Errors keep polling at the current interval.
        ResultListener<JGGError> errCallback = new ResultListener<JGGError>() {
            @Override
            public void callback(JGGError result) {
                timePostHandler.postDelayed(configRunnable, configDelayMillis);
            }
        };

        getSdkConfigs(_accessToken, getSdkConfigsSuccResultListener, errCallback);
    }


    public static void checkVersion(Context context, ResultListener<VersionCheckResult> listener,
                                    ResultListener<JGGError> errListener) {
        VersionCheckTask task = new VersionCheckTask(context, listener, errListener);
        task.execute();
    }

    public static void keepOnlineStatus(String accessToken, ResultListener<KeepOnlineStatusResult> listener,
                                        ResultListener<JGGError> errListener) {
        KeepOnlineStatusTask task = new KeepOnlineStatusTask(accessToken, listener, errListener);
        task.execute();
    }

    /**
     * Looks up a transaction by its id alone; no access token is sent.
     */
    public static void verifyPurchase(String transactionId, ResultListener<TransactionStatus> listener, ResultListener<JGGError> errListener) {
        TransactionStatusTask task = new TransactionStatusTask(transactionId, listener, errListener);
        task.execute();
    }

    /**
     * Stops both loops, clears the stored session, then runs PrefsUtil.init again. It leaves
     * initialized set and the float ball as it is.
     */
    public static void logout(Context context) {
        timePostHandler.removeCallbacks(checkATRunnable);
        timePostHandler.removeCallbacks(configRunnable);
        context.getSharedPreferences("JGG_SDK_STORAGE", 0).edit().clear().apply();
        PrefsUtil.init(context);
    }

    public static String getVersionCode() {
        return VERSION;
    }

    /**
     * Wires the ZalreVanManager singleton to this activity, updates its screen size and only then
     * builds the ball, menu and status bar view. Each uses a 50 dp size at the left-centre
     * position, and a repeat call replaces the earlier views.
     */
    public static void initFloatBall(Activity activity, boolean showBackground, boolean showLog) {
        PrefsUtil.init(activity);
        int defaultSize = PrefsUtil.dpToPx(activity, 50);
        MenuConfig menuConfig = new MenuConfig(defaultSize, showBackground, showLog, MenuConfig.Position.LEFT_CENTER, 0);
        ZalreVanManager zalreVanManager = ZalreVanManager.SingletonHolder.instance;
        zalreVanManager.activity = activity;
        zalreVanManager.context = activity;
        zalreVanManager.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        zalreVanManager.updateScreenSize();
        zalreVanManager.floatBall = new FloatBall(zalreVanManager.activity, zalreVanManager, menuConfig);
        zalreVanManager.floatMenu = new FloatMenu(zalreVanManager.activity, zalreVanManager, menuConfig);
        zalreVanManager.statusBarView = new StatusBarView(zalreVanManager.activity, zalreVanManager);
    }

    private static void setFloatBallItemClick() {
        ZalreVanManager.SingletonHolder.instance.setActionListener(new ZalreVanManager.ClickListener() {
            @Override
            public void onClickBack(ZalreVanManager handler) {
            }

            @Override
            public void onClickLogo(ZalreVanManager handler) {
            }

            @Override
            public void onClickMsg(ZalreVanManager handler) {
            }

            @Override
            public void onClickCredit(ZalreVanManager handler) {
            }

            @Override
            public void onClickApk(ZalreVanManager handler) {
            }

            @Override
            public void onClickChat(ZalreVanManager handler) {
            }

            @Override
            public void onClickAccount(ZalreVanManager handler) {
            }

            @Override
            public void onClickSupport(ZalreVanManager handler) {
            }

            @Override
            public void onClickNotice(ZalreVanManager handler) {
            }
        });
    }

    public static void hideFloatBall() {
        ZalreVanManager.SingletonHolder.instance.hide(false);
    }

    public static void showFloatBall() {
        ZalreVanManager.SingletonHolder.instance.show();
    }

    /**
     * Returns the singleton's shown flag without checking whether init ran.
     */
    public static boolean isShowFloatBall() {
        return ZalreVanManager.SingletonHolder.instance.shown;
    }

    /**
     * Differs from hideFloatBall only by passing true to hide.
     */
    public static void hideFloatBallFromAttach() {
        ZalreVanManager.SingletonHolder.instance.hide(true);
    }

    public static void showFloatBallFromAttach() {
        ZalreVanManager zalreVanManager = ZalreVanManager.SingletonHolder.instance;
        Context mContext = zalreVanManager.context;
        if (mContext == null) {
            return;
        }
        // The ball reappears only when the saved last_status is 1; the default -1, used when
        // nothing was saved, keeps it hidden.
        int lastStatus = (int) PrefsUtil.getValue(mContext, "last_status", -1);
        if (lastStatus == 1) {
            zalreVanManager.show();
        }
    }

    public static void showRedPointFloatBall(boolean isShowRed) {
        ZalreVanManager.SingletonHolder.instance.setRedDot(isShowRed);
    }

    public static void setChatItemVisibility(boolean visibility) {
        ZalreVanManager.SingletonHolder.instance.floatMenu.setChatItemVisibility(visibility);
    }

    /**
     * Does nothing without an activity or with a null or empty uri (TextUtils.isEmpty covers
     * both).
     */
    public static void openLinkInApp(String uri) {
        if (mActivity == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        intent.putExtra("uri", uri);
        Log.d(TAG, uri);
        mActivity.startActivity(intent);
    }

    /**
     * Same guard as openLinkInApp, but the uri opens in an external viewer.
     */
    public static void openLinkOutApp(String uri) {
        if (mActivity == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        mActivity.startActivity(intent);
    }

    private static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // Hides access token values in text that is written to the log.
    private static String maskAccessToken(String text) {
        if (text == null) {
            return null;
        }
        // For example, "x?accessToken=abc&y=1" becomes "x?accessToken=***&y=1", and the JSON text
        // "accessToken":"abc" becomes "accessToken":"***".
        return text.replaceAll("(accessToken\"?\\s*[=:]\\s*\"?)[^&\"]*", "$1***");
    }

    /**
     * Builds game-support/?gameId=G, adds the stored token if there is one, and opens it inside or
     * outside the app depending on the last config. The in-app intent is built on mActivity but
     * started from the given context.
     */
    public static void showCustomerSupport(Context context) {

        String uri = ApiHosts.getSiteUrl("game-support");
        Session session = PrefsUtil.getSession(context);
        uri += String.format("/?%s=%s", "gameId", gameId);
        if (session != null) {
            uri += "&accessToken=" + session.accessToken;
        }
        Intent intent;
        if (customerServiceInApp) {
            intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("uri", uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        context.startActivity(intent);
    }

    /**
     * Same as showCustomerSupport, but opens the game-support2 page.
     */
    public static void showCustomerSupport2(Context context) {
        String uri = ApiHosts.getSiteUrl("game-support2");
        Session session = PrefsUtil.getSession(context);
        uri += String.format("/?%s=%s", "gameId", gameId);
        if (session != null) {
            uri += "&accessToken=" + session.accessToken;
        }
        Intent intent;
        if (customerServiceInApp) {
            intent = new Intent(mActivity, WebViewActivity.class);
            intent.putExtra("uri", uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        context.startActivity(intent);
    }

}
