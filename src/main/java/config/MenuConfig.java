package config;

import android.view.WindowManager;

/**
 * The floating ball's size and first place, and the menu window's settings.
 */
public class MenuConfig {
    public enum Position {
        LEFT_CENTER
    }

    public int size;
    public boolean showBackground;
    public boolean showLog;
    public Position position;
    public int offset;
    /** The menu window spans the whole screen, where MenuLayout lays its panels out. */
    public int height = WindowManager.LayoutParams.MATCH_PARENT;
    /** The chat item stays hidden until the settings show it. */
    public boolean showChat = false;

    public MenuConfig(int size, boolean showBackground, boolean showLog, Position position, int offset) {
        this.size = size;
        this.showBackground = showBackground;
        this.showLog = showLog;
        this.position = position;
        this.offset = offset;
    }
}
