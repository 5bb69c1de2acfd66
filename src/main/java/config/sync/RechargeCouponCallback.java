/*
 * Handles config call 1009. The shared parser yields a recharge coupon config, and a non-null
 * result stores show_coupon_tip as an int.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.RechargeCouponConfig;

import app.common.PrefsManager;

/**
 * 获取活动促销配置
 *
 */
public class RechargeCouponCallback extends ConfigCallback<RechargeCouponConfig> {

    @Override
    public String getCallId() {
        return "1009";
    }

    @Override
    public RechargeCouponConfig parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.rechargeCouponConfig;
    }

    @Override
    public void onConfigLoaded(RechargeCouponConfig data) {
        if (data != null){
            // The raw int is stored without mapping, so whatever value the server sends is what
            // readers of this key see.
            PrefsManager.defaultInstance().putInt("dz_recharge_show_coupon_tip",data.show_coupon_tip);
        }
    }
}
