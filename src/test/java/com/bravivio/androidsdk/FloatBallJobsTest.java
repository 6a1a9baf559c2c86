/*
 * Drives the floating ball and its menu through JGGSDK calls and raw touch, key and click events.
 * Each test then checks the windows' attachment, item visibilities, stored flags and started
 * intents. SdkTestBase supplies the activity, manager, backend, CONFIG and GAME. It also supplies
 * helpers that log in, advance time, idle until a condition holds and take started activities. A
 * tap is a down and an up 50 ms apart at the same point, so it stays inside touch slop and opens
 * the menu rather than dragging.
 */
package com.bravivio.androidsdk;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bravivio.androidsdk.floatballwidget.floatball.FloatBall;

import org.junit.Test;
import util.PrefsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FloatBallJobsTest extends SdkTestBase {
    /**
     * The event is built with downTime 0 at the given point and dispatched straight to the view,
     * whose drag math reads the raw coordinates.
     */
    private void touch(View view, int action, int x, int y, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5, 0);
        touch(view, MotionEvent.ACTION_UP, 5, 5, 50);
    }

    /**
     * Reads the menu's right-side panel; the red-dot test also checks the left panel, so
     * setChatItemVisibility must reach both.
     */
    private int visibility(int id) {
        return manager.floatMenu.menuLayout.rightView.findViewById(id).getVisibility();
    }

    @Test
    public void showAndHideAddAndRemoveTheWindowsAndKeepTheStatus() {
        assertSame(activity, manager.floatBall.getContext());
        assertSame(activity, manager.floatMenu.getContext());
        JGGSDK.showFloatBall();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.floatBall.isAttachedToWindow());
        assertTrue(manager.statusBarView.isAttachedToWindow());
        // last_status 1 records the ball as shown. The attach pair below removes and restores the
        // windows without changing it. hideFloatBall stores 0, after which showFloatBallFromAttach
        // no longer brings the ball back.
        assertEquals(1, PrefsUtil.get(activity, "last_status", -1));

        JGGSDK.hideFloatBallFromAttach();
        assertFalse(manager.floatBall.isAttachedToWindow());
        assertFalse(manager.statusBarView.isAttachedToWindow());
        assertEquals(1, PrefsUtil.get(activity, "last_status", -1));
        JGGSDK.showFloatBallFromAttach();
        assertTrue(JGGSDK.isShowFloatBall());

        JGGSDK.hideFloatBall();
        assertFalse(JGGSDK.isShowFloatBall());
        assertFalse(manager.floatBall.isAttachedToWindow());
        assertEquals(0, PrefsUtil.get(activity, "last_status", -1));
        JGGSDK.showFloatBallFromAttach();
        assertFalse(JGGSDK.isShowFloatBall());
    }

    @Test
    public void theRedDotAndTheChatItemFollowTheirCalls() {
        JGGSDK.showRedPointFloatBall(true);
        assertTrue(manager.floatBall.showRedDot);
        assertEquals(true, PrefsUtil.get(activity, "isShowRed", false));
        JGGSDK.setChatItemVisibility(true);
        assertEquals(View.VISIBLE, visibility(R.id.chat_item));
        JGGSDK.setChatItemVisibility(false);
        assertEquals(View.GONE, visibility(R.id.chat_item));
        assertEquals(View.GONE, manager.floatMenu.menuLayout.leftView.findViewById(R.id.chat_item).getVisibility());
    }

    @Test
    public void theSettingsPollShowsTheBallItemsAndDots() throws Exception {
        // The flags [1,0,1,1,0,1,1] hide the second and fifth items, account and apk. chatSleep 5
        // makes the settings fetch repeat every five seconds. chatMessage 2 is the setting under
        // which the chat item's red dot is expected.
        String config = CONFIG.replace("[1,1,1,1,1,1,1]", "[1,0,1,1,0,1,1]").replace("\"chatSleep\":600", "\"chatSleep\":5");
        backend.setGameConfig(GAME, config.replace("\"chatMessage\":0", "\"chatMessage\":2"));
        login();
        assertTrue(JGGSDK.isShowFloatBall());
        assertEquals(View.GONE, visibility(R.id.account_item));
        assertEquals(View.GONE, visibility(R.id.apk_item));
        assertEquals(View.VISIBLE, visibility(R.id.chat_item));
        assertEquals(View.VISIBLE, visibility(R.id.chat_red_dot));
        assertEquals(View.GONE, visibility(R.id.notice_red_dot));
        assertTrue(manager.floatBall.showRedDot);
        assertEquals("https://chat.example/room", JGGSDK.chatUrl);

        // Clearing actionListener lets idleUntil tell when the next fetch, five seconds on, has
        // set it again; the unread counts set just before are then expected to show the notice
        // dot.
        backend.setUnread(GAME, 0, 3);
        manager.actionListener = null;
        advance(5_000);
        idleUntil(() -> manager.actionListener != null);
        assertEquals(View.VISIBLE, visibility(R.id.notice_red_dot));

        // With showSdkBtn.android false, a later fetch must hide the ball.
        backend.setGameConfig(GAME, config.replace("\"android\":true", "\"android\":false"));
        advance(5_000);
        idleUntil(() -> !JGGSDK.isShowFloatBall());
    }

    @Test
    public void aTapOpensTheMenuOnTheBallsSideAndBackOrOutsideClosesIt() {
        JGGSDK.showFloatBall();
        tap(manager.floatBall);
        advance(1_000);
        assertTrue(manager.floatMenu.isAttachedToWindow());
        assertTrue(manager.floatMenu.menuLayout.expanded);
        assertTrue(manager.floatMenu.menuLayout.isLeftSide());
        assertEquals(View.INVISIBLE, manager.floatBall.getVisibility());
        manager.floatMenu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        advance(1_000);
        assertFalse(manager.floatMenu.shown);
        assertEquals(View.VISIBLE, manager.floatBall.getVisibility());

        // Putting the ball at the right edge makes the next tap open the menu on the right, where
        // direction reads 3.
        manager.floatBall.layoutParams.x = manager.screenWidth - manager.floatBall.getSize();
        tap(manager.floatBall);
        advance(1_000);
        assertFalse(manager.floatMenu.menuLayout.isLeftSide());
        assertEquals(3, manager.floatMenu.menuLayout.direction);
        // ACTION_OUTSIDE is what FLAG_WATCH_OUTSIDE_TOUCH delivers for a touch beyond the window;
        // it must close the menu as back does.
        manager.floatMenu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        advance(1_000);
        assertFalse(manager.floatMenu.shown);
    }

    @Test
    public void menuItemsDoWhatTheirTapSaysAndCloseTheMenu() throws Exception {
        login();
        tap(manager.floatBall);
        advance(1_000);
        View panel = manager.floatMenu.menuLayout.rightView;
        panel.findViewById(R.id.chat_item).performClick();
        // Chat and support start an activity carrying a uri extra, while notice and apk put their
        // link in the intent's data.
        assertEquals("https://chat.example/room", nextStarted().getStringExtra("uri"));
        advance(1_000);
        assertFalse(manager.floatMenu.shown);
        assertEquals(View.VISIBLE, manager.floatBall.getVisibility());

        panel.findViewById(R.id.notice_item).performClick();
        assertEquals("https://notice.example/news", nextStarted().getDataString());
        panel.findViewById(R.id.apk_item).performClick();
        assertEquals("https://apk.example/game.apk", nextStarted().getDataString());
        panel.findViewById(R.id.support_item).performClick();
        assertTrue(nextStarted().getStringExtra("uri").contains("/game-support/?gameId=game-1"));
        panel.findViewById(R.id.credit_item).performClick();
        // Credit and account are read with awaitStarted rather than nextStarted, and clickTimer is
        // zeroed before the account click.
        assertTrue(awaitStarted().getStringExtra("uri").contains("/confirm-purchase/?"));
        setStatic("clickTimer", 0L);
        panel.findViewById(R.id.account_item).performClick();
        assertTrue(awaitStarted().getStringExtra("uri").contains("/sdk-callback/?"));
    }

    @Test
    public void theBallKeepsItsDotWhileTheOtherItemStillHasOne() throws Exception {
        login();
        // The ball's dot stays while the notice item is shown with isShowNoticeRed true, and
        // clears once that flag is false.
        JGGSDK.isNoticeItemShow = true;
        PrefsUtil.putValue(activity, "isShowNoticeRed", true);
        manager.setRedDot(true);
        manager.onMenuItemClick(null, 12);
        assertTrue(manager.floatBall.showRedDot);
        PrefsUtil.putValue(activity, "isShowNoticeRed", false);
        manager.onMenuItemClick(null, 12);
        assertFalse(manager.floatBall.showRedDot);

        // A stored chat dot doesn't keep the ball's dot while the chat item is hidden.
        JGGSDK.isChatItemShow = false;
        PrefsUtil.putValue(activity, "isShowChatRed", true);
        manager.setRedDot(true);
        manager.onMenuItemClick(null, 16);
        assertFalse(manager.floatBall.showRedDot);
    }

    @Test
    public void aDragMovesTheBallAndItDocksAtTheNearerEdgeOrWhereItIsFlung() {
        JGGSDK.showFloatBall();
        FloatBall ball = manager.floatBall;
        int y = ball.layoutParams.y;
        // Down at (10, y) gives dragStartX -10, so the move to 250 sets x to 240. The up then
        // docks the ball at the right edge with y + 100 kept.
        touch(ball, MotionEvent.ACTION_DOWN, 10, y, 0);
        touch(ball, MotionEvent.ACTION_MOVE, 250, y + 100, 1_000);
        assertEquals(240, ball.layoutParams.x);
        touch(ball, MotionEvent.ACTION_UP, 250, y + 100, 2_000);
        assertEquals(manager.screenWidth - ball.getSize(), ball.layoutParams.x);
        assertEquals(y + 100, ball.layoutParams.y);

        int x = ball.layoutParams.x;
        // Two moves 10 ms apart, 10 then 70 pixels left, give a leftward velocity, and the up
        // docks the ball at x 0, the side it was flung to.
        touch(ball, MotionEvent.ACTION_DOWN, x + 10, y, 0);
        touch(ball, MotionEvent.ACTION_MOVE, x, y, 10);
        touch(ball, MotionEvent.ACTION_MOVE, x - 70, y, 20);
        touch(ball, MotionEvent.ACTION_UP, x - 70, y, 30);
        assertEquals(0, ball.layoutParams.x);
    }
}
