/*
 * Handles config call 1010. The shared parser yields a recharge open-VIP config, and a non-null
 * result stores show_open_vip as an int.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.RechargeOpenVipConfig;

import app.common.PrefsManager;

/**
 * 获取活动促销配置
 *
 */
public class RechargeOpenVipCallback extends ConfigCallback<RechargeOpenVipConfig> {

    @Override
    public String getCallId() {
        return "1010";
    }

    @Override
    public RechargeOpenVipConfig parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.rechargeOpenVipConfig;
    }

    @Override
    public void onConfigLoaded(RechargeOpenVipConfig data) {
        if (data != null){
            // The raw int is stored without mapping, so whatever value the server sends is what
            // readers of this key see.
            PrefsManager.defaultInstance().putInt("dz_recharge_show_open_vip",data.show_open_vip);
        }
    }
}
