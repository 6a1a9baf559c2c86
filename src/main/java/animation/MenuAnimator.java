package animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Moves a position from a start by a distance over a duration, on the main thread, one frame at a
 * time. Every step, the first included, is posted, so the listener is never called from inside
 * animate.
 */
public class MenuAnimator implements Runnable {
    private static final long FRAME_MILLIS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LayoutListener listener;
    private int startX;
    private int startY;
    private int dx;
    private int dy;
    private long duration;
    private long startTime;

    public MenuAnimator(LayoutListener listener) {
        this.listener = listener;
    }

    public void animate(int startX, int startY, int dx, int dy, int duration) {
        handler.removeCallbacks(this);
        this.startX = startX;
        this.startY = startY;
        this.dx = dx;
        this.dy = dy;
        this.duration = duration;
        this.startTime = SystemClock.uptimeMillis();
        handler.post(this);
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float fraction = duration <= 0 ? 1f : Math.min(1f, elapsed / (float) duration);
        listener.onLayoutPosition(startX, startY, startX + Math.round(dx * fraction), startY + Math.round(dy * fraction));
        if (fraction < 1f) {
            handler.postDelayed(this, FRAME_MILLIS);
        } else {
            listener.onAnimationEnd();
        }
    }
}
