package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.SwitchBeanInfo;

import app.common.PrefsManager;

/**
 * 开关设置
 *
 */
public class SwitchCallback extends ConfigCallback<SwitchBeanInfo> {

    @Override
    public void onConfigLoaded(SwitchBeanInfo bean) {
        if (bean != null) {
            try {
                PrefsManager prefsManager = PrefsManager.defaultInstance();
                // The mapping is inverted: showdetail 1 stores false, and any other value stores
                // true.
                if (bean.showdetail == 1) {
                    prefsManager.setDetailCopyright(false);
                } else {
                    prefsManager.setDetailCopyright(true);
                }
                prefsManager.setContactPhoneQz(bean.contact_phoneqz);
                prefsManager.setContactPhone(bean.contact_phone);
                // The value is compared as a string, so only "2" enables it, while null or "1"
                // stores false.
                if ("2".equals(bean.auto_order_chapter)) {
                    prefsManager.setAutoOrderChapter(true);
                } else {
                    prefsManager.setAutoOrderChapter(false);
                }

                prefsManager.setVipBookTip(bean.getReader_vip_book_tip());
                prefsManager.setNoVipBookTip(bean.getReader_no_vip_book_tip());
                prefsManager.setSuperVipBookTip(bean.getReader_svip_book_tip());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public SwitchBeanInfo parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.switchBeanInfo;
    }

    @Override
    public String getParams() {
        // Null means no parameters. ConfigRequester's JSONObject.put removes the key for a null
        // value, so 1000 appears only in the id list.
        return null;
    }

    @Override
    public String getCallId() {
        return "1000";
    }
}
