/*
 * Wraps a named private SharedPreferences file, opened through the application context on every
 * call, with put and get helpers that dispatch on type. Writes go through ApplyCommitter, which
 * prefers the asynchronous apply() found by reflection and falls back to a synchronous commit().
 */
package com.dz.lib.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 基于 SharedPreferences 的数据存储
 */
public class SharedPrefsStore {


    public String prefsName = "dz_base_sp_data";

    public SharedPrefsStore(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * Any type other than String, Integer, Boolean, Float or Long is stored as its toString()
     * text, so it can later be read back only as a String.
     */
    public void putValue(String key, Object o) {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (o instanceof String) {
            editor.putString(key, (String) o);
        } else if (o instanceof Integer) {
            editor.putInt(key, (int) o);
        } else if (o instanceof Boolean) {
            editor.putBoolean(key, (boolean) o);
        } else if (o instanceof Float) {
            editor.putFloat(key, (float) o);
        } else if (o instanceof Long) {
            editor.putLong(key, (long) o);
        } else {
            editor.putString(key, o.toString());
        }

        ApplyCommitter.applyOrCommit(editor);
    }

    /**
     * The runtime type of the default picks which typed getter runs, and so what T really is. A
     * default of any other type, including null, returns null without reading. Because the cast is
     * unchecked, assigning the result to a mismatched type fails with a ClassCastException at the
     * call site.
     */
    public <T> T getValue(String key, Object o) {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (o instanceof String) {
            return (T) sp.getString(key, (String) o);
        } else if (o instanceof Integer) {
            return (T) (Integer) sp.getInt(key, (Integer) o);
        } else if (o instanceof Boolean) {
            return (T) (Boolean) sp.getBoolean(key, (Boolean) o);
        } else if (o instanceof Float) {
            return (T) (Float) sp.getFloat(key, (Float) o);
        } else if (o instanceof Long) {
            return (T) (Long)sp.getLong(key, (Long) o);
        } else {
            return null;
        }
    }

    /**
     * Resolves apply() once, when the class is first initialized, and reuses it for every later
     * write.
     */
    public static class ApplyCommitter {

        // A reference to the relevant method, or null if it could not be resolved.
        public static final Method APPLY_METHOD = lookupApplyMethod();

        /**
         * Returns the {@code apply()} method if present
         * Or {@code null} otherwise.
         */
        public static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // API will fallback to commit()
            }

            return null;
        }

        /**
         * Invokes {@code apply()} if resolved.
         * Otherwise invokes {@code commit()}.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            // Any reflection failure, including an exception thrown inside apply(), falls through
            // to commit() so the edit is still saved.
            if (APPLY_METHOD != null) {
                try {
                    APPLY_METHOD.invoke(editor);
                    return;
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
                    // reflex failed, fallback to commit
                }
            }
            editor.commit();
        }
    }
}
