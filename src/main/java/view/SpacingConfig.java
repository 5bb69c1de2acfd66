package view;

import android.content.Context;

import app.core.AppContextHolder;
import app.remote.model.ReaderPrefs;
import app.remote.model.TextSizeConfig;

/**
 * The vertical spacing of the reader's text, from the current text size: the space above a
 * paragraph and the gap below each of its lines.
 */
public class SpacingConfig {
    private static final SpacingConfig INSTANCE = new SpacingConfig();

    private TextSizeConfig textSizeConfig;

    public static SpacingConfig getInstance() {
        return INSTANCE;
    }

    void setTextSizeConfig(TextSizeConfig config) {
        this.textSizeConfig = config;
    }

    private TextSizeConfig config() {
        if (textSizeConfig == null) {
            Context context = AppContextHolder.getContext();
            ReaderPrefs prefs = ReaderPrefs.getInstance(context);
            textSizeConfig = TextSizeConfig.create(context, prefs.getFontNewSize(context), prefs.getLayoutStyle());
        }
        return textSizeConfig;
    }

    /** {space above the paragraph, gap below each line} for a paragraph type; a new array. */
    public int[] getMargins(int type) {
        return config().computeMetrics((byte) type);
    }

    /** The gap below a body line. */
    public float getLineSpacing() {
        return getMargins(0)[1];
    }
}
