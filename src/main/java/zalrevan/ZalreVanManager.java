/*
 * Manages a floating ball, its menu and a status bar view that are added to a WindowManager,
 * shared through one holder instance. show() and hide() toggle the overlay and store last_status
 * (1 shown, 0 hidden) with PrefsUtil; the shown flag makes repeated calls no-ops. Menu clicks
 * reach onMenuItemClick, which dispatches by item id to support, chat, notice, download or test
 * credit purchases and clears red dots. An expanded menu is then shown again with its hideDelay.
 * The public input fields and views must be assigned before show(), hide() or updateScreenSize()
 * are called.
 */
package zalrevan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.bravivio.androidsdk.JGGSDK;
import com.bravivio.androidsdk.callbacks.ResultListener;
import com.bravivio.androidsdk.dataclasses.PaymentItem;
import com.bravivio.androidsdk.dataclasses.PurchaseRequest;
import com.bravivio.androidsdk.dataclasses.PurchaseResult;
import com.bravivio.androidsdk.floatballwidget.floatball.FloatBall;
import com.bravivio.androidsdk.floatballwidget.floatball.StatusBarView;
import com.bravivio.androidsdk.floatballwidget.menu.FloatMenu;
import com.bravivio.androidsdk.networking.results.JGGError;

import purchaseflow.CreditErrorListener;
import purchaseflow.CreditSuccessListener;
import purchaseflow.ManagedCreditErrorListener;
import purchaseflow.ManagedCreditSuccessListener;
import util.PrefsUtil;

public class ZalreVanManager {
    /**
     * The JVM creates instance when SingletonHolder is first used, and that class initialization
     * is thread-safe.
     */
    public static class SingletonHolder {
        public static final ZalreVanManager instance = new ZalreVanManager();
    }

    public interface ClickListener extends JGGSDK.FloatMenuActionListener {
    }
    // input
    public WindowManager windowManager;
    public Context context;
    public Activity activity;
    // status
    public boolean shown = false;
    public FloatBall floatBall;
    public FloatMenu floatMenu;
    public StatusBarView statusBarView;
    // helper
    public int dragStartX;
    public int dragStartY;
    /**
     * Set by updateScreenSize() from the default display.
     */
    public int screenWidth;
    public int screenHeight;
    public ClickListener actionListener;

    /**
     * A collapsed menu is left alone; an expanded one is shown again with its hideDelay.
     */
    public void updateMenuState() {
        if (floatMenu.menuLayout.expanded)
            floatMenu.showMenu(floatMenu.hideDelay);
    }

    /**
     * With no actionListener set, every click is ignored, including the menu refresh at the end.
     */
    public void onMenuItemClick(View itemView, int itemId) {
        if (actionListener != null) {
            // Ids not listed below only reach the menu refresh after the switch.
            JGGSDK.FloatMenuActionListener sdk = actionListener;

            switch (itemId) {
                case 15: // customer support
                    // A customerType of 1 opens the first support screen, and any other value
                    // opens the second.
                    if (JGGSDK.customerType == 1)
                        JGGSDK.showCustomerSupport(JGGSDK.mActivity);
                    else
                        JGGSDK.showCustomerSupport2(JGGSDK.mActivity);
                    break;
                case 12: // chat
                    if (JGGSDK.chatOpenInApp)
                        JGGSDK.openLinkInApp(JGGSDK.chatUrl);
                    else
                        JGGSDK.openLinkOutApp(JGGSDK.chatUrl);
                    // 打开聊天后，聊天红点消失
                    SingletonHolder.instance.floatMenu.setChatItemRedDot(false);

                    // 公告仍有红点时保留悬浮球红点
                    if (JGGSDK.isNoticeItemShow) {
                        // The stored flag defaults to false when absent. If the notice item is
                        // shown and its stored flag is true, the ball keeps its dot; if the flag
                        // is false or the notice item is hidden, the dot is cleared.
                        Boolean isShowRedDot = (Boolean)PrefsUtil.get(JGGSDK.mActivity.getApplicationContext(), "isShowNoticeRed", false);
                        if (!isShowRedDot) SingletonHolder.instance.setRedDot(false);
                    } else {
                        SingletonHolder.instance.setRedDot(false);
                    }
                    break;
                case 16: // notice
                    if (JGGSDK.noticeInApp)
                        JGGSDK.openLinkInApp(JGGSDK.noticeUrl);
                    else
                        JGGSDK.openLinkOutApp(JGGSDK.noticeUrl);
                    // 打开公告后，公告红点消失
                    SingletonHolder.instance.floatMenu.setNoticeItemRedDot(false);

                    // 聊天仍有红点时保留悬浮球红点
                    if (JGGSDK.isChatItemShow) {
                        // This mirrors the chat case. If the chat item is shown and isShowChatRed
                        // is stored as true, the ball's dot stays; otherwise setRedDot(false)
                        // clears it.
                        Boolean isShowRedDot = (Boolean)PrefsUtil.get(JGGSDK.mActivity.getApplicationContext(), "isShowChatRed", false);
                        if (!isShowRedDot) SingletonHolder.instance.setRedDot(false);
                    } else {
                        SingletonHolder.instance.setRedDot(false);
                    }
                    break;
                case 11: // download
                    if (JGGSDK.downloadOpenInApp)
                        JGGSDK.openLinkInApp(JGGSDK.downloadUrl);
                    else
                        JGGSDK.openLinkOutApp(JGGSDK.downloadUrl);
                    break;
                // Builds a one-product test request with a fixed callback URL. Results go to
                // listeners that hold the current actionListener.
                case 13: { // dummy purchase
                    PurchaseRequest request = new PurchaseRequest();
                    request.callbackUrl =
                            "https://payments.example/dev/" +
                                    "dummyPurchaseCallback";
                    PaymentItem item = new PaymentItem(
                            "CHEAP_STONE",
                            "50 Gem Item",
                            0,
                            1,
                            "https://via.placeholder.com/420x320/" +
                                    "ff7f7f/333333?text=Cheap Stone",
                            "Very cheap piece of stone"
                    );
                    request.products.add(item);
                    ResultListener<PurchaseResult> onSuccess = new CreditSuccessListener(sdk);
                    ResultListener<JGGError> onError = new CreditErrorListener(sdk);
                    // The final false marks this as the plain credit flow; case 14 passes true for
                    // the managed flow.
                    JGGSDK.makeCredit(request, onSuccess, onError, JGGSDK.mActivity, false);
                    break;
                }
                case 14: { // dummy managed purchase
                    PurchaseRequest request = new PurchaseRequest();
                    request.callbackUrl =
                            "https://payments.example/dev/" +
                                    "dummyPurchaseCallback";
                    PaymentItem item = new PaymentItem(
                            "CHEAP_STONE",
                            "50 Gem Item",
                            0,
                            1,
                            "https://via.placeholder.com/420x320/" +
                                    "ff7f7f/333333?text=Cheap Stone",
                            "Very cheap piece of stone"
                    );
                    request.products.add(item);
                    ResultListener<PurchaseResult> onSuccess = new ManagedCreditSuccessListener(sdk);
                    ResultListener<JGGError> onError = new ManagedCreditErrorListener(sdk);
                    // This is the same request as in case 13, but sent as a managed purchase with
                    // the managed listener pair.
                    JGGSDK.makeCredit(request, onSuccess, onError, JGGSDK.mActivity, true);
                    break;
                }
            }
            // Repeats the logic of updateMenuState() after every handled or unhandled id.
            if (floatMenu.menuLayout.expanded)
                floatMenu.showMenu(floatMenu.hideDelay);
        }
    }

