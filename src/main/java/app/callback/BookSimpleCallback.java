/*
 * Callback interface that receives one BookSimpleBean result through onResult.
 */
package app.callback;

import com.tormedex.bean.BookSimpleBean;

public interface BookSimpleCallback {
    void onResult(BookSimpleBean simpleBookBean);
}
