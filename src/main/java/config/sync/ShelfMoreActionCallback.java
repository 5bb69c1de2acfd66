/*
 * Handles config call 1002 by parsing shelf more-action info with the shared parser.
 * onConfigLoaded applies nothing, so the parsed value only reaches a listener, if one is set.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;

/**
 * ShelfMoreActionCallback
 *
 */

public class ShelfMoreActionCallback extends ConfigCallback<ShelfMoreActionInfo> {

    @Override
    public String getCallId() {
        return "1002";
    }

    @Override
    public ShelfMoreActionInfo parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.shelfMoreActionInfo;
    }

    @Override
    public void onConfigLoaded(ShelfMoreActionInfo data) {
        // No specific implementation needed for this type
    }
}
