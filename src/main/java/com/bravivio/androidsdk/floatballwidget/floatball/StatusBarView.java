package com.bravivio.androidsdk.floatballwidget.floatball;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import util.PrefsUtil;
import zalrevan.ZalreVanManager;

/**
 * An invisible, untouchable full-height window: when the screen's layout changes (a rotation, the
 * status bar), it updates the manager's screen size and docks the ball again within it.
 */
public class StatusBarView extends View {
    public boolean isAttached;
    public WindowManager.LayoutParams layoutParams;
    public OnLayoutChangeListener layoutChangeListener;

    public StatusBarView(Context context, ZalreVanManager host) {
        super(context);
        layoutParams = PrefsUtil.createLayoutParams(context, false);
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.width = 1;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutChangeListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            host.updateScreenSize();
            host.floatBall.dock(host.floatBall.isOnLeftSide());
        };
    }
}
