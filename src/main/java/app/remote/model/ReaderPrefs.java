/*
 * Keeps the reader's display, speech and auto-read settings in one private SharedPreferences file
 * through a process-wide instance. Each getter returns a stored value or a built-in default, and
 * most setters clamp or drop values outside a fixed range before saving. Font size and color style
 * fall back to a stored default, and that default is worked out from the system font scale the
 * first time it is needed.
 */
package app.remote.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reader preferences singleton.
 */
public class ReaderPrefs {

    public final SharedPreferences preferences;
    /**
     * One editor is shared by every save; each put is followed at once by apply, which queues the
     * write without blocking the caller.
     */
    public final SharedPreferences.Editor editor;

    public volatile static ReaderPrefs instance;

    /**
     * These bounds live only in memory: they start at 10 and 60 on each process start and are
     * changed only by setIntervals.
     */
    public static int minInterval = 10;
    public static int maxInterval = 60;

    public ReaderPrefs(Context context) {
        preferences = context.getSharedPreferences("dz-reader", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The instance is built from the application context, so it does not keep an Activity alive;
     * the second null check inside the lock stops two threads from building two instances.
     */
    public static ReaderPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (ReaderPrefs.class) {
                if (instance == null) {
                    instance = new ReaderPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The instance on the application context (AppContextHolder). */
    public static ReaderPrefs getInstance() {
        return getInstance(app.core.AppContextHolder.getContext());
    }

    //---------- Theme ----------//

    public int getColorStyleDefault() {
        return getInt("reader_color_style_default", 0);
    }

    public void setColorStyleDefault(int style) {
        saveInt("reader_color_style_default", style);
    }

    /**
     * With no stored style, this returns the stored default style, which is itself 0 until
     * setColorStyleDefault is called.
     */
    public int getColorStyle() {
        int defaultStyle = getColorStyleDefault();
        return getInt("reader_color_style", defaultStyle);
    }

    public void setColorStyle(int style) {
        saveInt("reader_color_style", style);
    }

    //---------- Font Size ----------//

    /**
     * 获取阅读器字体大小
     */
    public int getFontNewSize(Context context) {
        int defaultSize = getDefaultFontSize(context);
        return getInt("reader_font_new_size", defaultSize);
    }

    /**
     * Clamps to 11..52 before saving, so 60 is stored as 52 and 5 as 11.
     */
    public void setFontNewSize(int size) {
        if (size > 52) {
            size = 52;
        } else if (size < 11) {
            size = 11;
        }
        saveInt("reader_font_new_size", size);
    }

    /**
     * 设置字体默认大小
     */
    public void setFontSizeDefault(int size) {
        saveInt("reader_font_size_default", size);
    }

    /**
     * 设置字号样式
     */
    public void setFontSizeStyle(int style) {
        saveInt("reader_font_size_style", style);
    }

    /**
     * 根据系统字体缩放计算默认字体大小并保存
     */
    public int getDefaultFontSize(Context context) {
        // Once a default has been stored it is returned as is, so later changes to the system font
        // scale no longer affect it.
        int defaultSize = getInt("reader_font_size_default", -1);
        if (defaultSize != -1) {
            return defaultSize;
        }

        // Maps the system font scale to one of five sizes; for example, a scale of 1.15 is not
        // above 1.151 but is above 1.01, so the default becomes 21.
        float fontScale = context.getResources().getConfiguration().fontScale;
        if (fontScale > 1.300001f) {
            defaultSize = 27;
        } else if (fontScale > 1.151f) {
            defaultSize = 24;
        } else if (fontScale > 1.01f) {
            defaultSize = 21;
        } else if (fontScale > 0.851f) {
            defaultSize = 18;
        } else {
            defaultSize = 15;
        }

        setFontSizeDefault(defaultSize);
        return defaultSize;
    }

    //---------- Layout ----------//

    public int getLayoutStyle() {
        return getInt("reader_layout_style", 2);
    }

    public void setLayoutStyle(int style) {
        // Values outside 0..3 are dropped without saving, so the previous style, or the default 2,
        // stays in effect.
        if (style >= 0 && style <= 3) {
            saveInt("reader_layout_style", style);
        }
    }

    public boolean isLandscapeMode() {
        return getBoolean("reader_landscape_mode", false);
    }

    public void setLandscapeMode(boolean isLandscape) {
        saveBoolean("reader_landscape_mode", isLandscape);
    }

    //---------- Anim ----------//

    public int getAnimStyle() {
        return getInt("reader_anim_style_1", 2);
    }

    public void setAnimStyle(int style) {
        // Only styles 0 to 6 are saved; anything else leaves the stored style unchanged.
        if (style >= 0 && style <= 6) {
            saveInt("reader_anim_style_1", style);
        }
    }

    //---------- Brightness ----------//

    public boolean isSysBrightness() {
        return getBoolean("reader_brightness_sys", true);
    }

    public void setSysBrightness(boolean isSys) {
        saveBoolean("reader_brightness_sys", isSys);
    }

    public int getBrightnessPercent() {
        return getInt("reader_brightness_percent", 80);
    }

    public void setBrightnessPercent(int percent) {
        saveInt("reader_brightness_percent", percent);
    }

    //---------- 保护视力 ----------//

    public boolean isEyeMode() {
        return getBoolean("READER_EYE_MODE", false);
    }

    public void setEyeMode(boolean isEyeMode) {
        saveBoolean("READER_EYE_MODE", isEyeMode);
    }

    //---------- 是否为夜间 ----------//

    public boolean isNightMode() {
        return getBoolean("reader_night_mode", false);
    }

    public void setNightMode(boolean isNight) {
        saveBoolean("reader_night_mode", isNight);
    }

    //---------- Voice ----------//

    public int getVoiceSpeed() {
        return getInt("reader_voice_speed", 60);
    }

    public void setVoiceSpeed(int speed) {
        saveInt("reader_voice_speed", speed);
    }

    /**
     * Sleep-timer durations in milliseconds; getVoiceTime stores an index into this array, not a
     * duration.
     */
    public static final int[] timeSteps = new int[]{
            0,
            15 * 60 * 1000,
            30 * 60 * 1000,
            60 * 60 * 1000,
            90 * 60 * 1000
    };

    public int getVoiceTime() {
        return getInt("reader_voice_time", 0);
    }

    public void setVoiceTime(int time) {
        // The 0..4 range matches the five entries of timeSteps, so a saved index always resolves
        // through getTimeStep.
        if (time >= 0 && time <= 4) {
            saveInt("reader_voice_time", time);
        }
    }

    /**
     * An out-of-range index falls back to the first entry, 0 ms; for example, index 3 gives
     * 3,600,000 ms and index 7 gives 0.
     */
    public static int getTimeStep(int index) {
        if (isOutOfRange(index, timeSteps)) {
            return timeSteps[0];
        }
        return timeSteps[index];
    }


    public static boolean isOutOfRange(int index, int[] array) {
        return index < 0 || index >= array.length;
    }

    public int getAutoReadSpeed() {
        return getInt("auto_read_speed", 5);
    }

    public void setAutoReadSpeed(int speed) {
        if (speed >= 1 && speed <= 10) {
            saveInt("auto_read_speed", speed);
        }
    }

    public int getAutoReadIndex() {
        return getInt("auto_read_index", 3);
    }

    public void setAutoReadIndex(int index) {
        // Only 3 and 4 are stored; any other index is dropped, and the default read back is 3.
        if (index == 3 || index == 4) {
            saveInt("auto_read_index", index);
        }
    }

    public void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void saveBoolean(String key, boolean status) {
        editor.putBoolean(key, status);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getMinInterval() {
        return minInterval;
    }

    public static int getMaxInterval() {
        return maxInterval;
    }

    /**
     * 设置最小、最大间隔。
     */
    public static void setIntervals(int min, int max) {
        // Neither value is checked, so a min greater than the max is stored as given.
        minInterval = min;
        maxInterval = max;
    }
}
