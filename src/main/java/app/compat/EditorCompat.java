package app.compat;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class EditorCompat {
    public static final Method applyMethod;
    static {
        Method m = null;
        try {
            // Stays null when the platform's editor has no apply()
            m = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) { }
        // Assigned once after the try so the final field is set on every path.
        applyMethod = m;
    }
}
