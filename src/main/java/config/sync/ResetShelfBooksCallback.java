/*
 * Handles config call 1004. After the shared parser runs, a set static open flag triggers the
 * bookshelf initializer's sync step.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.bean.jk9000.ResetShelfBooksConfig;

import app.bookshelf.sync.BookInitializer;

/**
 * ResetShelfBooksCallback
 *
 */
public class ResetShelfBooksCallback extends ConfigCallback<ResetShelfBooksConfig> {

    @Override
    public String getCallId() {
        return "1004";
    }

    @Override
    public ResetShelfBooksConfig parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.resetShelfBooksConfig;
    }

    @Override
    public void onConfigLoaded(ResetShelfBooksConfig data) {
        try {
            // The flag is static and data is not read, so a null result still triggers the sync
            // when the flag is set. Exceptions are printed and swallowed.
            if (ResetShelfBooksConfig.isOpen) {
                BookInitializer.getInstance().syncBuildAndInvite();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
