/*
 * Handles config call 1011. The shared parser yields the reader's page-turn toast settings, and a
 * non-null result stores its toast switch in preferences. A null result keeps the earlier value.
 */
package config.sync;

import com.tormedex.bean.Interface9000BeanInfo;

import app.common.PrefsManager;
import app.reader.ReaderTurnPageToast;

/**
 * ReaderTurnPageToastCallback
 *
 */
public class ReaderTurnPageToastCallback  extends ConfigCallback<ReaderTurnPageToast> {

    @Override
    public String getCallId() {
        return "1011";
    }

    @Override
    public ReaderTurnPageToast parseConfig(String jsonData) {
        Interface9000BeanInfo interface9000BeanInfo = new Interface9000BeanInfo();
        interface9000BeanInfo.parseSubCallRes(getCallId(), jsonData);
        return interface9000BeanInfo.readerTurnPageToast;
    }

    @Override
    public void onConfigLoaded(ReaderTurnPageToast data) {
        if (data != null){
            PrefsManager.defaultInstance().setReaderToastSwitch(data.toastSwitch);
        }
    }
}
