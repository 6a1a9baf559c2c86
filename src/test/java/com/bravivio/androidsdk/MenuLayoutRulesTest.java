/*
 * Checks the floating menu's MenuLayout, on the instance held by the manager's floatMenu. It
 * covers which side an angle counts as and where updateOffsets puts the offsets for each
 * direction. It also covers where onLayout places the side panels when expanded or collapsed, and
 * that toggleExpand's animation stops at those same bounds. The tests write the layout's fields
 * directly and call measure and onLayout themselves.
 */
package com.bravivio.androidsdk;

import android.view.View;

import com.bravivio.androidsdk.floatballwidget.menu.MenuLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuLayoutRulesTest extends SdkTestBase {
    private MenuLayout layout() {
        return manager.floatMenu.menuLayout;
    }

    private void assertBounds(View panel, int left, int right) {
        assertEquals(left, panel.getLeft());
        assertEquals(right, panel.getRight());
    }

    @Test
    public void theLeftSideIsTheFirstAndFourthQuadrant() {
        // 0, 45, 300 and -45 count as the left side, while 90, 180, 269 and 360 do not, so 360 is
        // not treated like 0.
        for (float angle : new float[] {0, 45, 300, -45}) {
            layout().angle = angle;
            assertTrue("angle " + angle, layout().isLeftSide());
        }
        for (float angle : new float[] {90, 180, 269, 360}) {
            layout().angle = angle;
            assertFalse("angle " + angle, layout().isLeftSide());
        }
    }

    @Test
    public void offsetsFollowTheDirection() {
        int w = layout().width;
        int h = layout().height;
        // Direction 1 gives (0, h/2), 3 gives (w, h/2), and both 2 and 7 give the centre (w/2,
        // h/2); with w = 300 and h = 100 that is (0, 50), (300, 50) and (150, 50).
        layout().updateOffsets(1);
        assertEquals(0, layout().offsetX);
        assertEquals(h / 2, layout().offsetY);
        layout().updateOffsets(3);
        assertEquals(w, layout().offsetX);
        assertEquals(h / 2, layout().offsetY);
        layout().updateOffsets(2);
        assertEquals(w / 2, layout().offsetX);
        assertEquals(h / 2, layout().offsetY);
        layout().updateOffsets(7);
        assertEquals(w / 2, layout().offsetX);
        assertEquals(h / 2, layout().offsetY);
    }

    @Test
    public void aPanelRestsJustPastItsEdgeOrFlushAgainstIt() {
        MenuLayout layout = layout();
        int w = layout.width;
        // getMeasuredWidth stays 0 until a measure pass, so measure runs before the panel width is
        // read.
        layout.measure(0, 0);
        int panel = layout.rightView.getMeasuredWidth();
        layout.onLayout(true, 0, 0, w, layout.height);
        // With w = 300 and a 100-pixel panel, the collapsed right panel sits at -100..0, left of
        // the view, and the expanded one at 0..100.
        assertBounds(layout.rightView, -panel, 0);
        layout.setExpand(true);
        layout.onLayout(true, 0, 0, w, layout.height);
        assertBounds(layout.rightView, 0, panel);

        // At angle 180 the left panel is placed instead: expanded it spans 200..300 for the same
        // numbers, and collapsed it spans 500..600, that is 2w - panel to 2w.
        layout.angle = 180;
        layout.onLayout(true, 0, 0, w, layout.height);
        assertBounds(layout.leftView, w - panel, w);
        layout.setExpand(false);
        layout.onLayout(true, 0, 0, w, layout.height);
        assertBounds(layout.leftView, 2 * w - panel, 2 * w);
    }

    @Test
    public void theAnimationEndsWhereTheRestingLayoutPutsThePanel() {
        MenuLayout layout = layout();
        layout.measure(0, 0);
        int panel = layout.rightView.getMeasuredWidth();
        // toggleExpand sets animating at once, and 500 ms of looper time ends the animation;
        // expanded has then flipped and the bounds equal those onLayout gives at rest, in both
        // directions.
        layout.toggleExpand(1, 100);
        assertTrue(layout.animating);
        advance(500);
        assertFalse(layout.animating);
        assertTrue(layout.expanded);
        assertBounds(layout.rightView, 0, panel);
        layout.toggleExpand(1, 100);
        advance(500);
        assertFalse(layout.expanded);
        assertBounds(layout.rightView, -panel, 0);
    }
}
