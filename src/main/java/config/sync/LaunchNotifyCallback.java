/*
 * Handles config call 1005. The shared parser yields a launch-notify config, and when one arrives
 * and the static switch allows it, the notify manager is started.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.LaunchNotifyConfig;

import notify.LaunchNotifyManager;

/**
 * LaunchNotifyCallback
 */
public class LaunchNotifyCallback extends ConfigCallback<LaunchNotifyConfig> {

    @Override
    public String getCallId() {
        return "1005";
    }

    @Override
    public LaunchNotifyConfig parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.launchNotifyConfig;
    }

    @Override
    public void onConfigLoaded(LaunchNotifyConfig data) {
        try {
            // The switch is read through a static method rather than from data, so data only has
            // to be non-null. Any exception from starting is printed and swallowed.
            if (data != null && LaunchNotifyConfig.isLaunchNotify()) {
                LaunchNotifyManager.getInstance().start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
