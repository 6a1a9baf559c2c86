package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import app.compat.EditorCompat;

import com.bravivio.androidsdk.dataclasses.Session;

import json.GsonHelper;

/**
 * The SDK's flag store (one store, reached as get/set, getValue/putValue and getPref/putPref), the
 * cached session, and the floating windows' layout params.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "JGG_SDK_PREFS";
    private static final String SESSION_STORAGE = "JGG_SDK_STORAGE";
    private static final String SESSION_KEY = "CACHED_JGG_TOKEN";

    /**
     * Opens the store early, so that its file is loaded before the first read.
     */
    public static void init(Context context) {
        store(context);
    }

    public static Session getSession(Context context) {
        String json = context.getSharedPreferences(SESSION_STORAGE, Context.MODE_PRIVATE).getString(SESSION_KEY, null);
        return json == null ? null : new GsonHelper().fromJson(json, Session.class);
    }

    /**
     * The stored value, of the type it was saved with, or defaultValue when none is stored.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        Object value = store(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static Object getPref(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void set(Context context, String key, Object value) {
        SharedPreferences.Editor editor = store(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        save(editor);
    }

    public static void putValue(Context context, String key, Object value) {
        set(context, key, value);
    }

    public static void putPref(Context context, String key, Object value) {
        set(context, key, value);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A translucent application window at the top left of the activity, told of touches outside
     * it, and focusable only when it takes keys.
     */
    public static WindowManager.LayoutParams createLayoutParams(Context context, boolean keysEnabled) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        if (!keysEnabled) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        return params;
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // apply() where the platform has it, else commit()
    private static void save(SharedPreferences.Editor editor) {
        if (EditorCompat.applyMethod == null) {
            editor.commit();
            return;
        }
        try {
            EditorCompat.applyMethod.invoke(editor);
        } catch (ReflectiveOperationException e) {
            editor.commit();
        }
    }
}
