/*
 * Draws the floating ball and handles its touches, moving it by editing layoutParams and pushing
 * them through refresh(). A down records the offset between the window and the raw touch point in
 * host.dragStartX/Y and starts a VelocityTracker. Moves past touchSlop turn the gesture into a
 * drag. On up or cancel a drag is docked at an edge, while an up without a drag opens
 * host.floatMenu. Size comes from config.size, the red dot starts from the stored "isShowRed"
 * flag, and LEFT_CENTER places the ball at x 0, vertically centred plus config.offset.
 */
package com.bravivio.androidsdk.floatballwidget.floatball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.bravivio.androidsdk.R;
import com.bravivio.androidsdk.floatballwidget.menu.FloatMenu;

import app.compat.FlingConfig;
import config.MenuConfig;
import util.PrefsUtil;
import zalrevan.ZalreVanManager;

/**
 * The floating ball: the logo, with a red dot over it while showRedDot. A finger drags it and it
 * docks at the nearer edge, or at the side it was flung to; a tap opens the menu on its side.
 */
public class FloatBall extends View {
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public boolean isAdded;
    public boolean isHidden;
    public boolean showRedDot;
    public ZalreVanManager host;
    public MenuConfig config;
    public FlingConfig flingConfig;
    private final Drawable logo;
    private final Drawable redDot;
    private final int touchSlop;
    private boolean dragging;

    public FloatBall(Context context, ZalreVanManager host, MenuConfig config) {
        super(context);
        this.context = context;
        this.host = host;
        this.config = config;
        this.windowManager = host.windowManager;
        this.flingConfig = new FlingConfig(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.logo = context.getResources().getDrawable(R.drawable.widget_float_button_logo);
        this.redDot = context.getResources().getDrawable(R.drawable.widget_float_button_reddot);
        // The flag is saved as a Boolean by PrefsUtil.set, so the cast holds; when nothing is
        // stored, the default false is used.
        this.showRedDot = (Boolean) PrefsUtil.get(context, "isShowRed", false);
        this.layoutParams = PrefsUtil.createLayoutParams(context, false);
        layoutParams.width = getSize();
        layoutParams.height = getSize();
        if (config.position == MenuConfig.Position.LEFT_CENTER) {
            layoutParams.x = 0;
            // Example: screenHeight 1920, size 120 and offset 0 give y = 900, centring the ball.
            layoutParams.y = (host.screenHeight - getSize()) / 2 + config.offset;
        }
    }

    public int getSize() {
        return config.size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getSize(), getSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getSize();
        logo.setBounds(0, 0, size, size);
        logo.draw(canvas);
        if (showRedDot) {
            // A quarter-size dot in the top right corner: size 120 gives a dot spanning x 90 to
            // 120 and y 0 to 30.
            int dot = size / 4;
            redDot.setBounds(size - dot, 0, size, dot);
            redDot.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The window-minus-finger offset is kept, so each move puts the window at the raw
                // point plus that offset. Window x 0 and a touch at 10 give -10, so a move to 250
                // sets x to 240.
                host.dragStartX = layoutParams.x - (int) event.getRawX();
                host.dragStartY = layoutParams.y - (int) event.getRawY();
                dragging = false;
                flingConfig.tracker = VelocityTracker.obtain();
                flingConfig.tracker.addMovement(event);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = host.dragStartX + (int) event.getRawX();
                int y = host.dragStartY + (int) event.getRawY();
                // Until the finger leaves touchSlop on either axis, nothing moves, so a shaky tap
                // still opens the menu; once dragging, every move is applied.
                if (!dragging && Math.abs(x - layoutParams.x) < touchSlop && Math.abs(y - layoutParams.y) < touchSlop) {
                    break;
                }
                dragging = true;
                if (flingConfig.tracker != null) {
                    flingConfig.tracker.addMovement(event);
                }
                layoutParams.x = x;
                layoutParams.y = y;
                refresh();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The nearer side is the default; a horizontal fling of at least minFlingVelocity
                // overrides it, a negative velocity meaning left.
                boolean toLeft = isOnLeftSide();
                if (flingConfig.tracker != null) {
                    flingConfig.tracker.addMovement(event);
                    // The velocity is in pixels per second, capped at maxFlingVelocity.
                    flingConfig.tracker.computeCurrentVelocity(1000, flingConfig.maxFlingVelocity);
                    float velocityX = flingConfig.tracker.getXVelocity();
                    if (Math.abs(velocityX) >= flingConfig.minFlingVelocity) {
                        toLeft = velocityX < 0;
                    }
                    // Recycled and cleared so the next down starts a fresh tracker and later
                    // events skip the null checks.
                    flingConfig.tracker.recycle();
                    flingConfig.tracker = null;
                }
                if (dragging) {
                    dock(toLeft);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    openMenu();
                }
                break;
        }
        return true;
    }

    /**
     * Puts the ball at the left or right edge, within the screen's height.
     */
    public void dock(boolean toLeft) {
        layoutParams.x = toLeft ? 0 : host.screenWidth - getSize();
        // Clamps y so the whole ball stays on screen, e.g. y 1900 with screenHeight 1920 and size
        // 120 becomes 1800.
        layoutParams.y = Math.max(0, Math.min(layoutParams.y, host.screenHeight - getSize()));
        refresh();
    }

    public boolean isOnLeftSide() {
        // Compares the ball's centre with the screen's middle: screenWidth 1080, size 120 and x
        // 400 give 460 < 540, so the ball is on the left.
        return layoutParams.x + getSize() / 2 < host.screenWidth / 2;
    }

    /**
     * Hides the ball and expands the menu on the ball's side.
     */
    public void openMenu() {
        FloatMenu menu = host.floatMenu;
        boolean left = isOnLeftSide();
        setVisibility(View.INVISIBLE);
        if (!menu.shown) {
            // The menu window is added only on the first open; shown keeps a later open from
            // adding it twice.
            host.windowManager.addView(menu, menu.layoutParams);
            menu.shown = true;
        }
        // edgeOffset is 1 on the left and 3 on the right, and it goes to setPosition with 0 or 180
        // and the ball's size.
        menu.edgeOffset = left ? 1 : 3;
        menu.menuLayout.setPosition(left ? 0 : 180, getSize(), menu.edgeOffset);
        menu.showMenu(menu.hideDelay);
    }

    public void detach(WindowManager windowManager) {
        if (isAdded) {
            // isHidden is set even when the ball was never added.
            windowManager.removeViewImmediate(this);
            isAdded = false;
        }
        isHidden = true;
    }

    public void refresh() {
        if (isAdded) {
            // WindowManager.updateViewLayout fails for a view that isn't attached, hence the
            // isAdded check; until then, changes stay in layoutParams.
            windowManager.updateViewLayout(this, layoutParams);
        }
    }
}
