/*
 * Shelf screen contract for edit mode: entering or finishing edits and showing the selected count
 * and select-all state, plus replacing the book list, toasts and refresh.
 */
package app.contract;

import com.tormedex.database.bean.BookInfo;

import java.util.List;

import app.mvp.MessageView;

public interface BookShelfView extends MessageView {

    void setEditable(boolean b);

    void setSelectedCount(int size);

    void setSelectAll(boolean b);

    void finishEdit();

    void setBookList(List<BookInfo> bookInfoList);

    void showToast(String s);

    void refresh();
}
