package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;

/**
 * 个性化的用户自己签名配置
 *
 */
public class PersonalSignCallback extends ConfigCallback<PersonalSignConfigInfo> {
    @Override
    public String getCallId() {
        // Must match the key of this config's block under "pri" in the response.
        return "1003";
    }

    @Override
    public PersonalSignConfigInfo parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.personalSignConfigInfo;
    }

    /**
     * The parsed value reaches only the listener, if one is set.
     */
    @Override
    public void onConfigLoaded(PersonalSignConfigInfo data) {
        // No specific implementation needed for this type
    }
}
