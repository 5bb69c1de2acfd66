/*
 * Handles config call 1003. The shared parser yields a personal-sign config whose url is stored in
 * preferences as the sign-in url.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;

import app.common.PrefsManager;

/**
 * 个性化的用户自己签名配置
 *
 */
public class PersonalSignCallback extends ConfigCallback<PersonalSignConfigInfo> {
    @Override
    public String getCallId() {
        return "1003";
    }

    @Override
    public PersonalSignConfigInfo parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.personalSignConfigInfo;
    }

    /**
     * Stores the sign-in page's url (its path on the server) for the sign-in entries.
     */
    @Override
    public void onConfigLoaded(PersonalSignConfigInfo data) {
        // A null bean leaves the previously stored url in place. A non-null bean's url is passed
        // on as it is.
        if (data != null) {
            PrefsManager.defaultInstance().setSignInUrl(data.url);
        }
    }
}
