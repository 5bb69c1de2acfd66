package app.callback;

import com.tormedex.bean.BookSimpleBean;

/**
 * Receives the book the chase page offers in place of the current one.
 */
public interface ChaseResultCallback {
    void onResult(BookSimpleBean book);
}
