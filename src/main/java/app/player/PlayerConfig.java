/*
 * Process-wide singleton that holds the cache on/off switch, with static PlayerOptions that are
 * set once. getOptions builds defaults from an empty builder if initOptions was never called.
 * After options are set, later initOptions calls are ignored.
 */
package app.player;

import java.util.LinkedHashMap;

public class PlayerConfig {

    public boolean enabled;
    public static PlayerOptions options;
    public static PlayerConfig instance;

    /**
     * 获取单例
     */
    public static PlayerConfig getInstance() {
        if (instance == null) {
            synchronized (PlayerConfig.class) {
                if (instance == null) {
                    instance = new PlayerConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化配置，传入null时使用默认配置
     */
    public static void initOptions(PlayerOptions op) {
        // The first call wins, whether it passes a value or null. A custom op passed after the
        // defaults were built has no effect.
        if (options == null) {
            synchronized (PlayerOptions.class) {
                if (options == null) {
                    options = op != null ? op : PlayerOptions.builder().build();
                }
            }
        }
    }

    public PlayerConfig() {
        new LinkedHashMap<>();
        // Options are read when the instance is built, so initOptions must run before the first
        // getInstance for a custom cache setting to apply.
        this.enabled = getOptions().enableCache;
    }

    public static PlayerOptions getOptions() {
        initOptions(null);
        return options;
    }

    /**
     * 返回缓存是否打开
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * 设置是否启用缓存，这是总开关。
     * 默认为false
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
