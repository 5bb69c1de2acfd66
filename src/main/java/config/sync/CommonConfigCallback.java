/*
 * Handles config call 1006. The shared parser yields a common config whose ad-hours value is
 * stored, after which ad initialisation may be started. Its parameter string is sent with the
 * batched request by ConfigRequester.
 */
package config.sync;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;

import app.common.PrefsManager;
import util.JsonUtils;

import java.util.HashMap;

/**
 * CommonConfigCallback
 *
 */
public class CommonConfigCallback  extends ConfigCallback<CommonConfig> {

    @Override
    public void onConfigLoaded(CommonConfig data) {
        try {
            if (data != null) {
                PrefsManager.defaultInstance().setIntAdHours(data.initAdHours);
                // Ads start only when preferences, now holding the new hours value, allow it and
                // the ad manager reports it has not been set up. A load after setup does not call
                // initAd again.
                if (PrefsManager.defaultInstance().canInitAd() && !AdManagerImpl.getInstance().hasInit()){
                    AppContext.initAd();
                }
                ALog.d("canInitAd", "hasInit:" + AdManagerImpl.getInstance().hasInit());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public CommonConfig parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
       return interface9000BeanInfo.commonConfig;
    }

    @Override
    public String getCallId() {
        return "1006";
    }

    @Override
    public String getParams() {
        HashMap<String,String> map = new HashMap<>();
        map.put("test","77868");
        return JsonUtils.toJson(map);
    }
}
