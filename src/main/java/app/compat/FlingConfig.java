/*
 * Reads the device's scaled minimum and maximum fling velocities from ViewConfiguration at
 * construction; tracker is left null for callers to assign.
 */
package app.compat;

import android.content.Context;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

 public class FlingConfig {
    public VelocityTracker tracker;
    public int maxFlingVelocity;
    public int minFlingVelocity;

    public FlingConfig(Context context) {
        this.maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        this.minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }
}
