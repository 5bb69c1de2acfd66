/*
 * Contract between chase logic and the screen that shows it. The screen supplies the book id, the
 * source and whether it is chasing, and receives callbacks for chasing or unchasing, result
 * prompts, recommendations and book detail navigation.
 */
package app.presenter;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import app.callback.ChaseResultCallback;

/**
 * 内容监听
 */
public interface BookChaseView {

    String getBookId();

    String getChaseSource();

    boolean isChasing();

    void onChaseBook(BookSimpleBean bookSimpleBean);

    void onUnchaseBook(BookSimpleBean bookSimpleBean);

    void showChaseResult(String bookName, ChaseResultCallback chaseCallback);

    void openBookDetail(String bookId);

    void showChaseRecommend(ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean);

    void onChaseResult(boolean isNeedHintChase, String s, ChaseRecommendBeanInfo.ChaseRecommendBean chaseRecommendBean);

    void showRecommendBookDetail(BookSimpleBean bookSimpleBean);

    void showBookDetail(BookSimpleBean bookSimpleBean);
}