    public void updateScreenSize() {
        Point screenSize = new Point();
        // getSize fills the point with the display size in pixels; windowManager must be non-null
        // here.
        windowManager.getDefaultDisplay().getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
    }

    /**
     * Sets the ball's flag, stores it under "isShowRed" so it is kept across sessions, and calls
     * invalidate() so the ball redraws with or without the dot.
     */
    public void setRedDot(boolean isShow) {
        floatBall.showRedDot = isShow;
        PrefsUtil.set(floatBall.context, "isShowRed", isShow);
        floatBall.invalidate();
    }

    public void show() {
        // Without an activity, nothing happens and shown stays false.
        if (activity == null) return;
        if (shown) return;
        shown = true;
        PrefsUtil.set(context, "last_status", 1);
        floatBall.setVisibility(View.VISIBLE);
        // The isAttached and isAdded checks stop a view that is already in the window manager from
        // being added again, which would throw.
        if (!statusBarView.isAttached) {
            statusBarView.addOnLayoutChangeListener(statusBarView.layoutChangeListener);
            windowManager.addView(statusBarView, statusBarView.layoutParams);
            statusBarView.isAttached = true;
        }
        // The ball keeps this reference for later window calls such as detach.
        floatBall.windowManager = windowManager;
        floatBall.isHidden = false;
        if (!floatBall.isAdded) {
            windowManager.addView(floatBall, floatBall.layoutParams);
            floatBall.isAdded = true;
        }
        // The overlay starts with the menu dismissed, showing only the ball.
        floatMenu.dismiss(windowManager);
    }

    /**
     * With tmp true, the stored last_status stays as it was; otherwise it is set to 0 so the
     * overlay is recorded as hidden.
     */
    public void hide(boolean tmp) {
        if (!shown) return;
        shown = false;
        floatBall.detach(windowManager);
        floatMenu.dismiss(windowManager);
        if (statusBarView.isAttached) {
            // The flag is cleared first so that show() will add the view again later.
            statusBarView.isAttached = false;
            statusBarView.removeOnLayoutChangeListener(statusBarView.layoutChangeListener);
            // If the view's context is an Activity, removeViewImmediate removes it synchronously;
            // otherwise removeView is used.
            if (statusBarView.getContext() instanceof Activity)
                windowManager.removeViewImmediate(statusBarView);
            else
                windowManager.removeView(statusBarView);
        }
        if (!tmp) if (context != null) PrefsUtil.set(context, "last_status", 0);
    }

    /**
     * Setting null makes onMenuItemClick ignore every click.
     */
    public void setActionListener(ClickListener listener) {
        actionListener = listener;
    }
}
