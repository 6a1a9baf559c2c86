/*
 * Lays out and animates the two mirror panels of the floating menu: leftView and rightView carry
 * the same items, only one is visible at a time, and the quadrant of angle picks which. The view
 * claims the full screen size and places the visible panel at a horizontal offset that is
 * off-screen when collapsed and at the edge when expanded. toggleExpand flips the state and hands
 * offsets to MenuAnimator; while animating is set, normal layout is blocked and onLayoutPosition
 * places the panel, and onAnimationEnd tears the parent FloatMenu down after a collapse. Item
 * setters and click wiring act on both panels.
 */
package com.bravivio.androidsdk.floatballwidget.menu;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravivio.androidsdk.R;

import animation.LayoutListener;
import animation.MenuAnimator;
import config.MenuConfig;
import zalrevan.ZalreVanManager;
import util.PrefsUtil;

public class MenuLayout extends ViewGroup implements LayoutListener {
    /**
     * Only its quadrant matters, through isLeftSide.
     */
    public float angle;
    public MenuAnimator animator;
    /**
     * True from toggleExpand until onAnimationEnd; while set, requestLayout and onLayout do
     * nothing.
     */
    public boolean animating = false;
    public int childWidth;
    public MenuConfig config;
    /**
     * Values 1, 2 and 3 set offsets in updateOffsets; any other value leaves them as they were.
     */
    public int direction = 1;
    public View rightView;
    public View leftView;
    public ZalreVanManager host;
    public boolean expanded = false;
    public int height;
    public int offsetX = 0;
    /**
     * Vertical centre line of the panel in layoutItems.
     */
    public int offsetY = 0;
    public float radius;
    public int width;

    public MenuLayout(Context context, ZalreVanManager hostVar, MenuConfig config2, AttributeSet attributeSet) {
        super(context, null);
        this.host = hostVar;
        this.config = config2;
        this.width = hostVar.screenWidth;
        this.height = hostVar.screenHeight;
        this.animator = new MenuAnimator(this);
        // Needed for getChildDrawingOrder to take effect.
        setChildrenDrawingOrderEnabled(true);
        // Inflated unattached and added with wrap-content params so each panel keeps its natural
        // size; leftView is child 0 and rightView child 1.
        this.leftView = LayoutInflater.from(context).inflate(R.layout.view_float_left, this,false);
        addView(this.leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.rightView = LayoutInflater.from(context).inflate(R.layout.view_float_right, this,false);
        addView(this.rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Runs after both panels exist because it looks items up in each.
        bindClicks();
    }

    public void setAPKItemVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden item takes no room in the panel.
        int visibility  = visible ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.apk_item).setVisibility(visibility);
        rightView.findViewById(R.id.apk_item).setVisibility(visibility);
    }

