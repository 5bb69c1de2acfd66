package app.contract;

import android.content.Context;

import com.tormedex.bean.ShelfRcbBooksInfo;

/**
 * Stands apart from MessageView with its own toast call, a recommended-books setter, loading and
 * empty states, Context access, and shelf status updates keyed by book ids.
 */
public interface ShelfRcbView {

	void showToastMsg(String toastMsg);

	void setRcbBooksData(ShelfRcbBooksInfo shelfRcbBooksInfo);

	void showRcbLoadding();

	void hideRcbLoadding();

	void showEmptyView();

	Context getActivity();

	void updateShelfViewStatus(String bookids);

}
