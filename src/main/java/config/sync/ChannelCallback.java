/*
 * Handles config call 1001. The shared response parser extracts a channel bean, and a non-null
 * bean sets the OCPC loading flag in preferences.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ChannelBeanInfo;

import app.common.PrefsManager;

/**
 * 渠道设置回调
 *
 */
public class ChannelCallback extends ConfigCallback<ChannelBeanInfo> {

    @Override
    public String getCallId() {
        return "1001";
    }

    @Override
    public ChannelBeanInfo parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.mChannelBeanInfo;
    }

    @Override
    public void onConfigLoaded(ChannelBeanInfo bean) {
        if (bean != null) {
            PrefsManager prefsManager = PrefsManager.defaultInstance();
            // Only the value 1 turns the flag on, and any other value, such as 0 or 2, stores
            // false. A null bean leaves the stored flag unchanged.
            if (bean.ocpc_loading == 1) {
                prefsManager.setOcpcLoading(true);
            } else {
                prefsManager.setOcpcLoading(false);
            }
        }
    }
}