    public void setChatItemVisibility(boolean visible) {
         int visibility  = visible ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.chat_item).setVisibility(visibility);
        rightView.findViewById(R.id.chat_item).setVisibility(visibility);
        // Chat visibility and both red dots are stored in preferences and read back in bindClicks;
        // the other item setters store nothing.
        PrefsUtil.putPref(getContext(), "isShowChat", visible);
    }

    public void setChatItemRedDot(boolean visible) {
        int visibility  = visible ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.chat_red_dot).setVisibility(visibility);
        rightView.findViewById(R.id.chat_red_dot).setVisibility(visibility);
        PrefsUtil.putPref(getContext(), "isShowChatRed", visible);
    }

    public void setCreditItemVisibility(boolean visible) {
        int visibility  = visible ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.credit_item).setVisibility(visibility);
        rightView.findViewById(R.id.credit_item).setVisibility(visibility);
    }

    public void setAccountItemVisibility(boolean visible) {
        int visibility  = visible ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.account_item).setVisibility(visibility);
        rightView.findViewById(R.id.account_item).setVisibility(visibility);
    }

    public void setSupportItemVisibility(boolean visible) {
        int visibility  = visible ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.support_item).setVisibility(visibility);
        rightView.findViewById(R.id.support_item).setVisibility(visibility);
    }

    public void setNoticeItemVisibility(boolean visible) {
        int visibility  = visible ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.notice_item).setVisibility(visibility);
        rightView.findViewById(R.id.notice_item).setVisibility(visibility);
    }

    public void setNoticeItemRedDot(boolean visible) {
        int visibility  = visible ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.notice_red_dot).setVisibility(visibility);
        rightView.findViewById(R.id.notice_red_dot).setVisibility(visibility);
        PrefsUtil.putPref(getContext(), "isShowNoticeRed", visible);
    }

    @Override
    public void onMeasure(int i, int i2) {
        int childCount = getChildCount();
        for (int i3 = 0; i3 < childCount; i3++) {
            // A spec of 0 is UNSPECIFIED with size 0, so each panel takes its wrapped size; the
            // incoming specs are ignored and the view always claims the host's screen size.
            getChildAt(i3).measure(0, 0);
        }
        setMeasuredDimension(this.width, this.height);
    }

    @Override
    public void requestLayout() {
        // Blocked during animation so a layout pass does not move the panel to its resting offset
        // while the animator is positioning it.
        if (!this.animating) {
            super.requestLayout();
        }
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        if (!this.animating) {
            updateOffsets(this.direction);
            // Resting offsets: collapsed is 0 on the left and screenWidth on the right, both
            // off-screen; expanded is leftView's width on the left and 0 on the right. With a 1080
            // wide screen and 300 wide panel, right side expanded lays it at 780..1080, collapsed
            // at 1860..2160.
            int measuredWidth = isLeftSide() ? 0 : this.host.screenWidth;
            int offset = 0;
            if (!this.expanded) {
                offset = measuredWidth;
            } else if (isLeftSide()) {
                offset = this.leftView.getMeasuredWidth();
            }
            layoutItems(offset);
        }
    }

    public void setPosition(float f, float f2, int i) {
        this.direction = i;
        // direction is always stored, but offsets and layout are only refreshed when angle or
        // radius changed.
        if (this.angle != f || this.radius != f2) {
            this.angle = f;
            this.radius = f2;
            updateOffsets(i);
            requestLayout();
        }
    }

    public void setExpand(boolean z) {
        this.expanded = z;
    }

    public void toggleExpand(int i, int i2) {
        this.direction = i;
        this.expanded = !this.expanded;
        this.animating = true;
        this.leftView.measure(0, 0);
        // The travel distance for both sides is measured from leftView alone.
        this.childWidth = this.leftView.getMeasuredWidth();
        int i3;
        // i4 is where the panel sits before moving and i4 + i3 where it stops: with childWidth
        // 300, left expanding runs 0 to 300 and collapsing 300 to 0; right expanding runs 300 to 0
        // and collapsing 0 to 300, just past the screen edge. i2 goes to the animator unchanged.
        int i4 = isLeftSide() ? !this.expanded ? this.childWidth : 0 : this.expanded ? this.childWidth : 0;
        if (isLeftSide()) {
            if (this.expanded) {
                i3 = this.childWidth;
            } else {
                i3 = -this.childWidth;
            }
        } else if (this.expanded) {
            i3 = -this.childWidth;
        } else {
            i3 = this.childWidth;
        }
        this.animator.animate(i4, 0, i3, 0, i2);
    }

    @Override
    public void onAnimationEnd() {
        // Cleared first so requestLayout and onLayout work again.
        this.animating = false;
        if (!this.expanded) {
            // After a collapse the menu is torn down: the float ball is shown and refreshed, then
            // the parent is dismissed; expanded is already false, so dismiss's showMenu(0) starts
            // no second toggle. The cast requires the parent to be a FloatMenu.
            FloatMenu floatMenu = (FloatMenu) getParent();
            ZalreVanManager zalreVanManager = floatMenu.host;
            zalreVanManager.floatBall.setVisibility(View.VISIBLE);
            zalreVanManager.floatBall.refresh();
            zalreVanManager.floatMenu.dismiss(zalreVanManager.windowManager);
            floatMenu.menuLayout.setExpand(false);
        }
    }

    @Override
    public void onLayoutPosition(int i, int i2, int i3, int i4) {
        // Only the third argument is used, as the horizontal offset for layoutItems.
        layoutItems(i3);
    }

    public final void layoutItems(int i) {
        Rect rect;
        int childCount = getChildCount();
        // Every child is laid out in the same rectangle, sized from whichever panel is visible for
        // the current side.
        for (int i2 = 0; i2 < childCount; i2++) {
            int childDrawingIndex = getChildDrawingOrder(childCount, i2);
            int i3 = this.offsetY;
            if (isLeftSide()) {
                this.rightView.setVisibility(View.VISIBLE);
                this.leftView.setVisibility(View.GONE);
                int measuredWidth = this.rightView.getMeasuredWidth();
                int halfHeight = this.rightView.getMeasuredHeight() / 2;
                // On the left the panel's right edge sits at i: i = 300 with a 300 by 200 panel
                // and offsetY 960 gives 0..300 by 860..1060.
                rect = new Rect(i - measuredWidth, i3 - halfHeight, i, i3 + halfHeight);
            } else {
                this.rightView.setVisibility(View.GONE);
                this.leftView.setVisibility(View.VISIBLE);

                int measuredWidth2 = this.leftView.getMeasuredWidth();
                int halfHeight2 = this.leftView.getMeasuredHeight() / 2;

                // On the right the left edge sits at width - panelWidth + i, so i = 0 is flush
                // with the right edge and i = panelWidth is just off-screen.
                rect = new Rect((this.width - measuredWidth2) + i, i3 - halfHeight2, this.width + i, i3 + halfHeight2);
            }
            getChildAt(childDrawingIndex).layout(rect.left, rect.top, rect.right, rect.bottom);

        }
    }

    @Override
    public int getChildDrawingOrder(int i, int i2) {
        // With two children the left side draws 0 then 1 and the right side 1 then 0; layoutItems
        // walks children in this same order.
        if (!isLeftSide()) {
            return (i - i2) - 1;
        }
        return i2;
    }

    // Quadrants 0 and 3 of the angle count as the left side
    public final boolean isLeftSide() {
        // The cast truncates toward zero: 45 gives 0 and 300 gives 3 (left), 180 gives 2 (not
        // left), 360 gives 4 (not left), and -45 gives 0 (left).
        int i = (int) (this.angle / 90.0f);
        if (i == 0 || i == 3) {
            return true;
        }
        return false;
    }

    public void updateOffsets(int i) {
        int i2 = this.width;
        int i3 = this.height;
        // Direction 1 puts offsetX at 0 and 3 at the full width; 2 centres both, so 1080 by 1920
        // gives 540 and 960; any other value returns early.
        if (i == 1) {
            this.offsetX = 0;
        } else if (i == 2) {
            this.offsetX = i2 / 2;
            this.offsetY = i3 / 2;
            return;
        } else if (i != 3) {
            return;
        } else {
            this.offsetX = i2;
        }
        this.offsetY = i3 / 2;
    }

    public final void bindClicks() {
        // Both copies of each item go to a handler with the same code, so the host gets one code
        // whichever side was tapped.
        leftView.findViewById(R.id.apk_item).setOnClickListener(view->{this.onApkClickLeft(view);});
        rightView.findViewById(R.id.apk_item).setOnClickListener(view->{this.onApkClickRight(view);});
        leftView.findViewById(R.id.chat_item).setOnClickListener(view->{this.onChatClickLeft(view);});
        rightView.findViewById(R.id.chat_item).setOnClickListener(view->{this.onChatClickRight(view);});
        // Restored from preferences with config.showChat as fallback, and set directly so nothing
        // is written back.
        Boolean isShowChat = (Boolean) PrefsUtil.getPref(getContext(), "isShowChat", config.showChat);
        int visibility = isShowChat ? View.VISIBLE : View.GONE;
        leftView.findViewById(R.id.chat_item).setVisibility(visibility);
        rightView.findViewById(R.id.chat_item).setVisibility(visibility);
        // The chat red dot also falls back to config.showChat; setChatItemRedDot writes the value
        // read back to preferences.
        Boolean isShowChatRed = (Boolean) PrefsUtil.getPref(getContext(), "isShowChatRed", config.showChat);
        setChatItemRedDot(isShowChatRed);
        leftView.findViewById(R.id.credit_item).setOnClickListener(view->{this.onCreditClickLeft(view);});
        rightView.findViewById(R.id.credit_item).setOnClickListener(view->{this.onCreditClickRight(view);});
        leftView.findViewById(R.id.account_item).setOnClickListener(view->{this.onAccountClickLeft(view);});
        rightView.findViewById(R.id.account_item).setOnClickListener(view->{this.onAccountClickRight(view);});
        leftView.findViewById(R.id.support_item).setOnClickListener(view->{this.onSupportClickLeft(view);});
        rightView.findViewById(R.id.support_item).setOnClickListener(view->{this.onSupportClickRight(view);});
        // The notice red dot falls back to false.
        Boolean isShowNoticeRed = (Boolean) PrefsUtil.getPref(getContext(), "isShowNoticeRed", false);
        setNoticeItemRedDot(isShowNoticeRed);
        leftView.findViewById(R.id.notice_item).setOnClickListener(view->{this.onNoticeClickLeft(view);});
        rightView.findViewById(R.id.notice_item).setOnClickListener(view->{this.onNoticeClickRight(view);});
    }


    /**
     * Codes passed to host.onMenuItemClick: apk 11, chat 12, credit 13, account 14, support 15,
     * notice 16.
     */
    private void onApkClickLeft(View view) {
        host.onMenuItemClick(view,11);
    }

    private void onApkClickRight(View view) {
        host.onMenuItemClick(view,11);
    }

    private void onChatClickLeft(View view) {
        host.onMenuItemClick(view,12);
    }

    private void onChatClickRight(View view) {
        host.onMenuItemClick(view,12);
    }

    private void onCreditClickLeft(View view) {
        host.onMenuItemClick(view,13);
    }

    private void onCreditClickRight(View view) {
        host.onMenuItemClick(view,13);
    }

    private void onAccountClickLeft(View view) {
        host.onMenuItemClick(view,14);
    }

    private void onAccountClickRight(View view) {
        host.onMenuItemClick(view,14);
    }

    private void onSupportClickLeft(View view) {
        host.onMenuItemClick(view,15);
    }

    private void onSupportClickRight(View view) {
        host.onMenuItemClick(view,15);
    }

    private void onNoticeClickLeft(View view) {
        host.onMenuItemClick(view,16);
    }

    private void onNoticeClickRight(View view) {
        host.onMenuItemClick(view,16);
    }

}
