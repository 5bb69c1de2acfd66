/*
 * Handles config call 1007 by parsing a marketing config with the shared parser. Nothing is
 * applied here, so the result only reaches a listener, if one is set.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.MarketingConfig;

/**
 * 营销推广
 *
 */
public class MarketingCallback extends ConfigCallback<MarketingConfig> {

    @Override
    public String getCallId() {
        return "1007";
    }

    @Override
    public MarketingConfig parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.marketingConfig;
    }

    @Override
    public void onConfigLoaded(MarketingConfig data) {
        // No specific implementation needed for this type
    }
}
