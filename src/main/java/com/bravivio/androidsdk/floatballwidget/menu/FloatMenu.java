/*
 * Hosts the floating menu as a window view: a MenuLayout panel that starts INVISIBLE plus a logo
 * image sized like the host's float ball, placed through WindowManager.LayoutParams built by
 * PrefsUtil. showMenu makes the panel visible and has MenuLayout toggle its expansion, waiting for
 * the first layout pass if the view has no width yet. Touches that end or fall outside collapse an
 * expanded panel, the back key is handed to the host, and dismiss collapses, hides and detaches
 * the view while shown is true.
 */
package com.bravivio.androidsdk.floatballwidget.menu;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravivio.androidsdk.R;

import config.MenuConfig;
import zalrevan.ZalreVanManager;
import util.PrefsUtil;

public class FloatMenu extends FrameLayout {
    public MenuConfig config;
    public boolean keysEnabled;
    public WindowManager.LayoutParams layoutParams;
    public ImageView logoView;
    public ZalreVanManager host;
    public MenuLayout menuLayout;
    public int buttonSize;
    /**
     * Handed to MenuLayout.toggleExpand as its direction, which MenuLayout keeps for updateOffsets
     * on later layout passes.
     */
    public int edgeOffset;
    public int hideDelay;
    public int menuWidth;
    /**
     * dismiss only acts while this is true and clears it once the view has left the window.
     */
    public boolean shown;

    public FloatMenu(Context context, ZalreVanManager hostVar, MenuConfig config2) {
        super(context);
        this.hideDelay = 250;
        this.keysEnabled = true;
        this.shown = false;
        this.host = hostVar;
        this.config = config2;
        this.menuWidth = hostVar.screenWidth;
        // Must run last: initViews reads keysEnabled and menuWidth, assigned above, and
        // host.floatBall for the logo size.
        initViews(context);
    }

    public final void initViews(Context context) {
        // Params come from PrefsUtil with keysEnabled, then width is forced to the screen width
        // and height to the configured menu height.
        this.layoutParams = PrefsUtil.createLayoutParams(context, this.keysEnabled);
        this.buttonSize = this.host.floatBall.getSize();
        this.layoutParams.height = this.config.height;
        this.layoutParams.width = this.menuWidth;
        // Added before the logo, so in this FrameLayout the logo is drawn on top of the panel.
        this.menuLayout = new MenuLayout(context, this.host, this.config, null);
        addView(this.menuLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.menuLayout.setVisibility(View.INVISIBLE);
        this.logoView = new ImageView(context);
        this.logoView.setImageDrawable(getResources().getDrawable(R.drawable.widget_float_button_logo));
        addView(this.logoView, new FrameLayout.LayoutParams(this.buttonSize, this.buttonSize));
        if (this.keysEnabled) {
            setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Back key pressed
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    FloatMenu.this.host.updateMenuState();
                    return true;
                }
            });
            // Lets the view take focus in touch mode so the key listener actually receives events.
            setFocusableInTouchMode(true);
        }
    }


    public void setAPKItemVisibility(boolean visible) {
        this.menuLayout.setAPKItemVisibility(visible);
    }

    public void setChatItemVisibility(boolean visible) {
        this.menuLayout.setChatItemVisibility(visible);
    }

    public void setChatItemRedDot(boolean visible) {
        this.menuLayout.setChatItemRedDot(visible);
    }

    public void setCreditItemVisibility(boolean visible) {
        this.menuLayout.setCreditItemVisibility(visible);
    }

    public void setAccountItemVisibility(boolean visible) {
        this.menuLayout.setAccountItemVisibility(visible);
    }

    public void setSupportItemVisibility(boolean visible) {
        this.menuLayout.setSupportItemVisibility(visible);
    }

    public void setNoticeItemVisibility(boolean visible) {
        this.menuLayout.setNoticeItemVisibility(visible);
    }

    public void setNoticeItemRedDot(boolean visible) {
        this.menuLayout.setNoticeItemRedDot(visible);
    }

    public void removeViewTreeObserver(ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * With i equal to 0 this only acts on an open panel, so showMenu(0) can close but never open;
     * any positive i toggles whatever the state, and i goes on to toggleExpand unchanged.
     */
    public final void showMenu(final int i) {
        if (this.menuLayout.expanded || i > 0) {
            this.menuLayout.setVisibility(View.VISIBLE);
            if (getWidth() == 0) {
                // Not laid out yet: toggle once the first layout pass is done
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        FloatMenu.this.menuLayout.toggleExpand(FloatMenu.this.edgeOffset, i);
                        // The listener removes itself after one run, so later layout passes do not
                        // toggle the panel again.
                        FloatMenu.this.removeViewTreeObserver(this);
                    }
                });
            } else {
                this.menuLayout.toggleExpand(this.edgeOffset, i);
            }
        }
    }

    public void dismiss(WindowManager windowManager) {
        if (this.shown) {
            // Collapses an open panel before hiding it; on a collapsed panel this does nothing.
            showMenu(0);
            this.menuLayout.setVisibility(View.GONE);
            // An Activity context uses removeViewImmediate; any other context uses removeView.
            if (getContext() instanceof Activity) {
                windowManager.removeViewImmediate(this);
            } else {
                windowManager.removeView(this);
            }
            this.shown = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Collapse the menu on up, cancel or outside touch
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) && this.menuLayout.expanded) {
            showMenu(this.hideDelay);
        }
        // Returns false in every case, so this view never reports the touch as consumed.
        return false;
    }
}
