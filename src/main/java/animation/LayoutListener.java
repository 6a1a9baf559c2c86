package animation;

/**
 * Receives each step of a MenuAnimator's run, then its end.
 */
public interface LayoutListener {
    void onLayoutPosition(int startX, int startY, int x, int y);

    void onAnimationEnd();
}
